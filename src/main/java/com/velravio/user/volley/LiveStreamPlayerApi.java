/*
 * Fetches the list of playable renditions for one live stream and returns them as
 * LiveStreamUrlModel objects. onLiveStreamPlayer posts stream_id with a Bearer token on the shared
 * VolleySingleton queue. On a reply whose "response" contains "true", each element of the "data"
 * array is turned into a model in array order, and the whole list is handed to the success
 * callback together with "message". Other parsed replies go to the failed callback, and parse
 * errors or network errors go to the server-failed callback.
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
import com.velravio.user.model.LiveStreamUrlModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the playable renditions of one live stream (label, url, quality) for the player and
 * the quality dialog.
 */
public class LiveStreamPlayerApi {
    Context context;
    onLiveStreamPlayerListener listener;

    public LiveStreamPlayerApi(Context context, onLiveStreamPlayerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onLiveStreamPlayer(final String token, final String stream_id) {
        StringRequest request = new StringRequest(Request.Method.POST, Api.livestreamplayer, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response1 = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    if (response1.contains("true")) {
                        // "data" must be a JSON array here; a missing key or an object in its
                        // place throws and is reported as a server failure.
                        JSONArray data = jsonObject.getJSONArray("data");
                        // A new list is built for each reply, so the listener owns it and earlier
                        // lists are unaffected.
                        ArrayList<LiveStreamUrlModel> list = new ArrayList<>();
                        // The loop keeps the server's order. An empty array still counts as
                        // success and delivers an empty list.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject json = data.getJSONObject(i);
                            // Each element needs "label", "url" and "quality". One element missing
                            // a key aborts the whole reply to the server-failed callback, and
                            // models already added are dropped.
                            list.add(new LiveStreamUrlModel(json.getString("label"), json.getString("url"), json.getString("quality")));
                        }
                        // Called once, after the loop, with the complete list.
                        listener.onLiveStreamPlayerSuccess(message, list);
                    } else {
                        listener.onLiveStreamPlayerFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onLiveStreamPlayerServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onLiveStreamPlayerServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onLiveStreamPlayerServerFailed("Server No Responding");
                } else {
                    // Other VolleyErrors pass their own message, which can be null.
                    listener.onLiveStreamPlayerServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // The stream id is the only body field, form-encoded by Volley at send time.
                map.put("stream_id", stream_id);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + token);
                return map;
            }
        };
        // No retry policy is set, so Volley's default 2.5 s timeout with one retry applies. This
        // request is only a read, so being sent twice does no harm beyond the extra call.
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    public interface onLiveStreamPlayerListener {
        /**
         * The list holds one model per array element, in the order the server sent them.
         */
        void onLiveStreamPlayerSuccess(String message, ArrayList<LiveStreamUrlModel> livestreamurllist);

        void onLiveStreamPlayerFailed(String msg);

        void onLiveStreamPlayerServerFailed(String error);
    }
}
