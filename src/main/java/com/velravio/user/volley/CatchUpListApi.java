/*
 * Fetches catch-up items from the server through Volley and hands them to a caller-supplied
 * listener as lists of CatchUpModel. onCatchUp posts to Api.catchupList. When paginate is true, a
 * successful reply stores data.paginate.next_page_url in the static nextpage, and nextCont later
 * posts to that stored link with the same token and flag. Both methods parse replies the same way,
 * and each queued request ends in one of three listener calls: success with the list, failure with
 * the server's message, or server failure for network and JSON errors. Because nextpage is static,
 * every instance reads and overwrites the same link.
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

public class CatchUpListApi {



    /**
     * Used only to reach the shared VolleySingleton queue when a request is enqueued.
     */
    Context context;
    /**
     * Every callback from both onCatchUp and nextCont goes to this listener, the one given at
     * construction.
     */
    onCatchUpListListener listener;
    /**
     * Overwritten only when a successful reply comes back for a request sent with paginate true. A
     * failed reply, a refused reply, or a request with paginate false leaves the old link in
     * place.
     */
    public static String nextpage = "";


    /**
     * Only stores its arguments. No request is sent until onCatchUp or nextCont is called.
     */
    public  CatchUpListApi(Context context, onCatchUpListListener listener){
        this.context = context;
        this.listener = listener;

    }




    /**
     * Posts to Api.catchupList and reports the parsed list to the listener. Requests go through the
     * app's shared VolleySingleton queue.
     */
    public void onCatchUp(final String token, final boolean paginate){

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Api.catchupList,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            System.out.println("Api Catchup :::"+response.toString());

                            // If the body is not a JSON object, this throws JSONException and the
                            // catch reports a server failure.
                            JSONObject jsonObject = new JSONObject(response);

                            // A new list is built for each reply, so a success callback carries
                            // only that page's items. A caller that wants every page must combine
                            // the lists itself.
                            ArrayList<CatchUpModel> list = new ArrayList<>();
                            // A missing "response" or "message" key throws JSONException and lands
                            // in the catch below, which reports a server failure.
                            String responce = jsonObject.getString("response");
                            String message = jsonObject.getString("message");

                            // This is a case-sensitive substring test. A value of "true" matches,
                            // while "false" or "True" go to the failure branch. A JSON boolean
                            // true also matches, because getString returns it as the text "true".
                            if (responce.contains("true")){

                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");

                                // data.catchup must be an array. An empty array still reaches the
                                // success callback, with an empty list.
                                JSONArray jsonArray = jsonObjectData.getJSONArray("catchup");


                                for (int i=0;i<jsonArray.length();i++){


                                    JSONObject jsonObjectAlbum = jsonArray.getJSONObject(i);

                                    // All nine keys are required on every item. If one item lacks
                                    // any of them, the whole page goes to the server-failure
                                    // callback and the items parsed before it are dropped.
                                    String catchup_id = jsonObjectAlbum.getString("catchup_id");
                                    String catchup_title = jsonObjectAlbum.getString("catchup_title");
                                    String catchup_image = jsonObjectAlbum.getString("catchup_image");
                                    String catchup_date = jsonObjectAlbum.getString("catchup_date");
                                    String catchup_time = jsonObjectAlbum.getString("catchup_time");
                                    String catchup_price = jsonObjectAlbum.getString("catchup_price");
                                    String currency = jsonObjectAlbum.getString("currency");
                                    String currency_symbol = jsonObjectAlbum.getString("currency_symbol");
                                    String user_pay = jsonObjectAlbum.getString("user_pay");


                                    // The arguments are passed positionally, in the same order the
                                    // keys are read above.
                                    CatchUpModel model = new CatchUpModel(catchup_id,catchup_title,catchup_image,catchup_date,catchup_time,catchup_price,currency,currency_symbol,user_pay);
                                    list.add(model);
                                }


                                // With paginate true, data.paginate must exist. If it is missing,
                                // the JSONException path reports a server failure even though
                                // every item was already parsed, and the list never reaches the
                                // listener.
                                if (paginate){
                                    JSONObject jsonObjectlogin = jsonObjectData.getJSONObject("paginate");
                                    nextpage = jsonObjectlogin.getString("next_page_url");
                                }

                                // This runs after nextpage is updated, so a listener that calls
                                // nextCont from inside this callback already sees the new link.
                                listener.onCatchUpListSuccess(list);

                            }else {

                                listener.onCatchUpListFailed(message);

                            }


                        } catch (JSONException e) {
                            // JSON errors are printed and reported as a server failure.
                            e.printStackTrace();
                            listener.onCatchUpListServerFailed(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Connection and timeout errors get fixed texts. Any other error passes
                        // its own message, which can be null, since Throwable.getMessage may
                        // return null.
                        if (error instanceof NoConnectionError) {
                            listener.onCatchUpListServerFailed("No Internet Connection");
                        } else if (error instanceof TimeoutError) {
                            listener.onCatchUpListServerFailed("Server No Responding");
                        } else {
                            listener.onCatchUpListServerFailed(error.getMessage());
                        }
                    }
                }


        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String>  params = new HashMap<String, String>();
                // Sent as the form field "true" or "false", taken from the boolean argument.
                params.put("paginate", String.valueOf(paginate));
                return params;
            }

            // Overrides Volley's header hook to add a bearer token. The token is not checked, so
            // an empty token yields the header "Bearer ".
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("Authorization","Bearer " + token);
                return params;
            }
        };
        // Only enqueues the request and returns at once. The result arrives later through the
        // listener.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }


    /**
     * Posts to the stored nextpage link instead of Api.catchupList, with the same body and header,
     * and parses the reply the same way onCatchUp does. If no link is stored, nothing is sent and
     * no listener method is called.
     */
    public void nextCont(final String token, final boolean paginate){
        // A JSON null next_page_url is stored as the text "null", because getString renders null
        // that way. This check treats that value, or an empty string, as no further page.
        if (nextpage.equalsIgnoreCase("null") || nextpage.equalsIgnoreCase("")){

        }else {
            // nextpage is read once, when the request is built. A later change to the field does
            // not redirect a request that is already queued.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    nextpage,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                System.out.println("Api Catchup :::"+response.toString());

                                JSONObject jsonObject = new JSONObject(response);

                                ArrayList<CatchUpModel> list = new ArrayList<>();
                                String responce = jsonObject.getString("response");
                                String message = jsonObject.getString("message");

                                if (responce.contains("true")){

                                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");

                                    JSONArray jsonArray = jsonObjectData.getJSONArray("catchup");


                                    for (int i=0;i<jsonArray.length();i++){


                                        JSONObject jsonObjectAlbum = jsonArray.getJSONObject(i);

                                        String catchup_id = jsonObjectAlbum.getString("catchup_id");
                                        String catchup_title = jsonObjectAlbum.getString("catchup_title");
                                        String catchup_image = jsonObjectAlbum.getString("catchup_image");
                                        String catchup_date = jsonObjectAlbum.getString("catchup_date");
                                        String catchup_time = jsonObjectAlbum.getString("catchup_time");
                                        String catchup_price = jsonObjectAlbum.getString("catchup_price");
                                        String currency = jsonObjectAlbum.getString("currency");
                                        String currency_symbol = jsonObjectAlbum.getString("currency_symbol");
                                        String user_pay = jsonObjectAlbum.getString("user_pay");

                                        CatchUpModel model = new CatchUpModel(catchup_id,catchup_title,catchup_image,catchup_date,catchup_time,catchup_price,currency,currency_symbol,user_pay);
                                        list.add(model);
                                    }


                                    // If nextCont is called with paginate false, the link stays as
                                    // it was. A second call then requests the same page again.
                                    if (paginate){
                                        JSONObject jsonObjectlogin = jsonObjectData.getJSONObject("paginate");
                                        nextpage = jsonObjectlogin.getString("next_page_url");
                                    }

                                    listener.onCatchUpListSuccess(list);

                                }else {

                                    listener.onCatchUpListFailed(message);

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onCatchUpListServerFailed(e.getMessage());
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if (error instanceof NoConnectionError) {
                                listener.onCatchUpListServerFailed("No Internet Connection");
                            } else if (error instanceof TimeoutError) {
                                listener.onCatchUpListServerFailed("Server No Responding");
                            } else {
                                listener.onCatchUpListServerFailed(error.getMessage());
                            }
                        }
                    }


            ) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("paginate", String.valueOf(paginate));
                    return params;
                }

                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> params = new HashMap<>();
                    params.put("Authorization","Bearer " + token);
                    return params;
                }
            };
            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        }


    }


    /**
     * The three callbacks split results into a parsed list, a refusal carrying the server's
     * message, and transport or parsing errors.
     */
    public interface onCatchUpListListener{
        void onCatchUpListSuccess(ArrayList<CatchUpModel> catchupList);
        void onCatchUpListFailed(String message);
        void onCatchUpListServerFailed(String message);
    }
}
