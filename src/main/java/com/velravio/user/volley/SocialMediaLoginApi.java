/*
 * Logs a user in through a social provider and returns the user's profile and session token.
 * onSocialMedia POSTs email, name, token, provieder and firebase_token as form fields; they are
 * captured as finals and read by getParams when Volley builds the body. On a reply whose response
 * contains "true", eight fields from data reach onSocialMediaSuccess together with the server
 * message. A non-true reply gives onSocialMediaFailed the message, while parse errors and network
 * errors give onSocialMediaSereverFailed a text. The request goes through the shared
 * VolleySingleton queue with a 120000 ms timeout and two retries.
 */
package com.velravio.user.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velravio.user.helper.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialMediaLoginApi {
    Context context;
    onSocialMediaListener listener;

    public SocialMediaLoginApi(Context context, onSocialMediaListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onSocialMedia(final String email,
                              final String name,
                              final String token,
                              final String provieder,
                              final String firebase_token) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.sociallogin, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The response body carries the session token, so it is not printed
                    System.out.println("socail : response received");
                    JSONObject jsonObject = new JSONObject(response);
                    String resposne = jsonObject.getString("response");
                    // Read before the branch, so a reply without message lands in the catch
                    // whatever response says.
                    String message = jsonObject.getString("message");
                    if (resposne.contains("true")) {
                        JSONObject dataobjct = jsonObject.getJSONObject("data");
                        String uid = dataobjct.getString("user_id");
                        // This local email is the server's value and shadows the method parameter
                        // inside onResponse; getParams still sends the caller's email.
                        String email = dataobjct.getString("email");
                        String image = dataobjct.getString("profile_pic");
                        String userName = dataobjct.getString("username");
                        String gender = dataobjct.getString("gender");
                        String dob = dataobjct.getString("birth_date");
                        String user_type = dataobjct.getString("user_type");
                        // The token read from data, not the token argument, is what reaches the
                        // listener as its last argument.
                        String userToken = dataobjct.getString("token");


                        // username fills the listener's name parameter and user_type its
                        // user_role; order must match the interface because every argument is a
                        // String.
                        listener.onSocialMediaSuccess(message, uid, email, image, userName, gender, dob, user_type,userToken);
                    } else {
                        listener.onSocialMediaFailed(message);
                    }
                } catch (JSONException e) {
                    // A missing key in data is logged here and reported as a server failure.
                    e.printStackTrace();
                    listener.onSocialMediaSereverFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onSocialMediaSereverFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSocialMediaSereverFailed("Server No Responding");
                } else {
                    // Other errors, such as an HTTP error status, pass error.getMessage(), which
                    // can be null.
                    listener.onSocialMediaSereverFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("name", name);
                params.put("token", token);
                // The key is sent spelled exactly as provieder.
                params.put("provieder", provieder);
                params.put("firebase_token", firebase_token);
                return params;
            }

            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The only header sent; no Authorization header is added, so this call carries no
                // Bearer token.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * One of these three methods is called per completed request; success carries the server
     * message first, then the user fields and token.
     */
    public interface onSocialMediaListener {
        public void onSocialMediaSuccess(String message, String uid, String email, String profile_pic, String name,
                                         String gender, String dob, String user_role,String token);
        public void onSocialMediaFailed(String message);
        public void onSocialMediaSereverFailed(String error);
    }
}
