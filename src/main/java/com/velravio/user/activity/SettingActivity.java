/*
 * Settings screen that routes each tapped row through one onClick switch on the view id. The
 * languages row also sets MainActivity.isChangeLang before opening LanguagesActivity. Sign-out
 * passes through a confirmation dialog, then LogoutApi with the session token; only its success
 * callback clears the stored profile and token and restarts at LoginActivity.
 */
package com.velravio.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velravio.R;
import com.velravio.user.dialog.CloseDialog;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.volley.LogoutApi;

/**
 * Settings, from Home's settings icon: account, music languages, about the app, and sign-out after
 * CloseDialog confirms it.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in onCreate; supplies the token for logout and is the store that a successful logout
     * clears.
     */
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        sessionManager = new SessionManager(this);
        findViewById(R.id.iv_backsetting).setOnClickListener(this);
        findViewById(R.id.txt_setting_account).setOnClickListener(this);
        findViewById(R.id.txt_setting_languages).setOnClickListener(this);
        findViewById(R.id.txt_setting_aboutapp).setOnClickListener(this);
        findViewById(R.id.txt_setting_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_backsetting:
                onBackPressed();
                break;
            case R.id.txt_setting_account:
                startActivity(new Intent(this, AccountActivity.class));
                break;
            case R.id.txt_setting_languages:
                // The flag is set before LanguagesActivity starts.
                MainActivity.isChangeLang = true;
                startActivity(new Intent(this, LanguagesActivity.class));
                break;
            case R.id.txt_setting_aboutapp:
                startActivity(new Intent(this, AboutAppActivity.class));
                break;
            case R.id.txt_setting_logout:
                // logout runs only from the dialog's onClose, so nothing is sent to the server
                // until the user confirms.
                new CloseDialog(new CloseDialog.onback() {
                    @Override
                    public void onClose() {
                        logout();
                    }
                }).show(getSupportFragmentManager(), "logout");
                break;
        }
    }

    /**
     * The session is cleared only once the server has ended it, as the artist profile does.
     */
    private void logout() {
        new LogoutApi(this, new LogoutApi.onLogoutListener() {
            @Override
            public void onLogoutSuccess(String message) {
                // Each stored profile field, the token and the user id are overwritten with empty
                // strings.
                sessionManager.setemail("");
                sessionManager.setProfilepic("");
                sessionManager.setFullName("");
                sessionManager.setBirthdate("");
                sessionManager.setGender("");
                sessionManager.setToken("");
                sessionManager.setUserId("");
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK empties the task, so pressing back on the login screen
                // cannot return to settings or any earlier screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onLogoutFailed(String message) {
                // On either failure the stored session is left as it was and only the message is
                // toasted.
                Toast.makeText(SettingActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLogoutServerFailed(String error) {
                Toast.makeText(SettingActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        }).logout(sessionManager.getToken());
    }
}
