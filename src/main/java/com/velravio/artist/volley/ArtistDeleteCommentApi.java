package com.velravio.artist.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velravio.user.volley.Api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes a comment or a reply: on the artist host for user_type "artist", on the user host
 * otherwise.
 */
public class ArtistDeleteCommentApi {
    Context context;
    onArtistDeleteCommentListener listener;

    public ArtistDeleteCommentApi(Context context, onArtistDeleteCommentListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onArtistCommentDelete(final String token, final String comment_id, String user_type) {
        String url;
        if (user_type.equalsIgnoreCase("artist")) {
            url = ArtistAPI.deletecomment;
        } else {
            url = Api.userdeletecomment;
        }
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Delete comment::" + response);
                    JSONObject resObj = new JSONObject(response);
                    String result = resObj.getString("response");
                    String message = resObj.getString("message");
                    if (result.contains("true")) {
                        listener.onArtistDeleteCommentSuccess(message);
                    } else {
                        listener.onArtistDeleteCommentFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onArtistDeleteCommentServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onArtistDeleteCommentServerFailed("Server No Responding");
                } else {
                    listener.onArtistDeleteCommentServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("comment_id", comment_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        queue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
    }

    public interface onArtistDeleteCommentListener {
        void onArtistDeleteCommentSuccess(String message);

        void onArtistDeleteCommentFailed(String message);

        void onArtistDeleteCommentServerFailed(String message);
    }
}
