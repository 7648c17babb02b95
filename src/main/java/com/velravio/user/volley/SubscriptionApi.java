/*
 * Subscribes the user to a plan with a card. onSubscription POSTs subscribe_plan, card_id and
 * card_csv as form fields with a Bearer token header, through the shared VolleySingleton queue.
 * The reply is not unpacked beyond response and message, so only the message reaches the listener:
 * onSubscriptionSuccess when response contains "true", onSubscriptionFailed otherwise. Parse
 * errors and network errors go to onSubscriptionServerFailed.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionApi {
    Context context;
    /**
     * Called on every outcome path without a null check.
     */
    onSubscriptionListener listener;

    public SubscriptionApi(Context context, onSubscriptionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * All four arguments are final because getParams and getHeaders read them later, when Volley
     * sends the request.
     */
    public void onSubscription(final String token,
                               final String subscribe_plan,
                               final String card_id,
                               final String card_csv) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.subscription, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println(" Subscription Plan Details::" + response);
                    new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String resposne = jsonObject.getString("response");
                    // Read before the branch, so a reply lacking message lands in the catch even
                    // when response is true.
                    String message = jsonObject.getString("message");
                    // Example: {"response":"true","message":"done"} calls
                    // onSubscriptionSuccess("done"); a response of "false" calls
                    // onSubscriptionFailed with the same message.
                    if (resposne.contains("true")) {
                        listener.onSubscriptionSuccess(message);
                    } else {
                        listener.onSubscriptionFailed(message);
                    }
                } catch (JSONException e) {
                    // A parse failure is logged and reported as a server failure.
                    e.printStackTrace();
                    listener.onSubscriptionServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onSubscriptionServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSubscriptionServerFailed("Server No Responding");
                } else {
                    // Other errors, such as an HTTP error status, pass error.getMessage(), which
                    // can be null.
                    listener.onSubscriptionServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("subscribe_plan", subscribe_plan);
                params.put("card_id", card_id);
                params.put("card_csv", card_csv);
                return params;
            }

            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // A null token becomes the header value "Bearer null" through string
                // concatenation.
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };
        // The POST is sent once and not retried, with a 120000 ms timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Each completed request ends in one of these, and every one carries only a text.
     */
    public interface onSubscriptionListener {
        public void onSubscriptionSuccess(String message);

        public void onSubscriptionFailed(String message);

        public void onSubscriptionServerFailed(String error);
    }
}
