/*
 * Sends one authenticated POST that deletes a comment by comment_id and reports the result through
 * the listener. The endpoint is chosen from user_type before the request is built. The token is
 * kept for the Authorization header and the id for the form body. The reply's "response" field
 * decides between the success and failed callbacks, while parse errors and network errors both go
 * to the server-failed callback.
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
import com.velravio.user.volley.Api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes a comment or a reply; like the other comment clients, "artist" goes to the artist host and
 * any other user_type to the listener's address.
 */
public class ArtistDeleteCommentApi {
    Context context;
    onArtistDeleteCommentListener listener;

    public ArtistDeleteCommentApi(Context context, onArtistDeleteCommentListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onArtistCommentDelete(final String token, final String comment_id, String user_type) {
        String url;
        // The match ignores case, so "Artist" or "ARTIST" also selects the artist endpoint.
        if (user_type.equalsIgnoreCase("artist")) {
            url = ArtistAPI.deletecomment;
        } else {
            url = Api.userdeletecomment;
        }

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String response_status = object.getString("response");
                    String message = object.getString("message");
                    // A substring test: any "response" value containing "true" counts as success.
                    // Both keys must exist, or the JSONException path reports a server failure
                    // instead.
                    if (response_status.contains("true")) {
                        listener.onArtistDeleteCommentSuccess(message);
                    } else {
                        listener.onArtistDeleteCommentFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistDeleteCommentServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only missing connection and timeout get fixed texts; any other error passes on
                // Volley's own message, which may be null.
                if (error instanceof NoConnectionError) {
                    listener.onArtistDeleteCommentServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onArtistDeleteCommentServerFailed("Server No Responding");
                } else {
                    listener.onArtistDeleteCommentServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                // The only form field sent; the user type affects the URL, not the body.
                hashMap.put("comment_id", comment_id);
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                // The caller's token goes in a Bearer header on every attempt.
                hashMap.put("Authorization", "Bearer " + token);
                return hashMap;
            }
        };
        // Up to three attempts: Volley adds the current timeout times 1.0 on each retry, so the
        // waits are 120 s, 240 s and then 480 s before a TimeoutError reaches onErrorResponse.
        request.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Each request ends in one of these three callbacks.
     */
    public interface onArtistDeleteCommentListener {
        void onArtistDeleteCommentSuccess(String msg);

        void onArtistDeleteCommentFailed(String msg);

        void onArtistDeleteCommentServerFailed(String msg);
    }
}
