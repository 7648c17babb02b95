/*
 * Posts an authenticated request for the user's recently played audio, turns each entry of
 * data.output into an AudioModel, and hands the page to an onRecentlyPlayListener. recentlyPlay
 * fetches the first page from Api.recentlyPlay. nextCont then posts to the URL that the last
 * successful paginated response stored in the static nextpage, so it does nothing until
 * recentlyPlay (or an earlier nextCont) has run with paginate true. Each request ends in one of
 * three callbacks: a list on success, the server's message when response is not true, or a
 * server-failure text for JSON or network errors.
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

public class RecentlyPlayApi {

    /**
     * Static, so every instance of this class shares one cursor, and a response to any instance
     * replaces it. It starts as "" and holds the next page URL after a paginated success. When the
     * server sends next_page_url as JSON null, getString renders it as the text "null".
     */
    public static String nextpage = "";
    Context context;
    onRecentlyPlayListener listener;

    public RecentlyPlayApi(Context context, onRecentlyPlayListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * paginate goes into the form body as the text "true" or "false". The paginate block is read
     * only when it is true, so a call with false leaves the stored nextpage at whatever an earlier
     * call put there.
     */
    public void recentlyPlay(String token, boolean paginate) {

        // Converted once here because the anonymous getParams below reads it later, when Volley
        // builds the request body after this method has returned.
        final String paginateBoolean = String.valueOf(paginate);
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, Api.recentlyPlay, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api Recently:::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<AudioModel> audioModelArrayList = new ArrayList<>();
                    String responselike = jsonObject.getString("response");
                    String message = jsonObject.getString("message");

                    // A contains test rather than equals. A boolean true field reads back as
                    // "true" and passes, and so does any text that includes "true". A value such
                    // as "false" sends the server's message to onRecentlyFailed.
                    if (responselike.contains("true")) {

                        JSONObject dataobject = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = dataobject.getJSONArray("output");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            // getString throws JSONException when a key is missing. The whole page
                            // is then dropped and a server failure is reported.
                            String id = object.getString("audio_id");
                            String albumId = object.getString("album_id");
                            String title = object.getString("audio_title");
                            String url = object.getString("audio_link");
                            String image = object.getString("audio_image");
                            String album = object.getString("album");
                            String artist = object.getString("artist");
                            String payment_status = object.getString("payment");

                            // The model's byte field gets an empty array. First-page items also
                            // get "" in the language, type, playlist and like slots, which
                            // nextCont fills from the server.
                            byte[] b = new byte[0];
                            AudioModel audioModel = new AudioModel(id, albumId, title, url, image, "", "",
                                    album, "", "", artist, "", "", b, payment_status);
                            audioModelArrayList.add(audioModel);
                        }

                        if (paginate) {
                            // If data has no paginate object, this throws after the list is
                            // already built. The catch below then reports a server failure, and
                            // onRecentlySuccess is never called for those items.
                            nextpage = dataobject.getJSONObject("paginate").getString("next_page_url");
                        }

                        // Each response gets a fresh list. An empty output array still arrives
                        // here as a success with zero items.
                        listener.onRecentlySuccess(audioModelArrayList);
                    } else {
                        listener.onRecentlyFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onRecentlyServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The two network cases map to fixed texts. Any other VolleyError, such as an HTTP
                // error status, passes its own message, which can be null.
                if (error instanceof NoConnectionError)
                    listener.onRecentlyServerFailed("No Internet Connection");
                else if (error instanceof TimeoutError) {
                    listener.onRecentlyServerFailed("Server No Responding");
                } else {
                    listener.onRecentlyServerFailed(error.getMessage());
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the form-encoded POST body, so paginate is the only
                // field.
                Map<String, String> params = new HashMap<>();
                params.put("paginate", paginateBoolean);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The token is sent as "Bearer " plus its value in the Authorization header, not
                // in the body.
                params.put("Authorization", "Bearer " + token);

                return params;
            }
        };

        // With caching off, Volley never answers this POST from its cache, and each call reaches
        // the server.
        jsonObjectRequest.setShouldCache(false);
        // The retry policy is set before add(). It means a 120000 ms timeout with up to 2
        // retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With DEFAULT_BACKOFF_MULT of 1, each retry doubles the timeout, so the three attempts
        // wait 120000, 240000 and 480000 ms before a TimeoutError reaches the listener. add()
        // returns at once, and results arrive only through the callbacks.
        VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Fetches the page at nextpage. Before recentlyPlay has stored a URL it does nothing.
     */
    public void nextCont(String token, boolean paginate) {
        // This guard rejects both the empty starting value and the "null" text of a last page,
        // ignoring case. In either case no request is made and no callback fires.
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {

            final String paginateBoolean = String.valueOf(paginate);
            // The request goes to the stored absolute URL instead of Api.recentlyPlay, and it
            // still posts the paginate flag in the body.
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api Recently:::" + response.toString());
                        JSONObject jsonObject = new JSONObject(response);
                        ArrayList<AudioModel> audioModelArrayList = new ArrayList<>();
                        String responselike = jsonObject.getString("response");
                        String message = jsonObject.getString("message");

                        if (responselike.contains("true")) {
                            JSONObject dataobject = jsonObject.getJSONObject("data");

                            JSONArray jsonArray = dataobject.getJSONArray("output");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject audiodata = jsonArray.getJSONObject(i);
                                String audio_id = audiodata.getString("audio_id");
                                String album_id = audiodata.getString("album_id");
                                String audio_title = audiodata.getString("audio_title");
                                String audio_link = audiodata.getString("audio_link");
                                String audio_image = audiodata.getString("audio_image");
                                String audio_album = audiodata.getString("album");
                                // Only later pages read language, type, playlist and like. A page
                                // here can therefore fail on a key that recentlyPlay never asks
                                // for.
                                String audio_language = audiodata.getString("language");
                                String audio_type = audiodata.getString("type");
                                String audio_artist = audiodata.getString("artist");
                                String playlist = audiodata.getString("playlist");
                                String like = audiodata.getString("like");
                                String payment_status = audiodata.getString("payment");
                                byte[] b = new byte[0];

                                AudioModel audioModel = new AudioModel(audio_id, album_id, audio_title, audio_link, audio_image,
                                        "", "", audio_album, audio_language, audio_type, audio_artist, playlist,
                                        like, b, payment_status);
                                audioModelArrayList.add(audioModel);
                            }

                            if (paginate) {
                                // On the last page, next_page_url is null, so "null" is stored
                                // here and the following nextCont call returns without a request.
                                nextpage = dataobject.getJSONObject("paginate").getString("next_page_url");
                            }
                            listener.onRecentlySuccess(audioModelArrayList);
                        } else {

                            listener.onRecentlyFailed(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onRecentlyServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NoConnectionError)
                        listener.onRecentlyServerFailed("No Internet Connection");
                    else if (error instanceof TimeoutError) {

                        listener.onRecentlyServerFailed("Server No Responding");
                    } else {
                        listener.onRecentlyServerFailed(error.getMessage());
                    }
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("paginate", paginateBoolean);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + token);

                    return headers;
                }
            };

            // No retry policy is set on this request, so it keeps Volley's default policy instead
            // of the 120000 ms policy used by recentlyPlay.
            jsonObjectRequest.setShouldCache(false);
            VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
        }
    }

    /**
     * The caller implements this interface. Each request made by this class ends in one of these
     * three methods.
     */
    public interface onRecentlyPlayListener {
        void onRecentlySuccess(ArrayList<AudioModel> songarraylist);

        void onRecentlyFailed(String message);

        void onRecentlyServerFailed(String message);
    }
}
