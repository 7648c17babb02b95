/*
 * Posts a song id with a bearer token to the endpoint in Api.addReomvePlayList and reports the
 * parsed reply to a listener. A caller builds the object with a Context and a listener, then calls
 * addremovePlaylist once per change. Each call queues one StringRequest and returns at once.
 * Volley later runs either the response listener, which parses the JSON and picks success or
 * failure, or the error listener, which maps network errors to text.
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

public class AddRemovePlayListApi {

    Context context;
    /**
     * Must be non-null, since every outcome path calls it without a check.
     */
    onAddRemovePlayListListener listener;

    public AddRemovePlayListApi(Context context, onAddRemovePlayListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Volley reads token and songid later, when it asks the anonymous subclass for headers and
     * params while sending. The token goes only into the Authorization header and songid only into
     * the form body.
     */
    public void addremovePlaylist(String token, final String songid){
        // Sent through the app's shared VolleySingleton queue.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.addReomvePlayList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api Add Remove playlist:::"+response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when the key is absent, and it turns a JSON
                    // boolean into text. So both true and "true" pass the test below.
                    String responces = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");


                    // A substring test rather than equality: "true" passes and "false" does not.
                    if(responces.contains("true")) {
                        // "data" and its "status" are read only on success. If either is absent,
                        // JSONException is thrown and onAddRemvoePlayListServerFailed runs.
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String status = dataObj.getString("status");


                        listener.onAddRemvoePlayListSuccess(msg,status);

                    }else{
                        listener.onAddRemvoePlayListFailed(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply or a missing key is reported here as a server failure,
                    // through the same callback used for network errors.
                    listener.onAddRemvoePlayListServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // NoConnectionError and TimeoutError get fixed texts. Any other VolleyError, such
                // as an HTTP error status, passes its own message through unchanged.
                if (error instanceof NoConnectionError) {
                    listener.onAddRemvoePlayListServerFailed("No Internet Connection");
                }else if(error instanceof TimeoutError){
                    listener.onAddRemvoePlayListServerFailed("Server No Responding");
                }else{
                    listener.onAddRemvoePlayListServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("song_id", songid);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                headers.put("Authorization","Bearer "+token);

                return headers;
            }
        };

        // The timeout is 120000 ms with no retry: a resent toggle would undo the first one.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,0,1));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }


    /**
     * Success gets the server message and data.status. Failed gets the message when response is
     * not true. ServerFailed gets both Volley errors and JSON parse errors.
     */
    public interface onAddRemovePlayListListener {

        void onAddRemvoePlayListSuccess(String msg, String status);

        void onAddRemvoePlayListServerFailed(String msg);

        void onAddRemvoePlayListFailed(String msg);
    }

}
