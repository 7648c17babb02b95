/*
 * Requests paid albums from one endpoint and from follow-up URLs, turning each reply's data.output
 * array into model lists. onPaidAlbum and nextCont build AlbumModel lists, while onPaidHomeAlbum
 * builds SubCategroyModel lists and can ask for six items instead of ten. All three share the
 * static nextpage cursor: a paginated reply stores data.paginate.next_page_url there, and nextCont
 * then posts to that URL. So nextCont only loads something once a paginated onPaidAlbum or
 * onPaidHomeAlbum reply has set the cursor to a real URL. Each queued request ends in one listener
 * call.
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
import com.velravio.user.model.AlbumModel;
import com.velravio.user.model.SubCategroyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the paid-album endpoint. Each call goes through the app's shared VolleySingleton queue,
 * parses the JSON reply into model lists and reports the outcome through the listener given at construction.
 */
public class PaidAlbumApi {

    /**
     * Used only to reach the shared VolleySingleton queue when a request is queued.
     */
    Context context;
    /**
     * Receives the outcome of all three request methods; which album success callback runs depends
     * on the method that sent the request.
     */
    onPaidAllAlbumListnener listener;
    /**
     * Static, so every PaidAlbumApi instance reads and overwrites the same cursor. It starts empty
     * and is replaced only by successful paginated replies; a call with paginate false leaves the
     * earlier value in place.
     */
    public static String nextpage = "";

    public PaidAlbumApi(Context context, onPaidAllAlbumListnener listener) {

        this.context = context;
        this.listener = listener;

    }

