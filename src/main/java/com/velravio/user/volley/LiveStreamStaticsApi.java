/*
 * Drives three live-stream endpoints that share one reply shape: viewer join or leave, like
 * toggle, and a plain re-read of the counters. Each public method builds its own form-parameter
 * map and passes it, with the endpoint URL and token, to send. send builds the one StringRequest,
 * parses "response", "message" and "data", and reports through a single listener. Because all
 * three endpoints report through the same callbacks, the listener cannot tell which call a reply
 * belongs to. send also chooses the retry policy by comparing the URL with the like endpoint.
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The live stream's counters: joining or leaving as a viewer (Api.livestreamviewers), liking or
 * unliking (Api.livestreamlike) and reading them again (Api.livestreamstatics). Every reply
 * carries the user's like and the like and viewer counts.
 */
public class LiveStreamStaticsApi {
    Context context;
    onLiveStreamStaticsListener listener;

    public LiveStreamStaticsApi(Context context, onLiveStreamStaticsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** type is "join" or "leave". */
    public void onViewers(String token, String stream_id, String type) {
        // A new map is built on each call, because send's request returns this exact map from
        // getParams when it is written later.
        Map<String, String> map = new HashMap<>();
        map.put("stream_id", stream_id);
        map.put("type", type);
        // The type value is sent as given; nothing here checks it against "join" or "leave".
        send(Api.livestreamviewers, token, map);
    }

    public void onLike(String token, String stream_id) {
        Map<String, String> map = new HashMap<>();
        map.put("stream_id", stream_id);
        // Only the stream id is sent. The server decides whether this call adds or removes the
        // like.
        send(Api.livestreamlike, token, map);
    }

    public void onStatics(String token, String stream_id) {
        Map<String, String> map = new HashMap<>();
        map.put("stream_id", stream_id);
        // A read only, so sending it twice changes nothing on the server.
        send(Api.livestreamstatics, token, map);
    }

    /**
     * The shared sender for all three endpoints. The URL passed in decides both the endpoint and
     * the retry policy further down.
     */
    private void send(String url, final String token, final Map<String, String> params) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response1 = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    if (response1.contains("true")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The three values are passed on as raw strings in the order like,
                        // total_like, total_viewers, which the listener's parameters must match.
                        listener.onLiveStreamStaticsSuccess(message, data.getString("like"), data.getString("total_like"), data.getString("total_viewers"));
                    } else {
                        listener.onLiveStreamStaticsFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply missing "data" or any of its three keys also ends here, even when
                    // "response" was true.
                    listener.onLiveStreamStaticsServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onLiveStreamStaticsServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onLiveStreamStaticsServerFailed("Server No Responding");
                } else {
                    // Other VolleyErrors pass their own message, which can be null.
                    listener.onLiveStreamStaticsServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the caller's map unchanged, so a map built by onViewers also carries
                // "type" while the other two carry only "stream_id".
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + token);
                return map;
            }
        };
        // The URL is compared by string value. Viewer and statics requests keep Volley's default
        // policy of a 2.5 s timeout and one retry, so a join or leave can reach the server twice.
        if (url.equals(Api.livestreamlike)) {
            // A like toggles on the server, so it is not resent: a retry would undo it.
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1f));
        }
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    public interface onLiveStreamStaticsListener {
        void onLiveStreamStaticsSuccess(String message, String like, String total_like, String total_viewers);

        void onLiveStreamStaticsFailed(String msg);

        void onLiveStreamStaticsServerFailed(String msg);
    }
}
