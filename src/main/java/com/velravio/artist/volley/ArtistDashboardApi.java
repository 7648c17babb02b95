/*
 * Fetches an artist's dashboard statistics with one form-encoded POST that carries a filter value
 * and a bearer token, then turns the JSON reply into listener callbacks. The caller builds the
 * object with a context and a listener, then calls onArtistDashboard. The context only reaches the
 * shared request queue, and the listener receives every outcome from the response and error
 * handlers. A reply whose response field contains true is unpacked into the album, songs, video
 * and live_streaming groups. Any other reply, a parse error or a network error goes to one of the
 * two failure callbacks.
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

public class ArtistDashboardApi {

    /**
     * Used only to look up the shared request queue when a request is queued.
     */
    Context context;
    /**
     * Must be non-null, because both handlers call it without a check.
     */
    onArtistDashboradListener listener;

    public ArtistDashboardApi(Context context, onArtistDashboradListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Exactly one of the success group, onArtistDashboardFailed or onArtistDashboardServerFailed
     * is called per response; a JSON parse error calls onArtistDashboardServerFailed.
     */
    public interface onArtistDashboradListener {
        public void onArtistDashboardFailed(String message);

        public void onArtistDashboardSuccessAlbum(String album_upload, String album_download, String album_subscriber, String album_revenue);

        public void onArtistDashboardSuccessSong(String song_upload, String song_stream);

        public void onArtistDashboardSuccessVideo(String video_upload, String video_stream, String video_download, String video_subscriber, String video_revenue);

        public void onArtistDashboardSuccessLiveStreming(String live_upload, String live_stream, String live_freeviwer, String live_paidviwer, String live_revenue);

        public void onArtistDashboardServerFailed(String message);
    }

    /**
     * Each call goes through the app's shared VolleySingleton queue; repeated calls do not
     * cancel earlier requests.
     */
    public void onArtistDashboard(final String token, final String filter) {
        StringRequest reqMegazineList = new StringRequest(Request.Method.POST, ArtistAPI.artistDashboard, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    System.out.println("dashboard ::" + response);
                    JSONObject resObj = new JSONObject(response);
                    // Both response and message are read before branching, so a reply that lacks
                    // either field ends in onArtistDashboardServerFailed even when the request
                    // itself went through.
                    String result = resObj.getString("response");
                    String error_message = resObj.getString("message");


                    // This is a substring test, not an equality check. A response value of "true"
                    // passes, and so does any other text containing those four letters; everything
                    // else takes the failed branch with the server's message.
                    if (result.contains("true")) {


                        JSONObject data = resObj.getJSONObject("data");
                        JSONObject album = data.getJSONObject("album");
                        // getString coerces numbers to text, so a count sent as 12 arrives as
                        // "12"; a missing key throws JSONException instead.
                        String album_upload = album.getString("uploads");
                        String album_download = album.getString("downloads");
                        String album_subscriber = album.getString("subscriber");
                        String album_revenue = album.getString("revenue");

                        JSONObject song = data.getJSONObject("songs");
                        String song_upload = song.getString("uploads");
                        String song_stream = song.getString("streams");


                        JSONObject video = data.getJSONObject("video");
                        String video_upload = video.getString("uploads");
                        String video_stream = video.getString("streams");
                        String video_download = video.getString("downloads");
                        String video_subscriber = video.getString("subscriber");
                        String video_revenue = video.getString("revenue");


                        JSONObject live_streaming = data.getJSONObject("live_streaming");
                        String live_stream_upload = live_streaming.getString("uploads");
                        String live_stream_stream = live_streaming.getString("streams");
                        String live_stream_freeviwer = live_streaming.getString("free_viewers");
                        String live_stream_paidviwer = live_streaming.getString("paid_viewers");
                        String live_stream_revenue = live_streaming.getString("revenue");

                        // All sixteen values are parsed before the first callback, so a missing
                        // field in any group means no success callback runs at all. When parsing
                        // completes, the four callbacks follow in the order album, songs, video,
                        // live streaming.
                        listener.onArtistDashboardSuccessAlbum(album_upload, album_download, album_subscriber, album_revenue);
                        listener.onArtistDashboardSuccessSong(song_upload, song_stream);
                        listener.onArtistDashboardSuccessVideo(video_upload, video_stream, video_download, video_subscriber, video_revenue);
                        listener.onArtistDashboardSuccessLiveStreming(live_stream_upload, live_stream_stream, live_stream_freeviwer, live_stream_paidviwer, live_stream_revenue);

                    } else {
                        listener.onArtistDashboardFailed(error_message);


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // The parser's own exception text is forwarded here, not the server's message
                    // field.
                    listener.onArtistDashboardServerFailed(e.getMessage());
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // NoConnectionError and TimeoutError get fixed texts. Every other Volley error
                // forwards its own message, which can be null for errors built without one.
                if (error instanceof NoConnectionError) {

                    listener.onArtistDashboardServerFailed("No Internet Connection");

                } else if (error instanceof TimeoutError) {

                    listener.onArtistDashboardServerFailed("Server No Responding");
                } else {

                    listener.onArtistDashboardServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the request body, so the filter captured
                // at call time is form-encoded as the single field filter.
                params.put("filter", filter);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The token is joined unchanged after "Bearer "; no validation or trimming happens
                // here.
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };
        // The policy is set before the request is queued: the 120-second timeout, 2 retries and
        // backoff 1.0 apply; up to three attempts of 120 s each.
        reqMegazineList.setRetryPolicy(new DefaultRetryPolicy(120000,
                2, 1.0f));
        // Queuing is the last step, after the retry policy is set, so the first attempt already
        // uses it. The method returns at once and results arrive later through the listener.
        VolleySingleton.getInstance(context).addToRequestQueue(reqMegazineList);
    }
}
