/*
 * Loads one song's details with an authenticated POST and passes eleven data fields to a listener.
 * songeDetails sends song_id as a form field and the token as a Bearer header, both captured as
 * finals for the anonymous request, then queues it on the shared VolleySingleton queue and
 * returns. A reply whose response contains "true" is unpacked from data into one success call; any
 * other response value sends the server message to the failed callback. JSON errors and network
 * errors both go to onSongDetailsServerFailed.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SongDetailsApi {
    Context context;
    /**
     * Called on every outcome path without a null check, so it must be set at construction.
     */
    onSongDetailsListener listener;

    public SongDetailsApi(Context context, onSongDetailsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns once the request is queued; results come back later through the listener.
     */
    public void songeDetails(final String token,
                             final String song_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.songdetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api Song Details:::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    String resposne = jsonObject.getString("response");
                    // Read before the branch, so a reply without message ends in the catch even on
                    // success.
                    String message = jsonObject.getString("message");
                    // A substring test: "true" takes the data path and "false" goes to
                    // onSongDetailsFailed with message.
                    if (resposne.contains("true")) {
                        // All eleven keys are required by getString; one missing key sends control
                        // to the catch, which reports a server failure.
                        JSONObject dataobjct = jsonObject.getJSONObject("data");
                        String audio_id = dataobjct.getString("audio_id");
                        String audio_title = dataobjct.getString("audio_title");
                        String audio_link = dataobjct.getString("audio_link");
                        String audio_image = dataobjct.getString("audio_image");
                        String share_url = dataobjct.getString("share_url");
                        String album = dataobjct.getString("album");
                        String language = dataobjct.getString("language");
                        String type = dataobjct.getString("type");
                        String playlist = dataobjct.getString("playlist");
                        String like = dataobjct.getString("like");
                        String artist = dataobjct.getString("artist");
                        // Arguments follow the interface order; all are Strings, so a swap
                        // compiles silently and both sides must change together.
                        listener.onSongDetailsSuccess(audio_id, audio_title, audio_link, audio_image, share_url, album,
                                language, type, playlist, like, artist);
                    } else {
                        listener.onSongDetailsFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onSongDetailsServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onSongDetailsServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSongDetailsServerFailed("Server No Responding");
                } else {
                    // Other errors, such as an HTTP error status, pass error.getMessage(), which
                    // can be null when only a network response is held.
                    listener.onSongDetailsServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // song_id travels in the POST body while the token goes only in the header.
                params.put("song_id", song_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // String concatenation turns a null token into "Bearer null".
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };
        // Two retries, so at most three attempts, the first timing out after 120000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Implementers receive one of these per completed request: the eleven data strings, the server
     * message, or an error text.
     */
    public interface onSongDetailsListener {
        public void onSongDetailsSuccess(String audio_id, String audio_title, String audio_link, String audio_image, String share_url,
                                         String album, String language, String type, String playlist, String like, String artist);
        public void onSongDetailsFailed(String message);

        public void onSongDetailsServerFailed(String error);
    }
}
