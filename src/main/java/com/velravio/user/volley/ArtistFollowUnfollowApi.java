/*
 * Sends one authenticated POST that toggles the user's follow of an artist and routes the JSON
 * reply to one of three listener callbacks. onartistfollowunfollow builds a Volley StringRequest
 * whose anonymous subclass supplies the form body and the Authorization header, then puts it on
 * the shared queue from VolleySingleton. The reply arrives later through the listener passed to
 * the constructor. A reply whose "response" field contains "true" goes to the success callback and
 * any other parsed reply to the failed one. Parse errors and network errors go to the
 * server-failed callback.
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Client for the follow toggle: a follow is reported as success, an unfollow as failure, each
 * with the server's message.
 */
public class ArtistFollowUnfollowApi {

    /**
     * Used only to reach the shared request queue when the request is sent.
     */
    Context context;
    /**
     * Called without a null check in every branch, so it must be non-null before any reply
     * arrives.
     */
    onArtistFollowUnfollowListener listener;

    public ArtistFollowUnfollowApi(Context context, onArtistFollowUnfollowListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Posts artist_id with a Bearer token.
     */
    public void onartistfollowunfollow(final String token, final String artist_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.artistFollowUnfollow, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString turns a JSON boolean true into "true", so a boolean field and a
                    // string field both pass the test below. If "response" or "message" is absent,
                    // the JSONException is reported as a server failure.
                    String responces = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    // This is a case-sensitive substring test. For example, "true" goes to
                    // success, while "false" or "True" goes to failed.
                    if (responces.contains("true")) {
                        listener.onArtistFollowUnfollowSuccess(msg);
                    } else {
                        listener.onArtistFollowUnfollowFailed(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistFollowUnfollowServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError and TimeoutError get fixed texts. Any other VolleyError passes
                // its own message, which can be null.
                if (error instanceof NoConnectionError) {
                    listener.onArtistFollowUnfollowServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onArtistFollowUnfollowServerFailed("Server No Responding");
                } else {
                    listener.onArtistFollowUnfollowServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("artist_id", artist_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // A 120 s timeout with zero retries means the toggle is sent exactly once and a slow reply
        // never causes a second toggle.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onArtistFollowUnfollowListener {
        void onArtistFollowUnfollowSuccess(String msg);

        void onArtistFollowUnfollowFailed(String msg);

        void onArtistFollowUnfollowServerFailed(String msg);
    }
}
