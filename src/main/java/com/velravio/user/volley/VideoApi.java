/*
 * Loads a paged list of recent videos as VideoModel objects and hands each page to a listener.
 * onRecentlyVideo posts the first request to Api.recentlyVideo with a limit of 10 and the paginate
 * flag. When paginate is true, its reply stores the following page's link in the static nextpage.
 * nextCont then posts the same form body and bearer header to that link, and each of its replies
 * overwrites nextpage again. Calls therefore go in order: the first page, then one nextCont per
 * further page after the previous reply has come back.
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

public class VideoApi {
    Context context;
    /**
     * Static, so every VideoApi instance reads and writes this one link, and two lists paging at
     * once overwrite each other's position. It holds "" until a reply sets it.
     */
    public static String nextpage = "";
    onVideoListener listener;

    public VideoApi(Context context, onVideoListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * It does not clear nextpage before sending. A link left by an earlier list stays in place for
     * nextCont until this reply, with paginate true, replaces it.
     */
    public void onRecentlyVideo(final String token, final boolean paginate) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.recentlyVideo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    System.out.println("Api recently video :::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    // Filled in server order, one VideoModel per element of data.output. An empty
                    // output still reaches onVideoSuceess with an empty list.
                    ArrayList<VideoModel> arrayList = new ArrayList<>();

                    String response1 = jsonObject.getString("response");
                    String message = jsonObject.getString("message");

                    if (response1.contains("true")) {

                        JSONObject jsonobg = jsonObject.getJSONObject("data");

                        JSONArray jsonArray = jsonobg.getJSONArray("output");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObjrctData = jsonArray.getJSONObject(i);

                            // Every field is read with getString, so one item missing any key
                            // fails the whole page through the JSONException branch. A JSON null
                            // value arrives as the text "null".
                            String video_id = jsonObjrctData.getString("video_id");
                            String video_title = jsonObjrctData.getString("video_title");
                            String video_image = jsonObjrctData.getString("video_image");
                            String artist_video = jsonObjrctData.getString("artist_video");
                            String video_price = jsonObjrctData.getString("video_price");
                            String creater_id = jsonObjrctData.getString("creater_id");
                            String creater_name = jsonObjrctData.getString("creater_name");
                            String currency = jsonObjrctData.getString("currency");
                            String currency_symbol = jsonObjrctData.getString("currency_symbol");
                            String user_pay = jsonObjrctData.getString("user_pay");

                            arrayList.add(new VideoModel(video_id,video_title,video_image,artist_video,video_price,creater_id,creater_name,currency,currency_symbol,user_pay));
                        }
                        // The paginate object is read only when paginate is true, so its absence
                        // is not an error otherwise. With paginate false, nextpage keeps whatever
                        // value it already had.
                        if (paginate){
                            JSONObject jsonObject1 = jsonobg.getJSONObject("paginate");

                            // If the server sends null here, getString yields the text "null",
                            // which nextCont treats as the end of paging.
                            nextpage = jsonObject1.getString("next_page_url");
                        }

                        // Called after nextpage is updated, so a listener that calls nextCont
                        // straight from this callback follows the new link.
                        listener.onVideoSuceess(arrayList);

                    } else {
                        listener.onVideoFailed(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onVideoServerFailed(e.getMessage());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError) {
                    listener.onVideoServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onVideoServerFailed("Server No Responding");
                } else {
                    listener.onVideoServerFailed(error.getMessage());
                }
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                // Page size of 10, sent as a form field on every page, including the requests
                // nextCont sends to the stored link.
                map.put("limit", "10");
                map.put("paginate", String.valueOf(paginate));
                return map;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + token);
                return map;
            }
        };

        // The policy is set before add; it allows a two minute timeout with two retries and no
        // backoff growth, so a dead server can hold the caller up to about six minutes.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }

    /**
     * Fetches the page named by nextpage with the same body and headers as the first call.
     * nextpage starts out "", so calling this before a first page has set it does nothing.
     */
    public void nextCont(final String token, final boolean paginate) {
        // The comparison ignores case, so "NULL" also stops paging. When the check fails, nothing
        // is sent and no listener method is called.
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("") ) {

            // The stored link is the whole request URL, and nothing is prefixed to it.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        System.out.println("Api recently video :::" + response.toString());
                        JSONObject jsonObject = new JSONObject(response);
                        ArrayList<VideoModel> arrayList = new ArrayList<>();


                        String response1 = jsonObject.getString("response");
                        String message = jsonObject.getString("message");

                        if (response1.contains("true")) {
                            JSONObject jsonobg = jsonObject.getJSONObject("data");

                            JSONArray jsonArray = jsonobg.getJSONArray("output");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObjrctData = jsonArray.getJSONObject(i);

                                String video_id = jsonObjrctData.getString("video_id");
                                String video_title = jsonObjrctData.getString("video_title");
                                String video_image = jsonObjrctData.getString("video_image");
                                String artist_video = jsonObjrctData.getString("artist_video");
                                String video_price = jsonObjrctData.getString("video_price");
                                String creater_id = jsonObjrctData.getString("creater_id");
                                String creater_name = jsonObjrctData.getString("creater_name");
                                String currency = jsonObjrctData.getString("currency");
                                String currency_symbol = jsonObjrctData.getString("currency_symbol");
                                String user_pay = jsonObjrctData.getString("user_pay");

                                arrayList.add(new VideoModel(video_id,video_title,video_image,artist_video,video_price,creater_id,creater_name,currency,currency_symbol,user_pay));
                            }
                            if (paginate){
                                JSONObject jsonObject1 = jsonobg.getJSONObject("paginate");

                                // This overwrites the link the request was sent to. A second
                                // nextCont started before this reply arrives therefore posts the
                                // same page again.
                                nextpage = jsonObject1.getString("next_page_url");
                            }

                            // Each page comes as its own new list, and nothing here joins it to
                            // earlier pages.
                            listener.onVideoSuceess(arrayList);
                        } else {
                            listener.onVideoFailed(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onVideoServerFailed(e.getMessage());
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (error instanceof NoConnectionError) {
                        listener.onVideoServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onVideoServerFailed("Server No Responding");
                    } else {
                        listener.onVideoServerFailed(error.getMessage());
                    }
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("limit", "10");
                    map.put("paginate", String.valueOf(paginate));
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Authorization", "Bearer " + token);
                    return map;
                }
            };

            // Same retry policy as the first page, so a stalled later page keeps its caller
            // waiting just as long.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

        }
    }

    /**
     * Both methods report through these three callbacks, and nothing in them tells a first page
     * from a later one.
     */
    public interface onVideoListener{
        void onVideoSuceess(ArrayList<VideoModel> arrayList);

        void onVideoFailed(String msg);

        void onVideoServerFailed(String msg);
    }

}
