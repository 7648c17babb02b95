/*
 * Loads the artist's followers with an authenticated GET and hands them to a listener as a list of
 * FollowerModel objects. Each follower entry supplies user_id, name and image. The paginate
 * block's next_page_url is stored in a static field shared by every instance, so other code can
 * read it after a success. Replies whose response field lacks true go to the failed callback with
 * the server's message, while parse and network errors go to the server-failed callback.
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
import com.velravio.artist.model.FollowerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtistFollowerApi {

    Context context;
    onArtistFollowerListener listener;
    /**
     * Shared across all instances and overwritten only after the follower array and the paginate
     * block both parse. It starts empty and keeps its last value after any failure.
     */
    public static String nextpage = "";

    public ArtistFollowerApi(Context context, onArtistFollowerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onArtistFollowerListener {
        public void onArtistFollowerFailed(String message);

        public void onArtistFollowerSuccess(ArrayList<FollowerModel> follower);

        public void onArtistFollowerServerFailed(String message);
    }

    /**
     * No page or query parameter is added; the URL is used exactly as ArtistAPI.follower holds it.
     */
    public void getfollower(final String token) {
        StringRequest reqMegazineList = new StringRequest(Request.Method.GET, ArtistAPI.follower, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    System.out.println("Api User Following :::" + response.toString());
                    JSONObject resObj = new JSONObject(response);
                    // The list is built before the success check but only handed on in the success
                    // branch. An empty follower array yields an empty list, which is still
                    // delivered through onArtistFollowerSuccess.
                    ArrayList<FollowerModel> follower_list = new ArrayList<>();
                    String result = resObj.getString("response");
                    String error_message = resObj.getString("message");
                    if (result.contains("true")) {

                        JSONObject data = resObj.getJSONObject("data");
                        JSONArray followerjsonArray = data.getJSONArray("artist_follower");
                        // Any follower missing user_id, name or image throws and drops the whole
                        // list; the server-failure callback is then delivered.
                        for (int i = 0; i < followerjsonArray.length(); i++) {
                            JSONObject jsonobj = followerjsonArray.getJSONObject(i);
                            String user_id = jsonobj.getString("user_id");
                            String fullname = jsonobj.getString("name");
                            String user_image = jsonobj.getString("image");
                            FollowerModel user_follow = new FollowerModel(user_id, fullname, user_image);
                            follower_list.add(user_follow);
                        }
                        JSONObject paginate = data.getJSONObject("paginate");
                        // Updated before the success callback runs, so the listener can already
                        // read the new value inside onArtistFollowerSuccess.
                        nextpage = paginate.getString("next_page_url");
                        listener.onArtistFollowerSuccess(follower_list);
                    } else {
                        listener.onArtistFollowerFailed(error_message);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistFollowerServerFailed(e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // No connection and timeout map to fixed texts; other errors forward Volley's own
                // message, which may be null.
                if (error instanceof NoConnectionError) {

                    listener.onArtistFollowerServerFailed("No Internet Connection");

                } else if (error instanceof TimeoutError) {

                    listener.onArtistFollowerServerFailed("Server No Responding");
                } else {

                    listener.onArtistFollowerServerFailed(error.getMessage());
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the Authorization header is set, since this GET carries no form body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }

        };
        reqMegazineList.setRetryPolicy(new DefaultRetryPolicy(120000,
                2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(reqMegazineList);
    }
}
