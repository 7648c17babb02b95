/*
 * Saves a card for the signed-in user by POSTing card_number, card_expiry and card_cvc as form
 * fields with a bearer token. The server's "response" and "message" decide which of the listener's
 * three callbacks runs. The server's message is passed on in both the success and the failed case.
 * Parse errors and network errors both go to onAddCardServerFailed. The request uses a long retry
 * policy and the app-wide VolleySingleton queue.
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
 * Saves a card (number, expiry as MM/YYYY, CVC) for the signed-in user (Api.addcard).
 */
public class AddCardApi {
    Context context;
    onAddCardListerner listener;

    public AddCardApi(Context context, onAddCardListerner listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onAdd(final String token, final String card_number, final String card_expiry, final String card_cvc) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.addcard, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("response");
                    // "message" is required; without it a JSONException skips both result
                    // callbacks.
                    String message = jsonObject.getString("message");
                    // This is a substring test, so any value containing "true" counts as success.
                    if (result.contains("true")) {
                        listener.onAddCardSuccess(message);
                    } else {
                        listener.onAddCardFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onAddCardServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only no-connection and timeout errors get fixed texts; for other errors Volley's
                // message is passed on and may be null.
                if (error instanceof NoConnectionError) {
                    listener.onAddCardServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onAddCardServerFailed("Server No Responding");
                } else {
                    listener.onAddCardServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The strings are sent exactly as given, form-encoded by Volley; this code does no
                // formatting or checking of them.
                Map<String, String> params = new HashMap<>();
                params.put("card_number", card_number);
                params.put("card_expiry", card_expiry);
                params.put("card_cvc", card_cvc);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token goes only in this header, in the form "Bearer <token>"; it is not sent
                // as a form field.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // DefaultRetryPolicy adds the current timeout times the backoff multiplier after each try,
        // so with a multiplier of 1.0 the timeout doubles. That gives up to three attempts, timing
        // out after 120 s, 240 s and 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onAddCardListerner {
        void onAddCardSuccess(String message);

        void onAddCardFailed(String message);

        void onAddCardServerFailed(String error);
    }
}
