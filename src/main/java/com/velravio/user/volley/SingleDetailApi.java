/*
 * Fetches the details of one single by id with an authenticated POST and hands thirteen data
 * fields to a listener. onSingleDetail captures token and singles_id in an anonymous
 * StringRequest: getParams sends singles_id as a form field and getHeaders adds a Bearer
 * authorization header. The request then goes to the shared VolleySingleton queue and the method
 * returns. When the reply's response value contains "true", every data field is read as a string
 * and passed in one success call; otherwise the server's message goes to the failed callback. JSON
 * errors and network errors both end in onSignleDetailServerFailed.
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

public class SingleDetailApi {
    /**
     * Only used to look up the shared request queue.
     */
    Context context;
    /**
     * Called on every outcome path without a null check.
     */
    onSingleDetailListener listener;

    public SingleDetailApi(Context context, onSingleDetailListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Both arguments are final because the anonymous request reads them later, when Volley calls
     * getParams and getHeaders.
     */
    public void onSingleDetail(final String token,
                               final String singles_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.singledetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api Singles Details:::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    String resposne = jsonObject.getString("response");
                    // Read before the branch, so a reply lacking message fails in the catch even
                    // when response is true.
                    String message = jsonObject.getString("message");
                    // Substring match: a response of "true" takes the data path, "false" passes
                    // message to onSignleDetailFailed.
                    if (resposne.contains("true")) {
                        // Every key below is read with getString, so if one is absent the whole
                        // parse stops in the catch, which reports a server failure.
                        JSONObject dataobjct = jsonObject.getJSONObject("data");
                        String audio_id=dataobjct.getString("audio_id");
                        String audio_title=dataobjct.getString("audio_title");
                        String audio_link=dataobjct.getString("audio_link");
                        String audio_image=dataobjct.getString("audio_image");
                        String share_url=dataobjct.getString("share_url");
                        String price=dataobjct.getString("price");
                        String currency=dataobjct.getString("currency");
                        String currency_symbol=dataobjct.getString("currency_symbol");
                        String language=dataobjct.getString("language");
                        String type=dataobjct.getString("type");
                        String payment=dataobjct.getString("payment");
                        String primary_artist=dataobjct.getString("primary_artist");
                        String artist=dataobjct.getString("artist");
                        // Arguments follow the listener signature in order; since all are Strings,
                        // a swapped pair would still compile, so both sides must change together.
                        listener.onSignleDetailSuccess(audio_id, audio_title, audio_link, audio_image,
                                share_url, price, currency, currency_symbol,
                                language, type, payment, primary_artist, artist);
                    } else {
                        listener.onSignleDetailFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onSignleDetailServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onSignleDetailServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSignleDetailServerFailed("Server No Responding");
                } else {
                    // Other errors, such as an HTTP error status, pass error.getMessage(), which
                    // can be null when the error holds only a network response.
                    listener.onSignleDetailServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("singles_id", singles_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // String concatenation turns a null token into the header value "Bearer null".
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };
        // Two retries, so at most three attempts, the first timing out after 120000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Implementers get exactly one of these per completed request: the thirteen data strings, the
     * server message, or an error text.
     */
    public interface onSingleDetailListener {
        public void onSignleDetailSuccess(String audio_id, String audio_title, String audio_link, String audio_image,
                                          String share_url, String price, String currency, String currency_symbol,
                                          String language, String type, String payment, String primary_artist, String artist);

        public void onSignleDetailFailed(String message);

        public void onSignleDetailServerFailed(String error);
    }
}
