/*
 * Reads the user's current subscription with an authenticated GET and flattens the nested reply
 * into plain strings for a listener. getcuurent queues the request on the shared VolleySingleton
 * queue with a long retry policy and returns. The response listener walks "data", then its
 * "plan_data" and "billing_data" objects, and calls one of the three
 * onCurrrentSubscriptionListener methods. No state is kept between calls, so each call yields an
 * independent result.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentSubscriptionPlanApi {

    Context context;
    onCurrrentSubscriptionListener listener;

    public CurrentSubscriptionPlanApi(Context context, onCurrrentSubscriptionListener listener) {

        this.context = context;
        this.listener = listener;

    }

    /**
     * The token is used only in the Authorization header; the GET carries no body or query
     * parameters.
     */
    public void getcuurent(final String token) {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.currrentSubscription, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    System.out.println(":: Currrent Plan Details::" + response);

                    new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(response);
                    String res = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // Any "response" text containing "true" counts as success. In every other case
                    // only the server's message reaches the listener.
                    if (res.contains("true")) {

                        // All three nested objects must exist. If "data", "plan_data" or
                        // "billing_data" is missing or is not an object, getJSONObject throws and
                        // the listener gets a server failure rather than a partial plan.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String subscription_id = jsonObject1.getString("subscription_id");
                        String subscription_start_date = jsonObject1.getString("subscription_start_date");

                        // Plan values are read as text even when the server sends numbers;
                        // getString turns a numeric price of 9.99 into "9.99".
                        JSONObject planData = jsonObject1.getJSONObject("plan_data");
                        String plan_id = planData.getString("plan_id");
                        String plan_title = planData.getString("plan_title");
                        String description = planData.getString("description");
                        String interval = planData.getString("interval");
                        String interval_type = planData.getString("interval_type");
                        String trial_peroid = planData.getString("trial_peroid");
                        String price = planData.getString("price");
                        String currency = planData.getString("currency");
                        String currency_symbol = planData.getString("currency_symbol");

                        JSONObject billingData = jsonObject1.getJSONObject("billing_data");
                        String billing_start = billingData.getString("billing_start");
                        String billing_end = billingData.getString("billing_end");
                        String next_bill_date = billingData.getString("next_bill_date");
                        // Thirteen strings are passed in a fixed order: the subscription id, nine
                        // plan fields, then three billing fields. Every parameter is a String, so
                        // the compiler cannot catch two arguments being swapped; the order must
                        // match the interface.
                        listener.onCurrentSubscriptionSuccess(subscription_id,plan_id,plan_title,description,interval,interval_type,trial_peroid,price,currency,currency_symbol,
                                billing_start,billing_end,next_bill_date);

                    } else {
                        listener.onCurrentSubscriptionFailed(message);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    listener.onCurrentSubscriptionServerFailed(ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Connection loss and timeouts get fixed text; any other error passes Volley's
                // message unchanged, possibly null.
                if (error instanceof NoConnectionError) {
                    listener.onCurrentSubscriptionServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError)
                    listener.onCurrentSubscriptionServerFailed("Server No Responding");
                else
                    listener.onCurrentSubscriptionServerFailed(error.getMessage());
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
        // Up to 120000 ms per attempt with 2 retries; it is set before the request is queued.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // The backoff multiplier is 1, so the timeout doubles after each failure: 120000, 240000
        // and 480000 ms. An unresponsive server can therefore hold this call for about 14 minutes
        // before "Server No Responding" is reported.
        stringRequest.setRetryPolicy(retryPolicy);
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);


    }

    public interface onCurrrentSubscriptionListener {
        /**
         * The caller implements this interface. All parameters are positional Strings in the same
         * order as the call above.
         */
        void onCurrentSubscriptionSuccess(String subscription_id,String plan_id,String plan_title,String description,String interval,String interval_type,String trial_peroid,
                                          String price,String currency,String currency_symbol,String billing_start,String billing_end,String next_bill_date);

        void onCurrentSubscriptionFailed(String errorMessage);

        void onCurrentSubscriptionServerFailed(String errorMessage);

    }
}
