/*
 * Fetches live-stream listings with an authenticated POST that carries a single "paginate" form
 * field, and delivers them to a listener as LiveStreamModel objects. onLiveStream builds a request
 * whose body comes from getParams and whose header comes from getHeaders. It queues the request on
 * the shared VolleySingleton queue without setting a retry policy of its own. The response
 * listener reads each "data" entry and calls one of the three onLiveStreamListener methods.
 */
package com.velravio.user.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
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

public class LiveStreamApi {
    Context context;
    onLiveStreamListener listener;
    public static String nextpage = "";


    public LiveStreamApi(Context context, onLiveStreamListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * paginate is captured by the anonymous request and sent as form text. Each call builds its
     * own request, so two calls with different flags do not interfere.
     */
    public void onLiveStream(final String token, boolean paginate) {

        StringRequest live = new StringRequest(Request.Method.POST, Api.livestream, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    System.out.println("Api Live Stream :::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<LiveStreamModel> livelist = new ArrayList<>();
                    String response1 = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // Success is any "response" text containing "true"; in every other case the
                    // listener gets only the server's message.
                    if (response1.contains("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            final String stream_id = jsonObject1.getString("stream_id");
                            final String stream_title = jsonObject1.getString("stream_title");
                            final String stream_image = jsonObject1.getString("stream_image");
                            // The date and time stay as separate strings, exactly as the server
                            // sends them.
                            final String stream_date = jsonObject1.getString("stream_date");
                            final String stream_time = jsonObject1.getString("stream_time");
                            final String stream_price = jsonObject1.getString("stream_price");
                            final String currency = jsonObject1.getString("currency");
                            final String currency_symbol = jsonObject1.getString("currency_symbol");
                            final String user_pay = jsonObject1.getString("user_pay");


                            // The fifth constructor argument is always "", placed between the date
                            // and the time. The other nine values follow the order in which their
                            // keys are read.
                            livelist.add(new LiveStreamModel(stream_id, stream_title, stream_image, stream_date, "", stream_time, stream_price, currency, currency_symbol, user_pay));
                        }


                        // The list holds only this reply's streams; this class never merges pages,
                        // so combining them is left to the caller.
                        listener.onLiveStreamSuccess(livelist);

                    } else {

                        listener.onLiveStreamFailed(message);

                    }
                } catch (JSONException e) {
                    // A missing key in any stream drops the whole list and reports the parser's
                    // message.
                    e.printStackTrace();
                    listener.onLiveStreamServerFailed(e.getMessage());
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Connection loss and timeouts get fixed text; any other error passes Volley's
                // message unchanged, possibly null.
                if (error instanceof NoConnectionError) {
                    listener.onLiveStreamServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError)
                    listener.onLiveStreamServerFailed("Server No Responding");
                else
                    listener.onLiveStreamServerFailed(error.getMessage());

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // String.valueOf turns the boolean into "true" or "false", the only two values
                // this field can carry.
                map.put("paginate", String.valueOf(paginate));
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", "Bearer " + token);
                return map;
            }
        };

        // The request is queued and the method returns; the result arrives later through the
        // listener.
        VolleySingleton.getInstance(context).addToRequestQueue(live);

    }


    public interface onLiveStreamListener {

        void onLiveStreamSuccess(ArrayList<LiveStreamModel> liveStreamModelArrayList);

        void onLiveStreamFailed(String errorMessage);

        void onLiveStreamServerFailed(String errorMessage);
    }
}
