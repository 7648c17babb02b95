/*
 * Posts a playlist change to Api.userplaylistremoveupdate with a bearer header and maps the JSON
 * reply onto the listener's three callbacks. The form holds playlist_id, playlist_name and the
 * action under the key "type", and name is included for both actions. Success and refusal pass on
 * only the server's "message". Parse and transport errors go to
 * onUserPlaylistUpdateRemoveServerFailed.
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
 * Renames one of the user's playlists (action "update") or deletes it (action "remove").
 */
public class UserPlaylistUpdateRemoveApi {

    Context context;
    onUserPlaylistUpdateRemoveListener listener;

    public UserPlaylistUpdateRemoveApi(Context context, onUserPlaylistUpdateRemoveListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns at once, and the outcome arrives later on the listener. name is sent whatever the
     * action is.
     */
    public void onUserPlaylistUpdateRemove(final String token, final String playlist_id, final String name, final String action) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.userplaylistremoveupdate, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responces = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    // Substring match on "response": "true" goes to the success callback, and
                    // anything else goes to the failure callback with the server's message.
                    if (responces.contains("true")) {
                        listener.onUserPlaylistUpdateRemoveSuccess(msg);
                    } else {
                        listener.onUserPlaylistUpdateRemoveFailed(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also reached when the reply is not JSON or lacks "response" or "message".
                    listener.onUserPlaylistUpdateRemoveServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No connection and timeout get fixed texts, and other errors pass on their own
                // message.
                if (error instanceof NoConnectionError) {
                    listener.onUserPlaylistUpdateRemoveServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onUserPlaylistUpdateRemoveServerFailed("Server No Responding");
                } else {
                    listener.onUserPlaylistUpdateRemoveServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("playlist_id", playlist_id);
                param.put("playlist_name", name);
                // For example, action "update" with name "Road Trip" sends playlist_name "Road
                // Trip" and type "update".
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
        // No retry policy is set, so Volley's default applies.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onUserPlaylistUpdateRemoveListener {
        void onUserPlaylistUpdateRemoveSuccess(String msg);

        void onUserPlaylistUpdateRemoveFailed(String msg);

        void onUserPlaylistUpdateRemoveServerFailed(String msg);
    }
}
