/*
 * Requests one video advertisement from the server and hands its fields to a listener supplied by
 * the caller. onVideoAd builds a POST to Api.videoAd. It sends adv_for and adv_type as form fields
 * and the token as a bearer header, then puts the request on the shared VolleySingleton queue. The
 * success callback parses the reply. The listener then gets one of three outcomes: the four ad
 * fields, the server's own message when the reply is not a success, or an error text for parse and
 * network failures.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdApi {

    Context context;
    onVideoAdListener listener;

    /**
     * The listener is kept for the object's lifetime and receives the outcome of every request
     * this instance sends.
     */
    public VideoAdApi(Context context, onVideoAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns at once and the result arrives later through the listener. No retry policy is set
     * here, so the request runs with whatever policy the queue or Volley gives it.
     */
    public void onVideoAd(final String token, final String adv_for, final String adv_type) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.videoAd, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    System.out.println("Api Video Ad :::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    new ArrayList<>();

                    // Both keys are read before the branch. A reply without message therefore
                    // fails as a parse error even when response reports success.
                    String response1 = jsonObject.getString("response");
                    String message = jsonObject.getString("message");

                    // This is a substring test. A response of "true", or a boolean true that
                    // getString turns into "true", takes this branch, while "false" goes to
                    // onVideoAdFailed.
                    if (response1.contains("true")) {

                        // Every data field is read with getString, so one absent key throws
                        // JSONException, reported as a server failure.
                        JSONObject jsonobg = jsonObject.getJSONObject("data");

                        String title = jsonobg.getString("title");
                        String ad_url = jsonobg.getString("ad_url");
                        String link = jsonobg.getString("link");
                        String link_label = jsonobg.getString("link_label");

                        listener.onVideoAdSuccess(title, ad_url, link, link_label);

                    } else {
                        listener.onVideoAdFailed(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onVideoAdServerFailed(e.getMessage());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError) {
                    listener.onVideoAdServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onVideoAdServerFailed("Server No Responding");
                } else {
                    // Volley errors built from an HTTP error status carry no message, so this can
                    // pass null to the listener.
                    listener.onVideoAdServerFailed(error.getMessage());
                }
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                map.put("adv_for", adv_for);
                map.put("adv_type", adv_type);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + token);
                return map;
            }

        };

        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }


    /**
     * Failed carries the server's own message for a reply that is not a success. ServerFailed
     * carries a parse exception text or a network error text.
     */
    public interface onVideoAdListener {
        void onVideoAdSuccess(String title, String ad_url, String link, String link_label);

        void onVideoAdFailed(String msg);

        void onVideoAdServerFailed(String msg);
    }
}
