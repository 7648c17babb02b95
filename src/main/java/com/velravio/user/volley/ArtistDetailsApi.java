/*
 * Fetches one artist's details, including like and follow values, with an authenticated POST and
 * reports the result through onArtistDetailListener. onArtistDetail queues the request on the
 * shared Volley queue. The response handler parses the flat "data" object and calls one listener
 * method for each delivered response or error. No state is kept between calls.
 */
package com.velravio.user.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velravio.user.helper.VolleySingleton;
import com.velravio.user.model.AlbumModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistDetailsApi {

    Context context;
    onArtistDetailListener listener;

    public ArtistDetailsApi(Context context, onArtistDetailListener listener) {

        this.context = context;
        this.listener = listener;
    }

    public interface onArtistDetailListener {

        /**
         * All six values come straight from "data"; the id passed back is the one the server
         * returned, not the one sent.
         */
        void onArtsitDetailSuccess(String artist_id, String artist_name, String artist_image, String type, String like, String follow);
        void onArtsitDetailFailed(String msg);
        void onArtsitDetailServerFailed(String msg);

    }

    /**
     * Sends only artist_id as a form field, with a bearer token header. No retry policy is set, so
     * the request runs with StringRequest's default policy.
     */
    public void onArtistDetail(final String token, final String artist_id) {

        StringRequest sr = new StringRequest(Request.Method.POST, Api.artistdetail, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    System.out.println("Api Artist Detail :::" + response.toString());

                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<AlbumModel> list = new ArrayList<>();
                    String resp = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    // Any response text containing "true" counts as success; otherwise the server
                    // message goes to onArtsitDetailFailed.
                    if (resp.contains("true")) {

                        JSONObject data = jsonObject.getJSONObject("data");

                        String id = data.getString("artist_id");
                        String artist_name = data.getString("artist_name");
                        String artist_image = data.getString("artist_image");
                        String type = data.getString("type");
                        String like = data.getString("like");
                        // follow is required: a response without it throws and is reported as a
                        // server failure, not as success.
                        String follow = data.getString("follow");

                        listener.onArtsitDetailSuccess(id, artist_name, artist_image, type, like, follow);

                    } else {

                        listener.onArtsitDetailFailed(msg);
                    }

                } catch (JSONException e) {
                    // Parse errors are printed and reported as a server failure.
                    e.printStackTrace();
                    listener.onArtsitDetailServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // No connection and timeout map to fixed messages; other errors forward their own
                // message, which may be null.
                if (error instanceof NoConnectionError) {

                    listener.onArtsitDetailServerFailed("No Internet Connection");

                } else if (error instanceof TimeoutError) {

                    listener.onArtsitDetailServerFailed("Server No Responding");
                } else {

                    listener.onArtsitDetailServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("artist_id", artist_id);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + token);

                return params;
            }

        };
        // The call returns once the request is queued, and the listener is called later from
        // Volley's response delivery.
        VolleySingleton.getInstance(context).addToRequestQueue(sr);
    }
}
