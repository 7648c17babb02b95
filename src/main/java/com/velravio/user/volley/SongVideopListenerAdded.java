/*
 * Posts a play report to Api.songvideoListnenAdded and passes the outcome to the listener. The
 * form body carries only type and id, while the token goes in an Authorization header as "Bearer "
 * plus the token, e.g. token abc gives "Bearer abc". Success and refusal both pass on just the
 * reply's "message". JSON errors and network errors share onSongVideoAddedServerFailed.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports one play of a song, single, video or catch-up (type "audio", "singles", "video" or "catchup").
 */
public class SongVideopListenerAdded {

    Context context;
    onSongVideoListener listener;

    public SongVideopListenerAdded(Context context, onSongVideoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The arguments are final so the anonymous request can read them when Volley later calls
     * getParams and getHeaders on its own dispatcher thread.
     */
    public void onSongVideo(final String token, final String type, final String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.songvideoListnenAdded, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responces = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    // Matches any "response" text containing "true". Nothing beyond "message" is
                    // read from the reply.
                    if (responces.contains("true")) {
                        listener.onSongVideoAddedSuccess(msg);
                    } else {
                        listener.onSongVideoAddedFailed(msg);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks "response" or "message", is reported
                    // here with the parser's message.
                    e.printStackTrace();
                    listener.onSongVideoAddedServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No connection and timeout get fixed texts, and any other error passes on its own
                // message.
                if (error instanceof NoConnectionError) {
                    listener.onSongVideoAddedServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSongVideoAddedServerFailed("Server No Responding");
                } else {
                    listener.onSongVideoAddedServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("type", type);
                param.put("id", id);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // No retry policy is set here, so Volley's default applies rather than the 120 s policy
        // that registration uses.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onSongVideoListener {
        void onSongVideoAddedSuccess(String msg);

        void onSongVideoAddedFailed(String msg);

        void onSongVideoAddedServerFailed(String msg);
    }
}
