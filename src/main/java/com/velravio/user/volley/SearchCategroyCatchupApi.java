/*
 * Searches catch-up items, optionally within one category, and delivers each page of results to a
 * listener as a list of CatchUpModel. onSearchCategoryCatchup posts to Api.searchCategoryCatchup,
 * and nextCont posts to the URL held in the static nextpage. Both response handlers overwrite
 * nextpage from the reply's paginate block. They parse the same reply shape in the same way and
 * report through the same three callbacks, so a caller loads the first page and then calls
 * nextCont for as long as more results are wanted.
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

public class SearchCategroyCatchupApi {
    /**
     * Held only so the VolleySingleton queue can be fetched when a request is sent.
     */
    Context context;
    onSearchCategoryCatchupListener listener;
    /**
     * Next-page URL shared by every instance of this class. Each successful parse replaces it, so
     * a new search restarts the chain from its own results.
     */
    public static String nextpage = "";

    public SearchCategroyCatchupApi(Context context, onSearchCategoryCatchupListener listener) {
        this.context = context;
        this.listener = listener;
    }
    /**
     * Posts the first search page, and the results arrive later through listener. category_id must
     * not be null, because getParams calls equalsIgnoreCase on it. An empty category_id leaves
     * that parameter out.
     */
    public void onSearchCategoryCatchup(final String token, final String category_id, final String search_key){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.searchCategoryCatchup, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    System.out.println("Api Catchup :::"+response.toString());

                    JSONObject object = new JSONObject(response);
                    ArrayList<CatchUpModel> recentlyModelArrayList = new ArrayList<>();

                    // A missing "response" or "message" throws into the catch, which reports a
                    // server failure.
                    String response1 = object.getString("response");
                    String message = object.getString("message");

                    // A substring test on the server's flag. A value containing "true" goes on to
                    // be parsed; any other value sends the server's message to
                    // onSearchCategoryCatchupFailed.
                    if (response1.contains("true")){

                        JSONObject jsonObject = object.getJSONObject("data");

                        JSONArray jsonArray = jsonObject.getJSONArray("output");

                        // Every listed key is required. One entry missing a key aborts the whole
                        // list as a server failure.
                        for (int i = 0; i < jsonArray.length() ; i++) {
                            JSONObject jSon = jsonArray.getJSONObject(i);
                            String catchup_id = jSon.getString("catchup_id");
                            String catchup_title = jSon.getString("catchup_title");
                            String catchup_image = jSon.getString("catchup_image");
                            String catchup_date = jSon.getString("catchup_date");
                            String catchup_time = jSon.getString("catchup_time");
                            String catchup_price = jSon.getString("catchup_price");
                            String currency = jSon.getString("currency");
                            String currency_symbol = jSon.getString("currency_symbol");
                            String user_pay = jSon.getString("user_pay");

                            // All nine fields are kept as the server's strings. Price, date and
                            // time are not parsed here.
                            CatchUpModel catchUpModel = new CatchUpModel(catchup_id,catchup_title,catchup_image,catchup_date,
                                    catchup_time,catchup_price,currency,currency_symbol,user_pay);
                            recentlyModelArrayList.add(catchUpModel);
                        }
                        // This block is read after the loop and is required on every success
                        // reply. If paginate or next_page_url is absent, the list already built is
                        // dropped and a server failure is reported instead.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("paginate");
                        nextpage = jsonObject1.getString("next_page_url");
                        // Runs only after nextpage has been updated, so a listener that calls
                        // nextCont from this callback follows the new URL.
                        listener.onSearchCategoryCatchupSuccess(recentlyModelArrayList);
                    }else {
                        listener.onSearchCategoryCatchupFailed(message);
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                    listener.onSearchCategoryCatchupServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Connection and timeout errors get fixed texts, and other Volley errors pass on
                // their own message.
                if (error instanceof NoConnectionError) {
                    listener.onSearchCategoryCatchupServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError) {
                    listener.onSearchCategoryCatchupServerFailed("Server No Responding");
                }  else {
                    listener.onSearchCategoryCatchupServerFailed(error.getMessage());
                }

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();

                // Example: a category_id of "" sends only search_key, while "5" sends both keys.
                if (!category_id.equalsIgnoreCase("")){
                    params.put("category_id",category_id);
                }
                params.put("search_key",search_key);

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
        // No retry policy is set on this request, so the one the request class is created with
        // applies.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
    /**
     * Fetches the page after the last one parsed, using the token, category and search key the
     * caller passes. The handlers below match those of the first page.
     */
    public void nextCont(final String token, final String category_id, final String search_key) {
    // Returns before any network call if no page has been parsed yet (empty) or if the last reply
    // had a JSON null next_page_url, which getString turns into "null". No callback fires in that
    // case.
    if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {

        // The stored next-page URL is the target, and the same form parameters are posted to it
        // again.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api Catchup :::" + response.toString());

                    JSONObject object = new JSONObject(response);
                    ArrayList<CatchUpModel> recentlyModelArrayList = new ArrayList<>();

                    String response1 = object.getString("response");
                    String message = object.getString("message");

                    if (response1.contains("true")) {

                        JSONObject jsonObject = object.getJSONObject("data");

                        JSONArray jsonArray = jsonObject.getJSONArray("output");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jSon = jsonArray.getJSONObject(i);
                            String catchup_id = jSon.getString("catchup_id");
                            String catchup_title = jSon.getString("catchup_title");
                            String catchup_image = jSon.getString("catchup_image");
                            String catchup_date = jSon.getString("catchup_date");
                            String catchup_time = jSon.getString("catchup_time");
                            String catchup_price = jSon.getString("catchup_price");
                            String currency = jSon.getString("currency");
                            String currency_symbol = jSon.getString("currency_symbol");
                            String user_pay = jSon.getString("user_pay");

                            CatchUpModel catchUpModel = new CatchUpModel(catchup_id, catchup_title, catchup_image, catchup_date,
                                    catchup_time, catchup_price, currency, currency_symbol, user_pay);
                            recentlyModelArrayList.add(catchUpModel);
                        }
                        JSONObject jsonObject1 = jsonObject.getJSONObject("paginate");
                        // On the last page this stores "null", which makes the following nextCont
                        // call do nothing.
                        nextpage = jsonObject1.getString("next_page_url");
                        listener.onSearchCategoryCatchupSuccess(recentlyModelArrayList);
                    } else {
                        listener.onSearchCategoryCatchupFailed(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onSearchCategoryCatchupServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError) {
                    listener.onSearchCategoryCatchupServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSearchCategoryCatchupServerFailed("Server No Responding");
                } else {
                    listener.onSearchCategoryCatchupServerFailed(error.getMessage());
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Here category_id is put even when empty, so an empty category sends the key with
                // an empty value. A null value is not checked at this point.
                params.put("category_id", category_id);
                params.put("search_key", search_key);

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
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
}

    /**
     * One of these fires for each completed request: a parsed list, the server's own failure
     * message, or a network or parse error text.
     */
    public interface onSearchCategoryCatchupListener{
        void onSearchCategoryCatchupSuccess(ArrayList<CatchUpModel> catchUpModelArrayList);
        void onSearchCategoryCatchupFailed(String message);
        void onSearchCategoryCatchupServerFailed(String message);
    }
}
