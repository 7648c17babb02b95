/*
 * Fetches the full record of one video by its id and passes the fields to a listener as separate
 * strings. onVideoDetail posts video_id as a form field to Api.videodetail with a bearer token,
 * and the data object of the reply is read field by field. A reply that is not a success returns
 * the server's message. Parse errors and network failures both go to onVideoDetailServerFailed.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailApi {

    Context context;
    onVideoDetailListnener listener;

    public VideoDetailApi(Context context, onVideoDetailListnener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each call builds its own request and nothing is stored on the instance, so several detail
     * requests can be in flight at once.
     */
    public void onVideoDetail(final String token, final String video_id) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.videodetail, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api Video Details:::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);

                    String response1 = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // A substring test on the response value. A boolean true becomes "true" under
                    // getString and passes.
                    if (response1.contains("true")) {
                        JSONObject jsonobg = jsonObject.getJSONObject("data");

                            // Any one missing key throws JSONException, which is logged and
                            // reported as a server failure.
                            String video_id = jsonobg.getString("video_id");
                            String video_title = jsonobg.getString("video_title");
                            String description = jsonobg.getString("description");
                            String artist_video = jsonobg.getString("artist_video");
                            String video_image = jsonobg.getString("video_image");
                            String video_price = jsonobg.getString("video_price");
                            String currency = jsonobg.getString("currency");
                            String currency_symbol = jsonobg.getString("currency_symbol");
                            String creater_id = jsonobg.getString("creater_id");
                            String creater_name = jsonobg.getString("creater_name");
                            String category_id = jsonobg.getString("category_id");
                            String category_name = jsonobg.getString("category_name");
                            String user_pay = jsonobg.getString("user_pay");

                        // The arguments follow the interface order, with category fields before
                        // creator and media fields, not the order of the reads above. All are
                        // Strings, so a swapped pair would still compile.
                        listener.onVideoDetailSuccess(video_id,video_title,description,category_id,category_name,creater_id,creater_name,artist_video,video_image,video_price,currency,currency_symbol,user_pay);


                    } else {
                        listener.onVideoDetailFailed(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onVideoDetailServerFailed(e.getMessage());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError) {
                    listener.onVideoDetailServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onVideoDetailServerFailed("Server No Responding");
                } else {
                    // Volley errors built from an HTTP error status carry no message, so this can
                    // pass null.
                    listener.onVideoDetailServerFailed(error.getMessage());
                }
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                // This is the method parameter video_id. The local of the same name read from the
                // reply lives only inside onResponse.
                map.put("video_id", video_id);
                return map;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + token);
                return map;
            }

        };

        // Volley doubles the timeout after each retry with multiplier 1.0, so the three attempts
        // wait up to 120 s, 240 s and 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }

    /**
     * The success method takes thirteen Strings, and callers and implementers must keep exactly
     * this order because the compiler cannot catch a swap.
     */
    public interface onVideoDetailListnener{
        void onVideoDetailSuccess(String video_id,String video_title,String description,String category_id,String category_name,String creater_id,String creater_name
        ,String artist_video,String video_image,String video_price,String currency,String currency_symbol,String user_pay);

        void onVideoDetailFailed(String msg);

        void onVideoDetailServerFailed(String msg);
    }
}
