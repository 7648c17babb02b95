/*
 * Requests paid artists from Api.paidArtist and from the follow-up URLs the server returns,
 * turning each reply's data.output array into ArtistsModel items. onPaidArtist starts the list
 * and, when paginate is true, stores data.paginate.next_page_url in nextpage; nextCont then posts
 * to that stored URL and advances it again on each paginated reply. Both methods send the same
 * form fields and Bearer header, ask for six items when ishome is true and ten otherwise, and set
 * the same retry policy. A refused request reaches onPaidArtistFailed, while parse failures and
 * network errors reach onPaidArtistServerFailed.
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
import com.velravio.user.model.ArtistsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the paid-artist endpoint. Every call goes through the app's shared VolleySingleton queue
 * and reports through one listener, and paging state is kept in a static cursor.
 */
public class PaidArtistApi {

    /**
     * Used only to reach the shared VolleySingleton queue.
     */
    Context context;
    /**
     * Receives the outcomes of onPaidArtist and nextCont alike, so it cannot tell a first page
     * from a later one.
     */
    onPaidArtistListener listener;
    /**
     * This cursor is shared across all instances. Only paginated responses update it, and nextCont
     * does nothing while it is empty.
     */
    public static String nextpage = "";

    public PaidArtistApi(Context context, onPaidArtistListener listener) {

        this.context = context;
        this.listener = listener;
    }


    /**
     * Each reply fills a fresh list holding only that page's artists, so a caller that pages
     * through results must append the lists itself.
     */
    public void onPaidArtist(final String Tocken, final boolean paginate, final boolean ishome) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.paidArtist, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    System.out.println("Api Paid Artists:::" + response.toString());

                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONObject jsonObject1 = null;
                    JSONObject paginateobj = null;
                    ArrayList<ArtistsModel> arrayList = new ArrayList<>();
                    // Both keys are read before the success check, so a reply missing either
                    // response or message fails as a parse error even when it carries data.
                    String Response = jsonObject.getString("response").toString();
                    String message = jsonObject.getString("message").toString();


                    // A boolean true reads as "true" through getString and passes. "false", or any
                    // text without lower-case "true", goes to onPaidArtistFailed.
                    if (Response.contains("true")) {

                        jsonObject1 = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject1.getJSONArray("output");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            String artistid = jsonObject2.getString("artist_id");
                            String artistname = jsonObject2.getString("artist_name");
                            String artistimage = jsonObject2.getString("artist_image");
                            String type = jsonObject2.getString("type");
                            // follow is kept as text whatever JSON type the server sends, because
                            // getString coerces numbers and booleans to strings.
                            String follow = jsonObject2.getString("follow");


                            ArtistsModel artistsModel = new ArtistsModel(artistid, artistname, artistimage, type, follow);
                            arrayList.add(artistsModel);
                        }

                        // When paginate is false, the cursor keeps whatever an earlier paginated
                        // reply stored, so a later nextCont can resume an older list.
                        if (paginate) {
                            paginateobj = jsonObject1.getJSONObject("paginate");
                            nextpage = paginateobj.getString("next_page_url");
                        }


                        // Called after the cursor update, so a listener that calls nextCont right
                        // away uses the new URL.
                        listener.onPaidArtistSuccess(arrayList);


                    } else {

                        listener.onPaidArtistFailed(message);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onPaidArtistServerFailed(e.getMessage());
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A NoConnectionError and a TimeoutError get fixed texts; other errors, such as
                // HTTP error statuses, pass their own message through.
                if (error instanceof NoConnectionError) {
                    listener.onPaidArtistServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onPaidArtistServerFailed("Server No Responding");
                } else {
                    listener.onPaidArtistServerFailed(error.getMessage());
                }
            }
        }) {


            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                // Posted as form fields, with pagination sent as the text "true" or "false".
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


        // The policy is set before queuing: 120000 ms, 2 retries, and the default backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }


    /**
     * Mixing ishome values between the first call and nextCont posts a different limit for the
     * later pages.
     */
    public void nextCont(final String Tocken, final boolean paginate, final boolean ishome) {

        // The text "null", which is how getString renders a JSON null, or an empty string ends
        // paging silently with no callback.
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {


            // The stored URL replaces Api.paidArtist as the target; the paginate and limit fields
            // are still posted with it.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {

                        System.out.println("Api Paid Artists:::" + response.toString());

                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONObject jsonObject1 = null;
                        JSONObject paginateobj = null;
                        ArrayList<ArtistsModel> arrayList = new ArrayList<>();
                        String Response = jsonObject.getString("response").toString();
                        String message = jsonObject.getString("message").toString();


                        if (Response.contains("true")) {

                            jsonObject1 = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = jsonObject1.getJSONArray("output");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                String artistid = jsonObject2.getString("artist_id");
                                String artistname = jsonObject2.getString("artist_name");
                                String artistimage = jsonObject2.getString("artist_image");
                                String type = jsonObject2.getString("type");
                                String follow = jsonObject2.getString("follow");


                                ArtistsModel artistsModel = new ArtistsModel(artistid, artistname, artistimage, type, follow);
                                arrayList.add(artistsModel);
                            }

                            if (paginate) {
                                paginateobj = jsonObject1.getJSONObject("paginate");
                                // Each paginated reply moves the cursor one step; paging ends when
                                // next_page_url comes back as JSON null or an empty string.
                                nextpage = paginateobj.getString("next_page_url");
                            }


                            listener.onPaidArtistSuccess(arrayList);


                        } else {

                            listener.onPaidArtistFailed(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onPaidArtistServerFailed(e.getMessage());
                    }
                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NoConnectionError) {
                        listener.onPaidArtistServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onPaidArtistServerFailed("Server No Responding");
                    } else {
                        listener.onPaidArtistServerFailed(error.getMessage());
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


            // With the default backoff multiplier of 1, the timeout doubles on each retry: 120000,
            // 240000, then 480000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    120000,
                    2,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        }
    }


    /**
     * onPaidArtistFailed carries the server's own message, while onPaidArtistServerFailed carries
     * parser or transport text.
     */
    public interface onPaidArtistListener {

        /**
         * Gets only the current page's artists, possibly an empty list.
         */
        void onPaidArtistSuccess(ArrayList<ArtistsModel> arrayList);

        void onPaidArtistFailed(String message);

        void onPaidArtistServerFailed(String msg);
    }
}
