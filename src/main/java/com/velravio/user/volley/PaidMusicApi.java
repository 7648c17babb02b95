/*
 * Posts to the paid-music endpoint with a Bearer token, turns the JSON "data.output" array into
 * PaidAudioModel items and hands them to the listener given to the constructor. onPaidMusic loads
 * the first page and, when paginate is true, stores "data.paginate.next_page_url" in the static
 * nextpage. nextCont then posts to that stored URL with the same form fields, parser and error
 * mapping, and moves the cursor on again, so onPaidMusic has to succeed with paginate true before
 * nextCont does anything. Because the cursor is static, a call from any instance moves it for all
 * of them. Each response or Volley error ends in one of the three listener callbacks.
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
import com.velravio.user.model.PaidAudioModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the paid song list over Volley and reports the result through onPaidMusicListener; a
 * JSON parse failure goes to onPaidMusicServerFailed.
 */
public class PaidMusicApi {
    /**
     * Used only to reach the VolleySingleton request queue.
     */
    Context context;
    /**
     * Called from Volley's response and error callbacks, not from onPaidMusic itself, so results
     * arrive after the request method has returned.
     */
    PaidMusicApi.onPaidMusicListener listener;
    /**
     * Shared by every instance: holds the next_page_url from the last paginated response, and
     * nextCont reads it; it stays "" until a paginated call succeeds.
     */
    public static String nextpage = "";
    public PaidMusicApi(Context context, PaidMusicApi.onPaidMusicListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Builds one POST and queues it; nothing is returned. paginate sets the "paginate" form field
     * and decides whether the cursor is updated. ishome picks the page size: 6 items when true, 10
     * otherwise. token goes into the Authorization header.
     */
    public void onPaidMusic(final String token, final boolean paginate, final boolean ishome) {

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Api.paidMusic, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    System.out.println("Api paid song:::" + response.toString());
                    // A body that is not a JSON object throws here and is reported through
                    // onPaidMusicServerFailed with the parser's message.
                    JSONObject jsonObject = new JSONObject(response);
                    // Filled only locally. Any missing key throws before the listener call, so one
                    // malformed item drops the whole page rather than delivering a partial list.
                    ArrayList<PaidAudioModel> arrayList = new ArrayList<PaidAudioModel>();
                    // Both keys are required even on success: a reply without "message" fails as a
                    // parse error, although mess is used only in the else branch.
                    String resp = jsonObject.getString("response");
                    String mess = jsonObject.getString("message");

                    // A case-sensitive substring test: "true" passes, while "false" or "True" go
                    // to onPaidMusicFailed with the server's message.
                    if (resp.contains("true")) {

                        JSONObject jojson = jsonObject.getJSONObject("data");

                        JSONArray jsonArray = jojson.getJSONArray("output");

                        // An empty output array still counts as success and delivers an empty
                        // list.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // getString also accepts numbers and booleans and returns their text,
                            // so a numeric id such as 42 arrives as "42".
                            String audio_id = jsonObject1.getString("audio_id");
                            String audio_title = jsonObject1.getString("audio_title");
                            String audio_link = jsonObject1.getString("audio_link");

                            String audioImage = jsonObject1.getString("audio_image");

                            String album_id = jsonObject1.getString("album_id");
                            String album = jsonObject1.getString("album");
                            String language = jsonObject1.getString("language");
                            String type = jsonObject1.getString("type");
                            String price = jsonObject1.getString("price");
                            String price_currency = jsonObject1.getString("price_currency");
                            String currency_symbol = jsonObject1.getString("currency_symbol");
                            String playlist = jsonObject1.getString("playlist");
                            String like = jsonObject1.getString("like");
                            String artist = jsonObject1.getString("artist");
                            // not used, but a missing key still fails the parse
                            jsonObject1.getString("primary_artist");



                            arrayList.add(new PaidAudioModel(audio_id, audio_title,
                                    audio_link, audioImage, album_id, album,language, type ,
                                    price,  price_currency,  currency_symbol,
                                    artist,  playlist, like));

                        }
                        // With paginate false the cursor is left as it was, so a later nextCont
                        // posts to whatever URL an earlier paginated call stored.
                        if (paginate) {

                            JSONObject Obj = jojson.getJSONObject("paginate");

                            // A JSON null here comes back from getString as the text "null", which
                            // nextCont treats like an empty cursor and skips.
                            nextpage = Obj.getString("next_page_url");

                        }
                        // Reached only after every item has parsed and, when paginating, the
                        // paginate object has been read.
                        listener.onPaidMusicSuccess(arrayList);

                    } else {

                        listener.onPaidMusicFailed(mess);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onPaidMusicServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only connection loss and timeout get fixed texts; any other VolleyError passes
                // on its own message.
                if (error instanceof NoConnectionError) {

                    listener.onPaidMusicServerFailed("No Internet Connection");


                } else if (error instanceof TimeoutError) {

                    listener.onPaidMusicServerFailed("Server No Responding");


                } else {

                    listener.onPaidMusicServerFailed(error.getMessage());
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields in the POST body; paginate goes as "true" or "false" from
                // String.valueOf.
                Map<String, String> mMap = new HashMap<>();

                mMap.put("paginate", String.valueOf(paginate));
                if(ishome) {
                    mMap.put("limit", "6");
                }else {
                    mMap.put("limit", "10");
                }

                return mMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> mMap = new HashMap<String, String>();
                // The token is captured when onPaidMusic runs, so a later change to it does not
                // affect a request that is already queued.
                mMap.put("Authorization", "Bearer " + token);

                return mMap;
            }
        };
        // Responses are not cached, so each call reaches the server.
        mStringRequest.setShouldCache(false);
        // Set before add: 120 s timeout, 2 retries, backoff 1.0, so up to three attempts.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                2,
                1.0f));
        // Queued last, after the headers, params and retry policy are all fixed on the request.
        VolleySingleton.getInstance(context).addToRequestQueue(mStringRequest);

    }
    /**
     * Loads the page named in nextpage with the same parameters and parsing; it does nothing if
     * nextpage was never set.
     */
    public void nextCont(final String token, final boolean paginate, final boolean ishome) {
        // Guards against the initial "" and against the "null" text that getString returns for a
        // JSON null. In both cases nothing is queued and no listener callback fires.
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {

            // The stored URL is used as the endpoint as-is. paginate and ishome should match the
            // first call, because they set the limit field again and decide whether the cursor
            // advances.
            StringRequest mStringRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        System.out.println("Api paid song:::" + response.toString());
                        JSONObject jsonObject = new JSONObject(response);
                        ArrayList<PaidAudioModel> arrayList = new ArrayList<PaidAudioModel>();
                        String resp = jsonObject.getString("response");
                        String mess = jsonObject.getString("message");

                        if (resp.contains("true")) {

                            JSONObject jojson = jsonObject.getJSONObject("data");

                            JSONArray jsonArray = jojson.getJSONArray("output");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String audio_id = jsonObject1.getString("audio_id");
                                String audio_title = jsonObject1.getString("audio_title");
                                String audio_link = jsonObject1.getString("audio_link");

                                String audioImage = jsonObject1.getString("audio_image");

                                String album_id = jsonObject1.getString("album_id");
                                String album = jsonObject1.getString("album");
                                String language = jsonObject1.getString("language");
                                String type = jsonObject1.getString("type");
                                String price = jsonObject1.getString("price");
                                String price_currency = jsonObject1.getString("price_currency");
                                String currency_symbol = jsonObject1.getString("currency_symbol");
                                String playlist = jsonObject1.getString("playlist");
                                String like = jsonObject1.getString("like");
                                String artist = jsonObject1.getString("artist");
                                // not used, but a missing key still fails the parse
                                jsonObject1.getString("primary_artist");



                                arrayList.add(new PaidAudioModel(audio_id, audio_title,
                                        audio_link, audioImage, album_id, album,language, type ,
                                        price,  price_currency,  currency_symbol,
                                        artist,  playlist, like));

                            }
                            if (paginate) {

                                JSONObject Obj = jojson.getJSONObject("paginate");

                                // Advances the shared cursor before the listener runs, so a
                                // nextCont issued from inside onPaidMusicSuccess already targets
                                // the following page.
                                nextpage = Obj.getString("next_page_url");

                            }
                            listener.onPaidMusicSuccess(arrayList);

                        } else {

                            listener.onPaidMusicFailed(mess);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onPaidMusicServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (error instanceof NoConnectionError) {

                        listener.onPaidMusicServerFailed("No Internet Connection");


                    } else if (error instanceof TimeoutError) {

                        listener.onPaidMusicServerFailed("Server No Responding");


                    } else {

                        listener.onPaidMusicServerFailed(error.getMessage());
                    }

                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> mMap = new HashMap<>();

                    mMap.put("paginate", String.valueOf(paginate));
                    if(ishome) {
                        mMap.put("limit", "6");
                    }else {
                        mMap.put("limit", "10");
                    }

                    return mMap;
                }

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
            // Same request setup as onPaidMusic: no caching, a 120 s timeout and two retries,
            // queued last.
            VolleySingleton.getInstance(context).addToRequestQueue(mStringRequest);

        }

    }
    /**
     * One of these runs for each response or error. Success gets the parsed items, Failed gets the
     * server's message when response lacks "true", and ServerFailed gets a network or parse error
     * text.
     */
    public interface onPaidMusicListener {
        void onPaidMusicSuccess(ArrayList<PaidAudioModel> arrayList);

        void onPaidMusicFailed(String msg);

        void onPaidMusicServerFailed(String msg);
    }
}
