/*
 * Loads all comments of a post, each with its one level of replies, and hands them to a listener
 * as a list of CommentModel objects. user_type picks the artist or user endpoint, and post_id is
 * the only body field. The parser walks data.comments in order, builds a ReplayCommentModel for
 * each entry of that comment's replay array, then wraps both into a CommentModel. Any missing key
 * aborts the whole list rather than skipping one comment.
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
import com.velravio.artist.model.CommentModel;
import com.velravio.artist.model.ReplayCommentModel;
import com.velravio.user.volley.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtistCommentListApi {
    Context context;
    onCommentListener listener;

    public ArtistCommentListApi(Context context, onCommentListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Queues the request and returns; results arrive later through the listener, once per request.
     */
    public void comment(final String token, final String post_id, String user_type){

        String url;
        if (user_type.equalsIgnoreCase("artist")){
            url = ArtistAPI.commentlist;
        }
        else {
            url= Api.usergetcomment;
        }

        StringRequest request = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Comments:::"+response);
                    // A fresh list is built for each response, so an earlier call's results are
                    // never mixed in.
                    ArrayList<CommentModel> commentModels = new ArrayList<>();
                    JSONObject object = new JSONObject(response);
                    String response_status = object.getString("response");
                    String message = object.getString("message");
                    // Any response text containing true counts as success; otherwise the server
                    // message goes to onCommentFailed.
                    if (response_status.contains("true")) {
                        JSONObject object1 = object.getJSONObject("data");
                        JSONArray jsonArray = object1.getJSONArray("comments");


                        // The order is kept as the server sends it; an empty comments array still
                        // ends in onCommentSuccess with an empty list.
                        for (int i = 0 ; i < jsonArray.length() ; i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String comment_id = jsonObject.getString("comment_id");
                            String commenter_name = jsonObject.getString("commenter_name");
                            String commenter_image = jsonObject.getString("commenter_image");
                            String comment_date = jsonObject.getString("comment_date");
                            String comment = jsonObject.getString("comment");

                            // Each comment gets its own reply list, created before its replay
                            // array is read.
                            ArrayList<ReplayCommentModel> replayCommentModel = new ArrayList<>();
                            // Each comment must have a "replay" array, even an empty one; if it is
                            // missing, the whole response drops into the catch and onCommentFailed
                            // is called.
                            JSONArray jsonArray1 = jsonObject.getJSONArray("replay");
                            for (int j = 0 ; j < jsonArray1.length() ; j++){
                                JSONObject object2 = jsonArray1.getJSONObject(j);
                                String comment_id1 = object2.getString("comment_id");
                                String commenter_name1 = object2.getString("commenter_name");
                                String commenter_image1 = object2.getString("commenter_image");
                                String comment_date1 = object2.getString("comment_date");
                                String comment1 = object2.getString("comment");

                                // Replies use the same five keys as top-level comments.
                                replayCommentModel.add(new ReplayCommentModel(comment_id1,commenter_name1,commenter_image1,comment_date1,comment1));
                            }


                            commentModels.add(new CommentModel(comment_id,commenter_name,commenter_image,comment_date,comment,replayCommentModel));

                        }
                        // The list is handed over whole, and only when every comment and reply has
                        // parsed.
                        listener.onCommentSuccess(message,commentModels);

                    } else {
                        listener.onCommentFailed(message);
                    }
                } catch (JSONException e) {
                    // Parse failures are printed and reported through onCommentFailed.
                    e.printStackTrace();
                    listener.onCommentFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only transport errors reach onCommentServerFailed; the other two outcomes both
                // use onCommentFailed.
                if (error instanceof NoConnectionError){
                    listener.onCommentServerFailed("No Internet Connection");
                }
                else if(error instanceof TimeoutError){
                    listener.onCommentServerFailed("Server No Responding");
                }
                else
                {
                    listener.onCommentServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> hashMap = new HashMap<>();
                // Sent as the single form field of the POST body.
                hashMap.put("post_id",post_id);
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only Authorization is set; the form content type comes from Volley's default
                // body content type for requests with params.
                Map<String,String> hashMap = new HashMap<>();
                hashMap.put("Authorization","Bearer " + token);
                return hashMap;
            }
        };
        // After each failed try, Volley adds the current timeout times the multiplier, so with 1.0
        // the tries wait about 120 s, 240 s and 480 s before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * onCommentFailed receives both server-refused messages and JSON error text, so it cannot
     * separate the two.
     */
    public interface onCommentListener{
        void onCommentSuccess(String message,ArrayList<CommentModel> models);
        void onCommentFailed(String message);
        void onCommentServerFailed(String message);
    }
}
