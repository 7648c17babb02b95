/*
 * Loads one artist's profile fields and a page of that artist's videos, then passes both to a
 * listener. onArtistVideo posts to the fixed video endpoint. nextCont posts to the next_page_url
 * saved in this instance's nextpage field by the last paginated success, so it depends on an
 * earlier paginated call. The first page lists videos under "video" and later pages under
 * "output"; both read the same "artist" object and build the same VideoModel list. Both requests
 * carry the artist id and the paginate flag as form fields, a bearer token header and the same
 * long retry policy.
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
import com.velravio.user.model.VideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtistVideoApi {

    /**
     * Used only to get the shared request queue.
     */
    Context context;
    /**
     * Receives every outcome of both methods; it is set once, in the constructor.
     */
    onArtistVideoListener listener;
    /**
     * Kept by each instance, so another screen's list does not move this one's cursor. Until a
     * paginated call succeeds it is "", and nextCont does nothing.
     */
    public String nextpage = "";
    public ArtistVideoApi(Context context,onArtistVideoListener listener) {
        this.context=context;
        this.listener=listener;
    }

    /**
     * Returns as soon as the request is queued; the parsed result arrives later through the
     * listener.
     */
    public void onArtistVideo(final String token, final String artist_id, final boolean paginateBoolean){

        StringRequest request=new StringRequest(Request.Method.POST, Api.artistvideo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api artist video :::"+response.toString());
                    // A body that is not a JSON object throws here and is reported as a server
                    // failure carrying the parser's message.
                    JSONObject object=new JSONObject(response);
                    ArrayList<VideoModel>videoModel=new ArrayList<>();

                    String response_msg=object.getString("response");
                    String message=object.getString("message");
                    // Substring test: any "response" text containing "true" counts as success.
                    // Otherwise the server's "message" goes to onArtistVideoFailed.
                    if (response_msg.contains("true")){
                        JSONObject object1=object.getJSONObject("data");
                        // The "artist" object is required on every success. Without it the catch
                        // reports a server failure.
                        JSONObject object2=object1.getJSONObject("artist");
                        // This artist_id is the value from the response, and it hides the method's
                        // parameter inside this callback. The request body built in getParams
                        // still sends the parameter.
                        String artist_id=object2.getString("artist_id");
                        String artist_name=object2.getString("artist_name");
                        String artist_image=object2.getString("artist_image");
                        String type=object2.getString("type");
                        String like=object2.getString("like");
                        JSONArray array=object1.getJSONArray("video");
                        // Videos keep server order, and an empty array gives a success with an
                        // empty list. Any item missing one of its ten fields throws, so the artist
                        // fields and every video on the page are lost to a server failure.
                        for (int i=0;i<array.length();i++){
                            JSONObject object3=array.getJSONObject(i);
                            String video_id=object3.getString("video_id");
                            String video_title=object3.getString("video_title");
                            String video_image=object3.getString("video_image");
                            String artist_video=object3.getString("artist_video");
                            String video_price=object3.getString("video_price");
                            String creater_id=object3.getString("creater_id");
                            String creater_name=object3.getString("creater_name");
                            String currency=object3.getString("currency");
                            String currency_symbol=object3.getString("currency_symbol");
                            String user_pay=object3.getString("user_pay");
                            // The constructor takes artist_video before video_price. nextCont
                            // reads these two in the other order but passes them in this same
                            // order.
                            VideoModel model=new VideoModel(video_id,video_title,video_image,artist_video,video_price,creater_id,
                                    creater_name,currency,currency_symbol,user_pay);
                            videoModel.add(model);

                        }
                        // On a paginated call the "paginate" object must exist, or the page
                        // already parsed is dropped as a server failure.
                        if (paginateBoolean){
                            JSONObject object6=object1.getJSONObject("paginate");
                            nextpage=object6.getString("next_page_url");
                        }

                        // nextpage is set before this call, so a listener that calls nextCont from
                        // here follows the new URL.
                        listener.onArtistVideoSuccess(artist_id,artist_name,artist_image,type,like,videoModel);

                    }else {
                        listener.onArtistVideoFailed(message);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistVideoServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a missing connection and a timeout get fixed texts; other errors pass the
                // error's own message, which can be null.
                if (error instanceof NoConnectionError){
                    listener.onArtistVideoServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError){
                        listener.onArtistVideoServerFailed("Server No Responding");
                }else {
                    listener.onArtistVideoServerFailed(error.getMessage());
                }


            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params=new HashMap<>();
                    // Form fields; the paginate flag is sent as "true" or "false".
                    params.put("artist_id",artist_id);
                params.put("paginate",String.valueOf(paginateBoolean));


                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String>headers=new HashMap<>();
                // The token is joined after "Bearer " as given, so a null token yields "Bearer
                // null".
                headers.put("Authorization","Bearer "+token);
                return headers;
            }
        };
        // Sets a 120000 ms (two minute) timeout, 2 retries, and backoff multiplier 1, so each
        // retry keeps the same timeout. It is set before the request is queued.
        request.setRetryPolicy(new DefaultRetryPolicy(120000,2,1));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    // Loads the next page from the stored next_page_url, if there is one
    public void nextCont(final String token, final String artist_id, final boolean paginateBoolean){

        // Nothing is sent, and no listener method runs, while the cursor is empty or holds the
        // text "null" in any case. A new instance starts with an empty cursor, so a nextCont
        // before any paginated onArtistVideo success is silent.
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {

            // The cursor URL replaces the endpoint, but the same artist_id and paginate fields are
            // posted again.
            StringRequest request = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api artist video :::" + response.toString());
                        JSONObject object = new JSONObject(response);
                        ArrayList<VideoModel> videoModel = new ArrayList<>();

                        String response_msg = object.getString("response");
                        String message = object.getString("message");
                        // Same substring test, and the same required "artist" fields, as on the
                        // first page.
                        if (response_msg.contains("true")) {
                            JSONObject object1 = object.getJSONObject("data");
                            JSONObject object2 = object1.getJSONObject("artist");
                            String artist_id = object2.getString("artist_id");
                            String artist_name = object2.getString("artist_name");
                            String artist_image = object2.getString("artist_image");
                            String type = object2.getString("type");
                            String like = object2.getString("like");
                            // Later pages list videos under "output", not "video". If the key is
                            // missing, the whole page is lost and a server failure is reported.
                            JSONArray array = object1.getJSONArray("output");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object3 = array.getJSONObject(i);
                                String video_id = object3.getString("video_id");
                                String video_title = object3.getString("video_title");
                                String video_image = object3.getString("video_image");
                                String video_price = object3.getString("video_price");
                                String artist_video = object3.getString("artist_video");
                                String creater_id = object3.getString("creater_id");
                                String creater_name = object3.getString("creater_name");
                                String currency = object3.getString("currency");
                                String currency_symbol = object3.getString("currency_symbol");
                                String user_pay = object3.getString("user_pay");
                                VideoModel model = new VideoModel(video_id, video_title, video_image, artist_video, video_price, creater_id,
                                        creater_name, currency, currency_symbol, user_pay);
                                videoModel.add(model);

                            }
                            // With paginate false the cursor stays put, so the next call
                            // asks for this same URL again.
                            if (paginateBoolean) {
                                JSONObject object6 = object1.getJSONObject("paginate");
                                nextpage = object6.getString("next_page_url");
                            }
                            // Each page gives the artist fields again with its own video list;
                            // joining pages is up to the listener.
                            listener.onArtistVideoSuccess(artist_id, artist_name, artist_image, type, like, videoModel);

                        } else {
                            listener.onArtistVideoFailed(message);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onArtistVideoServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Same error mapping as the first request. Under this retry policy a timeout
                    // is reported only after every retry has run out.
                    if (error instanceof NoConnectionError) {
                        listener.onArtistVideoServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onArtistVideoServerFailed("Server No Responding");
                    } else {
                        listener.onArtistVideoServerFailed(error.getMessage());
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
            // Volley's DefaultRetryPolicy adds the current timeout times the multiplier on each
            // retry, so with 1 the limit doubles: 120000 ms, then 240000 ms, then 480000 ms over
            // the three attempts.
            request.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1));
            VolleySingleton.getInstance(context).addToRequestQueue(request);
        }

    }


    /**
     * onArtistVideoFailed gets the server's message when the server answers without success;
     * onArtistVideoServerFailed gets network errors and parse failures.
     */
    public interface onArtistVideoListener{
        void onArtistVideoSuccess(String artist_id,String artist_name,String artist_image,
                                  String type,String like, ArrayList<VideoModel>videoModel);
        void onArtistVideoFailed(String message);
        void onArtistVideoServerFailed(String message);
    }
}
