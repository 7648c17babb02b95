/*
 * Posts a song id with a bearer token to the endpoint in Api.addremoveSong, parses the JSON reply
 * and tells a listener the outcome. Construct it with a Context and a listener, then call
 * addremoveSong for each change; the call queues one request and returns before any reply. A reply
 * whose response contains true gives the server message and data.status. Other replies and
 * unparseable ones go to the Failed callback, while Volley errors go to ServerFailed.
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

public class AddRemoveSongApi {

    Context context;
    /**
     * Called on every outcome path without a null check, so it must be set.
     */
    onAddRemoveSongListener listener;

    public AddRemoveSongApi(Context context, onAddRemoveSongListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * token and songid are captured by the anonymous request class and not used until Volley
     * builds the headers and body.
     */
    public void addremoveSong(String token, final String songid){
        // Sent through the app's shared VolleySingleton queue.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.addremoveSong, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api Add Remove song:::"+response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    // Both keys are mandatory, and a missing one throws JSONException before any
                    // branch is taken.
                    String responces = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");


                    // Matches on the text form of response, so a JSON boolean true and the string
                    // "true" both count as success.
                    if(responces.contains("true")) {
                        // On success, "data.status" must be present. Otherwise JSONException reports
                        // a failure.
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String status = dataObj.getString("status");

                        listener.onAddRemoveSongSuccess(msg,status);

                    }else{
                        listener.onAddRemoveSongFailed(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike in the playlist request, parse errors here reach the Failed callback,
                    // the same one a refused request uses.
                    listener.onAddRemoveSongFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError) {
                    listener.onAddRemoveSongServerFailed("No Internet Connection");
                }else if(error instanceof TimeoutError){
                    listener.onAddRemoveSongServerFailed("Server No Responding");
                }else{
                    // Other VolleyError types, such as an HTTP error status, forward their own
                    // message.
                    listener.onAddRemoveSongServerFailed(error.getMessage());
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

        // 120000 ms timeout and no retry: a resent toggle would undo the first one.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,0,1));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }


    /**
     * ServerFailed is called only from the error listener, with Volley errors. Failed receives
     * both server refusals and JSON parse errors.
     */
    public interface onAddRemoveSongListener {

        void onAddRemoveSongSuccess(String msg, String status);

        void onAddRemoveSongServerFailed(String msg);

        void onAddRemoveSongFailed(String msg);
    }
}
