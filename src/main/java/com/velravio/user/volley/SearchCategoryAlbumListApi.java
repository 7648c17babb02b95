/*
 * Loads the albums of one category, optionally page by page, and hands each page to
 * onSearchCategoryAlbumListener. When page is true, searchCategoryAlbum saves the reply's
 * next_page_url in the static nextpage field. nextCont later posts to that saved URL with the same
 * fields and saves the following URL in turn. Because nextpage is static, every instance shares
 * it, and the last paginated reply from any of them decides what nextCont fetches. Both methods
 * read "data" as an object whose "output" array holds the albums.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCategoryAlbumListApi {
    onSearchCategoryAlbumListener listener;
    Context context;
    /**
     * Set only when a paginated request succeeds. It starts empty, so nextCont does nothing before
     * any paginated response has arrived.
     */
    public static String nextpage = "";

    public SearchCategoryAlbumListApi(Context context, onSearchCategoryAlbumListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The first page goes to Api.searchBuyMusic, while nextCont posts to the stored next-page URL.
     */
    public void searchCategoryAlbum(final String token, final String cagegory_id, final boolean page){
        // cagegory_id and the page flag are the only body fields, with page sent as the text
        // "true" or "false".
        StringRequest request = new StringRequest(Request.Method.POST,  Api.searchBuyMusic, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api search BuyMusic:::"+ response.toString());

                    JSONObject obj = new JSONObject(response);
                    ArrayList<AlbumModel> list = new ArrayList<>();
                    String res =obj.getString("response");
                    String msg =obj.getString("message");

                    // Here "data" must be an object with an "output" array; any other shape throws
                    // JSONException and reports a server failure.
                    if(res.contains("true")){
                        JSONObject ds = obj.getJSONObject("data");
                        JSONArray arr = ds.getJSONArray("output");
                        for (int j = 0 ; j<arr.length(); j++){
                            JSONObject ob = arr.getJSONObject(j);
                            String album_id = ob.getString("album_id");
                            String album_title = ob.getString("album_title");
                            String album_image = ob.getString("album_image");
                            String album_type = ob.getString("type");
                            String album_like = ob.getString("like");


                            // Each album fills three AlbumModel slots with "" and puts its type
                            // and like in the last two.
                            list.add(new AlbumModel(album_id,album_title,album_image,"","",
                                    "",album_type,album_like));
                        }

                        // With page true, a reply lacking "paginate" or "next_page_url" throws
                        // after the albums are parsed, so the page is dropped and
                        // onSearchCatgoryAlbumServerFailed runs instead. With page false, nextpage
                        // keeps whatever an earlier paginated call left.
                        if (page) {
                            JSONObject adv_ob = ds.getJSONObject("paginate");
                            nextpage = adv_ob.getString("next_page_url");
                        }

                        // Each call delivers only the albums of the page it fetched; nothing here
                        // accumulates earlier pages.
                        listener.onSearchCatgoryAlbumSuccess(list);

                    }
                    else {
                        listener.onSearchCatgoryAlbumFailed(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onSearchCatgoryAlbumServerFailed(e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(error instanceof NoConnectionError){
                    listener.onSearchCatgoryAlbumServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError){
                    listener.onSearchCatgoryAlbumServerFailed("Server No Responding");
                }
                else {
                    listener.onSearchCatgoryAlbumServerFailed(error.getMessage());
                }

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cagegory_id", cagegory_id);
                params.put("paginate", String.valueOf(page));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization","Bearer "+token);
                return params;
            }
        };

        // DEFAULT_BACKOFF_MULT is 1, so each retry adds the current timeout to itself: attempts
        // wait 120 s, 240 s and 480 s.
        request.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * The URL comes from nextpage, not from the arguments; cagegory_id and page are sent again as
     * body fields.
     */
    public void nextCont(final String token, final String cagegory_id, final boolean page){
        // Nothing is sent and no callback runs when nextpage is empty or "null" in any case. If
        // next_page_url is JSON null, Android's org.json getString returns the text "null", so
        // that case also stops here.
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {

            // The saved URL is used exactly as received, so it must be a complete URL that Volley
            // can request.
            StringRequest request = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api search category album:::" + response.toString());

                        JSONObject obj = new JSONObject(response);
                        ArrayList<AlbumModel> list = new ArrayList<>();
                        String res = obj.getString("response");
                        String msg = obj.getString("message");

                        if (res.contains("true")) {
                            JSONObject ds = obj.getJSONObject("data");
                            JSONArray arr = ds.getJSONArray("output");
                            for (int j = 0; j < arr.length(); j++) {
                                JSONObject ob = arr.getJSONObject(j);
                                String album_id = ob.getString("album_id");
                                String album_title = ob.getString("album_title");
                                String album_image = ob.getString("album_image");
                                String album_type = ob.getString("type");
                                String album_like = ob.getString("like");


                                list.add(new AlbumModel(album_id, album_title, album_image, "", "",
                                        "", album_type, album_like));
                            }

                            // The stored URL is the one the next call fetches, with the same
                            // category and paginate fields.
                            if (page) {
                                JSONObject adv_ob = ds.getJSONObject("paginate");
                                nextpage = adv_ob.getString("next_page_url");
                            }

                            // Delivers only this page's albums, in the server's order.
                            listener.onSearchCatgoryAlbumSuccess(list);

                        } else {
                            listener.onSearchCatgoryAlbumFailed(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onSearchCatgoryAlbumServerFailed(e.getMessage());
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Connection and timeout errors get fixed texts; other VolleyErrors forward
                    // their own message.
                    if (error instanceof NoConnectionError) {
                        listener.onSearchCatgoryAlbumServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onSearchCatgoryAlbumServerFailed("Server No Responding");
                    } else {
                        listener.onSearchCatgoryAlbumServerFailed(error.getMessage());
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("cagegory_id", cagegory_id);
                    // Sending page false also keeps nextpage from advancing on success, so a
                    // further nextCont posts to the same URL again.
                    params.put("paginate", String.valueOf(page));

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Bearer " + token);
                    return params;
                }
            };

            // Same policy as the first page: 120 s, then 240 s, then 480 s across the three
            // attempts.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    120000,
                    2,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            VolleySingleton.getInstance(context).addToRequestQueue(request);
        }
    }

    /**
     * nextCont reports through the same three methods, so the listener cannot tell a first page
     * from a later one.
     */
    public interface onSearchCategoryAlbumListener{
        void onSearchCatgoryAlbumSuccess(ArrayList<AlbumModel> list);
        void onSearchCatgoryAlbumFailed(String error);
        void onSearchCatgoryAlbumServerFailed(String errror);

    }
}
