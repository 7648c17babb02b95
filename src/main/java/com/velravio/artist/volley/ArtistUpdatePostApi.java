/*
 * Sends new text and visibility for one post as a bearer-authenticated form POST to
 * ArtistAPI.updatepost. onArtistUpdatePost queues the request on VolleySingleton's queue and
 * returns. The listener later hears success or refusal, chosen by the reply's "response" text, or
 * a server failure when the network call fails or the reply cannot be parsed.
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
 * Saves a new text and visibility for one of the artist's posts (a post keeps its type).
 */
public class ArtistUpdatePostApi {
    Context context;
    onArtistUpdatePostListnener listener;

    public ArtistUpdatePostApi(Context context, onArtistUpdatePostListnener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onArtistUpdatePost(final String token, final String post_id, final String post_type, final String post_text, final String post_status) {
        StringRequest request = new StringRequest(Request.Method.POST, ArtistAPI.updatepost, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String response_status = object.getString("response");
                    String message = object.getString("message");
                    // As in the other calls, a "response" whose text contains "true" means the
                    // post was saved; any other value sends the server's message to
                    // onArtistUpdatePostFailed.
                    if (response_status.contains("true")) {
                        listener.onArtistUpdatePostSuccess(message);
                    } else {
                        listener.onArtistUpdatePostFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistUpdatePostServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley reports NoConnectionError when the host cannot be reached, and
                // TimeoutError only after the last retry has timed out; other errors pass on their
                // own message.
                if (error instanceof NoConnectionError) {
                    listener.onArtistUpdatePostServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onArtistUpdatePostServerFailed("Server No Responding");
                } else {
                    listener.onArtistUpdatePostServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("post_id", post_id);
                // post_type is posted unchanged from the caller, alongside the other fields; none
                // of them is checked here.
                hashMap.put("post_type", post_type);
                hashMap.put("post_text", post_text);
                hashMap.put("post_status", post_status);
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("Authorization", "Bearer " + token);
                return hashMap;
            }
        };
        // The first try waits 120 s, and a multiplier of 1 doubles the wait for each of up to two
        // retries.
        request.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    public interface onArtistUpdatePostListnener {
        void onArtistUpdatePostSuccess(String msg);

        void onArtistUpdatePostFailed(String msg);

        void onArtistUpdatePostServerFailed(String msg);
    }
}
