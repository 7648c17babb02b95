/*
 * Loads a paged list of songs into AudioModel items. playListsong posts to the playlist-song
 * endpoint with a Bearer token and no body fields, maps "data.output" into items, and always
 * stores "data.paginate.next_page_url" in the static nextpage. nextCont posts to that stored URL
 * with the same header and parsing and advances the cursor each time; it does nothing while the
 * cursor is "" or "null". The cursor is shared by every instance, so the last successful response
 * from any of them decides what nextCont fetches. Each response or Volley error ends in one
 * listener callback.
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

public class PlaylistSongApi {
    Context context;
    onPlayListListener listener;
    /**
     * A static cursor shared by all instances; it is empty until playListsong succeeds, and
     * nextCont does nothing until then.
     */
    public static String nextpage = "";
    public PlaylistSongApi(Context context, onPlayListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * There is no getParams override, so the POST carries no form fields; the request is
     * identified only by the endpoint and the token.
     */
    public void playListsong(final String token) {

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Api.playlistSong, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    System.out.println("Api playlist song:::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<AudioModel> arrayList = new ArrayList<AudioModel>();
                    String resp = jsonObject.getString("response");
                    String mess = jsonObject.getString("message");

                    // The same case-sensitive substring test as the other calls. For example,
                    // "false" reaches onPlayListFailed with the server's message.
                    if (resp.contains("true")) {

                        JSONObject jojson = jsonObject.getJSONObject("data");

                        JSONArray jsonArray = jojson.getJSONArray("output");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String audio_id = jsonObject1.getString("audio_id");
                            String album_id = jsonObject1.getString("album_id");
                            String audio_title = jsonObject1.getString("audio_title");
                            String audio_link = jsonObject1.getString("audio_link");
                            String audio_image = jsonObject1.getString("audio_image");
                            String album = jsonObject1.getString("album");
                            String language = jsonObject1.getString("language");
                            String type = jsonObject1.getString("type");
                            String artist = jsonObject1.getString("artist");
                            String playlist = jsonObject1.getString("playlist");
                            String like = jsonObject1.getString("like");
                            // "payment" is required for every item; one missing key drops the
                            // whole page to onPlayListServerFailed.
                            String payment = jsonObject1.getString("payment");

                             // A fresh empty array for each item; no image data is fetched here,
                             // and the image is referenced only by the audio_image text.
                             byte[] imageBytes = new byte[0];

                            // The two "" arguments and the empty byte array are fixed values, not
                            // read from the response.
                            arrayList.add(new AudioModel(audio_id, album_id,
                                    audio_title, audio_link, audio_image,
                                    "", "", album,
                                    language, type,
                                    artist, playlist, like,
                                    imageBytes, payment));

                        }

                            // Unlike in the paid list, paginate is always required. A success
                            // reply without it becomes a parse failure, and the items already
                            // parsed are not delivered.
                            JSONObject Obj = jojson.getJSONObject("paginate");

                            // Set before the listener call, so the listener can call nextCont at
                            // once for the following page.
                            nextpage = Obj.getString("next_page_url");



                        // The list is empty when output is [].
                        listener.onPlayListSuccess(arrayList);

                    } else {

                        listener.onPlayListFailed(mess);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onPlayListServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError) {

                    listener.onPlayListServerFailed("No Internet Connection");


                } else if (error instanceof TimeoutError) {

                    listener.onPlayListServerFailed("Server No Responding");


                } else {

                    listener.onPlayListServerFailed(error.getMessage());
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> mMap = new HashMap<String, String>();
                mMap.put("Authorization", "Bearer " + token);

                return mMap;
            }
        };
        // No caching, a 120 s timeout and two retries, set before the request is queued.
        mStringRequest.setShouldCache(false);
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                2,
                1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(mStringRequest);

    }
    /**
     * Posts to the stored URL with the same header and parsing; like playListsong, it sends no
     * form fields.
     */
    public void nextCont(final String token) {
        // Skips the initial "" and the "null" text that getString returns for a JSON null cursor.
        // In both cases nothing is queued and the listener is not called.
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")){

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    System.out.println("Api playlist song:::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<AudioModel> arrayList = new ArrayList<AudioModel>();
                    String resp = jsonObject.getString("response");
                    String mess = jsonObject.getString("message");

                    if (resp.contains("true")) {

                        JSONObject jojson = jsonObject.getJSONObject("data");

                        JSONArray jsonArray = jojson.getJSONArray("output");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String audio_id = jsonObject1.getString("audio_id");
                            String album_id = jsonObject1.getString("album_id");
                            String audio_title = jsonObject1.getString("audio_title");
                            String audio_link = jsonObject1.getString("audio_link");
                            String audio_image = jsonObject1.getString("audio_image");
                            String album = jsonObject1.getString("album");
                            String language = jsonObject1.getString("language");
                            String type = jsonObject1.getString("type");
                            String artist = jsonObject1.getString("artist");
                            String playlist = jsonObject1.getString("playlist");
                            String like = jsonObject1.getString("like");
                            String payment = jsonObject1.getString("payment");

                            byte[] imageBytes = new byte[0];

                            arrayList.add(new AudioModel(audio_id, album_id,
                                    audio_title, audio_link, audio_image,
                                    "", "", album,
                                    language, type,
                                    artist, playlist, like,
                                     imageBytes, payment));

                        }

                        JSONObject Obj = jojson.getJSONObject("paginate");

                        // The cursor changes only when a response is parsed. Two overlapping
                        // nextCont calls therefore both post to the same URL.
                        nextpage = Obj.getString("next_page_url");



                        listener.onPlayListSuccess(arrayList);

                    } else {

                        listener.onPlayListFailed(mess);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onPlayListServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError) {

                    listener.onPlayListServerFailed("No Internet Connection");


                } else if (error instanceof TimeoutError) {

                    listener.onPlayListServerFailed("Server No Responding");


                } else {

                    listener.onPlayListServerFailed(error.getMessage());
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> mMap = new HashMap<String, String>();
                mMap.put("Authorization", "Bearer " + token);

                return mMap;
            }
        };
        mStringRequest.setShouldCache(false);
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                2,
                1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(mStringRequest);

    }

    }
    /**
     * Success gets the parsed songs, Failed gets the server's message when response lacks "true",
     * and ServerFailed gets a network or parse error text.
     */
    public interface onPlayListListener {
        void onPlayListSuccess(ArrayList<AudioModel> arrayList);

        void onPlayListFailed(String msg);

        void onPlayListServerFailed(String msg);
    }
}
