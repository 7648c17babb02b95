/*
 * Fetches one article post's details by post_id and hands the parsed fields to a listener. The
 * caller's user_type picks the artist or user endpoint, and the request is a form POST carrying a
 * bearer token. The response is routed to one of three listener methods: success with seven
 * fields, a server-refused message, or a network or parse failure.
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

public class ArtistArticleDetailsApi {
    Context context;
    onArtistArticleDetailsListener listener;

    public ArtistArticleDetailsApi(Context context, onArtistArticleDetailsListener listener) {
        this.context = context;
        this.listener = listener;
    }
    /**
     * Returns right after queueing; the listener is called later from Volley's response delivery,
     * not from this method.
     */
    public void onArtistArticleDetails(final String token, final String post_id, String user_type){


        String url;

        // Any value other than artist, in any letter case and including an empty string, selects
        // the user endpoint.
        if (user_type.equalsIgnoreCase("artist")){
            url = ArtistAPI.articleDetails;
        }
        else {
            url = Api.articledetail;
        }

        // Sent through the app's shared VolleySingleton queue.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Article details ::"+response);
                    JSONObject object = new JSONObject(response);
                    String response_status = object.getString("response");
                    String message = object.getString("message");
                    // The check passes when the response field's text contains true anywhere, so
                    // both a boolean true and the string true succeed.
                    if (response_status.contains("true")) {
                        // Each getString throws if its key is missing, so one absent field sends
                        // the whole response to the server-failed callback instead of the success
                        // callback.
                        JSONObject jsonObject = object.getJSONObject("data");
                        String article_title = jsonObject.getString("article_title");
                        String article_image = jsonObject.getString("article_image");
                        String article_description = jsonObject.getString("article_description");
                        String artist_name = jsonObject.getString("artist_name");
                        String artist_image = jsonObject.getString("artist_image");
                        String post_date = jsonObject.getString("post_date");

                        // This is read under the key artical_status, and that exact spelling must
                        // match the response.
                        String artical_status = jsonObject.getString("artical_status");

                        listener.onARtistArticleDetailsSuccess(article_title,article_image,article_description,artist_name,artist_image,post_date,artical_status);

                    } else {
                        listener.onARtistArticleDetailsFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onARtistArticleDetailsServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are mapped to fixed messages; for other Volley errors the message
                // may be null, which the listener must accept.
                if (error instanceof NoConnectionError){
                    listener.onARtistArticleDetailsServerFailed("No Internet Connection");
                }
                else if(error instanceof TimeoutError){
                    listener.onARtistArticleDetailsServerFailed("Server No Responding");
                }
                else {
                    listener.onARtistArticleDetailsServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> hashMap = new HashMap<>();
                // Sent as a form field in the POST body.
                hashMap.put("post_id",post_id);
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> hashMap = new HashMap<>();
                // The token is sent as given after the Bearer prefix; no check for empty or null
                // is made here.
                hashMap.put("Authorization","Bearer " + token);
                hashMap.put("Content-Type","application/x-www-form-urlencoded");
                return hashMap;
            }
        };
        // Set before add: 120 s timeout, 2 retries, and a backoff multiplier of 1 so the timeout
        // does not grow.
        request.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }
    /**
     * Each finished request reaches exactly one of these methods.
     */
    public interface onArtistArticleDetailsListener{
        void onARtistArticleDetailsSuccess(String article_title,String article_image,String article_description,String artist_name,String artist_image,String post_date,String artical_status);
        void onARtistArticleDetailsFailed(String message);
        void onARtistArticleDetailsServerFailed(String message);
    }
}
