/*
 * Asks the server for the login status tied to an email address and reports it to a listener.
 * onCheckLogin posts only the email to Api.checklogin, with no Authorization header. When the
 * reply's response contains "true", it passes data.status to the listener as an unparsed string.
 * Other replies report the server's message, and network or JSON errors go to the server-failure
 * callback.
 */
package com.velravio.user.volley;

import android.content.Context;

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

public class CheckLoginTokenApi {

    Context context;
    onCheckLoginTokenListener listener;

    public CheckLoginTokenApi(Context context,onCheckLoginTokenListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * The email is sent in the form body exactly as given. No token is needed for this call.
     */
    public void onCheckLogin(final String email){

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Api.checklogin,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            System.out.println(":: CHeck Login ::"+response);

                            // A body that is not JSON throws here, and the catch sends the
                            // parser's message to the server-failure callback.
                            JSONObject jsonObject = new JSONObject(response);
                            String responce = jsonObject.getString("response");
                            String messagetoast = jsonObject.getString("message");

                            // Success is a substring match, and "data.status" must be present or
                            // the reply goes to the catch, which reports a server failure.
                            if (responce.contains("true")){

                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                String status = jsonObjectData.getString("status");

                                // status is passed as raw text. What each value means is left to
                                // the listener.
                                listener.onCheckLoginTokenSuccess(status);

                            }else {

                                listener.onCheckLoginTokenFailed(messagetoast);

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onCheckLoginTokenServerFailed(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Connection and timeout errors become fixed texts. Other errors forward
                        // getMessage, which may be null.
                        if (error instanceof NoConnectionError) {
                            listener.onCheckLoginTokenServerFailed("No Internet Connection");
                        } else if (error instanceof TimeoutError) {
                            listener.onCheckLoginTokenServerFailed("Server No Responding");
                        } else {
                            listener.onCheckLoginTokenServerFailed(error.getMessage());
                        }
                    }
                }


        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String>  params = new HashMap<String, String>();
                params.put("email", email);
                return params;
            }


        };
        // Caching and the retry policy are set before the request is queued: 120 s timeout, 2
        // retries, backoff multiplier 1.
        stringRequest.setShouldCache(true);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        // The queue is obtained through AppController.mActivity rather than through the context
        // stored by the constructor.
        VolleySingleton.getInstance(AppController.mActivity).addToRequestQueue(stringRequest);



    }


    /**
     * Success carries only the status text. The two failure callbacks separate a refusal from
     * transport or parsing errors.
     */
    public interface onCheckLoginTokenListener{
        void onCheckLoginTokenSuccess(String status);
        void onCheckLoginTokenFailed(String message);
        void onCheckLoginTokenServerFailed(String message);



    }
}
