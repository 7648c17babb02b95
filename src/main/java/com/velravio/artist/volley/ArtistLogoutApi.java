/*
 * Ends an artist session on the server with an authenticated POST that carries no form fields, and
 * reports the result through a three-method listener. The server's message goes to the success or
 * failed callback depending on whether the response field contains true. Parse errors and network
 * errors go to the server-failed callback, with fixed texts for no connection and timeouts.
 */
package com.velravio.artist.volley;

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

public class ArtistLogoutApi {
    Context context;
    onArtistLogoutListener listener;


    public ArtistLogoutApi(Context context, onArtistLogoutListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onArtistLogoutListener {
        public void onArtistLogoutFailed(String message);

        public void onArtistLogoutSuccess(String message);

        public void onArtistLogoutServerFailed(String message);
    }

    /**
     * Only the token is needed; the request body stays empty because getParams is not overridden.
     */
    public void logout(final String token) {
        StringRequest reqMegazineList = new StringRequest(Request.Method.POST, ArtistAPI.logout, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("logout:" + response);
                    JSONObject resObj = new JSONObject(response);
                    String result = resObj.getString("response");
                    String error_message = resObj.getString("message");
                    // Any response value containing true counts as success. The message field is
                    // read first, so a reply missing it is reported as a server failure.
                    if (result.contains("true")) {
                        listener.onArtistLogoutSuccess(error_message);
                    } else {
                        listener.onArtistLogoutFailed(error_message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistLogoutServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onArtistLogoutServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onArtistLogoutServerFailed("Server No Responding");
                } else {
                    listener.onArtistLogoutServerFailed(error.getMessage());
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The form Content-Type is declared even though no parameters are sent.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }

        };
        // With three attempts of 120 s each, a logout that keeps failing can take up to about 360
        // s before a callback arrives.
        reqMegazineList.setRetryPolicy(new DefaultRetryPolicy(120000,
                2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(reqMegazineList);
    }
}
