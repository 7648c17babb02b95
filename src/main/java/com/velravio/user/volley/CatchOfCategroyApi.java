/*
 * Fetches the catch-up items of one category, ten per page, and reports them to a listener as
 * CatchUpModel objects. onCatchOfCategory posts to a fixed endpoint, and when paginate is true it
 * records the next page's URL in the static nextpage. nextCont posts to that URL and advances it.
 * Both share one response shape, the same form fields and header, and the three
 * onCatchofCategoryListener callbacks. nextpage is separate from ArtistsSongList's cursor but
 * shared by every instance of this class, so two category lists being paged at once overwrite each
 * other's position.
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
import com.velravio.user.model.CatchUpModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatchOfCategroyApi {
    /**
     * Used only to reach the VolleySingleton queue.
     */
    Context context;
    onCatchofCategoryListener listener;
    /**
     * Shared paging cursor: empty at start, replaced by each paginated response, and "null" once
     * the server gives no further link.
     */
    public static String nextpage="";

    public CatchOfCategroyApi(Context context, onCatchofCategoryListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * Posts category_id, paginate and a fixed limit of 10 per page. Parse errors are reported
     * through onCatchofCategoryServerFailed.
     */
    public void onCatchOfCategory(final String token, final String category_id, final boolean paginate){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.catchofCategory, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    System.out.println("Api Catchup :::"+response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<CatchUpModel> array = new ArrayList<>();
                    // getString throws when response or message is missing, and the catch block
                    // then reports a server failure.
                    String response1 = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // Substring test: "true" counts as success and "false" does not.
                    if (response1.contains("true")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Items sit under data.catchup, so data has to be an object.
                        JSONArray getdata = data.getJSONArray("catchup");
                        for (int i=0; i<getdata.length(); i++){
                            JSONObject data_one = getdata.getJSONObject(i);
                            String catchup_id = data_one.getString("catchup_id");
                            String catchup_title = data_one.getString("catchup_title");
                            String catchup_image = data_one.getString("catchup_image");
                            String catchup_date = data_one.getString("catchup_date");
                            String catchup_time = data_one.getString("catchup_time");
                            String catchup_price = data_one.getString("catchup_price");
                            String currency = data_one.getString("currency");
                            String currency_symbol = data_one.getString("currency_symbol");
                            String user_pay = data_one.getString("user_pay");
                            // Every field is read with getString, so a numeric price such as 9.5
                            // arrives as "9.5". One missing key fails the whole page.
                            array.add(new CatchUpModel(catchup_id,catchup_title,catchup_image,catchup_date,catchup_time,
                                    catchup_price,currency,currency_symbol,user_pay));
                        }
                        // The cursor moves only for paginated calls, and a non-paginated call
                        // leaves the previous value in place.
                        if (paginate){
                            JSONObject jsonObject1 = data.getJSONObject("paginate");
                            nextpage= jsonObject1.getString("next_page_url");
                        }
                        // An empty catchup array still counts as success and delivers an empty
                        // list.
                        listener.onCatchofCategorySuccess(array);
                    }
                    else {
                        listener.onCatchofCategoryFailed(message);
                    }
                }
                catch (JSONException e){
                    e.printStackTrace();
                    listener.onCatchofCategoryServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Fixed texts for no connection and timeout. Other errors forward getMessage,
                // which can be null.
                if (error instanceof NoConnectionError) {
                    listener.onCatchofCategoryServerFailed("No Internet Connection");
                }

                else if (error instanceof TimeoutError) {
                    listener.onCatchofCategoryServerFailed("Server No Responding");
                }
                else {
                    listener.onCatchofCategoryServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map = new HashMap<>();
                map.put("category_id",category_id);
                map.put("paginate",String.valueOf(paginate));
                // Asks the server for ten items per page, sent as the string "10".
                map.put("limit", String.valueOf(10));
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("Authorization","Bearer "+token);
                return map;
            }
        };
        // No retry policy is set here, so Volley's default applies instead of the 120000 ms policy
        // used in ArtistsSongList and CardDetailsApi.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Loads the next page from nextpage with the same fields, header and parsing as
     * onCatchOfCategory.
     */
    public void nextCont(final String token, final String category_id, final boolean paginate){
        // An empty cursor or the text "null", in any case, means nothing is sent and the listener
        // hears nothing.
        if (!nextpage.equalsIgnoreCase("null")&&!nextpage.equalsIgnoreCase("")) {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api Catchup :::" + response.toString());
                        JSONObject jsonObject = new JSONObject(response);
                        ArrayList<CatchUpModel> array = new ArrayList<>();
                        String response1 = jsonObject.getString("response");
                        String message = jsonObject.getString("message");
                        if (response1.contains("true")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray getdata = data.getJSONArray("catchup");
                            for (int i = 0; i < getdata.length(); i++) {
                                JSONObject data_one = getdata.getJSONObject(i);
                                String catchup_id = data_one.getString("catchup_id");
                                String catchup_title = data_one.getString("catchup_title");
                                String catchup_image = data_one.getString("catchup_image");
                                String catchup_date = data_one.getString("catchup_date");
                                String catchup_time = data_one.getString("catchup_time");
                                String catchup_price = data_one.getString("catchup_price");
                                String currency = data_one.getString("currency");
                                String currency_symbol = data_one.getString("currency_symbol");
                                String user_pay = data_one.getString("user_pay");
                                array.add(new CatchUpModel(catchup_id, catchup_title, catchup_image, catchup_date, catchup_time,
                                        catchup_price, currency, currency_symbol, user_pay));
                            }
                            // Each paginated page overwrites the cursor, so successive calls step
                            // forward page by page.
                            if (paginate){
                                JSONObject jsonObject1 = data.getJSONObject("paginate");
                                nextpage= jsonObject1.getString("next_page_url");
                            }
                            listener.onCatchofCategorySuccess(array);
                        } else {
                            listener.onCatchofCategoryFailed(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onCatchofCategoryServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NoConnectionError) {
                        listener.onCatchofCategoryServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onCatchofCategoryServerFailed("Server No Responding");
                    } else {
                        listener.onCatchofCategoryServerFailed(error.getMessage());
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("category_id", category_id);
                    map.put("paginate", String.valueOf(paginate));
                    // The limit is sent again so later pages keep the same size of ten.
                    map.put("limit", String.valueOf(10));
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("Authorization", "Bearer " + token);
                    return map;
                }
            };
            // This request also uses Volley's default retry policy.
            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        }
    }

    /**
     * Server failure covers network errors and unparsable bodies, while failure carries the
     * server's own message.
     */
    public interface onCatchofCategoryListener{
        void onCatchofCategorySuccess(ArrayList<CatchUpModel> arrayList);
        void onCatchofCategoryFailed(String error_msg);
        void onCatchofCategoryServerFailed(String failed_msg);
    }
}