    /**
     * Posts paginate and a fixed limit of 10 to Api.paidAlbum with the token as a Bearer header,
     * and reports an AlbumModel list through onPaidAllAlbumSuccess. No retry policy is set here,
     * so Volley's default timeout and retry count apply, unlike the other two methods.
     */
    public void onPaidAlbum(final String Tocken, final boolean paginate) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.paidAlbum, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Only JSONException is caught. A reply that is not JSON, or lacks any expected
                // key, is printed and reported through onPaidAlbumServerFailed.
                try {

                    System.out.println("Api Paid  all album:::" + response.toString());

                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONObject jsonObject1 = null;
                    JSONObject paginateobj = null;
                    ArrayList<AlbumModel> arrayList = new ArrayList<>();
                    // getString coerces a JSON boolean true to the text "true", so both a boolean
                    // and a string value can pass the check below.
                    String Response = jsonObject.getString("response").toString();
                    String message = jsonObject.getString("message").toString();

                    // A case-sensitive substring test: "true", or any text containing it, passes,
                    // while "True" or "false" goes to onPaidAlbumFailed with the server's message.
                    if (Response.contains("true")) {

                        jsonObject1 = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject1.getJSONArray("output");

                        // An empty output array still counts as success and hands the listener an
                        // empty list.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            String albumid = jsonObject2.getString("album_id");
                            String albumtitle = jsonObject2.getString("album_title");
                            String albumimage = jsonObject2.getString("album_image");
                            String priice = jsonObject2.getString("price");
                            String currencycode = jsonObject2.getString("price_currency");
                            String currencysymboal = jsonObject2.getString("currency_symbol");
                            String type = jsonObject2.getString("type");
                            String like = jsonObject2.getString("like");


                            AlbumModel albummodel = new AlbumModel(albumid, albumtitle, albumimage, priice, currencycode, currencysymboal, type, like);

                            arrayList.add(albummodel);
                        }

                        // The cursor is read only when pagination was requested. If data.paginate
                        // or next_page_url is missing, the JSONException skips the success
                        // callback even though the items were already parsed.
                        if (paginate) {
                            paginateobj = jsonObject1.getJSONObject("paginate");
                            nextpage = paginateobj.getString("next_page_url");
                        }

                        // The list holds only this reply's items, because it is created fresh for
                        // each response; a caller paging through results must append pages itself.
                        listener.onPaidAllAlbumSuccess(arrayList);

                    } else {

                        listener.onPaidAlbumFailed(message);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // The text passed on is the parser's own message, not one from the server.
                    listener.onPaidAlbumServerFailed(e.getMessage());
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only these two error types get fixed texts; any other VolleyError, such as an
                // HTTP error status, passes its own message through unchanged.
                if (error instanceof NoConnectionError) {
                    listener.onPaidAlbumServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onPaidAlbumServerFailed("Server No Responding");
                } else {
                    listener.onPaidAlbumServerFailed(error.getMessage());
                }
            }
        }) {


            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                // Volley sends these as form fields in the POST body; paginate becomes the text
                // "true" or "false".
                map.put("paginate", String.valueOf(paginate));
                map.put("limit", "10");
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {


                Map<String, String> headerfour = new HashMap<>();
                // The token is captured when the method is called, so a later token change does
                // not affect a request that is already queued.
                headerfour.put("Authorization", "Bearer " + Tocken);
                return headerfour;
            }
        };


        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }


    /**
     * Uses the same endpoint as onPaidAlbum but builds SubCategroyModel items and reports them
     * through onPaidAlbumSuccess. ishome changes only the requested page size: 6 when true, 10
     * otherwise.
     */
    public void onPaidHomeAlbum(final String Tocken, final boolean paginate, final boolean ishome) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.paidAlbum, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    System.out.println("Api Paid  all album:::" + response.toString());

                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONObject jsonObject1 = null;
                    JSONObject paginateobj = null;
                    ArrayList<SubCategroyModel> arrayList = new ArrayList<>();
                    String Response = jsonObject.getString("response").toString();
                    String message = jsonObject.getString("message").toString();

                    if (Response.contains("true")) {

                        jsonObject1 = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject1.getJSONArray("output");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            String albumid = jsonObject2.getString("album_id");
                            String albumtitle = jsonObject2.getString("album_title");
                            String albumimage = jsonObject2.getString("album_image");
                            String priice = jsonObject2.getString("price");
                            String currencycode = jsonObject2.getString("price_currency");
                            String currencysymboal = jsonObject2.getString("currency_symbol");
                            String type = jsonObject2.getString("type");
                            String like = jsonObject2.getString("like");


                            SubCategroyModel albummodel = new SubCategroyModel(albumid, albumtitle, albumimage, priice, currencycode, currencysymboal, type, like);
                            arrayList.add(albummodel);
                        }

                        if (paginate) {
                            paginateobj = jsonObject1.getJSONObject("paginate");
                            // Writes the same static cursor as onPaidAlbum, so a later nextCont
                            // continues whichever paginated list replied last and parses that list
                            // as AlbumModel items.
                            nextpage = paginateobj.getString("next_page_url");
                        }

                        // This is the only path that calls onPaidAlbumSuccess; onPaidAlbum and
                        // nextCont call onPaidAllAlbumSuccess instead.
                        listener.onPaidAlbumSuccess(arrayList);

                    } else {

                        listener.onPaidAlbumFailed(message);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onPaidAlbumServerFailed(e.getMessage());
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onPaidAlbumServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onPaidAlbumServerFailed("Server No Responding");
                } else {
                    listener.onPaidAlbumServerFailed(error.getMessage());
                }
            }
        }) {


            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                map.put("paginate", String.valueOf(paginate));
                if (ishome) {
                    map.put("limit", "6");
                } else {
                    map.put("limit", "10");
                }
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {


                Map<String, String> headerfour = new HashMap<>();
                headerfour.put("Authorization", "Bearer " + Tocken);
                return headerfour;
            }
        };


        // The policy is set before the request is queued: a 120000 ms timeout, 2 retries, and the
        // default backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }


    /**
     * Loads the page that nextpage points to and reports it through onPaidAllAlbumSuccess.
     * Until a paginated call has set nextpage, it does nothing.
     */
    public void nextCont(final String Tocken, final boolean paginate) {

        // Because equalsIgnoreCase is used, "NULL" or "Null" also stops paging. When nothing is
        // queued there is no callback, so callers get no signal that the list has ended.
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {


            // The stored next_page_url is the full target in place of Api.paidAlbum; the same
            // paginate and limit fields are still posted with it.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {

                        System.out.println("Api Paid  all album:::" + response.toString());

                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONObject jsonObject1 = null;
                        JSONObject paginateobj = null;
                        ArrayList<AlbumModel> arrayList = new ArrayList<>();
                        String Response = jsonObject.getString("response").toString();
                        String message = jsonObject.getString("message").toString();

                        if (Response.contains("true")) {

                            jsonObject1 = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = jsonObject1.getJSONArray("output");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                String albumid = jsonObject2.getString("album_id");
                                String albumtitle = jsonObject2.getString("album_title");
                                String albumimage = jsonObject2.getString("album_image");
                                // type is read before the price fields here, but the constructor
                                // receives the same argument order as in onPaidAlbum.
                                String type = jsonObject2.getString("type");
                                String priice = jsonObject2.getString("price");
                                String currencycode = jsonObject2.getString("price_currency");
                                String currencysymboal = jsonObject2.getString("currency_symbol");
                                String like = jsonObject2.getString("like");


                                AlbumModel albummodel = new AlbumModel(albumid, albumtitle, albumimage, priice, currencycode, currencysymboal, type, like);
                                arrayList.add(albummodel);
                            }

                            // With paginate true, each reply advances the cursor, so repeated
                            // nextCont calls walk the pages until next_page_url comes back as JSON
                            // null or empty.
                            if (paginate) {
                                paginateobj = jsonObject1.getJSONObject("paginate");
                                nextpage = paginateobj.getString("next_page_url");
                            }

                            listener.onPaidAllAlbumSuccess(arrayList);

                        } else {

                            listener.onPaidAlbumFailed(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onPaidAlbumServerFailed(e.getMessage());
                    }
                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NoConnectionError) {
                        listener.onPaidAlbumServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onPaidAlbumServerFailed("Server No Responding");
                    } else {
                        listener.onPaidAlbumServerFailed(error.getMessage());
                    }
                }
            }) {


                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> map = new HashMap<>();
                    map.put("paginate", String.valueOf(paginate));
                    map.put("limit", "10");
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {


                    Map<String, String> headerfour = new HashMap<>();
                    headerfour.put("Authorization", "Bearer " + Tocken);
                    return headerfour;
                }
            };


            // With the default backoff multiplier of 1, each retry doubles the timeout. Attempts
            // wait 120000, 240000 and 480000 ms, so a silent server yields TimeoutError after
            // about 840000 ms in all.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    120000,
                    2,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        }
    }


    /**
     * An implementer must handle both success forms, because they carry different model types
     * built from the same JSON fields.
     */
    public interface onPaidAllAlbumListnener {

        /**
         * Called by onPaidAlbum and nextCont with AlbumModel items, possibly an empty list.
         */
        void onPaidAllAlbumSuccess(ArrayList<AlbumModel> arrayList);

        /**
         * Called only by onPaidHomeAlbum, with SubCategroyModel items.
         */
        void onPaidAlbumSuccess(ArrayList<SubCategroyModel> arrayList);


        /**
         * Receives the server's message text when the response field does not contain "true".
         */
        void onPaidAlbumFailed(String message);

        /**
         * Receives either a JSON parsing message or a transport error text, so it covers both
         * malformed replies and network failures.
         */
        void onPaidAlbumServerFailed(String msg);
    }
}
