/*
 * Fetches the audio ad for the signed-in user with a bearer-token POST and no body parameters. It
 * reads the JSON envelope "response" and "message"; on success it unpacks five strings from "data"
 * and hands them to onAdDataSuccess in a fixed order. Every reply ends in one of three listener
 * calls: success, failed with the server's message, or server failed for parse or network errors.
 * The request uses Volley's default retry policy and the app-wide queue.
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
 * Fetches the audio ad played between songs: its title, audio URL, image, click-through link and link label.
 */
public class AdDataApi {

    Context context;
    onAdDataListener listener;

    public AdDataApi(Context context, onAdDataListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onAdData(final String token) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.adData, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responces = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    // This is a substring test, so any value containing "true" counts as success.
                    if (responces.contains("true")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // All five data keys must be present; if any one is missing, a
                        // JSONException skips success entirely and the caller gets
                        // onAdDataServerFailed instead.
                        listener.onAdDataSuccess(data.getString("title"), data.getString("ad_audio"), data.getString("ad_image"),
                                data.getString("link"), data.getString("link_label"));
                    } else {
                        listener.onAdDataFailed(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply or a missing key is reported through the same callback as
                    // a network error, carrying the exception's message.
                    listener.onAdDataServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only no-connection and timeout errors get fixed texts; for other errors Volley's
                // message is passed on and may be null.
                if (error instanceof NoConnectionError) {
                    listener.onAdDataServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onAdDataServerFailed("Server No Responding");
                } else {
                    listener.onAdDataServerFailed(error.getMessage());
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

    public interface onAdDataListener {
        /**
         * The argument order follows the data keys: title, ad_audio, ad_image, link, link_label.
         */
        void onAdDataSuccess(String title, String ad_audio, String ad_image, String link, String linklabel);

        void onAdDataFailed(String msg);

        void onAdDataServerFailed(String msg);
    }
}
