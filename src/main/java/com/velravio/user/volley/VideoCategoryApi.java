/*
 * Loads video categories five at a time as CategoryModel objects and passes each page to a
 * listener. onVideoCategory clears the static nextpage link and posts the first request to
 * Api.videoCategory with category_for, paginate and limit. When paginate is true, it stores the
 * reply's next_page_url. nextCont posts the same fields to that stored link and replaces the link
 * with the following one. Paging therefore runs as one first call followed by nextCont calls in
 * turn. Parse errors and network failures come back through onVideoCategoryServerFailed, and a
 * reply that is not a success returns the server's message.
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
import com.velravio.user.model.CategoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCategoryApi {

     Context context;
    /**
     * Static and shared by every instance of this class, and separate from the VideoApi field of
     * the same name. Only one category list can be paged at a time.
     */
    public static  String nextpage = "";
    onVideoCategoryListener listener;

    public VideoCategoryApi(Context context, onVideoCategoryListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * The parameters are not declared final but are never reassigned. Java 8 and later need that
     * for the anonymous request class to read them.
     */
    public void onVideoCategory(String token, String category_for, boolean paginate) {
        // Cleared before sending, so nextCont does nothing until this reply has stored a new link.
        // A failed first page leaves paging stopped.
        nextpage = "";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.videoCategory, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    System.out.println("Api search category:::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    // An empty output array still reaches onVideoCategorySuccess with an empty
                    // list.
                    ArrayList<CategoryModel> arrayList = new ArrayList<>();

                    String response1 = jsonObject.getString("response");
                    String message = jsonObject.getString("message");

                    if (response1.contains("true")) {
                        JSONObject jsonobg = jsonObject.getJSONObject("data");

                        JSONArray jsonArray = jsonobg.getJSONArray("output");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObjrctData = jsonArray.getJSONObject(i);

                            // One item missing any of these three keys fails the whole page
                            // through the catch below.
                            String category_id = jsonObjrctData.getString("category_id");
                            String category_name = jsonObjrctData.getString("category_name");
                            String category_image = jsonObjrctData.getString("category_image");

                            arrayList.add(new CategoryModel(category_id, category_name, category_image));
                        }

                        // With paginate false the link stays "" from the reset above, so nextCont
                        // never sends anything for this list.
                        if (paginate){
                        JSONObject jsonObject1 = jsonobg.getJSONObject("paginate");

                            nextpage = jsonObject1.getString("next_page_url");
                        }

                        listener.onVideoCategorySuccess(arrayList);

                    } else {
                        listener.onVideoCategoryFailed(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onVideoCategoryServerFailed(e.getMessage());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError) {
                    listener.onVideoCategoryServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onVideoCategoryServerFailed("Server No Responding");
                } else {
                    listener.onVideoCategoryServerFailed(error.getMessage());
                }
            }
        }
        ) {


            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                map.put("paginate",String.valueOf(paginate));
                // Page size of 5, sent again on each nextCont request.
                map.put("limit", String.valueOf(5));
                map.put("category_for", category_for);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + token);
                return map;
            }
        };

        // After each retry Volley adds the current timeout times the multiplier, so 1.0 doubles
        // it. The three attempts wait up to 120 s, 240 s and 480 s, about fourteen minutes in all,
        // before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }

    /**
     * Fetches the page at nextpage. An empty link, or the text "null" left by a JSON null, ends
     * paging here.
     */
    public void nextCont(final  String token,String category_for,boolean paginate) {
        // When the check fails, nothing is sent and no listener method runs, so a caller waiting
        // for a callback gets none.
        if (!nextpage.equalsIgnoreCase("") && !nextpage.equalsIgnoreCase("null")) {

            // nextpage is read once, here, and the reply below replaces it. Each page must arrive
            // before the next one is requested, or the same link is posted twice.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        System.out.println("Api Next search category:::" + response.toString());
                        JSONObject jsonObject = new JSONObject(response);
                        ArrayList<CategoryModel> arrayList = new ArrayList<>();

                        String response1 = jsonObject.getString("response");
                        String message = jsonObject.getString("message");

                        if (response1.contains("true")) {
                            JSONObject jsonobg = jsonObject.getJSONObject("data");

                            JSONArray jsonArray = jsonobg.getJSONArray("output");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObjrctData = jsonArray.getJSONObject(i);

                                String category_id = jsonObjrctData.getString("category_id");
                                String category_name = jsonObjrctData.getString("category_name");
                                String category_image = jsonObjrctData.getString("category_image");

                                arrayList.add(new CategoryModel(category_id, category_name, category_image));
                            }

                            if (paginate){
                                JSONObject jsonObject1 = jsonobg.getJSONObject("paginate");

                                // With paginate false on a later call the link is not replaced,
                                // and the following nextCont requests this same page again.
                                nextpage = jsonObject1.getString("next_page_url");
                            }

                            // The list holds only this page, and earlier pages are not included.
                            listener.onVideoCategorySuccess(arrayList);
                        } else {
                            listener.onVideoCategoryFailed(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onVideoCategoryServerFailed(e.getMessage());
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (error instanceof NoConnectionError) {
                        listener.onVideoCategoryServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onVideoCategoryServerFailed("Server No Responding");
                    } else {
                        listener.onVideoCategoryServerFailed(error.getMessage());
                    }
                }
            }
            ) {


                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("paginate", String.valueOf(paginate));
                    map.put("limit", String.valueOf(5));
                    map.put("category_for", category_for);
                    return map;
                }
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Authorization", "Bearer " + token);
                    return map;
                }

            };

            // Same doubling timeouts as the first page: 120 s, 240 s, then 480 s.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

        }    }

    /**
     * First and later pages report through the same three methods, with no marker of which call
     * produced them.
     */
    public interface onVideoCategoryListener {
        void onVideoCategorySuccess(ArrayList<CategoryModel> arrayList);

        void onVideoCategoryFailed(String msg);

        void onVideoCategoryServerFailed(String msg);
    }
}
