/*
 * Loads card records (id, number, expiry month and year, brand, country, default flag) with an
 * authenticated GET and reports them to a listener as CardModel objects. onCard queues one
 * request, and its response handler builds one card per element of a top-level data array. It then
 * calls onCardDetailsSuccess, onCardDetailsFailed with the server's message, or
 * onCardDetailsServerFailed for network and parse errors. No state is kept between calls.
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
import com.velravio.user.model.CardModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailsApi {
    /**
     * Used only to reach the VolleySingleton queue.
     */
    Context context;
    onCardDetailsListener listener;

    public CardDetailsApi(Context context, onCardDetailsListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * A parse error or a missing card field is printed and reported through
     * onCardDetailsServerFailed.
     */
    public void onCard(final String token){
        // A GET sends no body, so only the header override is needed, and the token travels in
        // Authorization alone.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.carddata, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    System.out.println(" Card Details::"+response);
                    ArrayList<CardModel> arrayList=new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // Both keys are required, and a missing one throws and ends in
                    // onCardDetailsServerFailed.
                    String response1 = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // This is a substring check on response: "true" passes and "false" does not.
                    if (response1.contains("true")){
                        // Unlike the song and catch-up lists, data here is the array itself, not
                        // an object that wraps one.
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i=0; i<data.length(); i++){
                            JSONObject alldata = data.getJSONObject(i);
                            String card_id = alldata.getString("card_id");
                            String card_number = alldata.getString("card_number");
                            String exp_month = alldata.getString("exp_month");
                            String exp_year = alldata.getString("exp_year");
                            String card_brand = alldata.getString("card_brand");
                            String card_country = alldata.getString("card_country");
                            // card_default stays a raw string, and no boolean conversion happens
                            // here.
                            String card_default = alldata.getString("card_default");
                            arrayList.add(new CardModel(card_id,card_number,exp_month,exp_year,card_brand,
                                    card_country,card_default));
                        }
                        // An empty data array still reaches onCardDetailsSuccess, as an empty
                        // list.
                        listener.onCardDetailsSuccess(arrayList);
                    }
                    else {
                        listener.onCardDetailsFailed(message);
                    }
                }
                catch (JSONException e){
                    e.printStackTrace();
                    listener.onCardDetailsServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No connection and timeout get fixed texts. Any other error forwards getMessage,
                // which can be null.
                if (error instanceof NoConnectionError) {
                    listener.onCardDetailsServerFailed("No Internet Connection");
                }

                else if (error instanceof TimeoutError) {
                    listener.onCardDetailsServerFailed("Server No Responding");
                }
                else {
                    listener.onCardDetailsServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("Authorization","Bearer "+token);
                return map;
            }
        };
        // Set before add: 120 s timeout and 2 retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onCardDetailsListener{
        void onCardDetailsSuccess(ArrayList<CardModel> arrayList);
        void onCardDetailsFailed(String error_msg);
        void onCardDetailsServerFailed(String error_msg);
    }
}
