/*
 * Reports a single download of an album or video to the server and returns the outcome through
 * three listener callbacks. onDownloadAnaytic builds one authenticated POST carrying the type and
 * item id, and queues it on the shared VolleySingleton queue. The reply's "response" field chooses
 * success or failed, both carrying "message". JSON errors and network errors go to the
 * server-failed callback.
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
 * Reports a download (type "album" or "video") of the item with the given id.
 */
public class DownloadAnayticApi {

    Context context;
    onDownloadAnayticListener listener;

    public DownloadAnayticApi(Context context, onDownloadAnayticListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * type and id are sent as given, without checks, and the id always travels under the key
     * "song_id" whatever the type is.
     */
    public void onDownloadAnaytic(final String token, final String type, final String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.downloadAnalytic, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responces = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    // A case-sensitive substring test on the string form of "response". A boolean
                    // true and the text "true" both pass.
                    if (responces.contains("true")) {
                        listener.onDownloadAnayticSuccess(msg);
                    } else {
                        listener.onDownloadAnayticFailed(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any missing "response" or "message" key ends here, so the caller cannot tell
                    // a malformed reply from an unreachable server.
                    listener.onDownloadAnayticServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onDownloadAnayticServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onDownloadAnayticServerFailed("Server No Responding");
                } else {
                    // Other VolleyErrors pass their own message, which can be null.
                    listener.onDownloadAnayticServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("type", type);
                // The key stays "song_id" for both types; only the "type" field tells the server
                // which kind of item the id belongs to.
                param.put("song_id", id);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // No retry policy is set, so Volley's default applies: a 2.5 s timeout and one retry, with
        // the timeout doubled to 5 s for that retry.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onDownloadAnayticListener {
        void onDownloadAnayticSuccess(String msg);

        void onDownloadAnayticFailed(String msg);

        void onDownloadAnayticServerFailed(String msg);
    }
}
