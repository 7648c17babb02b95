/*
 * Requests the artist's revenue breakdown with a POST carrying a bearer token, and reports the
 * result through a listener supplied by the caller. If the reply's "response" contains "true",
 * four strings are read from its "data" object: video, album, live streaming and total. Otherwise
 * the server's "message" is passed on. Unlike ArtistProfileDetailsApi, JSON parsing errors go to
 * the plain failure callback, while network errors reach the server-failure callback.
 */
package com.velravio.artist.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velravio.user.helper.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistRevenueAmountApi {
    /**
     * Only needed to obtain the shared request queue.
     */
    Context context;
    ArtistRevenueAmountApi.onArtistRevenueAmountListener listener;

    public ArtistRevenueAmountApi(Context context,ArtistRevenueAmountApi.onArtistRevenueAmountListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Queues the request and returns at once; the result arrives later on the listener.
     */
    public void onArtistRevenueAmount(final String strToken) {
        StringRequest request = new StringRequest(Request.Method.POST, ArtistAPI.revenueAmount,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("Revenue Amount post:"+response);
                            JSONObject jsonObject = new JSONObject(response);
                            // Read before branching, so a missing "response" or "message" key ends
                            // in the catch block.
                            String resp = jsonObject.getString("response");
                            String message = jsonObject.getString("message");
                            // Substring match: "true" succeeds, while "false" falls to the failure
                            // branch with the server's message.
                            if (resp.contains("true")) {
                                JSONObject job = jsonObject.getJSONObject("data");

                                // All four amounts are read as strings; a missing key throws, and
                                // is reported through onArtistRevenueAmountFailed.
                                String video = job.getString("video");
                                String album = job.getString("album");
                                String live_streaming = job.getString("live_streaming");
                                String total_revenue = job.getString("total_revenue");

                                // Amounts stay as text exactly as the server sent them; any
                                // formatting or arithmetic is left to the listener.
                                listener.onArtistRevenueAmountSuccess(video, album, live_streaming, total_revenue);
                            } else {
                                listener.onArtistRevenueAmountFailed(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse errors share this callback with failures reported by the
                            // server, so the listener cannot tell the two apart by which method
                            // runs.
                            listener.onArtistRevenueAmountFailed(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Offline and timeout errors map to fixed texts; other errors pass their own
                // message through.
                if (error instanceof NoConnectionError) {
                    listener.onArtistRevenueAmountServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onArtistRevenueAmountServerFailed("Server No Responding");
                } else {
                    listener.onArtistRevenueAmountServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + strToken);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        int socketTimeout = 120000;
        // Same policy as the profile call: a 120 s first timeout and up to two retries, with the
        // timeout doubling on each retry.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 1.0f);
        request.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Success fires only after all four data keys have parsed; parse errors arrive on Failed and
     * network errors on ServerFailed.
     */
    public interface onArtistRevenueAmountListener {
        void onArtistRevenueAmountSuccess(String video, String album, String live_streaming, String total_revenue);
        void onArtistRevenueAmountFailed(String message);

        void onArtistRevenueAmountServerFailed(String message);
    }
}
