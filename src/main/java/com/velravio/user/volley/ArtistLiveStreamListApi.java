/*
 * Loads an artist's live streams with an authenticated POST and turns each entry of
 * "data.livestream" into a LiveStreamModel for the listener. onLiveStreamList builds the request,
 * and its response handler parses the list. When paginate is true, it also stores the server's
 * next page URL in the static nextpage field, which all instances share. Every delivered response
 * or error ends in one of the three listener methods.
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
import com.velravio.user.model.LiveStreamModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtistLiveStreamListApi {

    Context context;
    onLiveStreamListListener listener;
    /**
     * Starts as null and is set only by a successful response to a paginated request, taking the
     * text of next_page_url.
     */
    public static String nextpage;

    public ArtistLiveStreamListApi(Context context, onLiveStreamListListener listener) {

        this.context = context;
        this.listener = listener;
    }

    public interface onLiveStreamListListener {

        void onLiveStreamListSuccess(ArrayList<LiveStreamModel> list);

        void onLiveStreamListFailed(String msg);

        void onLiveStreamListServerFailed(String msg);

    }

    /**
     * Sends artist_id and paginate ("true" or "false") as form fields with a bearer token.
     * artist_id must be non-null, because toString is called on it before the request is built.
     */
    public void onLiveStreamList(final String token, final String artist_id, final boolean paginate) {

        System.out.println("Api Live Stream :::" + artist_id.toString());

        StringRequest sr = new StringRequest(Request.Method.POST, Api.artistlivestreaming, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    System.out.println("Api Live Stream :::" + response.toString());

                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<LiveStreamModel> list = new ArrayList<>();
                    String resp = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    // Success needs the response text to contain "true"; otherwise the server
                    // message goes to onLiveStreamListFailed.
                    if (resp.contains("true")) {

                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray album = data.getJSONArray("livestream");

                        for (int i = 0; i < album.length(); i++) {

                            JSONObject object = album.getJSONObject(i);

                            String stream_id = object.getString("stream_id");
                            String stream_title = object.getString("stream_title");
                            String stream_image = object.getString("stream_image");
                            String stream_date = object.getString("stream_date");
                            String stream_time = object.getString("stream_time");
                            String stream_price = object.getString("stream_price");
                            String currency = object.getString("currency");
                            String currency_symbol = object.getString("currency_symbol");
                            // All nine fields are required for each entry. Any missing key throws,
                            // the whole list is dropped and onLiveStreamListServerFailed is
                            // called.
                            String user_pay = object.getString("user_pay");

                            // The fifth constructor argument is always an empty string, and the
                            // other arguments are the fields just read, in the same order.
                            list.add(new LiveStreamModel(stream_id, stream_title, stream_image, stream_date, "", stream_time, stream_price, currency, currency_symbol, user_pay));

                        }

                        // With paginate true, a missing "paginate" object makes the response a
                        // server failure even though the streams parsed.
                        if (paginate) {

                            JSONObject pagingnate = data.getJSONObject("paginate");

                            nextpage = pagingnate.getString("next_page_url");

                        }

                        listener.onLiveStreamListSuccess(list);

                    } else {

                        listener.onLiveStreamListFailed(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onLiveStreamListServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // No connection and timeout map to fixed messages; other Volley errors forward
                // their message, which may be null.
                if (error instanceof NoConnectionError) {

                    listener.onLiveStreamListServerFailed("No Internet Connection");

                } else if (error instanceof TimeoutError) {

                    listener.onLiveStreamListServerFailed("Server No Responding");
                } else {

                    listener.onLiveStreamListServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("artist_id", artist_id);
                params.put("paginate", String.valueOf(paginate));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + token);

                return params;
            }

        };
        // No retry policy is set here, so this request keeps StringRequest's default timeout and
        // retries.
        VolleySingleton.getInstance(context).addToRequestQueue(sr);
    }
}
