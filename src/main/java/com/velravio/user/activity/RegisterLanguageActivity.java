/*
 * Lets a newly registered listener pick music languages before reaching the main screen. On create
 * it empties the shared selection map and requests the language list with the session token. The
 * success callback builds a LanguagesAdapter whose tick callbacks add or remove entries in that
 * map. Tapping done sends the collected language ids to AddRemoveLangApi and, on success, opens
 * MainActivity. An unauthenticated reply to the list request wipes the stored token and card
 * fields and restarts at LoginActivity in a fresh task.
 */
package com.velravio.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.adapter.LanguagesAdapter;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.LangModel;
import com.velravio.user.volley.AddRemoveLangApi;
import com.velravio.user.volley.LanguageListApi;

import java.util.ArrayList;
import java.util.HashMap;

public class RegisterLanguageActivity extends AppCompatActivity implements LanguageListApi.onLanguageListener, View.OnClickListener {

    SessionManager sessionManager;
    /**
     * Static, shared with LanguagesAdapter; emptied on create, so each visit starts with no ticks
     * and holds only the picks made on this screen.
     */
    public static HashMap<Integer, String> langList = new HashMap<Integer, String>();
    private RecyclerView recycleView;
    private TextView txt_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_language);
        langList.clear();
        sessionManager = new SessionManager(this);
        initUI();
        LanguageListApi languageListApi = new LanguageListApi(this, this);
        // The list arrives later through the callbacks below, while the done listener is set at
        // once. If done is tapped before any row is ticked, an empty list is sent.
        languageListApi.lang(sessionManager.getToken());
        txt_done.setOnClickListener(this);
    }

    private void initUI() {
        recycleView = findViewById(R.id.ry_regLang);
        RecyclerView.LayoutManager LayoutManager = new LinearLayoutManager(RegisterLanguageActivity.this);
        recycleView.setLayoutManager(LayoutManager);
        txt_done = findViewById(R.id.txt_reglangDone);
    }

    @Override
    public void onLanguageSuccess(ArrayList<LangModel> arrayList) {
        LanguagesAdapter languagesAdapter = new LanguagesAdapter(this, arrayList, new LanguagesAdapter.onLangListener() {
            @Override
            public void onLangClick(int pos, boolean check, String langid) {
                if (check) {
                    langList.put(pos, langid);
                } else {
                    if (langList.containsKey(pos)) {
                        langList.remove(pos);
                    }
                }
            }
        });
        recycleView.setAdapter(languagesAdapter);
    }

    @Override
    public void onLanguageFailed(String msg) {
        // Only the unauthenticated message, compared without case against the string resource,
        // ends the session. Any other failure text leaves the screen as it is.
        if (msg.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
            sessionManager.setToken("");
            sessionManager.setBoolenRemeder(String.valueOf(false));
            sessionManager.setCardNumber("");
            sessionManager.setMonthyear("");
            sessionManager.setCvc("");
            sessionManager.setZipcode("");
            Toast.makeText(this, "" + "You are logged in from another device.", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK drops this screen and everything under it, so Back from
            // login cannot return to a screen that needs the cleared token.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        }

    }


    @Override
    public void onLanguageServerFailed(String msg) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_reglangDone) {
            // Only the map's values are sent, in the map's iteration order; the row positions are
            // not.
            ArrayList<String> strings = new ArrayList<>(langList.values());
            new AddRemoveLangApi(this, new AddRemoveLangApi.onAddRemoveLangListener() {
                @Override
                public void onAddRemoveLangSuccess(String msg, String status) {
                    Toast.makeText(RegisterLanguageActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(RegisterLanguageActivity.this, MainActivity.class);
                    // Finishing removes this screen from the back stack, so Back from MainActivity
                    // does not reopen the language choice.
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAddRemoveLangFailed(String msg) {
                    Toast.makeText(RegisterLanguageActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAddRemoveLangServerFailed(String msg) {

                }
            }).addremoveLang(sessionManager.getToken(), strings);
        }
    }
}
