/*
 * Loads an artist's single audio tracks with authenticated POSTs and hands the artist name, image
 * and a list of AudioModel to a listener. onSingle fetches the first page and, when paginate is
 * true, stores next_page_url in the static nextpage field. nextCont then fetches that URL and
 * advances the field, so the two must be called in that order. Since nextpage is static, all
 * instances share one cursor. Later pages read two more fields for each track than the first page
 * does.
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

public class ArtistSingleApi {

    Context context;
    onArtistSingleListener listener;
    /**
     * Stays empty until a paginated onSingle succeeds. The empty string and the text "null" both
     * mean there is no page to fetch.
     */
    public static String nextpage = "";

    public ArtistSingleApi(Context context, onArtistSingleListener listener) {

        this.context = context;
        this.listener = listener;
    }

    /**
     * Each delivered response or error calls one method. Success gets the artist and tracks,
     * Failed gets the server message when the flag is not true, and ServerFailed covers parse or
     * network errors.
     */
    public interface onArtistSingleListener {

        /**
         * The listener gets the artist's name and image from "data.artist" together with the track
         * list, which may be empty.
         */
        void onArtistSingleSuccess(String artist_name, String artist_image, ArrayList<AudioModel> list);

        void onArtistSingleFailed(String msg);

        void onArtistSingleServerFailed(String msg);

    }

    /**
     * Posts artist_id and the paginate flag as form fields, with a bearer token header, to the
     * singles endpoint and returns at once. The parsed result arrives through the listener.
     */
    public void onSingle(final String token, final String artist_id, final boolean paginate) {

        StringRequest sr = new StringRequest(Request.Method.POST, Api.artistSingle, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    System.out.println("Api Artists single:::" + response.toString());

                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<AudioModel> list = new ArrayList<>();
                    String resp = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    // A response text containing "true" is success; any other text goes to
                    // onArtistSingleFailed with the server message.
                    if (resp.contains("true")) {

                        JSONObject data = jsonObject.getJSONObject("data");

                        JSONObject artist = data.getJSONObject("artist");

                        String artist_id = artist.getString("artist_id");
                        String artist_name = artist.getString("artist_name");
                        String artist_image = artist.getString("artist_image");

                        JSONArray singles = data.getJSONArray("singles");

                        for (int i = 0; i < singles.length(); i++) {

                            JSONObject object = singles.getJSONObject(i);

                            String audio_id = object.getString("audio_id");
                            String audio_title = object.getString("audio_title");
                            String audio_link = object.getString("audio_link");
                            String audio_image = object.getString("audio_image");
                            String price = object.getString("price");

                            // The currency passed to the model is the symbol field, not a currency
                            // code.
                            String currency = object.getString("currency_symbol");
                            String language = object.getString("language");
                            String singlestype = object.getString("type");
                            String singlesArtist = object.getString("artist");
                            String payment_status = object.getString("payment");

                            // The second and eighth string slots are left empty, as are the two
                            // slots where later pages pass playlist and like. An empty byte array
                            // goes in its slot, and the other slots take the fields just read.
                            list.add(new AudioModel(audio_id, "", audio_title, audio_link, audio_image, price, currency, "", language, singlestype, singlesArtist, "", "", new byte[]{}, payment_status));

                        }

                        // With paginate true, a response lacking "paginate" is reported as a
                        // server failure, and nextpage keeps its old value.
                        if (paginate) {

                            JSONObject pagingnate = data.getJSONObject("paginate");

                            // A JSON null next_page_url comes back from Android's getString as the
                            // text "null", which makes nextCont skip the request.
                            nextpage = pagingnate.getString("next_page_url");

                        }

                        listener.onArtistSingleSuccess(artist_name, artist_image, list);

                    } else {

                        listener.onArtistSingleFailed(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistSingleServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // No connection and timeout map to fixed messages; other errors forward their own
                // message, which may be null.
                if (error instanceof NoConnectionError) {

                    listener.onArtistSingleServerFailed("No Internet Connection");

                } else if (error instanceof TimeoutError) {

                    listener.onArtistSingleServerFailed("Server No Responding");
                } else {

                    listener.onArtistSingleServerFailed(error.getMessage());
                }
            }
        }) {
            // Volley sends these as the POST form body, with paginate as the text "true" or
            // "false".
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("artist_id", artist_id);
                params.put("paginate", String.valueOf(paginate));

                return params;
            }

            // The token is sent as a bearer Authorization header on every request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + token);

                return params;
            }

        };
        // The policy is set before queuing: 120 s per try and 2 retries at a constant timeout.
        sr.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(sr);
    }

    /**
     * Fetches the page at the stored nextpage URL with the same form fields and header. When
     * nextpage is empty or the text "null", ignoring case, nothing is queued and no listener
     * method runs.
     */
    public void nextCont(final String token, final String artist_id, final boolean paginate) {

        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {

            // The URL comes from the server's previous response rather than a fixed endpoint.
            StringRequest sr = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {

                        System.out.println("Api Artists single:::" + response.toString());

                        JSONObject jsonObject = new JSONObject(response);
                        ArrayList<AudioModel> list = new ArrayList<>();
                        String resp = jsonObject.getString("response");
                        String msg = jsonObject.getString("message");
                        if (resp.contains("true")) {

                            JSONObject data = jsonObject.getJSONObject("data");

                            JSONObject artist = data.getJSONObject("artist");

                            String artist_id = artist.getString("artist_id");
                            String artist_name = artist.getString("artist_name");
                            String artist_image = artist.getString("artist_image");

                            JSONArray singles = data.getJSONArray("singles");

                            for (int i = 0; i < singles.length(); i++) {

                                JSONObject object = singles.getJSONObject(i);

                                String audio_id = object.getString("audio_id");
                                String audio_title = object.getString("audio_title");
                                String audio_link = object.getString("audio_link");
                                String audio_image = object.getString("audio_image");
                                String price = object.getString("price");

                                String currency = object.getString("currency_symbol");
                                String language = object.getString("language");
                                String singlestype = object.getString("type");
                                String singlesArtist = object.getString("artist");
                                // Later pages also require playlist and like, which the first-page
                                // parse does not read; a page without them fails in the catch,
                                // which reports a server failure.
                                String playlist = object.getString("playlist");
                                String like = object.getString("like");
                                String payment_status = object.getString("payment");

                                list.add(new AudioModel(audio_id, "", audio_title, audio_link, audio_image, price, currency, "", language, singlestype, singlesArtist, playlist, like, new byte[]{},payment_status));

                            }

                            if (paginate) {

                                JSONObject pagingnate = data.getJSONObject("paginate");

                                // Each successful paginated page replaces the cursor, so repeated
                                // nextCont calls walk forward until the server sends a null URL.
                                nextpage = pagingnate.getString("next_page_url");

                            }

                            // The list holds only this page's tracks, since a new list is created
                            // for each response.
                            listener.onArtistSingleSuccess(artist_name, artist_image, list);

                        } else {

                            listener.onArtistSingleFailed(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onArtistSingleServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (error instanceof NoConnectionError) {

                        // Network failures on later pages are reported through the same
                        // ServerFailed callback and messages as the first page.
                        listener.onArtistSingleServerFailed("No Internet Connection");

                    } else if (error instanceof TimeoutError) {

                        listener.onArtistSingleServerFailed("Server No Responding");
                    } else {

                        listener.onArtistSingleServerFailed(error.getMessage());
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
            // The timeout and two retries match onSingle, giving up to three attempts before the
            // error listener runs.
            sr.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
            VolleySingleton.getInstance(context).addToRequestQueue(sr);
        }
    }
}
