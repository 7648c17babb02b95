/*
 * Sends an edit of one article as a bearer-authenticated form POST to ArtistAPI.updatearticle.
 * updateArticle captures its arguments in an anonymous StringRequest and queues it on
 * VolleySingleton's queue, then returns at once. Volley calls the request's getParams and
 * getHeaders when it builds the request. The outcome reaches the listener as success, as a refusal
 * with the server's message, or as a server failure for transport and parse errors.
 */
package com.velravio.artist.volley;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velravio.user.helper.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves an edited article; a null image keeps the one it has.
 */
public class ArtistUpdateArticleApi {
    Context context;
    onArtistUpdateArticleListener listener;

    public ArtistUpdateArticleApi(Context context, onArtistUpdateArticleListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void updateArticle(final String token, final String post_id, final String article_title, final String article_description,
                              final String post_status, final Bitmap article_image) {
        StringRequest request = new StringRequest(Request.Method.POST, ArtistAPI.updatearticle, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String response_status = object.getString("response");
                    String message = object.getString("message");
                    // Success is decided on the text of "response": a boolean true read through
                    // getString gives "true", and anything not containing it is treated as a
                    // refusal.
                    if (response_status.contains("true")) {
                        listener.onArtistUpdateArticleSuccess(message);
                    } else {
                        listener.onArtistUpdateArticleFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistUpdateArticleServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onArtistUpdateArticleServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onArtistUpdateArticleServerFailed("Server No Responding");
                } else {
                    listener.onArtistUpdateArticleServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("post_id", post_id);
                hashMap.put("article_title", article_title);
                hashMap.put("article_description", article_description);
                hashMap.put("post_status", post_status);
                // An image becomes the string from ArtistNewArticleApi.encode, and a null image is
                // sent as "". Volley calls getParams when it builds the body on its network
                // thread, and again on each retry, so the encoding runs off the main thread and
                // the bitmap has to stay usable until the request finishes.
                hashMap.put("article_image", article_image == null ? "" : ArtistNewArticleApi.encode(article_image));
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                // Only the token header is set here; the body's content type is left to Volley's
                // form default.
                hashMap.put("Authorization", "Bearer " + token);
                return hashMap;
            }
        };
        // The first try waits 120 s, then up to two retries wait 240 s and 480 s.
        request.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    public interface onArtistUpdateArticleListener {
        void onArtistUpdateArticleSuccess(String msg);

        void onArtistUpdateArticleFailed(String msg);

        void onArtistUpdateArticleServerFailed(String msg);
    }
}
