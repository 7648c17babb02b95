/*
 * Creates a playlist on the server with an authenticated POST and reports the stored playlist back
 * to a caller-supplied listener. onCreateplaylist builds a request that takes its form body from
 * getParams and its bearer header from getHeaders. It queues the request on the shared
 * VolleySingleton queue without waiting. The reply is parsed in the response listener and reaches
 * the caller through one of three onCreatePlaylistListener methods.
 */
package com.velravio.user.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velravio.user.helper.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatePlaylistApi {
    Context context;
    onCreatePlaylistListener listener;

    public CreatePlaylistApi(Context context, onCreatePlaylistListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * playlist_title and song_id become the only two form fields of the POST body; the token is
     * used only in the header.
     */
    public void onCreateplaylist(final String token, final String playlist_title, final String song_id) {


        StringRequest createplaylist = new StringRequest(Request.Method.POST, Api.createplaylist, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {

                    System.out.println("Create playlist::::" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String response1 = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // As elsewhere in these calls, success is any "response" text containing
                    // "true"; otherwise only the server's message is passed on.
                    if (response1.contains("true")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String user_id = jsonObject1.getString("user_id");
                        // This local shadows the method parameter. The success callback therefore
                        // reports the title the server stored, while getParams still posts the
                        // caller's value.
                        String playlist_title = jsonObject1.getString("playlist_title");
                        String playlist_slug = jsonObject1.getString("playlist_slug");
                        String playlist_status = jsonObject1.getString("playlist_status");
                        String playlist_created_by = jsonObject1.getString("playlist_created_by");
                        String playlist_id = jsonObject1.getString("playlist_id");

                        // The server's message comes first, followed by six fields of "data" in
                        // the order they were read. If any field is missing, getString throws
                        // before this call and the result is onCreatePlaylistServerFailed instead.
                        listener.onCreatePlaylistSuccess(message, user_id,playlist_title,playlist_slug,playlist_status,playlist_created_by,playlist_id);
                    } else {
                        listener.onCreatePlaylistFailed(message);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    listener.onCreatePlaylistServerFailed(ex.getMessage());
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No connection and timeout map to fixed text; every other error passes Volley's
                // own message, which may be null.
                if (error instanceof NoConnectionError) {
                    listener.onCreatePlaylistServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError)
                    listener.onCreatePlaylistServerFailed("Server No Responding");
                else
                    listener.onCreatePlaylistServerFailed(error.getMessage());
            }
        }) {
            // Volley encodes this map as the form body of the POST.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("playlist_title", playlist_title);
                map.put("song_id", song_id);

                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", "Bearer " + token);
                return map;
            }
        };

        VolleySingleton.getInstance(context).addToRequestQueue(createplaylist);
    }

    public interface onCreatePlaylistListener {
        void onCreatePlaylistSuccess(String message, String user_id,String playlist_title,String playlist_slug,String playlist_status,String playlist_created_by,String playlist_id);

        void onCreatePlaylistFailed(String errorMessage);

        void onCreatePlaylistServerFailed(String errorMessage);
    }
}
