/*
 * Posts a post_id to the artist delete-post endpoint, with the caller's token as a Bearer header,
 * and maps the JSON reply onto three callbacks. A "response" value containing "true" calls success
 * with the server's message, and any other value calls failed. A reply that is not JSON or lacks
 * "response" or "message", and every network error, calls server-failed.
 */
package com.velravio.artist.volley;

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
 * Deletes one of the artist's own posts.
 */
public class ArtistDeletePostApi {
    Context context;
    onArtistDeletePostListener listener;

    public ArtistDeletePostApi(Context context, onArtistDeletePostListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void deletePost(final String token, final String post_id) {
        StringRequest request = new StringRequest(Request.Method.POST, ArtistAPI.deletepost, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String response_status = object.getString("response");
                    String message = object.getString("message");
                    // Failed is for a refusal the server explains; its message is passed on
                    // unchanged.
                    if (response_status.contains("true")) {
                        listener.onArtistDeletePostSuccess(message);
                    } else {
                        listener.onArtistDeletePostFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Here the exception's text reaches the listener, not a message from the
                    // server.
                    listener.onArtistDeletePostServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only these two cases get fixed texts; other errors pass on Volley's message,
                // which may be null.
                if (error instanceof NoConnectionError) {
                    listener.onArtistDeletePostServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onArtistDeletePostServerFailed("Server No Responding");
                } else {
                    listener.onArtistDeletePostServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                // The only form field; which artist it belongs to comes from the token alone.
                hashMap.put("post_id", post_id);
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("Authorization", "Bearer " + token);
                return hashMap;
            }
        };
        // Up to three attempts, with timeouts of 120 s, 240 s and 480 s, since Volley adds timeout
        // × 1.0 on each retry.
        request.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    public interface onArtistDeletePostListener {
        void onArtistDeletePostSuccess(String msg);

        void onArtistDeletePostFailed(String msg);

        void onArtistDeletePostServerFailed(String msg);
    }
}
