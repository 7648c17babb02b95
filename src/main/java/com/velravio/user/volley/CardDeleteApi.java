/*
 * Deletes one saved card by posting its id with the user's Bearer token, and reports the result
 * through three listener callbacks. onCardDelete builds a StringRequest whose overrides supply the
 * form field and header, sets a retry policy and queues it on the shared VolleySingleton queue.
 * The reply's "response" field picks success or failed, and both receive the server's "message". A
 * malformed reply or a network error goes to onCardServerFailed.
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
 * Removes one of the user's saved cards (Api.cardDelete).
 */
public class CardDeleteApi {
    Context context;
    onCardDeleteListener listener;

    public CardDeleteApi(Context context, onCardDeleteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onCardDelete(final String token, final String card_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.cardDelete, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // The test is a case-sensitive substring check. For example, "true" reaches
                    // onCardSuccess, while "false" or "0" reaches onCardFailed.
                    if (result.contains("true")) {
                        listener.onCardSuccess(message);
                    } else {
                        listener.onCardFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also reached when the reply says success but lacks "message", because
                    // getString throws before either callback runs.
                    listener.onCardServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onCardServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onCardServerFailed("Server No Responding");
                } else {
                    // Other VolleyErrors, such as an HTTP error status, pass their own message,
                    // which can be null.
                    listener.onCardServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The card id is the only body field; the user is identified by the header below.
                params.put("card_id", card_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // String concatenation turns a null token into "Bearer null" instead of failing
                // here.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // Up to two retries, with the timeout growing from 120 s to 240 s and 480 s. A delete
        // whose reply was slow can therefore reach the server more than once with the same
        // card_id.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onCardDeleteListener {
        void onCardSuccess(String message);

        void onCardFailed(String message);

        void onCardServerFailed(String error);
    }
}
