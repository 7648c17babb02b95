/*
 * Asks the server, with a bearer token, how many songs play between audio ads. The reply is a JSON
 * envelope with "response", "message" and "data.count". Each reply ends in exactly one listener
 * call: success with the count, failed with the server's message, or server failed for a parse or
 * network error. The request has no body parameters and keeps Volley's default retry policy, and
 * it goes through the app-wide VolleySingleton queue.
 */
package com.velravio.user.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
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
 * Fetches how many songs play between two audio ads.
 */
public class AdCountApi {

    Context context;
    onAdCountListener listener;

    public AdCountApi(Context context, onAdCountListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onAdCount(final String token) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.adCount, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both keys are required even on success; a missing one throws JSONException
                    // and ends in onAdCountServerFailed.
                    String responces = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    // This is a substring test, so any response value containing "true" counts as
                    // success.
                    if (responces.contains("true")) {
                        // getString turns a numeric count into text, so 3 arrives as "3".
                        listener.onAdCountSuccess(jsonObject.getJSONObject("data").getString("count"));
                    } else {
                        listener.onAdCountFailed(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onAdCountServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only no-connection and timeout errors get fixed texts; for other errors Volley's
                // message is passed on and may be null.
                if (error instanceof NoConnectionError) {
                    listener.onAdCountServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onAdCountServerFailed("Server No Responding");
                } else {
                    listener.onAdCountServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is the only header sent, in the form "Bearer <token>".
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onAdCountListener {
        void onAdCountSuccess(String count);

        void onAdCountFailed(String msg);

        void onAdCountServerFailed(String msg);
    }
}
