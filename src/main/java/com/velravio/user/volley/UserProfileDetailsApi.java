/*
 * Loads a profile with a GET request authorised by a bearer token. It hands the server message and
 * eight profile fields, as separate strings, to a listener. A declined reply, malformed JSON or a
 * network error goes to one of the two failure methods instead.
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

public class UserProfileDetailsApi {

    /**
     * Used only to reach the shared request queue through VolleySingleton.
     */
    Context context;
    onUserProfileListener listener;

    public UserProfileDetailsApi(Context context, onUserProfileListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onUserProfileListener {
        /**
         * All parameters are Strings, so swapped arguments still compile. The order here must
         * match the call in userprofile, which maps username to artist_name, birth_date to dob,
         * countries to country and countries_code to country_code.
         */
        void onUserProfileSuccess(String msg, String email, String profile_pic, String artist_name, String gender, String dob, String country, String country_code, String phone_number);

        void onUserProfileFailed(String msg);

        void onUserProfileServerFailed(String msg);
    }

    /**
     * Nothing is returned; the outcome arrives only through the listener. A malformed body is
     * reported through onUserProfileServerFailed.
     */
    public void userprofile(final String token) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.userprofile, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("USer PRofile::::" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String res = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    // This is a substring test on the text of "response", so a boolean true read
                    // through getString counts as success.
                    if(res.contains("true"))
                    {
                        // All eight keys are required; if any one is missing, no success callback
                        // runs and the exception message is reported as a server failure.
                        JSONObject object = jsonObject.getJSONObject("data");
                        String email = object.getString("email");
                        String profile_pic = object.getString("profile_pic");
                        String artist_name = object.getString("username");
                        String gender = object.getString("gender");
                        String dob = object.getString("birth_date");
                        String country = object.getString("countries");
                        String country_code = object.getString("countries_code");
                        String phone_number = object.getString("phone_number");

                        listener.onUserProfileSuccess(msg, email,profile_pic,artist_name,gender,dob,country,country_code,phone_number);
                    }
                    else
                    {
                        listener.onUserProfileFailed(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onUserProfileServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A lost connection and a timeout get fixed texts; every other VolleyError passes
                // its own message.
                if (error instanceof NoConnectionError) {
                    listener.onUserProfileServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onUserProfileServerFailed("Server No Responding");
                } else {
                    listener.onUserProfileServerFailed(error.getMessage());
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only Authorization is set, because a GET request carries no form body that would
                // need a Content-Type.
                Map<String, String> map = new HashMap<>();
                String auth = "Bearer " + token;
                map.put("Authorization", auth);
                return map;
            }
        };


        // Set before queueing. Each attempt waits up to 120000 ms, with 2 retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
}
