/*
 * Fetches an artist's songs from the server with Volley and hands them to a caller-supplied
 * listener, one page at a time. artistsSong posts to a fixed endpoint, and when paginate is true
 * it stores the next page's URL in the static nextpage. nextCont then posts to that stored URL and
 * replaces it with the one after. Both requests parse the same JSON shape into AudioModel objects
 * and report through the three onArtistsSongListener callbacks. Because nextpage is static, every
 * instance shares one paging cursor, so a paginated artistsSong call has to complete before
 * nextCont has anything to load.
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

public class ArtistsSongList {
    /**
     * Used only to reach the VolleySingleton queue when a request is added.
     */
    Context context;
    /**
     * Gets one of its three callbacks for each request that is actually sent.
     */
    onArtistsSongListener listener;
    /**
     * Paging cursor shared by all instances. It starts empty and is replaced by each paginated
     * response. On Android, getString turns a JSON null next_page_url into the text "null", which
     * nextCont treats as the end.
     */
    public static String nextpage="";
    public ArtistsSongList(Context context, onArtistsSongListener listener){
        this.context = context;
        this.listener = listener;
    }
    /**
     * Sends artist_id and paginate as POST form fields with a bearer token. Results arrive on the
     * listener; a JSON parse failure is reported through onArtistsSongServerFailed.
     */
    public void artistsSong(final String token, final String artist_id, final boolean paginate){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.artistsSong, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    System.out.println("Api Artists song:::"+response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<AudioModel> array = new ArrayList<>();
                    // getString throws if either key is absent, so a body without response or
                    // message goes to onArtistsSongServerFailed even when it holds songs.
                    String response1 = jsonObject.getString("response");
                    String message = jsonObject.getString("message");

                    // This is a substring test, not equality: "true" passes and "false" fails, and
                    // any other value containing true would also pass.
                    if (response1.contains("true")) {
                        // Songs sit under data.song, and data must be an object, not an array.
                        JSONObject getJsonObject = jsonObject.getJSONObject("data");
                        JSONArray audio = getJsonObject.getJSONArray("song");
                        for (int i=0; i<audio.length(); i++) {
                            JSONObject alldata = audio.getJSONObject(i);
                            // getString throws JSONException on any missing key, so one incomplete
                            // song drops the whole page as a server failure.
                            String audio_id = alldata.getString("audio_id");
                            String album_id = alldata.getString("album_id");
                            String audio_title = alldata.getString("audio_title");
                            String audio_link = alldata.getString("audio_link");
                            String audio_image = alldata.getString("audio_image");
                            String album = alldata.getString("album");
                            String language = alldata.getString("language");
                            String type = alldata.getString("type");
                            String artist = alldata.getString("artist");
                            String playlist = alldata.getString("playlist");
                            String like = alldata.getString("like");
                            String payment = alldata.getString("payment");
                            // The sixth and seventh constructor arguments and the byte array get
                            // empty values, since this response supplies nothing for them.
                            array.add(new AudioModel(audio_id, album_id, audio_title, audio_link, audio_image, "",
                                    "", album, language, type, artist, playlist, like, new byte[0], payment));
                        }
                        // Only a paginated call moves the cursor. With paginate false, nextpage
                        // keeps whatever an earlier call left, possibly for another artist.
                        if (paginate){
                            JSONObject jsonObject1 = getJsonObject.getJSONObject("paginate");
                            nextpage= jsonObject1.getString("next_page_url");
                        }

                        // This is reached even when song is empty, so the listener gets an empty
                        // list rather than a failure.
                        listener.onArtistsSongSuccess(array);
                    }

                    else {
                        // The server answered but refused, and the listener gets the server's own
                        // message text.
                        listener.onArtistsSongFailed(message);
                    }
                }
                catch (JSONException e){
                    e.printStackTrace();
                    // The message is org.json's description of what failed to parse.
                    listener.onArtistsSongServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // NoConnectionError and TimeoutError get fixed texts. Every other VolleyError
                // forwards its own message, which can be null.
                if (error instanceof NoConnectionError) {
                    listener.onArtistsSongServerFailed("No Internet Connection");
                }

                else if (error instanceof TimeoutError) {
                    listener.onArtistsSongServerFailed("Server No Responding");
                }

                else {
                    listener.onArtistsSongServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body, with paginate sent as "true" or
                // "false".
                Map<String, String> map = new HashMap<>();
                map.put("artist_id",artist_id);
                map.put("paginate",String.valueOf(paginate));
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                // The token is appended as given, so a null token is sent as "Bearer null".
                map.put("Authorization","Bearer "+token);
                return map;
            }
        };
        // The policy is set before add. 120000 ms timeout with 2 retries, so one call can wait
        // several minutes before TimeoutError.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Loads the next page from the stored nextpage URL, using the same form fields, header and
     * parsing as artistsSong.
     */
    public void nextCont(final String token, final String artist_id, final boolean paginate){
        // When the cursor is empty or reads "null" in any letter case, nothing is sent and no
        // listener method is called.
        if (!nextpage.equalsIgnoreCase("null")&&!nextpage.equalsIgnoreCase("")) {
            // The target is the server-supplied next_page_url, not Api.artistsSong.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api Artists song:::" + response.toString());
                        JSONObject jsonObject = new JSONObject(response);
                        ArrayList<AudioModel> array = new ArrayList<>();
                        String response1 = jsonObject.getString("response");
                        String message = jsonObject.getString("message");

                        if (response1.contains("true")) {
                            JSONObject getJsonObject = jsonObject.getJSONObject("data");
                            JSONArray audio = getJsonObject.getJSONArray("song");
                            for (int i = 0; i < audio.length(); i++) {
                                JSONObject alldata = audio.getJSONObject(i);
                                String audio_id = alldata.getString("audio_id");
                                String album_id = alldata.getString("album_id");
                                String audio_title = alldata.getString("audio_title");
                                String audio_link = alldata.getString("audio_link");
                                String audio_image = alldata.getString("audio_image");
                                String album = alldata.getString("album");
                                String language = alldata.getString("language");
                                String type = alldata.getString("type");
                                String artist = alldata.getString("artist");
                                String playlist = alldata.getString("playlist");
                                String like = alldata.getString("like");
                                String payment = alldata.getString("payment");
                                array.add(new AudioModel(audio_id, album_id, audio_title, audio_link, audio_image, "",
                                        "", album, language, type, artist, playlist, like, new byte[0], payment));
                            }
                            // Each paginated page overwrites the cursor, so repeated nextCont
                            // calls walk forward until the link comes back null. With paginate
                            // false the cursor stays put and the same URL is posted again.
                            if (paginate){
                                JSONObject jsonObject1 = getJsonObject.getJSONObject("paginate");
                                nextpage= jsonObject1.getString("next_page_url");
                            }

                            listener.onArtistsSongSuccess(array);
                        } else {
                            listener.onArtistsSongFailed(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onArtistsSongServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (error instanceof NoConnectionError) {
                        listener.onArtistsSongServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onArtistsSongServerFailed("Server No Responding");
                    } else {
                        listener.onArtistsSongServerFailed(error.getMessage());
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    // The same artist_id and paginate fields are posted again to the next-page
                    // URL.
                    map.put("artist_id", artist_id);
                    map.put("paginate", String.valueOf(paginate));
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("Authorization", "Bearer " + token);
                    return map;
                }
            };
            // The default backoff multiplier is 1, so each retry doubles the timeout: 120 s, then
            // 240 s, then 480 s. That adds up to about 14 minutes before TimeoutError.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        }
    }

    /**
     * Server failure covers network errors and malformed JSON, while failure carries the server's
     * message when it reports no success.
     */
    public interface onArtistsSongListener{
        void onArtistsSongSuccess(ArrayList<AudioModel> arrayList);
        void onArtistsSongFailed(String error_msg);
        void onArtistsSongServerFailed(String fail_msg);
    }

}
