/*
 * Asks the server to end the session belonging to a Bearer token and reports the result through
 * three listener callbacks. logout sends a POST with no form fields, only the Authorization
 * header, on the shared VolleySingleton queue. The reply's "response" field chooses between
 * success and failed, both carrying "message". Parse errors and network errors go to
 * onLogoutServerFailed.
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

/**
 * Ends the session of the given token on the server (Api.logout); nothing is cleared locally here, that is left to the listener.
 */
public class LogoutApi {
    Context context;
    onLogoutListener listener;

    public LogoutApi(Context context, onLogoutListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The token is the only input; a null token is sent as "Bearer null".
     */
    public void logout(final String token) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.logout, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // A case-sensitive substring test. A JSON boolean true reads as "true" and
                    // passes.
                    if (result.contains("true")) {
                        listener.onLogoutSuccess(message);
                    } else {
                        listener.onLogoutFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also reached when "response" or "message" is missing, so a malformed reply
                    // looks like a server failure.
                    listener.onLogoutServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onLogoutServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onLogoutServerFailed("Server No Responding");
                } else {
                    // Other VolleyErrors pass their own message, which can be null.
                    listener.onLogoutServerFailed(error.getMessage());
                }
            }
        }) {
            // There is no getParams override, so the POST body has no fields and the header is the
            // only thing that identifies the session.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // Two retries with a backoff of 1 give attempts of 120 s, 240 s and 480 s. A logout can
        // therefore take up to 14 minutes to fail and may reach the server more than once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onLogoutListener {
        void onLogoutSuccess(String message);

        void onLogoutFailed(String message);

        void onLogoutServerFailed(String error);
    }
}
