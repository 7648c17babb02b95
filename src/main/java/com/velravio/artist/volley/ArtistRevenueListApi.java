/*
 * Fetches the artist's revenue list page by page with a bearer token and a filter value, turning
 * each page's "data.revenue" entries into WalletModel rows. Both public methods go through
 * request, which POSTs to the URL it is given. onArtistRevenueList always starts from
 * ArtistAPI.revenueList, while nextCont uses the static nextpage that the last successful parse
 * stored. Because nextpage is static, every instance shares one cursor, so starting a list
 * anywhere resets paging for all of them. Each success callback receives the rows of one page
 * only.
 */
package com.velravio.artist.volley;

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
import com.velravio.user.model.WalletModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the artist's revenue entries for a period one page at a time: the first page from
 * onArtistRevenueList, later pages from nextCont, which follows the URL saved from the last reply.
 */
public class ArtistRevenueListApi {
    Context context;
    onArtistRevenueListListener listener;
    /**
     * The "next_page_url" of the last page parsed; "" before the first page and "null" after the
     * last one, when nextCont does nothing.
     */
    public static String nextpage = "";

    public ArtistRevenueListApi(Context context, onArtistRevenueListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onArtistRevenueList(String token, String filter) {
        // Reset before the request so that a nextCont made while the first page is still loading
        // finds "" and sends nothing.
        nextpage = "";
        request(ArtistAPI.revenueList, token, filter);
    }

    public void nextCont(String token, String filter) {
        // After a failed page the cursor is left unchanged, so calling nextCont again asks for
        // that same page; if the first page failed, the cursor is still "" and nothing is sent.
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {
            request(nextpage, token, filter);
        }
    }

    private void request(String url, final String token, final String filter) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("revenue list::::" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String info = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    if (info.contains("true")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray revenue = data.getJSONArray("revenue");
                        ArrayList<WalletModel> theList = new ArrayList<>();
                        // An empty "revenue" array still counts as success and yields an empty
                        // list, while the cursor is still updated below.
                        for (int i = 0; i < revenue.length(); i++) {
                            JSONObject item = revenue.getJSONObject(i);
                            theList.add(new WalletModel(item.getString("item_type"), item.getString("artist_amount"), item.getString("created_at")));
                        }
                        // The cursor is saved before the listener runs, so a listener that calls
                        // nextCont straight away already gets the following page; if any entry
                        // lacks a key, the JSONException skips this line and the cursor stays
                        // where it was.
                        nextpage = data.getJSONObject("paginate").getString("next_page_url");
                        listener.onArtistRevenueListSuccess(theList);
                    } else {
                        listener.onArtistRevenueListFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistRevenueListServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onArtistRevenueListServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onArtistRevenueListServerFailed("Server No Responding");
                } else {
                    listener.onArtistRevenueListServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The same filter is posted with every page, including pages fetched through
                // next_page_url.
                params.put("filter", filter);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The first try waits 120 s, then up to two retries wait 240 s and 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onArtistRevenueListListener {
        void onArtistRevenueListSuccess(ArrayList<WalletModel> revenue);

        void onArtistRevenueListFailed(String message);

        void onArtistRevenueListServerFailed(String message);
    }
}
