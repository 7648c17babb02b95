/*
 * Fetches an artist's upcoming live streams from the server, one page at a time, and hands each
 * parsed page to a listener. onArtistUpcoming posts to the fixed endpoint for the first page.
 * nextCont posts to whatever next_page_url the last paginated success left in the static nextpage
 * field, so it only sends something after a paginated call has succeeded. Both methods send the
 * artist id and the paginate flag as form fields with a bearer token header. Both report through
 * the same three callbacks: a success with a list, a failure message from the server, or a server
 * failure for network errors and replies that cannot be parsed.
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
import com.velravio.user.model.LiveStreamModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtistUpcomingLiveStreamApi {

    /**
     * Used only to reach the shared request queue when a request is sent.
     */
    Context context;
    onArtistUpcomingLiveStreamListener listener;
    /**
     * Static, so every instance and every artist share one cursor: a paginated success in any
     * instance overwrites it, and nextCont on another instance will follow it. It starts as "" and
     * keeps its last value whenever a call runs with paginate false.
     */
    public static String nextpage = "";
    public ArtistUpcomingLiveStreamApi(Context context, onArtistUpcomingLiveStreamListener listener) {
        this.context=context;
        this.listener =listener;
    }

    /**
     * Queues one POST and returns at once; the result arrives later through the listener.
     * artist_id must not be null, since toString is called on it for the log line before the
     * request is built.
     */
    public void onArtistUpcoming(final String token, final String artist_id, final boolean paginateBoolean){
        System.out.println("Api Live Stream :::"+artist_id.toString());
        // Sent through the app's shared VolleySingleton queue.
        StringRequest request=new StringRequest(Request.Method.POST, Api.artistupcominglivestream, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api Live Stream :::"+response.toString());
                    // A body that is not a JSON object throws here and ends up in
                    // onArtistUpcomingLiveStreamServerFailed with the parser's message.
                    JSONObject object=new JSONObject(response);
                    ArrayList<LiveStreamModel> model=new ArrayList<>();

                    // Both keys are required. If either is absent, getString throws and the catch
                    // below reports it as a server failure.
                    String response_msg=object.getString("response");
                    String message=object.getString("message");
                    // The check is a substring match, so "true" succeeds, while "false" or any
                    // text without "true" sends the server's message to
                    // onArtistUpcomingLiveStreamFailed.
                    if (response_msg.contains("true")){

                        JSONObject object1=object.getJSONObject("data");
                        JSONArray array=object1.getJSONArray("livestream");
                        // Items keep server order. An empty array still gives a success with an
                        // empty list. One item missing any of its ten fields throws, and then the
                        // whole page is reported as a server failure instead.
                        for (int i=0;i<array.length();i++){
                            JSONObject object2=array.getJSONObject(i);
                            String stream_id=object2.getString("stream_id");
                            String stream_title=object2.getString("stream_title");
                            String stream_image=object2.getString("stream_image");
                            String stream_date=object2.getString("stream_date");
                            String stream_datetime=object2.getString("stream_datetime");
                            String stream_time=object2.getString("stream_time");
                            String stream_price=object2.getString("stream_price");
                            String currency=object2.getString("currency");
                            String currency_symbol=object2.getString("currency_symbol");
                            String user_pay=object2.getString("user_pay");


                            LiveStreamModel model1=new LiveStreamModel(stream_id,stream_title,stream_image,stream_date,
                                    stream_datetime,stream_time,stream_price,currency,currency_symbol,user_pay);
                            model.add(model1);

                        }
                        // Only a paginated call reads "paginate", and for that call it is
                        // required: without it the list already built is dropped and a server
                        // failure is reported.
                        if (paginateBoolean){
                            JSONObject object3=object1.getJSONObject("paginate");
                            nextpage=object3.getString("next_page_url");
                        }

                        // The cursor is updated before this callback runs, so a listener that
                        // calls nextCont from here already follows the new page URL.
                        listener.onArtistUpcomingLiveStreamSuccess(model);
                    }else {
                        listener.onArtistUpcomingLiveStreamFailed(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistUpcomingLiveStreamServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Each Volley error becomes one server-failure callback. Only a missing connection
                // and a timeout get fixed texts; other errors pass their own message, which can be
                // null.
                if (error instanceof NoConnectionError){
                    listener.onArtistUpcomingLiveStreamServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError){
                    listener.onArtistUpcomingLiveStreamServerFailed("Server No Responding");

                }else {
                    listener.onArtistUpcomingLiveStreamServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields; paginate goes as the text "true" or "false".
                Map<String,String>params=new HashMap<>();
                    params.put("artist_id",artist_id);

                params.put("paginate",String.valueOf(paginateBoolean));

                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String>headers=new HashMap<>();
                // The token is joined after "Bearer " as given, so a null token gives the header
                // text "Bearer null".
                headers.put("Authorization","Bearer "+token);
                return headers;
            }
        };

        // No retry policy is set here, so this request uses Volley's default timeout and retries.
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    // Loads the next page from the stored next_page_url, if there is one
    public void nextCont(final String token, final String artist_id, final boolean paginateBoolean){

        // equalsIgnoreCase covers the cursor holding the text "null" in any case, as well as the
        // initial empty value. In either case nothing is sent and no listener method is called, so
        // the caller gets no signal that the list has ended.
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {
            System.out.println("Api Live Stream :::"+artist_id.toString());
            // The URL comes from the cursor, not the fixed endpoint, yet the same artist_id and
            // paginate fields are posted again in the body.
            StringRequest request = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api Live Stream :::"+response.toString());
                        JSONObject object = new JSONObject(response);
                        ArrayList<LiveStreamModel> model = new ArrayList<>();

                        String response_msg = object.getString("response");
                        String message = object.getString("message");
                        // Parsed exactly as in onArtistUpcoming: the same "livestream" key, the
                        // same ten required fields and the same substring test.
                        if (response_msg.contains("true")) {

                            JSONObject object1 = object.getJSONObject("data");
                            JSONArray array = object1.getJSONArray("livestream");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object2 = array.getJSONObject(i);
                                String stream_id = object2.getString("stream_id");
                                String stream_title = object2.getString("stream_title");
                                String stream_image = object2.getString("stream_image");
                                String stream_date = object2.getString("stream_date");
                                String stream_datetime = object2.getString("stream_datetime");
                                String stream_time = object2.getString("stream_time");
                                String stream_price = object2.getString("stream_price");
                                String currency = object2.getString("currency");
                                String currency_symbol = object2.getString("currency_symbol");
                                String user_pay = object2.getString("user_pay");


                                LiveStreamModel model1 = new LiveStreamModel(stream_id, stream_title, stream_image, stream_date,
                                        stream_datetime, stream_time, stream_price, currency, currency_symbol, user_pay);
                                model.add(model1);

                            }
                            // With paginate false the cursor does not move, so the next nextCont
                            // posts to this same URL again.
                            if (paginateBoolean) {
                                JSONObject object3 = object1.getJSONObject("paginate");
                                nextpage = object3.getString("next_page_url");
                            }

                            // Each page arrives as a separate list; joining it to earlier pages is
                            // the listener's job.
                            listener.onArtistUpcomingLiveStreamSuccess(model);
                        } else {
                            listener.onArtistUpcomingLiveStreamFailed(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onArtistUpcomingLiveStreamServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Same error mapping as the first-page request.
                    if (error instanceof NoConnectionError) {
                        listener.onArtistUpcomingLiveStreamServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onArtistUpcomingLiveStreamServerFailed("Server No Responding");

                    } else {
                        listener.onArtistUpcomingLiveStreamServerFailed(error.getMessage());
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("artist_id",artist_id);
                    params.put("paginate", String.valueOf(paginateBoolean));

                    return params;

                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + token);
                    return headers;
                }
            };

            // Like the first page, this request keeps Volley's default retry policy.
            VolleySingleton.getInstance(context).addToRequestQueue(request);
        }


    }



    /**
     * The failed callback carries the server's own message when the server answers without
     * success; the server-failed callback covers transport errors and replies that cannot be
     * parsed.
     */
    public interface onArtistUpcomingLiveStreamListener{
        void onArtistUpcomingLiveStreamSuccess(ArrayList<LiveStreamModel> artistModel);
        void onArtistUpcomingLiveStreamFailed(String message);
        void onArtistUpcomingLiveStreamServerFailed(String message);
    }

}
