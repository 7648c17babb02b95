/*
 * Sends a like toggle for a post and hands the server's updated counts back to the caller. like
 * posts post_id and user_id with a Bearer token through the shared VolleySingleton queue. A reply
 * whose "response" contains "true" is read further for its "data" object, whose two values are
 * passed to the success callback. Other parsed replies go to the failed callback, while parse
 * errors and network errors go to the server-failed callback.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Likes or unlikes a post for the signed-in user; the server toggles and answers the new total and
 * the user's like flag ("1"/"0").
 */
public class LikeUnlikeApi {

    Context context;
    onLikeUnlikeListener listener;

    public LikeUnlikeApi(Context context, onLikeUnlikeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Both ids are form fields next to the token in the header; none of the three values is
     * checked before sending.
     */
    public void like(final String token, final String post_id, final String user_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.likeunlike, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responces = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    // Success needs more than the flag. The "data" object and both of its keys
                    // must also be present, or the JSONException sends the reply to the
                    // server-failed callback.
                    if (responces.contains("true")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // The counts are passed on as the server's strings, unparsed. For example,
                        // a data object of {"total_post_like":"12","post_like":"1"} arrives as
                        // "12" and "1".
                        listener.onLikeUnlikeSuccess(msg, dataObj.getString("total_post_like"), dataObj.getString("post_like"));
                    } else {
                        listener.onLikeUnlikeFailed(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onLikeUnlikeServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onLikeUnlikeServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onLikeUnlikeServerFailed("Server No Responding");
                } else {
                    // Other VolleyErrors pass their own message, which can be null.
                    listener.onLikeUnlikeServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("post_id", post_id);
                param.put("user_id", user_id);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // A null token becomes the text "Bearer null" through string concatenation.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // Zero retries with a 120 s timeout means the toggle is sent once. A resend could toggle
        // the like a second time and report the opposite state.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onLikeUnlikeListener {
        /**
         * Both counts are strings exactly as read from "data", so the listener must parse them if
         * it needs numbers.
         */
        void onLikeUnlikeSuccess(String msg, String totalLikes, String likeFlag);

        void onLikeUnlikeFailed(String msg);

        void onLikeUnlikeServerFailed(String msg);
    }
}
