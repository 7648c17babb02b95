/*
 * Fetches payment history records with a GET that carries only a Bearer token, parses the
 * top-level "data" array into PaymentHistoryModel items and reports them through the listener
 * given to the constructor. There is no paging state: each call stands alone and ends in one of
 * the three listener callbacks once its response or Volley error arrives.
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
import com.velravio.user.model.PaymentHistoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHistoryApi {
    Context context;
    onPaymentListener listener;
    public PaymentHistoryApi(Context context, onPaymentListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Only the Bearer token is sent; a parse failure calls onPaymentServerFailed.
     */
    public void onPaymentHistory(final String token) {

        StringRequest mStringRequest = new StringRequest(Request.Method.GET, Api.paymentHistory, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    System.out.println(" Subscription Details::" + response);
                    ArrayList<PaymentHistoryModel> arrayList = new ArrayList<PaymentHistoryModel>();
                    JSONObject jo1 = new JSONObject(response);
                    String responsecode = jo1.getString("response");
                    String msg = jo1.getString("message");

                    // A case-sensitive substring match on the response value. Anything without
                    // "true", for example "false", passes the server's message to onPaymentFailed.
                    if (responsecode.contains("true")) {

                        // Unlike the other list calls, the array sits directly under "data", with
                        // no nested output or paginate object.
                        JSONArray jsonArray = jo1.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);

                            // All eight fields are required, and one missing key in any record
                            // discards the whole list and goes to onPaymentServerFailed. Dates and
                            // amounts stay as the server's text; nothing here parses or formats
                            // them.
                            String payment_on_date = object.getString("payment_on_date");

                            String start_date = object.getString("start_date");
                            String end_date = object.getString("end_date");
                            String currency = object.getString("currency");
                            String currency_symbol = object.getString("currency_symbol");
                            String paid_amount = object.getString("paid_amount");
                            String payment_mode = object.getString("payment_mode");
                            String payment_status = object.getString("payment_status");

                            arrayList.add(new PaymentHistoryModel(payment_on_date,  start_date,  end_date,  currency,
                                    currency_symbol,  paid_amount,  payment_mode,  payment_status));
                        }

                        // An empty data array still counts as success and delivers an empty list.
                        listener.onPaymentSuccess(arrayList);


                    } else {
                        listener.onPaymentFailed(msg);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onPaymentServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Connection loss and timeout map to fixed texts; other errors forward the
                // VolleyError message.
                if (error instanceof NoConnectionError) {

                    listener.onPaymentServerFailed("No Internet Connection");

                } else if (error instanceof TimeoutError) {

                    listener.onPaymentServerFailed("Server No Responding");


                } else {

                    listener.onPaymentServerFailed(error.getMessage());
                }

            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> mMap = new HashMap<String, String>();
                mMap.put("Authorization", "Bearer " + token);

                return mMap;
            }
        };
        // Unlike the other calls, shouldCache is left at its default.
        // 120 s timeout with 2 retries, set before add.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                2,
                1.0f));
        // With a backoff of 1.0, Volley grows the timeout by its own value on each retry, so the
        // three attempts wait 120 s, 240 s and 480 s.
        VolleySingleton.getInstance(context).addToRequestQueue(mStringRequest);

    }

    /**
     * Success gets the parsed records, Failed gets the server's message, and ServerFailed gets a
     * network or parse error text.
     */
    public interface onPaymentListener {
        void onPaymentSuccess(ArrayList<PaymentHistoryModel> arrayList);

        void onPaymentFailed(String msg);

        void onPaymentServerFailed(String msg);
    }
}
