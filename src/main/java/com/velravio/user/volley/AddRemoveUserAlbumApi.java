/*
 * Sends an album id to the endpoint in Api.addRemoveUserAlbum as an authenticated form POST and
 * relays the parsed reply to a listener. Each call to addremove queues one request on the shared
 * Volley queue and returns before any reply arrives. The outcome arrives later through one of the
 * listener's three methods. The reply must hold response and message, and it must also hold
 * data.status when response contains true.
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

public class AddRemoveUserAlbumApi {

    Context context;
    /**
     * Used without a null check on every path, so it must be set before addremove runs.
     */
    onAddRemoveUserAlbumListener listener;

    public AddRemoveUserAlbumApi(Context context, onAddRemoveUserAlbumListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * albumid is declared final and token is effectively final. This lets the anonymous request
     * class read both when Volley sends the request.
     */
    public void addremove(String token, final String albumid){
        // Sent through the app's shared VolleySingleton queue.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.addRemoveUserAlbum, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api Add Remove Album:::"+response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    // getString yields the text of any value type, so true and "true" compare the
                    // same in the test below. An absent key throws instead.
                    String responces = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");


                    if(responces.contains("true")) {
                        // A missing "data" object or "status" field raises JSONException, and the
                        // listener then gets a failure.
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String status = dataObj.getString("status");

                        listener.onAddRemoveUserAlbumSuccess(msg,status);

                    }else{
                        listener.onAddRemoveUserAlbumFailed(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors share the Failed callback with refusals, and the listener
                    // receives the exception message as the text.
                    listener.onAddRemoveUserAlbumFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError) {
                    listener.onAddRemoveUserAlbumServerFailed("No Internet Connection");
                }else if(error instanceof TimeoutError){
                    listener.onAddRemoveUserAlbumServerFailed("Server No Responding");
                }else{
                    // Any VolleyError other than the two above, such as an error status from the
                    // server, forwards its own message.
                    listener.onAddRemoveUserAlbumServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // Sent as a form field keyed album_id, unlike the song_id key used by the song
                // requests.
                param.put("album_id", albumid);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                headers.put("Authorization","Bearer "+token);

                return headers;
            }
        };

        // Timeout 120000 ms and no retry: a resent toggle would undo the first one.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,0,1));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Success gets message and status. ServerFailed is for Volley errors, and Failed is for a
     * non-"true" or unparseable response.
     */
    public interface onAddRemoveUserAlbumListener {

        /**
         * Receives the server message and the data.status value, both as strings.
         */
        void onAddRemoveUserAlbumSuccess(String msg, String status);

        void onAddRemoveUserAlbumServerFailed(String msg);

        void onAddRemoveUserAlbumFailed(String msg);
    }
}
