/*
 * Loads one playlist's details and its songs page by page with Volley. onUserPlaylistSong posts
 * playlist_id to the song endpoint, reads the playlist block for id, name and image, and turns
 * each entry of songs into an AudioModel tagged with that playlist id. The reply's next_page_url
 * goes into the static nextpage, and nextCont posts playlist_id again to that URL for the
 * following page. Requests send the token as a Bearer Authorization header and use the same JSON
 * check and error mapping as the playlist list request. A first page without a paginate block
 * clears the cursor, but a later page without one is reported as a server failure.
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
import com.velravio.user.model.AudioModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPlaylistSongApi {
    /**
     * The context only reaches the shared request queue, and every outcome of both methods goes to
     * this one listener.
     */
    Context context;
    UserPlaylistSongApi.onUserPlaylistSongListener listener;
    /**
     * Static and shared across instances, like the playlist cursor. It starts empty, so nextCont
     * does nothing until a first page has set it. Opening a different playlist replaces it, with
     * "" when that reply has no paginate block.
     */
    public static String nextpage="";
    public UserPlaylistSongApi(Context context, UserPlaylistSongApi.onUserPlaylistSongListener listener){
        this.context = context;
        this.listener = listener;
    }
    /**
     * Queues a POST with playlist_id as a form field and returns at once. Because the cursor is
     * static, a successful first page here replaces the cursor of any playlist being paged, on any
     * instance.
     */
    public void onUserPlaylistSong(final String token, final String playlist_id){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.userplaylistsong, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api user playlist song:::"+response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<AudioModel> model = new ArrayList<>();
                    String respon = jsonObject.getString("response");
                    String mess = jsonObject.getString("message");
                    // Case-sensitive substring test: "true" passes, "True" goes to the failure
                    // branch with the server's message.
                    if (respon.contains("true")) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");

                        // The playlist block is required even when songs is empty. Without it,
                        // getJSONObject throws and the reply is reported as a server failure.
                        JSONObject jsonObject3 = jsonObject2.getJSONObject("playlist");
                        String playid = jsonObject3.getString("playlist_id");
                        String name = jsonObject3.getString("playlist_name");
                        String image = jsonObject3.getString("playlist_image");

                        JSONArray jsonArray = jsonObject2.getJSONArray("songs");

                        // Each song needs all ten keys. One missing key fails the whole page, so
                        // no partial list is delivered, while an empty songs array gives a
                        // successful, empty list.
                        for(int i=0; i< jsonArray.length(); i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String audio_id = jsonObject1.getString("audio_id");
                            String audio_title = jsonObject1.getString("audio_title");
                            String audio_link = jsonObject1.getString("audio_link");
                            String audio_image = jsonObject1.getString("audio_image");
                            String album = jsonObject1.getString("album");
                            String language = jsonObject1.getString("language");
                            String type = jsonObject1.getString("type");
                            String artist = jsonObject1.getString("artist");
                            String like = jsonObject1.getString("like");
                            String payment = jsonObject1.getString("payment");
                            // The second argument is the playlist id from the reply, so every song
                            // in the list carries the same value. Arguments that the reply does
                            // not supply get empty strings and an empty byte array.
                            model.add(new AudioModel(audio_id,playid,audio_title,audio_link,audio_image,"","",album,language,type,artist,"",like,new byte[0],payment));
                        }
                        // On the first page, paginate is optional. When it is absent, there is
                        // no next page.
                        if (jsonObject2.has("paginate")) {
                            JSONObject jsonObject4 = jsonObject2.getJSONObject("paginate");
                            nextpage = jsonObject4.getString("next_page_url");
                        } else {
                            nextpage = "";
                        }
                        // Id, name and image come from the reply, not from the playlist_id
                        // argument, so the listener gets the server's values. The cursor is
                        // already set when this runs.
                        listener.onUserPlaylistSongSuccess(model,playid,name,image);
                    }else {
                        listener.onUserPlaylistSongFailed(mess);
                    }

                } catch (JSONException e) {
                    // Malformed JSON or any missing key ends here with the parser's message
                    // instead of the server's.
                    e.printStackTrace();
                    listener.onUserPlaylistSongServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Connection and timeout failures map to fixed texts. Other Volley errors, such as
                // an HTTP error status, pass on their own message.
                if (error instanceof NoConnectionError){
                    listener.onUserPlaylistSongServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError){
                    listener.onUserPlaylistSongServerFailed("Server No Responding");
                }else {
                    listener.onUserPlaylistSongServerFailed(error.getMessage());
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("playlist_id",playlist_id);
                return hashMap;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is captured when the request is built, so a request already queued
                // keeps the old token.
                Map<String,String> hashMap = new HashMap<String, String>();
                hashMap.put("Authorization","Bearer "+token);
                return hashMap;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
    /**
     * The URL comes only from the shared cursor, set by whichever playlist's reply arrived last,
     * and playlist_id is sent again next to it. When the cursor is "" or "null", this returns with
     * no request and no callback.
     */
    public void nextCont(final String token,final String playlist_id){
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api user playlist song:::"+response.toString());
                        JSONObject jsonObject = new JSONObject(response);
                        ArrayList<AudioModel> model = new ArrayList<>();
                        String respon = jsonObject.getString("response");
                        String mess = jsonObject.getString("message");
                        if (respon.contains("true")) {
                            JSONObject jsonObject2 = jsonObject.getJSONObject("data");

                            // The playlist block is read again on every page, so the listener
                            // receives id, name and image with each batch.
                            JSONObject jsonObject3 = jsonObject2.getJSONObject("playlist");
                            String playid = jsonObject3.getString("playlist_id");
                            String name = jsonObject3.getString("playlist_name");
                            String image = jsonObject3.getString("playlist_image");

                            JSONArray jsonArray = jsonObject2.getJSONArray("songs");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String audio_id = jsonObject1.getString("audio_id");
                                String audio_title = jsonObject1.getString("audio_title");
                                String audio_link = jsonObject1.getString("audio_link");
                                String audio_image = jsonObject1.getString("audio_image");
                                String album = jsonObject1.getString("album");
                                String language = jsonObject1.getString("language");
                                String type = jsonObject1.getString("type");
                                String artist = jsonObject1.getString("artist");
                                String like = jsonObject1.getString("like");
                                String payment = jsonObject1.getString("payment");
                                // Built the same way as on the first page, with the reply's
                                // playlist id on every song.
                                model.add(new AudioModel(audio_id, playid, audio_title, audio_link, audio_image, "", "", album, language, type, artist, "", like, new byte[0],payment));
                            }
                            // Unlike the first page, paginate is required here. A reply without it
                            // throws, and a server failure is reported.
                            JSONObject jsonObject3a= jsonObject2.getJSONObject("paginate");
                            // The cursor advances before the callback. A null URL on the last page
                            // reads as "null" and stops further calls.
                            nextpage= jsonObject3a.getString("next_page_url");
                            listener.onUserPlaylistSongSuccess(model, playid, name, image);
                        } else {
                            listener.onUserPlaylistSongFailed(mess);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing key, including a missing playlist or paginate block, reports a
                        // server failure and leaves the cursor unchanged.
                        listener.onUserPlaylistSongServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NoConnectionError) {
                        listener.onUserPlaylistSongServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onUserPlaylistSongServerFailed("Server No Responding");
                    } else {
                        listener.onUserPlaylistSongServerFailed(error.getMessage());
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("playlist_id", playlist_id);
                    return hashMap;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("Authorization", "Bearer " + token);
                    return hashMap;
                }
            };
            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        }
    }
    /**
     * Callbacks for both methods. Success also carries the playlist's id, name and image from the
     * reply.
     */
    public interface onUserPlaylistSongListener {
        public void onUserPlaylistSongSuccess(ArrayList<AudioModel> model, String playid, String name, String image);
        public void onUserPlaylistSongFailed(String msg);
        public void onUserPlaylistSongServerFailed(String msg);
    }
}
