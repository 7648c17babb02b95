/*
 * Loads the subscription plans with an authenticated GET and hands the listener only the plans
 * whose subscription_setting is "1". onplaans sets a Bearer header, defines no form fields, and
 * queues the request on the shared VolleySingleton queue. On a reply whose response contains
 * "true" it walks the data array, builds a SubscriptionPlanModel for each kept entry and makes one
 * success call with the whole list. A non-true reply passes the server message instead, and parse
 * or network errors go to the server-failure callback.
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
import com.velravio.user.model.SubscriptionPlanModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionPlanListApi {
    Context context;
    /**
     * Called on every outcome path without a null check.
     */
    onSubscriptionListListener listener;

    public SubscriptionPlanListApi(Context context, onSubscriptionListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns once the request is queued; the token is final so getHeaders can read it later.
     */
    public void onplaans(final String token) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.subscriptionplanList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println(":: subscription plan Details::" + response);
                    // Built fresh for each reply, so each success call gets its own list.
                    ArrayList<SubscriptionPlanModel> arrylist = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String resposne = jsonObject.getString("response");
                    // Read before the branch, so a reply without message ends in the catch even on
                    // success.
                    String message = jsonObject.getString("message");
                    if (resposne.contains("true")) {
                        // Fails into the catch if data is missing or is an object rather than an
                        // array.
                        JSONArray dataobjct = jsonObject.getJSONArray("data");
                        for (int i = 0; i < dataobjct.length(); i++) {
                            JSONObject jsonObject1 = dataobjct.getJSONObject(i);
                            String subscription_id = jsonObject1.getString("subscription_id");
                            String plan_title = jsonObject1.getString("plan_title");
                            String description = jsonObject1.getString("description");
                            String interval = jsonObject1.getString("interval");
                            String interval_type = jsonObject1.getString("interval_type");
                            String trial_peroid = jsonObject1.getString("trial_peroid");
                            String price = jsonObject1.getString("price");
                            String currency = jsonObject1.getString("currency");
                            String currency_symbol = jsonObject1.getString("currency_symbol");
                            String subscription_setting = jsonObject1.getString("subscription_setting");
                            // Example: entries with settings "1", "0", "1" yield a list of two
                            // plans; equalsIgnoreCase acts like equals here because "1" has no
                            // case.
                            if (subscription_setting.equalsIgnoreCase("1")) {
                                    // Constructor arguments follow the order of the keys read
                                    // above; all are Strings, so order must match the model's
                                    // constructor.
                                    arrylist.add(new SubscriptionPlanModel(subscription_id, plan_title, description, interval, interval_type,
                                            trial_peroid, price, currency, currency_symbol, subscription_setting));
                                }
                            }
                            // Runs once after the loop, so an empty data array, or one where no
                            // plan has setting "1", still reports success with an empty list.
                            listener.onSubsccriptioinListSuccesss(arrylist);
                    } else {
                        listener.onSubsccriptioinListFailed(message);
                    }
                } catch (
                JSONException e) {
                    // One bad plan object stops the whole parse, and a server failure is
                    // reported, even for the plans already read.
                    e.printStackTrace();
                    listener.onSubsccriptioinListServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onSubsccriptioinListServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSubsccriptioinListServerFailed("Server No Responding");
                } else {
                    // Other errors, such as an HTTP error status, pass error.getMessage(), which
                    // can be null.
                    listener.onSubsccriptioinListServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };
        // Two retries, so at most three attempts, the first timing out after 120000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * One of these is called per completed request; success always gets a non-null list, possibly
     * empty.
     */
    public interface onSubscriptionListListener {
        public void onSubsccriptioinListSuccesss(ArrayList<SubscriptionPlanModel> subscriptionPlanModels);
        public void onSubsccriptioinListFailed(String message);
        public void onSubsccriptioinListServerFailed(String error);
    }
}
