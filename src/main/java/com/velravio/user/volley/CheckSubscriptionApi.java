/*
 * Sends an authenticated GET to Api.checkSubscription and turns the reply into a plain yes or no
 * for a listener. onchecksub carries only the bearer token, and a reply whose response contains
 * "true" triggers a success callback with no data. Any other response value passes the server's
 * message to the failure callback. Network errors and malformed JSON go to the server-failure
 * callback.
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
import com.velravio.user.helper.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckSubscriptionApi {

    Context context;
    onCheckSubscriptionListener listener;

    public CheckSubscriptionApi(Context context, onCheckSubscriptionListener listener){
        this.context = context;
        this.listener = listener;
    }


    /**
     * As a GET request, this has no form body, so the token in the header is the only input.
     */
    public void onchecksub(final String token){
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Api.checkSubscription,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            System.out.println(":: Check Plan::"+response);

                            // If the body is not a JSON object, parsing throws and the catch
                            // reports a server failure.
                            JSONObject jsonObject = new JSONObject(response);
                            String responce = jsonObject.getString("response");
                            String messagetoast = jsonObject.getString("message");

                            // Case-sensitive substring test: "true" counts as success, while
                            // "false" or "True" take the failure branch.
                            if (responce.contains("true")){


                                // The "message" field must exist even on success, or the
                                // JSONException path reports a server failure.
                                listener.onCheckSubscriptionSuccess();

                            }else {

                                // The server's own message is forwarded unchanged for display or
                                // handling.
                                listener.onCheckSubscriptionFailed(messagetoast);

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onCheckSubscriptionServerFailed(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Connection and timeout errors get fixed texts. Any other error passes
                        // getMessage, which can be null.
                        if (error instanceof NoConnectionError) {
                            listener.onCheckSubscriptionServerFailed("No Internet Connection");
                        } else if (error instanceof TimeoutError) {
                            listener.onCheckSubscriptionServerFailed("Server No Responding");
                        } else {
                            listener.onCheckSubscriptionServerFailed(error.getMessage());
                        }
                    }
                }


        ) {
            // Supplies the bearer Authorization header. The token is sent as given, so an empty
            // token yields "Bearer ".
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("Authorization","Bearer " + token);
                return params;
            }
        };
        // Caching a GET here means a stored reply may be delivered; the flag and the 120 s,
        // 2-retry policy are set before the request is queued.
        stringRequest.setShouldCache(true);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        // The queue is obtained through AppController.mActivity, not through the context stored by
        // the constructor.
        VolleySingleton.getInstance(AppController.mActivity).addToRequestQueue(stringRequest);
    }


    /**
     * Success carries no payload. Only the two failure callbacks receive a message.
     */
    public interface onCheckSubscriptionListener{
        void onCheckSubscriptionSuccess();
        void onCheckSubscriptionFailed(String message);
        void onCheckSubscriptionServerFailed(String message);
    }
}
