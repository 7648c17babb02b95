/*
 * Fetches the user's review and its status with an authenticated GET and passes both to a
 * listener. onGetReview builds the request with a bearer header, gives it a long retry policy and
 * queues it on the shared VolleySingleton queue. The reply is parsed later in the response
 * listener and delivered through one of three onGetReviewListener methods.
 */
package com.velravio.user.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velravio.user.helper.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetReviewApi {
    Context context;
    onGetReviewListener listener;

    public GetReviewApi(Context context, onGetReviewListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onGetReview(final String token) {



        StringRequest request = new StringRequest(Request.Method.GET, Api.getreview, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {


                try {
                    System.out.println("Get Review::::" + response);

                    JSONObject jsonObject = new JSONObject(response);
                    String response1 = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // Success is any "response" text containing "true"; "message" must be present
                    // even on success, or parsing fails.
                    if (response1.contains("true")) {
                        // "data" must be an object that holds both keys, or the whole reply is
                        // reported as a server failure. A JSON null value is not an error:
                        // getString returns it as the text "null".
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String user_review = jsonObject1.getString("user_review");
                        String review_status = jsonObject1.getString("review_status");

                        listener.onGetReviewSuccess(user_review, review_status);
                    } else {
                        listener.onGetReviewFailed(message);
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                    listener.onGetReviewServerFailed(ex.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // No connection and timeout map to fixed text; other errors pass Volley's message
                // through unchanged.
                if (error instanceof NoConnectionError) {
                    listener.onGetReviewServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError)
                    listener.onGetReviewServerFailed("Server No Responding");
                else
                    listener.onGetReviewServerFailed(error.getMessage());

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", "Bearer " + token);
                return map;
            }

        };

        int socketTimeout = 120000;
        // With the default multiplier of 1, the three attempts time out at 120000, 240000 and
        // 480000 ms in turn.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        VolleySingleton.getInstance(context).addToRequestQueue(request);


    }


    /**
     * The caller implements this; one method runs per completed request.
     */
    public interface onGetReviewListener {

        void onGetReviewSuccess(String user_review, String review_status);

        void onGetReviewFailed(String errorMessage);

        void onGetReviewServerFailed(String errorMessage);
    }
}
