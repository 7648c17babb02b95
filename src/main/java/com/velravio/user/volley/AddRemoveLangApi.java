/*
 * Sends the user's chosen language ids as an indexed form array with a bearer token, and reports
 * the server's reply. On success the listener gets the server's message and the "data.status"
 * string. A refusal passes the message to onAddRemoveLangFailed. Parse errors and network errors
 * go to onAddRemoveLangServerFailed. The request uses a long retry policy and the app-wide queue.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the ticked language ids (Api.addRemoveLang); they replace the user's whole choice.
 */
public class AddRemoveLangApi {
    Context context;
    onAddRemoveLangListener listener;

    public AddRemoveLangApi(Context context, onAddRemoveLangListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void addremoveLang(final String token, final ArrayList<String> langIds) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.addRemoveLang, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resposne = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // This is a substring test, so any value containing "true" counts as success.
                    if (resposne.contains("true")) {
                        // Success needs both "data" and its "status"; if either is missing, a
                        // JSONException sends the call to onAddRemoveLangServerFailed instead.
                        listener.onAddRemoveLangSuccess(message, jsonObject.getJSONObject("data").getString("status"));
                    } else {
                        listener.onAddRemoveLangFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onAddRemoveLangServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only no-connection and timeout errors get fixed texts; for other errors Volley's
                // message is passed on and may be null.
                if (error instanceof NoConnectionError) {
                    listener.onAddRemoveLangServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onAddRemoveLangServerFailed("Server No Responding");
                } else {
                    listener.onAddRemoveLangServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Each id is keyed by its list position, so ["4", "9"] becomes language_id[0]=4
                // and language_id[1]=9. An empty list adds no fields, and Volley then sends the
                // POST with no body.
                for (int i = 0; i < langIds.size(); i++) {
                    params.put("language_id[" + i + "]", langIds.get(i));
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                // The token goes only in this header, in the form "Bearer <token>".
                return headers;
            }
        };
        // The timeout doubles on each retry because of the backoff multiplier of 1.0, so up to
        // three attempts time out after 120 s, 240 s and 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onAddRemoveLangListener {
        /**
         * status is passed exactly as the server sends it in "data.status".
         */
        void onAddRemoveLangSuccess(String msg, String status);

        void onAddRemoveLangFailed(String msg);

        void onAddRemoveLangServerFailed(String msg);
    }
}
