/*
 * Sends a new article as one authenticated form POST to ArtistAPI.artistnewpost and reports the
 * JSON reply through three callbacks. encode turns the image into text when Volley asks for the
 * parameters, not when newArticle is called, and a missing image is sent as an empty string. Reply
 * handling matches the other clients: "response" containing "true" means success, anything else
 * means failed, and parse or network errors are server failures.
 */
package com.velravio.artist.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velravio.user.helper.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an article post (title, description, visibility and an optional image sent as a Base64
 * string, the way ArtistEditProfileApi sends its photo).
 */
public class ArtistNewArticleApi {
    Context context;
    onArtistNewArticleListener listener;

    public ArtistNewArticleApi(Context context, onArtistNewArticleListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void newArticle(final String token, final String article_title, final String article_description,
                           final String post_status, final Bitmap article_image) {
        StringRequest request = new StringRequest(Request.Method.POST, ArtistAPI.artistnewpost, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String response_status = object.getString("response");
                    String message = object.getString("message");
                    if (response_status.contains("true")) {
                        listener.onArtistNewArticleSuccess(message);
                    } else {
                        listener.onArtistNewArticleFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistNewArticleServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onArtistNewArticleServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onArtistNewArticleServerFailed("Server No Responding");
                } else {
                    listener.onArtistNewArticleServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("article_title", article_title);
                hashMap.put("article_description", article_description);
                // Sent exactly as the caller gives it; NewPostActivity passes its Public or
                // Private label.
                hashMap.put("post_status", post_status);
                // A null image becomes an empty value rather than a missing key, so article_image
                // is always present.
                hashMap.put("article_image", article_image == null ? "" : encode(article_image));
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("Authorization", "Bearer " + token);
                return hashMap;
            }
        };
        // Up to three attempts, with timeouts of 120 s, 240 s and 480 s, as Volley adds timeout ×
        // 1.0 on each retry.
        request.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /** JPEG at quality 70, Base64 without line breaks. */
    static String encode(Bitmap bitmap) {
        // The whole JPEG is held in memory; its size follows the bitmap passed in, which is full
        // size when it comes from the article picker.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        // Without NO_WRAP, Android's Base64 would break the text into lines of 76 characters, and
        // those breaks would travel inside the form value.
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Each request ends in one of these three callbacks.
     */
    public interface onArtistNewArticleListener {
        void onArtistNewArticleSuccess(String msg);

        void onArtistNewArticleFailed(String msg);

        void onArtistNewArticleServerFailed(String msg);
    }
}
