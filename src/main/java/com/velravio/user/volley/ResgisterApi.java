/*
 * Sends the registration form as a POST to Api.register on the shared Volley queue and turns the
 * outcome into one call on the listener given to the constructor. If the reply's "response" text
 * contains "true", its "data" object supplies the id written to SessionManager and the six values
 * handed to onRegisterSuccess after the message. Any other "response" value gives onRegisterFailed
 * with the server's message. Unreadable JSON and network errors both end in
 * onRegisterServerFailed.
 */
package com.velravio.user.volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velravio.user.helper.VolleySingleton;
import com.velravio.user.helper.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a listener (Api.register); the reply signs the new account in and carries its token.
 * The new account's id and type go into the session here, as a sign-in stores them.
 * No token is sent.
 */
public class ResgisterApi {
    Context context;
    onResgisterListener listener;

    public ResgisterApi(Context context, onResgisterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Builds and queues the request, then returns at once, and the result arrives later through
     * listener. mobile is sent under the form key phone_number, and every other argument under its
     * own name.
     */
    public void regsiteruser(final String email, final String password, final String username, final String gender,
                             final String country_code, final String phone_code, final String mobile) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.register, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if "response" or "message" is absent, so such a reply lands
                    // in the catch and counts as a server failure, not a refusal.
                    String resposne = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // This is a substring match: "true" succeeds, while "false" or any text
                    // without "true" goes to onRegisterFailed.
                    if (resposne.contains("true")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The session is written before the callback, so the listener can already
                        // read the new user id. The token is only handed on, not stored. If a
                        // later data field is missing, the id and type stay written while the
                        // catch reports a server failure.
                        SessionManager sessionManager = new SessionManager(context);
                        sessionManager.setUserId(data.getString("user_id"));
                        sessionManager.setUsertype("user");
                        listener.onRegisterSuccess(message, data.getString("email"), data.getString("profile_pic"),
                                data.getString("username"), data.getString("gender"), data.getString("birth_date"),
                                data.getString("token"));
                    } else {
                        listener.onRegisterFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onRegisterServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onRegisterServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onRegisterServerFailed("Server No Responding");
                } else {
                    listener.onRegisterServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password", password);
                params.put("username", username);
                params.put("gender", gender);
                params.put("country_code", country_code);
                params.put("phone_code", phone_code);
                params.put("phone_number", mobile);
                return params;
            }
        };
        // Timeout 120 s, 2 retries, multiplier 1.0. After each failed attempt Volley adds timeout
        // × multiplier, so the three attempts wait 120 s, 240 s and 480 s before a TimeoutError
        // reaches the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onResgisterListener {
        void onRegisterSuccess(String msg, String email, String profilepic, String username, String gender,
                               String birth_date, String token);

        void onRegisterFailed(String msg);

        void onRegisterServerFailed(String msg);
    }
}
