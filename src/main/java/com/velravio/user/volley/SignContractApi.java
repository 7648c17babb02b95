/*
 * Sends a sign-contract POST and turns the JSON reply into one of three listener calls.
 * onSignContract builds a StringRequest, sets its retry policy and hands it to the shared queue,
 * then returns at once; the reply arrives later through the anonymous listeners. A reply whose
 * response value contains "true" yields file_name and file_path from data. Any other response
 * value yields the server's message. Parse errors and Volley errors both go to the server-failure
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one POST to Api.signcontract, sent through the app's shared VolleySingleton queue, and
 * reports the outcome through onSignContractListener.
 */
public class SignContractApi {
    /**
     * Used only to reach the shared request queue through VolleySingleton.getInstance.
     */
    Context context;
    /**
     * Every outcome path calls this without a null check, so it must be set before onSignContract
     * runs.
     */
    onSignContractListener listener;
    public SignContractApi(Context context,onSignContractListener listener){
        this.context=context;
        this.listener=listener;
    }
    public void onSignContract(){
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Api.signcontract, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("sign contract:" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String resposne = jsonObject.getString("response");
                    // Read before the branch, so a reply without a message key ends in the catch
                    // even when response says true.
                    String message = jsonObject.getString("message");
                    // A substring test: "true" passes, and so would any longer value containing
                    // it; "false" goes to onSignContractFailed.
                    if (resposne.contains("true")) {
                        JSONObject dataobjct = jsonObject.getJSONObject("data");
                        String file_name=dataobjct.getString("file_name");
                        String file_path=dataobjct.getString("file_path");
                        listener.onSignContractSuccess(file_name,file_path);
                    } else {
                        listener.onSignContractFailed(message);
                    }
                } catch (JSONException e) {
                    // A malformed body or missing key is logged and reported as a server
                    // failure.
                    e.printStackTrace();
                    listener.onSignContractServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onSignContractServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSignContractServerFailed("Server No Responding");
                } else {
                    // Any other VolleyError, such as an HTTP error status, passes its own message,
                    // which can be null when the error wraps only a network response.
                    listener.onSignContractServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                // No headers are added, and with no getParams override the POST body carries no
                // form fields.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // The policy is set before add(): 120000 ms timeout and 2 retries with backoff 1.0, so up
        // to three attempts of two minutes each.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Callers implement all three methods: success gets the two data strings, failed gets the
     * server message for a non-true reply, and serverFailed gets a parse or network error text.
     */
    public interface onSignContractListener {
        public void onSignContractSuccess(String file_name,String file_path);
        public void onSignContractFailed(String message);
        public void onSignContractServerFailed(String error);
    }
}
