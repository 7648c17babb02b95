/*
 * Decides at launch whether to show the sign-in form and, when it does, signs in by password or
 * through a sign-in provider. A password sign-in first asks CheckLoginTokenApi about the email. It
 * then posts the email and password, on a queue this screen owns, to the listener or artist
 * endpoint picked by the role radio. Both sign-in paths write the same session fields and end in
 * signedIn, which picks the languages screen or a home screen and finishes this one.
 */
package com.velravio.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velravio.R;
import com.velravio.artist.activity.ArtistMainActivity;
import com.velravio.artist.volley.ArtistAPI;
import com.velravio.user.dialog.ConfirmationDialog;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.volley.Api;
import com.velravio.user.volley.CheckLoginTokenApi;
import com.velravio.user.volley.SocialMediaLoginApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import signin.SignInProvider;

/**
 * The launcher: email and password sign-in for a listener (Api.login) or an artist
 * (ArtistAPI.login). A saved token skips the form.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText ed_email, ed_pass;
    private RadioGroup rg_login;
    private ProgressBar progressbar;
    private SessionManager sessionManager;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        // The push "Logout" opens this screen to end the session here as well.
        if ("logout".equalsIgnoreCase(getIntent().getStringExtra("logout"))) {
            sessionManager.setToken("");
        }
        // Checked after the logout extra has cleared the token, so a logout launch always shows
        // the form; returning before setContentView means the view fields are never set on this
        // path.
        if (!sessionManager.getToken().equalsIgnoreCase("")) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_login);
        ed_email = findViewById(R.id.ed_login_email);
        ed_pass = findViewById(R.id.ed_login_password);
        rg_login = findViewById(R.id.rg_login);
        progressbar = findViewById(R.id.pb_login);
        TextView txt_status = findViewById(R.id.txt_login_status);
        // The extra is read again here because the views exist only now, and the status text is
        // shown only for a logout launch.
        if ("logout".equalsIgnoreCase(getIntent().getStringExtra("logout"))) {
            txt_status.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_login_social).setOnClickListener(this);
        findViewById(R.id.txt_login_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // The email is trimmed but the password is sent exactly as typed; only one empty field
            // is flagged at a time, the email first.
            final String email = ed_email.getText().toString().trim();
            if (email.equalsIgnoreCase("")) {
                ed_email.setError(getResources().getString(R.string.enter_email));
            } else if (ed_pass.getText().toString().equalsIgnoreCase("")) {
                ed_pass.setError(getResources().getString(R.string.enter_password));
            } else {
                progressbar.setVisibility(View.VISIBLE);
                new CheckLoginTokenApi(this, new CheckLoginTokenApi.onCheckLoginTokenListener() {
                    @Override
                    public void onCheckLoginTokenSuccess(String status) {
                        progressbar.setVisibility(View.GONE);
                        // Status "1" asks for confirmation before signing in, and No leaves the
                        // form as it is with the progress bar already hidden; any other status
                        // signs in at once.
                        if (status.equalsIgnoreCase("1")) {
                            new ConfirmationDialog(new ConfirmationDialog.onConfirmationLoginListener() {
                                @Override
                                public void onConfrimationLoginonYesclick() {
                                    login(email);
                                }

                                @Override
                                public void onConfrimationLoginonNoclick() {
                                }
                            }).show(getSupportFragmentManager(), "confirmation");
                        } else {
                            login(email);
                        }
                    }

                    @Override
                    public void onCheckLoginTokenFailed(String message) {
                        // A failed check doesn't block sign-in, and the bar stays visible because
                        // login shows it again; only a server failure stops here with a toast.
                        login(email);
                    }

                    @Override
                    public void onCheckLoginTokenServerFailed(String message) {
                        progressbar.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }).onCheckLogin(email);
            }
        } else if (v.getId() == R.id.btn_login_social) {
            socialLogin();
        } else if (v.getId() == R.id.txt_login_register) {
            startActivity(new Intent(this, RegistrationActivity.class));
        }
    }

    /** The provider hands an account; the backend finds or creates its user and signs it in. */
    private void socialLogin() {
        // onAccount posts the provider's email, name and token with SignInProvider.NAME and an
        // empty last argument; the role radio plays no part here, so the returned user_role alone
        // decides which home opens.
        SignInProvider.chooseAccount(this, new SignInProvider.Listener() {
            @Override
            public void onAccount(String email, String name, String token) {
                progressbar.setVisibility(View.VISIBLE);
                new SocialMediaLoginApi(LoginActivity.this, new SocialMediaLoginApi.onSocialMediaListener() {
                    @Override
                    public void onSocialMediaSuccess(String message, String uid, String email, String profile_pic, String name,
                                                     String gender, String dob, String user_role, String token) {
                        progressbar.setVisibility(View.GONE);
                        // These are the same session fields as the password path, so signedIn and
                        // the next launch behave alike.
                        sessionManager.setToken(token);
                        sessionManager.setUserId(uid);
                        sessionManager.setFullName(name);
                        sessionManager.setemail(email);
                        sessionManager.setProfilepic(profile_pic);
                        sessionManager.setGender(gender);
                        sessionManager.setBirthdate(dob);
                        sessionManager.setUsertype(user_role);
                        signedIn();
                    }

                    @Override
                    public void onSocialMediaFailed(String message) {
                        progressbar.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSocialMediaSereverFailed(String error) {
                        progressbar.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                }).onSocialMedia(email, name, token, SignInProvider.NAME, "");
            }

            @Override
            public void onNoAccount(String message) {
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The queue is created lazily by login, so it is null if no password sign-in was tried;
        // stopping it ends the dispatcher threads that Volley.newRequestQueue started.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    private boolean isArtist() {
        RadioButton role = findViewById(rg_login.getCheckedRadioButtonId());
        // The choice rests on the button's visible label: any checked button whose text isn't
        // "user", ignoring case, posts to the artist endpoint.
        return !role.getText().toString().equalsIgnoreCase("user");
    }

    private void login(final String email) {
        progressbar.setVisibility(View.VISIBLE);
        // One queue is reused for repeated attempts on this screen instead of the shared
        // VolleySingleton queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // The role is read when the request is built, so changing the radio after tapping sign-in
        // doesn't change the endpoint of that attempt.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, isArtist() ? ArtistAPI.login : Api.login,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressbar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String responce = jsonObject.getString("response");
                            String message = jsonObject.getString("message");
                            if (responce.contains("true")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The token is written first; if a later key such as "birth_date"
                                // is missing, the catch below clears the token, so the next launch
                                // doesn't skip the form with a half-written session.
                                sessionManager.setToken(data.getString("token"));
                                sessionManager.setUserId(data.getString("user_id"));
                                sessionManager.setFullName(data.getString("name"));
                                sessionManager.setemail(data.getString("email"));
                                sessionManager.setProfilepic(data.getString("profile_pic"));
                                sessionManager.setGender(data.getString("gender"));
                                sessionManager.setBirthdate(data.getString("birth_date"));
                                sessionManager.setUsertype(data.getString("user_type"));
                                signedIn();
                            } else {
                                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sessionManager.setToken("");
                            Toast.makeText(LoginActivity.this, "Invalid response from server", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressbar.setVisibility(View.GONE);
                        // This is the same mapping as in the API classes: NoConnectionError and
                        // TimeoutError get fixed texts, and anything else shows its own message.
                        String message = error instanceof NoConnectionError ? "No Internet Connection"
                                : error instanceof TimeoutError ? "Server No Responding" : error.getMessage();
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                // The password is read from the field when Volley builds the body, not at the tap,
                // and again on each retry.
                params.put("password", ed_pass.getText().toString());
                return params;
            }
        };
        // The first try waits 120 s, and each of up to two retries doubles the wait.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        requestQueue.add(stringRequest);
    }

    /** The first listener sign-in on this device (appopen 0) chooses music languages before home. */
    private void signedIn() {
        // getOpenApp is compared as a number and setOpenApp is given the string "1"; the value is
        // set before the languages screen starts, so the next sign-in goes straight home while it
        // stays 1, and artists never take this branch.
        if (sessionManager.getUsertype().equalsIgnoreCase("user") && sessionManager.getOpenApp() == 0) {
            sessionManager.setOpenApp("1");
            startActivity(new Intent(this, RegisterLanguageActivity.class));
            finish();
        } else {
            openHome();
        }
    }

    private void openHome() {
        // Only a user type of "artist", ignoring case, opens the artist home; "user", an empty
        // value or anything else opens MainActivity, and finish removes this screen so Back
        // doesn't return to the form.
        startActivity(new Intent(this, "artist".equalsIgnoreCase(sessionManager.getUsertype()) ? ArtistMainActivity.class : MainActivity.class));
        finish();
    }
}
