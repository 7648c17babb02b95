/*
 * Requests the artist's streams with only a Bearer header and no body fields, so the token alone
 * selects whose streams come back. On success, the data.livestream array becomes
 * ArtistLiveStreamModel objects in array order, delivered as one list. A "response" without "true"
 * delivers the server's message instead. Parse problems and network errors both end in the
 * server-failed callback.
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
import com.velravio.artist.model.ArtistLiveStreamModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the signed-in artist's own live streams (all of them, in one reply).
 */
public class ArtistLiveStreamListApi {
    Context context;
    onArtistLiveStreamListener listener;

    public ArtistLiveStreamListApi(Context context, onArtistLiveStreamListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onLiveSteamList(final String token) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ArtistAPI.livestreamlist, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Logs the raw reply to standard output before parsing, failure replies
                    // included.
                    System.out.println("Artist live streams::" + response);
                    JSONObject resObj = new JSONObject(response);
                    String result = resObj.getString("response");
                    String message = resObj.getString("message");
                    if (result.contains("true")) {
                        // Read only when the response says true; a missing data object or
                        // livestream array then throws and is reported as a server failure.
                        JSONArray streams = resObj.getJSONObject("data").getJSONArray("livestream");
                        ArrayList<ArtistLiveStreamModel> theList = new ArrayList<>();
                        // An empty array still counts as success and delivers an empty list.
                        for (int i = 0; i < streams.length(); i++) {
                            JSONObject s = streams.getJSONObject(i);
                            // Every entry must carry all six string fields; one missing key
                            // abandons the whole list through the catch below, so a partial list
                            // is never delivered.
                            theList.add(new ArtistLiveStreamModel(s.getString("stream_id"), s.getString("wowza_id"), s.getString("stream_title"),
                                    s.getString("image"), s.getString("advertisement_status"), s.getString("stream_status")));
                        }
                        listener.onArtistLiveStreamSuccess(theList);
                    } else {
                        listener.onArtistLiveStreamFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistLiveStreamServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onArtistLiveStreamServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onArtistLiveStreamServerFailed("Server No Responding");
                } else {
                    listener.onArtistLiveStreamServerFailed(error.getMessage());
                }
            }
        }) {
            // Only the headers are overridden, so the POST carries no form parameters.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // Timeouts of 120 s, 240 s and 480 s across up to three attempts, since Volley adds
        // timeout × 1.0 on each retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onArtistLiveStreamListener {
        void onArtistLiveStreamSuccess(ArrayList<ArtistLiveStreamModel> arrayList);

        void onArtistLiveStreamFailed(String message);

        void onArtistLiveStreamServerFailed(String message);
    }
}
