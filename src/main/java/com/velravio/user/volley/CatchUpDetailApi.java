/*
 * Loads the full record of one catch-up item by id and hands its sixteen fields to a listener as
 * separate strings. onCatchUpDetail posts catchup_id with a bearer token, and the response handler
 * reads the data object. It then calls onCatchUpDetailSuccess, onCatchUpDetailFailed with the
 * server's message, or onCatchUpDetailServerFailed for network and parse errors. No state is kept
 * between calls and no paging is involved.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CatchUpDetailApi {
    /**
     * Used only to reach the VolleySingleton queue.
     */
    Context context;
    onCatchUpDetailListener listener;
    public CatchUpDetailApi(Context context, onCatchUpDetailListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * Queues one request per call. Overlapping calls each report on their own, and their answers
     * may come back in any order.
     */
    public void onCatchUpDetail(final String token, final String catchup_id){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.catchupDetail, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                 System.out.println("Api Catchup Detail :::"+response.toString());
                 JSONObject jsonObject = new JSONObject(response);
                 new ArrayList<>();
                 // response and message are required too, and a body lacking either ends in a
                 // server failure.
                 String response1 = jsonObject.getString("response");
                 String message = jsonObject.getString("message");
                 // Substring test on response: "true" passes and "false" does not.
                 if (response1.contains("true")) {
                     // Here data is a single object, not an array.
                     JSONObject data = jsonObject.getJSONObject("data");
                     // All sixteen keys are required; a missing one throws and is reported
                     // through onCatchUpDetailServerFailed.
                     String cathcup_id = data.getString("catchup_id");
                     String catchup_title = data.getString("catchup_title");
                     String catchup_description = data.getString("catchup_description");
                     String catchup_image = data.getString("catchup_image");
                     String catchup_video = data.getString("catchup_video");
                     String catchup_date = data.getString("catchup_date");
                     String catchup_time = data.getString("catchup_time");
                     String catchup_datetime = data.getString("catchup_datetime");
                     String catchup_price = data.getString("catchup_price");
                     String currency = data.getString("currency");
                     String currency_symbol = data.getString("currency_symbol");
                     String catchup_artist_id = data.getString("catchup_artist_id");
                     String catchup_artist_name = data.getString("catchup_artist_name");
                     String catchup_artist_image = data.getString("catchup_artist_image");
                     // user_pay and follow are passed on as raw strings, leaving their reading to
                     // the listener.
                     String user_pay = data.getString("user_pay");
                     String follow = data.getString("follow");

                     // The arguments are positional and all Strings, so their order must match the
                     // interface exactly. Swapping two still compiles and mislabels the fields.
                     listener.onCatchUpDetailSuccess(cathcup_id,catchup_title,catchup_description,catchup_image,
                             catchup_video,catchup_date,catchup_time,catchup_datetime,catchup_price,
                             currency,currency_symbol,catchup_artist_id,catchup_artist_name,catchup_artist_image,
                             user_pay,follow);
                 }
                 else {
                     listener.onCatchUpDetailFailed(message);
                 }
                }
                catch (JSONException e){
                    e.printStackTrace();
                    listener.onCatchUpDetailServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    // Fixed texts for no connection and timeout. Any other error forwards
                    // getMessage, which can be null.
                    listener.onCatchUpDetailServerFailed("No Internet Connection");
                }

                else if (error instanceof TimeoutError) {
                    listener.onCatchUpDetailServerFailed("Server No Responding");
                }
                else {
                    listener.onCatchUpDetailServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // catchup_id is the only form field posted.
                Map<String,String> map = new HashMap<>();
                map.put("catchup_id",catchup_id);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("Authorization","Bearer "+token);
                return map;
            }
        };
        // No retry policy is set, so Volley's default timeout and retry count apply.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onCatchUpDetailListener{
        /**
         * Each value is the unconverted string read from data, including the separate date, time
         * and combined datetime.
         */
        void onCatchUpDetailSuccess(String catchup_id,String catchup_title,String catchup_description,
                                    String catchup_image,String catchup_video,String catchup_date,
                                    String catchup_time,String catchup_datetime,
                                    String catchup_price,String currency,String currency_symbol,
                                    String catchup_artist_id,String catchup_artist_name,String catchup_artist_image,
                                    String user_pay,String follow);
        void onCatchUpDetailFailed(String error_msg);
        void onCatchUpDetailServerFailed(String error_msg);
    }
}
