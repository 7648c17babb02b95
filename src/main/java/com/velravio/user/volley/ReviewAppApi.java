/*
 * Sends a user's review text to the review endpoint as a form POST with a bearer token, and
 * reports the outcome through onReviewListener. The constructor keeps the context, which is used
 * to reach the shared Volley queue, and the listener. review() builds the request, attaches the
 * retry policy and queues it. The JSON reply splits three ways: a "response" containing "true"
 * yields the message plus the stored review and status, any other value yields the message as a
 * plain failure, and parse or network errors become server failures.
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

public class ReviewAppApi {
    onReviewListener listener;
    Context context;

    public ReviewAppApi(Context context, onReviewListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Both arguments are final so the anonymous request classes can capture them: token feeds the
     * Authorization header and user_review is the only body field.
     */
    public void review(final String token, final String user_review){

        StringRequest request = new StringRequest(Request.Method.POST,  Api.reviewapp, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Review App :"+ response);

                    JSONObject obj = new JSONObject(response);
                    String res =obj.getString("response");
                    // "message" is read before the branch, so it must be present even on success;
                    // without it a JSONException goes to onReviewAppServerFailed.
                    String msg =obj.getString("message");

                    // Success is a substring test: any "response" text containing "true" passes,
                    // and anything else sends msg to onReviewAppFailed.
                    if(res.contains("true")){
                        JSONObject data = obj.getJSONObject("data");
                        String review = data.getString("user_review");
                        String status = data.getString("review_status");

                        // Only the success path reads "data"; a missing "data", "user_review" or
                        // "review_status" throws JSONException, reported as a server failure.
                        listener.onReviewAppSuccess(msg,review,status);

                    }
                    else {
                        listener.onReviewAppFailed(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onReviewAppServerFailed(e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Connection and timeout errors get fixed texts; every other VolleyError forwards
                // its own message.
                if(error instanceof NoConnectionError){
                    listener.onReviewAppServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError){
                    listener.onReviewAppServerFailed("Server No Responding");
                }
                else {
                    listener.onReviewAppServerFailed(error.getMessage());
                }

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_review", user_review);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Example: token "abc" gives the header value "Bearer abc".
                params.put("Authorization","Bearer "+token);
                return params;
            }
        };

        // The policy is set before add(). The 120000 ms timeout with 2 retries allows up to three
        // attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        VolleySingleton.getInstance(context).addToRequestQueue(request);


    }

    /**
     * One of these runs for each request that Volley completes or gives up on.
     */
    public interface onReviewListener{
        void onReviewAppSuccess(String message,String user_review,String review_status);
        void onReviewAppFailed(String error);
        void onReviewAppServerFailed(String errror);

    }
}
