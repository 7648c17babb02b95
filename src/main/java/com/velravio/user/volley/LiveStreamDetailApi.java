/*
 * Loads the details of one live stream by id and passes them to the caller as nine separate
 * strings. onLiveStreamDetail posts stream_id with a Bearer token through the shared
 * VolleySingleton queue. When "response" contains "true", every field is read from the "data"
 * object before the success callback runs. Otherwise the failed callback gets "message". JSON
 * errors and network errors go to the server-failed callback.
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one live stream by id: its title, description, artist, the user's like and the like and
 * viewer counts.
 */
public class LiveStreamDetailApi {
    Context context;
    onLiveStreamDetailListener listener;

    public LiveStreamDetailApi(Context context, onLiveStreamDetailListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each call builds and queues a new request, so repeated calls can deliver their replies in
     * any order to the same listener.
     */
    public void onLiveStreamDetail(final String token, final String stream_id) {
        StringRequest request = new StringRequest(Request.Method.POST, Api.livestreamingdetail, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response1 = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    if (response1.contains("true")) {
                        // All nine fields are read while building the argument list. If any one is
                        // missing, the JSONException reaches the server-failed callback, so the
                        // listener never gets partial details.
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The arguments must keep the interface's parameter order. All nine are
                        // Strings, so swapping two would still compile and silently mislabel the
                        // values.
                        listener.onLiveStreamDetailSuccess(data.getString("stream_id"), data.getString("wowza_id"),
                                data.getString("stream_title"), data.getString("stream_image"), data.getString("description"),
                                data.getString("artist_name"), data.getString("like"), data.getString("total_like"),
                                data.getString("total_viewers"));
                    } else {
                        // A reply without "message" never gets here, because getString already
                        // threw above.
                        listener.onLiveStreamDetailFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onLiveStreamDetailServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onLiveStreamDetailServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onLiveStreamDetailServerFailed("Server No Responding");
                } else {
                    // Other VolleyErrors pass their own message, which can be null.
                    listener.onLiveStreamDetailServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // The stream id is the only body field; it is form-encoded by Volley when the
                // request is written.
                map.put("stream_id", stream_id);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // A null token becomes "Bearer null" through string concatenation.
                map.put("Authorization", "Bearer " + token);
                return map;
            }
        };
        // No retry policy is set, so Volley's default applies: a 2.5 s timeout and one retry. This
        // can be short for a slow server, and then a TimeoutError arrives as "Server No
        // Responding".
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    public interface onLiveStreamDetailListener {
        /**
         * Every value, including counts and the like flag, is the raw string from "data",
         * unparsed.
         */
        void onLiveStreamDetailSuccess(String stream_id, String wowza_id, String stream_title, String stream_image,
                                       String description, String artist_name, String like, String total_like,
                                       String total_viewers);

        void onLiveStreamDetailFailed(String msg);

        void onLiveStreamDetailServerFailed(String msg);
    }
}
