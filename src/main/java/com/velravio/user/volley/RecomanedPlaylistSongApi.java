/*
 * Loads the songs of one recommended playlist, chosen by playlist_id, and passes them to the
 * listener together with the playlist's playlist_by and song_count values. onrecomandedPlaylist
 * posts to Api.recomandedPlaylistsong, and on a successful response it resets the static nextpage,
 * clearing it when no paginate block is present. nextCont then posts the same playlist_id to that
 * stored URL and replaces the URL again. Both paths parse the songs array into AudioModel objects
 * the same way. Both end in one of three callbacks: a success list, the server's message for a
 * non-true response, or a server-failure text for JSON and network errors.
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
import com.velravio.user.model.AudioModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecomanedPlaylistSongApi {

    /**
     * Static, so it is shared by every instance. Opening a second playlist through another
     * instance overwrites the cursor of the first.
     */
    public static String nextpage = "";
    Context context;
    onRecomanedPlaylistSongListener listener;

    public RecomanedPlaylistSongApi(Context context, onRecomanedPlaylistSongListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The anonymous getParams captures playlistId and reads it only when Volley builds the body,
     * after this method has returned.
     */
    public void onrecomandedPlaylist(String token, final String playlistId) {
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, Api.recomandedPlaylistsong, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api Recomanded Playlist song:::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);

                    ArrayList<AudioModel> audioModelArrayList = new ArrayList<>();
                    String responselike = jsonObject.getString("response");
                    String message = jsonObject.getString("message");

                    // A boolean true field reads back as "true" and passes this contains test. Any
                    // other value sends the server's message to onRecomanedPlaylistSongFailed.
                    if (responselike.contains("true")) {
                        JSONObject dataobject = jsonObject.getJSONObject("data");

                        JSONArray jsonArray = dataobject.getJSONArray("songs");

                        // Items keep the server's order. An empty songs array gives an empty list
                        // but still a success, provided the playList object is present.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            String id = object.getString("audio_id");
                            String album_id = object.getString("album_id");
                            String title = object.getString("audio_title");
                            String url = object.getString("audio_link");
                            String image = object.getString("audio_image");
                            String album = object.getString("album");
                            String language = object.getString("language");
                            String type = object.getString("type");
                            String artist = object.getString("artist");
                            String playlist = object.getString("playlist");
                            String like = object.getString("like");
                            // All twelve keys are required. If one is missing, the JSONException
                            // drops every song already parsed for this page.
                            String payment_status = object.getString("payment");


                            // The model's byte field gets an empty array, and the two "" slots
                            // after image stay blank on both paths in this file.
                            byte[] b = new byte[0];
                            AudioModel audioModel = new AudioModel(id, album_id, title, url, image, "", "",
                                    album, language, type, artist, playlist, like, b, payment_status);
                            audioModelArrayList.add(audioModel);
                        }

                        // Here paginate is optional. When absent, nextpage is cleared so no
                        // further page is requested.
                        if (dataobject.has("paginate")){
                            nextpage = dataobject.getJSONObject("paginate").getString("next_page_url");
                        } else {
                            nextpage = "";
                        }

                        // playList is read after nextpage has been updated. If playList is
                        // missing, the cursor has already moved on while the listener receives a
                        // server failure instead of the songs.
                        JSONObject playListObject= dataobject.getJSONObject("playList");
                        String playlist_by = playListObject.getString("playlist_by");
                        String song_count = playListObject.getString("song_count");

                        // playlist_by and song_count are passed as the server's strings, with no
                        // parsing.
                        listener.onRecomanedPlaylistSongSuccess(audioModelArrayList,playlist_by, song_count);


                    } else {
                        listener.onRecomanedPlaylistSongFailed(message);
                    }
                } catch (JSONException e) {
                    // A JSON error is printed and reported as a server failure.
                    e.printStackTrace();
                    listener.onRecomanedPlaylistSongServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The two network cases map to fixed texts. Any other VolleyError, such as an HTTP
                // error status, passes its own message, which can be null.
                if (error instanceof NoConnectionError)
                    listener.onRecomanedPlaylistSongServerFailed("No Internet Connection");
                else if (error instanceof TimeoutError) {
                    listener.onRecomanedPlaylistSongServerFailed("Server No Responding");
                } else {
                    listener.onRecomanedPlaylistSongServerFailed(error.getMessage());
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // playlist_id is the only form field, and the token travels separately in the
                // header.
                params.put("playlist_id", playlistId);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The Authorization value is "Bearer " followed by the token exactly as given.
                params.put("Authorization", "Bearer " + token);

                return params;
            }
        };


        // The policy is applied before queueing: a 120000 ms timeout with 2 retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With a backoff multiplier of 1, each retry doubles the timeout, so the attempts wait
        // 120000, 240000 and 480000 ms. add() returns at once, and the result comes only through
        // the listener.
        VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    public void nextCont(String token, final String playlistId) {
        // Nothing is sent until a first-page response has stored a URL, or after the server sent a
        // null next_page_url or no paginate block, which leave "null" or "".
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {
            // This posts to the stored absolute URL and sends the same playlist_id in the body
            // again.
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api Recomanded Playlist song:::" + response.toString());
                        JSONObject jsonObject = new JSONObject(response);

                        ArrayList<AudioModel> audioModelArrayList = new ArrayList<>();
                        String responselike = jsonObject.getString("response");
                        String message = jsonObject.getString("message");

                        if (responselike.contains("true")) {
                            JSONObject dataobject = jsonObject.getJSONObject("data");

                            JSONArray jsonArray = dataobject.getJSONArray("songs");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                String id = object.getString("audio_id");
                                String album_id = object.getString("album_id");
                                String title = object.getString("audio_title");
                                String url = object.getString("audio_link");
                                String image = object.getString("audio_image");
                                String album = object.getString("album");
                                String language = object.getString("language");
                                String type = object.getString("type");
                                String artist = object.getString("artist");
                                String playlist = object.getString("playlist");
                                String like = object.getString("like");
                                String payment_status = object.getString("payment");



                                byte[] b = new byte[0];
                                AudioModel audioModel = new AudioModel(id, album_id, title, url, image, "", "",
                                        album, language, type, artist, playlist, like, b, payment_status);
                                audioModelArrayList.add(audioModel);
                            }

                            // Unlike the first page, a paginate block is required here. Without it
                            // the page ends in a server failure, and nextpage keeps the URL just
                            // requested, so the next call asks for that same page again.
                            nextpage = dataobject.getJSONObject("paginate").getString("next_page_url");

                            // The playList header is read on every page and sent with each batch,
                            // so the listener gets playlist_by and song_count each time.
                            JSONObject playListObject= dataobject.getJSONObject("playList");
                            String playlist_by = playListObject.getString("playlist_by");
                            String song_count = playListObject.getString("song_count");

                            listener.onRecomanedPlaylistSongSuccess(audioModelArrayList,playlist_by, song_count);


                        } else {
                            listener.onRecomanedPlaylistSongFailed(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onRecomanedPlaylistSongServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Mapped the same way as on the first page: fixed texts for no connection and
                    // timeout, otherwise the error's own message, possibly null.
                    if (error instanceof NoConnectionError)
                        listener.onRecomanedPlaylistSongServerFailed("No Internet Connection");
                    else if (error instanceof TimeoutError) {
                        listener.onRecomanedPlaylistSongServerFailed("Server No Responding");
                    } else {
                        listener.onRecomanedPlaylistSongServerFailed(error.getMessage());
                    }
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // The form body is the same as the first request's, carrying only playlist_id.
                    Map<String, String> params = new HashMap<>();

                    params.put("playlist_id", playlistId);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Bearer " + token);

                    return params;
                }
            };


            // Same retry policy as the first page: 120000 ms and 2 retries.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request joins the shared queue and this method returns before any callback runs.
            VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);

        }
    }

    /**
     * The success callback carries this page's songs plus the two playList fields. The other two
     * callbacks carry a message.
     */
    public interface onRecomanedPlaylistSongListener {
        void onRecomanedPlaylistSongSuccess(ArrayList<AudioModel> songarraylist, String serverPlaylistBy, String serverSongCount);

        void onRecomanedPlaylistSongFailed(String message);

        void onRecomanedPlaylistSongServerFailed(String message);
    }
}
