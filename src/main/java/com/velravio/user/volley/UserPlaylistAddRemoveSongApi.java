/*
 * Posts a playlist edit to Api.userplaylistsongremoveupdate with a bearer Authorization header,
 * then reports the reply to the listener. The body holds playlist_id, song_id and the action, the
 * last under the form key "type". A "response" containing "true" gives the success callback with
 * the server message and any other value gives the failure callback. Bad JSON or a transport error
 * gives the server-failure callback.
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
 * Adds a song to, or removes it from, one of the user's playlists (action "add" or "remove").
 */
public class UserPlaylistAddRemoveSongApi {

    Context context;
    onUserPlaylistAddRemoveListener listener;

    public UserPlaylistAddRemoveSongApi(Context context, onUserPlaylistAddRemoveListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The action is not checked here: any string is sent as given, and the server's reply decides
     * which callback runs.
     */
    public void onUserPlaylistAddRemove(final String token, final String playlist_id, final String song_id, final String action) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.userplaylistsongremoveupdate, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responces = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    // Only "message" is read on either branch, so the caller learns nothing about
                    // the playlist's new contents from this reply.
                    if (responces.contains("true")) {
                        listener.onUserPlaylistAddRenoveSuccess(msg);
                    } else {
                        listener.onUserPlaylistAddRenoveFailed(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also reached when the reply is not JSON or lacks "response" or "message".
                    listener.onUserPlaylistAddRenoveServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onUserPlaylistAddRenoveServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onUserPlaylistAddRenoveServerFailed("Server No Responding");
                } else {
                    listener.onUserPlaylistAddRenoveServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("playlist_id", playlist_id);
                param.put("song_id", song_id);
                // The action goes out under "type", e.g. action "remove" is sent as type=remove.
                param.put("type", action);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Built from the captured token each time Volley asks for headers, e.g. token abc
                // gives "Bearer abc".
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // Sent with Volley's default retry policy, since none is set.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onUserPlaylistAddRemoveListener {
        void onUserPlaylistAddRenoveSuccess(String msg);

        void onUserPlaylistAddRenoveFailed(String msg);

        void onUserPlaylistAddRenoveServerFailed(String msg);
    }
}
