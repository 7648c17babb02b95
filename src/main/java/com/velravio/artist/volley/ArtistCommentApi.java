/*
 * Posts a new comment or a reply on a post and reports the created comment back to a listener.
 * user_type both selects the artist or user endpoint and is sent in the body, and a non-empty
 * replay_id is added as an extra field. The server's data.commentData object is unpacked into six
 * strings for the success callback. Refused requests go to one failure callback, and parse and
 * network errors go to the other.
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
import com.velravio.user.volley.Api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistCommentApi {
    Context context;
    onArtistCommentListener listener;

    public ArtistCommentApi(Context context, onArtistCommentListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * All arguments except token are read again when Volley builds the body, so user_type and
     * replay_id must be non-null. A null user_type throws here, and a null replay_id throws later
     * inside getParams.
     */
    public void comment(final String token, final String postid, final String commenter_user_id, final String comment, final String user_type, final String replay_id){

        String url;

        // Matching on artist ignores letter case; every other value falls to the user comment
        // endpoint.
        if (user_type.equalsIgnoreCase("artist")){
            url = ArtistAPI.comment;
        }
        else {
            url = Api.usercomment;
        }

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Comment:::"+response);
                    JSONObject object = new JSONObject(response);
                    String response_status = object.getString("response");
                    String message = object.getString("message");
                    // Success is any response text containing true; otherwise the server's message
                    // goes to onArtistCommentFailed.
                    if (response_status.contains("true")) {
                        JSONObject object1 = object.getJSONObject("data");
                        // On success the created comment is read from data.commentData. If any key
                        // is missing, the method drops into the catch and the server failure
                        // callback is called.
                        JSONObject jsonObject = object1.getJSONObject("commentData");

                        // post_id and comment_id are taken from the server's reply, not from the
                        // arguments sent.
                        String post_id = jsonObject.getString("post_id");
                        String comment_id = jsonObject.getString("comment_id");
                        String commenter_name = jsonObject.getString("commenter_name");
                        String commenter_image = jsonObject.getString("commenter_image");
                        String comment_date = jsonObject.getString("comment_date");
                        String comment = jsonObject.getString("comment");


                        listener.onArtistCommentSuccess(post_id,comment_id,commenter_name,commenter_image,comment_date,comment);

                    } else {
                        listener.onArtistCommentFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistCommentServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and parse failures share onArtistCommentServerFailed, so the
                // listener cannot tell them apart by method.
                if (error instanceof NoConnectionError){
                    listener.onArtistCommentServerFailed("No Internet Connection");
                }
                else if(error instanceof TimeoutError){
                    listener.onArtistCommentServerFailed("Server No Responding");
                }
                else {
                    listener.onArtistCommentServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> hashMap = new HashMap<>();
                hashMap.put("post_id",postid);
                hashMap.put("commenter_user_id",commenter_user_id);
                hashMap.put("comment",comment);
                // user_type goes in the body too, besides choosing the URL above.
                hashMap.put("user_type",user_type);
                // An empty replay_id leaves the key out of the body entirely; any other value is
                // sent unchanged.
                if (!replay_id.equalsIgnoreCase("")){
                    hashMap.put("replay_id",replay_id);
                }
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> hashMap = new HashMap<>();
                // Content-Type is set explicitly here; Volley form-encodes the body itself from
                // getParams.
                hashMap.put("Authorization","Bearer " + token);
                hashMap.put("Content-Type","application/x-www-form-urlencoded");
                return hashMap;
            }
        };
        // The policy is set before queueing: 120 s timeout, 2 retries, no backoff growth.
        request.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Success carries the six commentData fields in the order they are read above.
     */
    public interface onArtistCommentListener{
        void onArtistCommentSuccess(String post_id,String comment_id,String commenter_name,String commenter_image,String comment_date,String comment);
        void onArtistCommentFailed(String message);
        void onArtistCommentServerFailed(String message);
    }
}
