/*
 * Fetches pages of songs with bearer-authorised POST requests and turns each entry of data.output
 * into an AudioModel list for a listener. usersong posts to the fixed Api.userSong endpoint, and
 * on success stores data.paginate.next_page_url in the static nextpage. nextCont posts to that
 * stored URL and overwrites it from each reply, so calling usersong and then repeating nextCont
 * walks the pages until the server sends no next URL. Both methods share the same parsing, header,
 * no-cache setting and retry policy.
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

public class UserSongListApi {
    Context context;
    /**
     * Called without a null check from every response and error path.
     */
    onUserSongListListener listener;

    public UserSongListApi(Context context, onUserSongListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onUserSongListListener {
        /**
         * Receives one AudioModel per element of data.output, or an empty list when output is
         * empty. nextpage is already updated when this runs.
         */
        void onUserSongSuccess(ArrayList<AudioModel> audioArrayList);

        void onUserSongFailed(String msg);

        void onUserSongServerFailed(String msg);
    }

    /**
     * The first page is always paginated here: the reply must carry data.paginate, or a server
     * failure is reported even when songs parsed.
     */
    public void usersong(final String token) {
        // No getParams override is present, so this POST sends no form fields; the bearer header
        // alone identifies the caller.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.userSong, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api Artists:::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    // A new list is built for each reply, so pages must be combined by the
                    // listener.
                    ArrayList<AudioModel> audioArrayList = new ArrayList<>();


                    String res = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    // This is a substring test on the text of "response", so a boolean true read
                    // through getString counts as success.
                    if(res.contains("true"))
                    {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("output");
                        // Each of the twelve keys read below is required; a single missing key in
                        // any element discards the whole page and reports a server failure.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            String audio_id = object.getString("audio_id");
                            String album_id = object.getString("album_id");
                            String audio_title = object.getString("audio_title");
                            String audio_link = object.getString("audio_link");
                            String audio_image = object.getString("audio_image");
                            String album = object.getString("album");
                            String language = object.getString("language");
                            String type = object.getString("type");
                            String artist = object.getString("artist");
                            String playList = object.getString("playlist");
                            String like = object.getString("like");
                            String payment = object.getString("payment");
                            // The zero-length array and the two "" arguments fill AudioModel slots
                            // that this reply does not supply.
                            byte[] bytes = new byte[0];

                            AudioModel audioModel = new AudioModel(audio_id, album_id, audio_title, audio_link, audio_image, "", "", album, language, type, artist, playList, like, bytes, payment);
                            audioArrayList.add(audioModel);

                        }
                        JSONObject jsonObject1 = data.getJSONObject("paginate");
                        // A JSON null next_page_url becomes the text "null" through getString, and
                        // nextCont then stops sending requests.
                        nextpage = jsonObject1.getString("next_page_url");
                        listener.onUserSongSuccess(audioArrayList);
                    }
                    else
                    {
                        listener.onUserSongFailed(msg);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onUserSongServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A lost connection and a timeout get fixed texts; every other VolleyError passes
                // its own message.
                if (error instanceof NoConnectionError) {
                    listener.onUserSongServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onUserSongServerFailed("Server No Responding");
                } else {
                    listener.onUserSongServerFailed(error.getMessage());
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String auth = "Bearer " + token;
                map.put("Authorization", auth);
                return map;
            }
        };

        // This turns off Volley's response cache for this request, so a stored reply is not reused
        // for a later call.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
    /**
     * Empty until usersong has succeeded once, so calling nextCont before that does nothing.
     */
    public static String nextpage = "";
    /**
     * Sends nothing, and calls no listener method, when nextpage is "" or "null", compared without
     * regard to case.
     */
    public void nextCont(final String token) {
        if (!nextpage.equalsIgnoreCase("null")) {
            if (!nextpage.equalsIgnoreCase("")) {
                // The URL is read from nextpage when this is called, so two calls made before a
                // reply arrives request the same page.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("Api Artists:::" + response.toString());
                            JSONObject jsonObject = new JSONObject(response);
                            ArrayList<AudioModel> audioArrayList = new ArrayList<>();


                            String res = jsonObject.getString("response");
                            String msg = jsonObject.getString("message");
                            if(res.contains("true"))
                            {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = data.getJSONArray("output");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    String audio_id = object.getString("audio_id");
                                    String album_id = object.getString("album_id");
                                    String audio_title = object.getString("audio_title");
                                    String audio_link = object.getString("audio_link");
                                    String audio_image = object.getString("audio_image");
                                    String album = object.getString("album");
                                    String language = object.getString("language");
                                    String type = object.getString("type");
                                    String artist = object.getString("artist");
                                    String playList = object.getString("playlist");
                                    String like = object.getString("like");
                                    String payment = object.getString("payment");
                                    byte[] bytes = new byte[0];

                                    AudioModel audioModel = new AudioModel(audio_id, album_id, audio_title, audio_link, audio_image, "", "", album, language, type, artist, playList, like, bytes, payment);
                                    audioArrayList.add(audioModel);

                                }
                                JSONObject jsonObject1 = data.getJSONObject("paginate");
                                // This overwrites the shared URL, so each successful continuation
                                // moves the next call forward one page, and the paginate key is
                                // required here just as in usersong.
                                nextpage = jsonObject1.getString("next_page_url");

                                listener.onUserSongSuccess(audioArrayList);
                            }
                            else {

                                listener.onUserSongFailed(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onUserSongServerFailed(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (error instanceof NoConnectionError) {
                            listener.onUserSongServerFailed("No Internet Connection");
                        } else if (error instanceof TimeoutError) {
                            listener.onUserSongServerFailed("Server No Responding");
                        } else {
                            listener.onUserSongServerFailed(error.getMessage());
                        }
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        String auth = "Bearer " + token;
                        map.put("Authorization", auth);
                        return map;
                    }
                };

                // Continuations turn off caching and use the same retry policy as usersong.
                stringRequest.setShouldCache(false);
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                        2,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                ));
                VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
            }
        }
    }
}
