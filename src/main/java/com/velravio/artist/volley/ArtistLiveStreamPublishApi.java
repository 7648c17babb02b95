/*
 * Requests the publishing details of one live stream by posting its stream_id with a bearer token.
 * It passes eight fields from the reply's data object to the listener in one success call. These
 * are the stream's identifiers, title, image, description, RTMP URL and two status values, all
 * taken as strings. A reply without true in its response field reaches the failed callback with
 * the server's message, and parse and network errors reach the server-failed callback.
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

public class ArtistLiveStreamPublishApi {

    Context context;
    onArtistLiveSteamPublishListener listener;

    public ArtistLiveStreamPublishApi(Context context, onArtistLiveSteamPublishListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onArtistLiveSteamPublishListener {
        public void onArtistLiveStreamFailed(String message);

        /**
         * Arguments arrive in the same order as the data keys are read: stream_id, wowza_id,
         * stream_title, image, description, rtmp_url, advertisement_status, stream_status.
         */
        public void onArtistLiveStreamSuccess(String stream_id, String wowza_id,String stream_title, String image, String desp,String rtmp_url,String advertisement_status,String stream_status);

        public void onArtistLiveStreamServerFailed(String message);
    }

    public void onArtistLiveStream(final String token, final String stream_id) {
        StringRequest reqMegazineList = new StringRequest(Request.Method.POST, ArtistAPI.livestream, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    System.out.println("Article details ::" + response);
                    JSONObject resObj = new JSONObject(response);
                    String result = resObj.getString("response");
                    String error_message = resObj.getString("message");
                    if (result.contains("true")) {

                        JSONObject data = resObj.getJSONObject("data");

                        // This local shadows the stream_id argument, so the success callback
                        // receives the id the server returns, not the one that was sent.
                        String stream_id = data.getString("stream_id");
                        String wowza_id = data.getString("wowza_id");
                        String title = data.getString("stream_title");
                        String image = data.getString("image");
                        String desp = data.getString("description");
                        String rtmp_url = data.getString("rtmp_url");
                        String advertisement_status = data.getString("advertisement_status");
                        String stream_status = data.getString("stream_status");


                        // Reached only when all eight keys exist. A single missing key throws
                        // before this line, and the server-failed callback fires instead.
                        listener.onArtistLiveStreamSuccess(stream_id, wowza_id,title,image,desp,rtmp_url,advertisement_status,stream_status);
                    } else {


                        listener.onArtistLiveStreamFailed(error_message);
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The argument stream_id, not the response value, is what goes into the request
                // body.
                params.put("stream_id", stream_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token);
                // No Content-Type header is added here, so the form body uses Volley's default
                // content type for parameter requests.
                return headers;
            }

        };
        reqMegazineList.setRetryPolicy(new DefaultRetryPolicy(120000,
                2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(reqMegazineList);
    }

}
