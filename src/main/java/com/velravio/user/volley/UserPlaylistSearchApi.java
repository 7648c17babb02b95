/*
 * Posts search_key to Api.userplaylistsearch with a bearer header and turns a successful reply's
 * data.playlist array into UserPlaylistModel objects in array order. If one element lacks
 * playlist_id, playlist_name or playlist_image, the whole list is dropped and the listener gets a
 * server failure instead of a partial result. A reply whose "response" lacks "true" sends its
 * message to onUserPlaylistSeachFailed. A successful reply's message is not passed on.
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

import com.velravio.user.model.UserPlaylistModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches the user's playlists by name (search_key); the first page of matches is delivered.
 */
public class UserPlaylistSearchApi {

    Context context;
    onUserPlaylistSeachListener listener;

    public UserPlaylistSearchApi(Context context, onUserPlaylistSeachListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns at once, and the matching playlists arrive later on the listener.
     */
    public void onUserPlaylist(final String token, final String search_key) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.userplaylistsearch, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responces = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    if (responces.contains("true")) {
                        // Success requires both "data" and its "playlist" array. If either is
                        // missing, the getter throws and the catch reports a server failure.
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("playlist");
                        ArrayList<UserPlaylistModel> model = new ArrayList<>();
                        // An empty array gives an empty list to the success callback, not a
                        // failure. Two elements give a two-item list in the same order.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            // Every field is read with getString, so a numeric playlist_id in the
                            // JSON is handed on as its text.
                            model.add(new UserPlaylistModel(item.getString("playlist_id"), item.getString("playlist_name"),
                                    item.getString("playlist_image")));
                        }
                        listener.onUserPlaylistSeachSuccess(model);
                    } else {
                        listener.onUserPlaylistSeachFailed(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onUserPlaylistSeachServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    // No connection and timeout get fixed texts, and any other error passes on its
                    // own message.
                    listener.onUserPlaylistSeachServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onUserPlaylistSeachServerFailed("Server No Responding");
                } else {
                    listener.onUserPlaylistSeachServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // Sent exactly as given: the key is not trimmed or checked here.
                param.put("search_key", search_key);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The same Bearer header the other playlist requests send, built from the captured
                // token.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onUserPlaylistSeachListener {
        void onUserPlaylistSeachSuccess(ArrayList<UserPlaylistModel> playlist);

        void onUserPlaylistSeachFailed(String msg);

        void onUserPlaylistSeachServerFailed(String msg);
    }
}
