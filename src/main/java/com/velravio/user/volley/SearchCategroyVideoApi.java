/*
 * Searches videos, optionally limited to a category, and passes each page of results to a listener
 * as a list of VideoModel. onSeachCategoryVideo posts to Api.searchCategroyVideo, and nextCont
 * posts to the URL held in the static nextpage. Both parse the same reply shape, store the reply's
 * next_page_url in nextpage before reporting success, and share the same three callbacks. A caller
 * therefore starts a search with the first method and calls nextCont to append later pages.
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

public class SearchCategroyVideoApi {
    /**
     * Used only to obtain the VolleySingleton queue for each request.
     */
    Context context;
    onSearchCategroyVideoListener listener;
    /**
     * Next-page URL shared by every instance of this class. It is empty until the first successful
     * reply and is replaced by each later one.
     */
    public static String nextpage = "";

    public SearchCategroyVideoApi(Context context, onSearchCategroyVideoListener listener) {
        this.context = context;
        this.listener = listener;
    }
    /**
     * Starts a new search and returns at once, with results arriving through listener. category_id
     * must not be null, because getParams calls equalsIgnoreCase on it.
     */
    public void onSeachCategoryVideo(final String token, final String category_id, final String searchkey){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.searchCategroyVideo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    System.out.println("Api search video :::"+response.toString());

                    JSONObject object = new JSONObject(response);
                    ArrayList<VideoModel> videoModelArrayList = new ArrayList<>();

                    // Missing keys throw into the JSONException catch, which prints the
                    // error and reports a server failure.
                    String response1 = object.getString("response");
                    String message = object.getString("message");

                    // A substring match, so only a response value containing "true" is parsed. Any
                    // other value sends the server's message to onSearchCategoryVideoFailed.
                    if (response1.contains("true")){

                        JSONObject jsonObject = object.getJSONObject("data");

                        JSONArray jsonArray = jsonObject.getJSONArray("output");

                        for (int i = 0; i < jsonArray.length() ; i++) {
                            JSONObject jSon = jsonArray.getJSONObject(i);
                            String video_id = jSon.getString("video_id");
                            String video_title = jSon.getString("video_title");
                            String video_image = jSon.getString("video_image");
                            String artist_video = jSon.getString("artist_video");
                            String video_price = jSon.getString("video_price");
                            String creater_id = jSon.getString("creater_id");
                            String creater_name = jSon.getString("creater_name");
                            String currency = jSon.getString("currency");
                            String currency_symbol = jSon.getString("currency_symbol");
                            String user_pay = jSon.getString("user_pay");

                            // Each video keeps ten fields from the reply as strings, passed in the
                            // order the VideoModel constructor takes them.
                            VideoModel videoModel = new VideoModel(video_id,video_title,video_image,artist_video,
                                    video_price,creater_id,creater_name,currency,currency_symbol,user_pay);
                            videoModelArrayList.add(videoModel);
                        }

                        // Required on every success. A reply without paginate or next_page_url
                        // throws here, so even a fully parsed list is dropped and
                        // onSearchCategoryVideoServerFailed fires.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("paginate");
                        nextpage = jsonObject1.getString("next_page_url");

                        // nextpage has already been updated when this runs, so nextCont called
                        // from here loads the page after this one.
                        listener.onSearchCategoryVideoSuccess(videoModelArrayList);
                    }else {
                        listener.onSearchCategoryVideoFailed(message);
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                    listener.onSearchCategoryVideoServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // No connection and timeout errors are turned into fixed texts, and any other
                // error passes on its own message.
                if (error instanceof NoConnectionError) {
                    listener.onSearchCategoryVideoServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError) {
                    listener.onSearchCategoryVideoServerFailed("Server No Responding");
                }  else {
                    listener.onSearchCategoryVideoServerFailed(error.getMessage());
                }

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();

                // An empty category_id omits the key. For example, "" sends search_key alone,
                // while "12" sends category_id=12 as well as search_key.
                if (!category_id.equalsIgnoreCase("")){
                    params.put("category_id",category_id);
                }
                params.put("search_key",searchkey);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String auth = "Bearer "+token;
                headers.put("Authorization",auth);
                return headers;
            }
        };
        // 120000 ms for the first try, then up to 2 retries. With the default multiplier of 1 the
        // timeout doubles each time, giving 120 s, 240 s and at most 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,2,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }
    /**
     * Loads the next page of the current search from nextpage, using the caller's token, category
     * and search key. The reply is handled in the same way as the first page.
     */
    public void nextCont(final String token, final String category_id, final String searchkey){

    // Makes no request and fires no callback when nothing has been parsed yet (empty) or when the
    // last reply's next_page_url was JSON null, which getString returns as "null".
    if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {

        // The stored URL itself is the request target, and the search parameters are posted to it
        // again.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api search video :::" + response.toString());

                    JSONObject object = new JSONObject(response);
                    ArrayList<VideoModel> videoModelArrayList = new ArrayList<>();

                    String response1 = object.getString("response");
                    String message = object.getString("message");

                    if (response1.contains("true")) {

                        JSONObject jsonObject = object.getJSONObject("data");

                        JSONArray jsonArray = jsonObject.getJSONArray("output");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jSon = jsonArray.getJSONObject(i);
                            String video_id = jSon.getString("video_id");
                            String video_title = jSon.getString("video_title");
                            String video_image = jSon.getString("video_image");
                            String artist_video = jSon.getString("artist_video");
                            String video_price = jSon.getString("video_price");
                            String creater_id = jSon.getString("creater_id");
                            String creater_name = jSon.getString("creater_name");
                            String currency = jSon.getString("currency");
                            String currency_symbol = jSon.getString("currency_symbol");
                            String user_pay = jSon.getString("user_pay");

                            VideoModel videoModel = new VideoModel(video_id, video_title, video_image, artist_video,
                                    video_price, creater_id, creater_name, currency, currency_symbol, user_pay);
                            videoModelArrayList.add(videoModel);
                        }

                        JSONObject jsonObject1 = jsonObject.getJSONObject("paginate");
                        // On the last page this becomes "null", so the next nextCont call stops at
                        // the guard.
                        nextpage = jsonObject1.getString("next_page_url");

                        listener.onSearchCategoryVideoSuccess(videoModelArrayList);
                    } else {
                        listener.onSearchCategoryVideoFailed(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onSearchCategoryVideoServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError) {
                    listener.onSearchCategoryVideoServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSearchCategoryVideoServerFailed("Server No Responding");
                } else {
                    listener.onSearchCategoryVideoServerFailed(error.getMessage());
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // category_id is sent here even when empty, unlike in the first-page request.
                params.put("category_id", category_id);
                params.put("search_key", searchkey);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String auth = "Bearer " + token;
                headers.put("Authorization", auth);
                return headers;
            }
        };
        // Same timeout and retry schedule as the first page.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
  }

    /**
     * One of these is called for each completed request: success with a list, the server's own
     * failure message, or a network or parse error text.
     */
    public interface onSearchCategroyVideoListener{
        void onSearchCategoryVideoSuccess(ArrayList<VideoModel> videoModelArrayList);
        void onSearchCategoryVideoFailed(String message);
        void onSearchCategoryVideoServerFailed(String message);
    }
}
