/*
 * Fetches an artist's albums and artist fields with authenticated Volley POSTs and hands them to a
 * caller-supplied listener. onArtistAlbum posts to one of two endpoints and, when paginate is
 * true, stores the server's next_page_url in the static nextpage field. nextCont then posts to
 * that stored URL and replaces it with the following one, so it must come after a paginated
 * first-page call. Because nextpage is static, every instance shares one cursor. Each delivered
 * response or error ends in one listener call: success, a response flag that is not true, or a
 * parse or network failure.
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
import com.velravio.user.model.AlbumModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtistAlbumApi {

    Context context;
    onArtistAlbumListener listener;
    /**
     * This field is static, so all instances share it. It starts as an empty string, so nextCont
     * does nothing until a paginated first-page call stores a URL. After that it holds whatever
     * next_page_url the last paginated success returned.
     */
    public static String nextpage = "";

    public ArtistAlbumApi(Context context, onArtistAlbumListener listener) {

        this.context = context;
        this.listener = listener;
    }

    /**
     * For each delivered response or error, one of these methods runs. Success gets the parsed
     * data. Failed runs when the server's response flag is not true and carries its message.
     * ServerFailed covers parse errors and network errors.
     */
    public interface onArtistAlbumListener {

        void onArtistAlbumSuccess(String artist_id, String artist_name, String artist_image, String type, String like, ArrayList<AlbumModel> list);

        void onArtistAlbumFailed(String msg);

        void onArtistAlbumServerFailed(String msg);

    }

    /**
     * Builds a form-encoded POST carrying the artist id and the paginate flag, adds a bearer token
     * header and queues it. The result arrives later through the listener, not as a return value.
     */
    public void onArtistAlbum(final String token, final String artist_id, final boolean paginate, boolean paidalbum) {
        String url = "";
        // paidalbum only chooses the endpoint; the request body, parsing and callbacks are the
        // same for both.
        if(paidalbum){
            url = Api.artistPaidAlbum;
        }else {
            url = Api.artistalbum;
        }
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    System.out.println("Api artists album:::" + response.toString());

                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<AlbumModel> list = new ArrayList<>();
                    // getString turns a non-string value into text, so a boolean true in
                    // "response" reads as "true". A missing key throws, which ends in
                    // onArtistAlbumServerFailed.
                    String resp = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    // The test uses contains, so any response text with "true" inside it passes.
                    // Anything else, such as "false", goes to onArtistAlbumFailed with the server
                    // message.
                    if (resp.contains("true")) {

                        JSONObject data = jsonObject.getJSONObject("data");

                        JSONObject artist = data.getJSONObject("artist");

                        String artist_id = artist.getString("artist_id");
                        String artist_name = artist.getString("artist_name");
                        String artist_image = artist.getString("artist_image");
                        String type = artist.getString("type");
                        String like = artist.getString("like");

                        JSONArray album = data.getJSONArray("album");

                        // An empty album array gives an empty list, which is still passed to
                        // onArtistAlbumSuccess.
                        for (int i = 0; i < album.length(); i++) {

                            JSONObject object = album.getJSONObject(i);

                            String album_id = object.getString("album_id");
                            String album_title = object.getString("album_title");
                            String album_image = object.getString("album_image");
                            String singlesType = object.getString("type");
                            String singlesLike = object.getString("like");

                            // Each entry fills the id, title, image, type and like slots and
                            // leaves the three string slots after the image empty.
                            list.add(new AlbumModel(album_id, album_title, album_image, "", "","", singlesType, singlesLike));

                        }

                        // With paginate true the server must send a "paginate" object; if it is
                        // missing, the JSONException is caught below and reported as a server
                        // failure.
                        if (paginate) {

                            JSONObject pagingnate = data.getJSONObject("paginate");

                            // Android's getString returns the text "null" for a JSON null, and
                            // nextCont treats that text as no further page.
                            nextpage = pagingnate.getString("next_page_url");

                        }

                        // Success is reported only after the whole array and, when asked for, the
                        // paginate block have parsed. A bad entry anywhere therefore yields a
                        // server failure instead of a partial list.
                        listener.onArtistAlbumSuccess(artist_id, artist_name, artist_image, type, like, list);

                    } else {

                        listener.onArtistAlbumFailed(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistAlbumServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // No connection and timeout map to fixed messages. Any other Volley error passes
                // its own message, which can be null.
                if (error instanceof NoConnectionError) {

                    listener.onArtistAlbumServerFailed("No Internet Connection");

                } else if (error instanceof TimeoutError) {

                    listener.onArtistAlbumServerFailed("Server No Responding");
                } else {

                    listener.onArtistAlbumServerFailed(error.getMessage());
                }
            }
        }) {
            // Volley reads these as the POST form fields; paginate is sent as the text "true" or
            // "false".
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("artist_id", artist_id);
                params.put("paginate", String.valueOf(paginate));

                return params;
            }

            // Every request carries the caller's token as a bearer Authorization header, and no
            // other headers are set here.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + token);

                return params;
            }

        };
        // The policy is set before the request is queued. 120000 ms timeout, 2 retries, backoff
        // 1.0, so each try keeps the same 120 s limit.
        sr.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        // The request goes on the shared queue from VolleySingleton, and the call returns at once.
        VolleySingleton.getInstance(context).addToRequestQueue(sr);
    }

    /**
     * Requests the page at the stored nextpage URL with the same form fields and header. If
     * nextpage is empty or the text "null" in any case, nothing is queued and no listener method
     * is called.
     */
    public void nextCont(final String token, final String artist_id, final boolean paginate) {

        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {

            StringRequest sr = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {

                        System.out.println("Api next artist album:::" + response.toString());

                        JSONObject jsonObject = new JSONObject(response);
                        ArrayList<AlbumModel> list = new ArrayList<>();
                        String resp = jsonObject.getString("response");
                        String msg = jsonObject.getString("message");
                        if (resp.contains("true")) {

                            JSONObject data = jsonObject.getJSONObject("data");

                            JSONObject artist = data.getJSONObject("artist");

                            String artist_id = artist.getString("artist_id");
                            String artist_name = artist.getString("artist_name");
                            String artist_image = artist.getString("artist_image");
                            String type = artist.getString("type");
                            String like = artist.getString("like");

                            // Later pages read the albums from a "data.output" array rather than
                            // "data.album"; a page without it ends in onArtistAlbumServerFailed.
                            JSONArray album = data.getJSONArray("output");

                            for (int i = 0; i < album.length(); i++) {

                                JSONObject object = album.getJSONObject(i);

                                String album_id = object.getString("album_id");
                                String album_title = object.getString("album_title");
                                String album_image = object.getString("album_image");
                                String singlesType = object.getString("type");
                                String singlesLike = object.getString("like");

                                list.add(new AlbumModel(album_id, album_title, album_image, "", "","", singlesType, singlesLike));

                            }

                            if (paginate) {

                                JSONObject pagingnate = data.getJSONObject("paginate");

                                // Each successful paginated page moves the shared cursor forward.
                                // Once the server sends a null next_page_url, further nextCont
                                // calls do nothing.
                                nextpage = pagingnate.getString("next_page_url");

                            }

                            listener.onArtistAlbumSuccess(artist_id, artist_name, artist_image, type, like, list);

                        } else {

                            listener.onArtistAlbumFailed(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onArtistAlbumServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (error instanceof NoConnectionError) {

                        listener.onArtistAlbumServerFailed("No Internet Connection");

                    } else if (error instanceof TimeoutError) {

                        listener.onArtistAlbumServerFailed("Server No Responding");
                    } else {

                        listener.onArtistAlbumServerFailed(error.getMessage());
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("artist_id", artist_id);
                    params.put("paginate", String.valueOf(paginate));
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", "Bearer " + token);

                    return params;
                }

            };
            // The timeout and retry count match the first-page request, so a slow page may take up
            // to three attempts before the error listener runs.
            sr.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
            VolleySingleton.getInstance(context).addToRequestQueue(sr);
        }
    }
}
