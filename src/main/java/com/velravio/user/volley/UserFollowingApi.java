/*
 * Fetches the list of artists the user follows and turns each entry into a FollowingModel.
 * onUserFollowing sends a GET for the first page with only a bearer token, stores the reply's
 * next-page URL in the shared nextpage and hands the list to the listener. nextCont then requests
 * that URL and repeats the parse. Each completed request ends in one of three callbacks: the
 * parsed list, the server's failure message when its response flag lacks "true", or a network or
 * parse failure.
 */
package com.velravio.user.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velravio.user.helper.VolleySingleton;
import com.velravio.user.model.FollowingModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the artists the user follows, page by page. The paging rules match UserArtistPostApi, with
 * a static cursor.
 */
public class UserFollowingApi {
    onUserFollowingListener listener;
    Context context;
    public UserFollowingApi(Context context, onUserFollowingListener listener) {
        this.context = context;
        this.listener = listener;

    }

    public interface onUserFollowingListener{
        void onUserFollowingSuccess(ArrayList<FollowingModel> arrayList);
        void onUserFollowingFailed(String msg);
        void onUserFollowingServerFailed(String msg);
    }

    /**
     * Being static, one cursor serves every instance in the process. A new UserFollowingApi starts
     * from where any earlier one left off, and nextCont on any instance follows the last list that
     * parsed, whichever instance fetched it.
     */
    public static String nextpage ="";
    /**
     * Sends no body parameters, so the token alone identifies the request to the server. nextpage
     * is not reset when this is sent, only when a reply parses.
     */
    public void onUserFollowing(final String token){
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.followinglist, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The whole reply body is written to standard output.
                    System.out.println("Api User Following :::"+response.toString());
                    JSONObject jsonObject =new JSONObject(response);
                    ArrayList<FollowingModel> arrayList =new ArrayList<>();
                    String resp =jsonObject.getString("response");
                    String msg =jsonObject.getString("message");
                    // Same flag test as the post list: a case-sensitive substring check, so true
                    // or "true" passes and "TRUE" does not.
                    if (resp.contains("true")){
                        JSONObject jsonData =jsonObject.getJSONObject("data");
                        // The list lives under data.artist; a missing data or artist key throws
                        // and is reported as a server failure.
                        JSONArray jsonArray =jsonData.getJSONArray("artist");
                        // A following entry missing any of the four fields throws, and the whole
                        // page is dropped as a server failure.
                        for (int i =0; i < jsonArray.length(); i++){
                            JSONObject jobject =jsonArray.getJSONObject(i);
                            String artist_id =jobject.getString("artist_id");
                            String name =jobject.getString("name");
                            String image =jobject.getString("image");
                            String status =jobject.getString("status");
                            // Entries keep the server's order; an empty artist array yields an
                            // empty list delivered as success.
                            FollowingModel fm =new FollowingModel(artist_id,name,image,status);
                            arrayList.add(fm);
                        }
                        // next_page_url is read from data directly here, not from a paginate
                        // object as in the post list. If it is missing, a server failure is
                        // reported even though the list parsed.
                        nextpage =jsonData.getString("next_page_url");
                        // The cursor is stored before the listener runs, so a nextCont call from
                        // inside onUserFollowingSuccess already asks for the following page.
                        listener.onUserFollowingSuccess(arrayList);
                    }else{
                        listener.onUserFollowingFailed(msg);
                    }
                } catch (JSONException e) {
                    // Parse failures are printed and reported as a server failure.
                    e.printStackTrace();
                    listener.onUserFollowingServerFailed(e.getMessage());
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            // All network errors, including timeouts and HTTP error statuses, go to
            // onUserFollowingServerFailed; only a false response flag reaches
            // onUserFollowingFailed.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError){
                    listener.onUserFollowingServerFailed("No Internet Connection");
                }else if(error instanceof TimeoutError){
                    listener.onUserFollowingServerFailed("Server No Responding");
                }else{
                    listener.onUserFollowingServerFailed(error.getMessage());
                }

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map =new HashMap<String,String>();
                // This request has no body, so the token header is all it sends besides the URL.
                map.put("Authorization","Bearer "+token);
                return map;
            }
        };
        // Set before queueing. Each attempt may wait 120 s and is retried up to 2 times.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,2,1f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }




    /**
     * Does nothing, and calls no listener method, when nextpage is "" (no list has parsed yet in
     * this process) or "null" in any casing (the server's end of the list).
     */
    public void nextCont(final String token){
        if(!nextpage.equalsIgnoreCase("null")&&!nextpage.equalsIgnoreCase("")){
            // Later pages go out as POST to the URL from the last reply, with no body parameters,
            // while the first page uses GET. Two calls before a reply parses both hit the same
            // URL.
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api User Following :::" + response.toString());
                        JSONObject jsonObject = new JSONObject(response);
                        ArrayList<FollowingModel> arrayList = new ArrayList<>();
                        String resp = jsonObject.getString("response");
                        String msg = jsonObject.getString("message");
                        if (resp.contains("true")) {
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = jsonData.getJSONArray("artist");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobject = jsonArray.getJSONObject(i);
                                String artist_id = jobject.getString("artist_id");
                                String name = jobject.getString("name");
                                String image = jobject.getString("image");
                                String status = jobject.getString("status");
                                FollowingModel fm = new FollowingModel(artist_id, name, image, status);
                                arrayList.add(fm);
                            }
                            // A failed page leaves this unchanged, so calling nextCont again
                            // requests the same page.
                            nextpage = jsonData.getString("next_page_url");
                            listener.onUserFollowingSuccess(arrayList);
                        } else {
                            listener.onUserFollowingFailed(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onUserFollowingServerFailed(e.getMessage());
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NoConnectionError) {
                        listener.onUserFollowingServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onUserFollowingServerFailed("Server No Responding");
                    } else {
                        listener.onUserFollowingServerFailed(error.getMessage());
                    }

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Authorization", "Bearer " + token);
                    return map;
                }
            };
            // Same retry settings as the first page.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        }
    }


}
