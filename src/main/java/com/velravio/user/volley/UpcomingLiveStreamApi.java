/*
 * Fetches upcoming live streams from the server one page at a time and turns each JSON item into a
 * LiveStreamModel. onUpcomingLiveStream posts to the fixed endpoint, and when paging is asked for
 * it saves the reply's next_page_url in the static nextpage. nextCont then posts to that saved URL
 * and advances it the same way. Both methods parse replies the same way and report to one
 * listener, and each success carries only that page's items, so the caller must append them
 * itself. Because nextpage is static, all instances share one paging position, and nextCont sends
 * nothing until a paginated reply has set it.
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

/**
 * Wraps the upcoming-live-stream endpoint and its paging. Each call goes through the app's shared
 * VolleySingleton queue and reports back through the listener on the main thread.
 */
public class UpcomingLiveStreamApi {
    /**
     * Used only to reach the shared VolleySingleton request queue.
     */
    Context context;
    /**
     * Receives every outcome of both request methods, and the callbacks call it without a null
     * check.
     */
    onUpcomingLiveStreamListener listener;
    /**
     * Static, so all instances share one paging position. It starts empty and changes only after a
     * successful reply to a call made with paginate true. A call with paginate false leaves the
     * previous URL in place.
     */
    public static String nextpage = "";
    public UpcomingLiveStreamApi(Context context, onUpcomingLiveStreamListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Posts paginate as a form field and sends the token as a Bearer header. The callbacks run
     * later, so this method returns before any result exists.
     */
    public void onUpcomingLiveStream(final String TOKEN, final boolean paginate) {
        StringRequest request = new StringRequest(Request.Method.POST, Api.upcominglivestream, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    // Logs the full raw reply to standard output on every response.
                    System.out.println("Api Upcoming Live Stream :::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<LiveStreamModel> models = new ArrayList<>();
                    String responses = jsonObject.getString("response");
                    // Both keys are read before the branch, so a reply without message throws and
                    // becomes a server failure even when response is true.
                    String message = jsonObject.getString("message");
                    // A substring test on the string form. A JSON boolean true reads as "true" and
                    // passes, and so does any string containing true. Everything else goes to
                    // onUpcomingLiveStreamFailed with the server's message.
                    if (responses.contains("true")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        JSONArray array = object.getJSONArray("livestream");
                        // Every field is read with getString, so one item that lacks a key throws
                        // JSONException. That drops the whole page as a server failure.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            String stream_id = json.getString("stream_id");
                            String stream_title = json.getString("stream_title");
                            String stream_image = json.getString("stream_image");
                            String stream_date = json.getString("stream_date");
                            String stream_datetime = json.getString("stream_datetime");
                            String stream_time = json.getString("stream_time");
                            String stream_price = json.getString("stream_price");
                            String currency = json.getString("currency");
                            String currency_symbol = json.getString("currency_symbol");
                            String user_pay = json.getString("user_pay");
                            models.add(new LiveStreamModel(stream_id, stream_title, stream_image, stream_date, stream_datetime, stream_time, stream_price, currency, currency_symbol, user_pay));
                        }
                        if (paginate) {
                            // Only paginated calls read this block, so without paginate a missing
                            // paginate object is not an error. A JSON null next_page_url comes
                            // back from getString as the text "null", and nextCont treats that as
                            // the last page.
                            JSONObject paginateObj = object.getJSONObject("paginate");
                            nextpage = paginateObj.getString("next_page_url");
                        }
                        // nextpage is updated before this call, so a listener that calls nextCont
                        // from here already gets the new URL. An empty livestream array still
                        // arrives here as a success with an empty list.
                        listener.onUpcomingLiveStreamSuccess(models);
                    } else {
                        listener.onUpcomingLiveStreamFailed(message);
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing key or wrong type anywhere in the reply, ends
                    // here, and no partial list is delivered.
                    e.printStackTrace();
                    listener.onUpcomingLiveStreamServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Connection loss and timeout get fixed texts, and every other Volley error passes
                // its own message on. All three go to the server-failure callback, never to
                // onUpcomingLiveStreamFailed.
                if (error instanceof NoConnectionError) {
                    listener.onUpcomingLiveStreamServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onUpcomingLiveStreamServerFailed("Server No Responding");
                } else {
                    listener.onUpcomingLiveStreamServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // Sent as the form value "true" or "false".
                map.put("paginate", String.valueOf(paginate));
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The token is inserted as given, so a null token becomes the text "Bearer null".
                map.put("Authorization", "Bearer " + TOKEN);
                return map;
            }
        };
        // No retry policy is set, so this request keeps Volley's default, unlike the album list
        // calls, which allow 120 s.
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Does nothing, and calls no listener method, while nextpage is empty or the text "null" in
     * any letter case. Otherwise it posts to that absolute URL with the same form field and header
     * as the first page.
     */
    public void nextCont(final String TOKEN, final boolean paginate) {
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {
            // The URL is read from the static field when the request is built, so a later change
            // to nextpage does not redirect this request.
            StringRequest request = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    try {
                        System.out.println("Api Live Stream :::" + response.toString());
                        JSONObject jsonObject = new JSONObject(response);
                        ArrayList<LiveStreamModel> models = new ArrayList<>();
                        String responses = jsonObject.getString("response");
                        String message = jsonObject.getString("message");
                        if (responses.contains("true")) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            JSONArray array = object.getJSONArray("livestream");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                String stream_id = json.getString("stream_id");
                                String stream_title = json.getString("stream_title");
                                String stream_image = json.getString("stream_image");
                                String stream_date = json.getString("stream_date");
                                String stream_datetime = json.getString("stream_datetime");
                                String stream_time = json.getString("stream_time");
                                String stream_price = json.getString("stream_price");
                                String currency = json.getString("currency");
                                String currency_symbol = json.getString("currency_symbol");
                                String user_pay = json.getString("user_pay");
                                models.add(new LiveStreamModel(stream_id, stream_title, stream_image, stream_date, stream_datetime, stream_time, stream_price, currency, currency_symbol, user_pay));
                            }
                            // With paginate false the stored URL is left as it was.
                            if (paginate) {
                                JSONObject paginateObj = object.getJSONObject("paginate");
                                nextpage = paginateObj.getString("next_page_url");
                            }
                            // Delivers only this page's items, with no sign of which page they
                            // came from.
                            listener.onUpcomingLiveStreamSuccess(models);
                        } else {
                            listener.onUpcomingLiveStreamFailed(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onUpcomingLiveStreamServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    if (error instanceof NoConnectionError) {
                        listener.onUpcomingLiveStreamServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onUpcomingLiveStreamServerFailed("Server No Responding");
                    } else {
                        listener.onUpcomingLiveStreamServerFailed(error.getMessage());
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("paginate", String.valueOf(paginate));
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("Authorization", "Bearer " + TOKEN);
                    return map;
                }
            };
            VolleySingleton.getInstance(context).addToRequestQueue(request);
        }
    }

    /**
     * One of these three methods is called once for each request sent: success with the parsed
     * page, failed with the server's message when response is not true, or server failed for
     * network and parse errors.
     */
    public interface onUpcomingLiveStreamListener {
        void onUpcomingLiveStreamSuccess(ArrayList<LiveStreamModel> models);

        void onUpcomingLiveStreamFailed(String message);

        void onUpcomingLiveStreamServerFailed(String msg);
    }
}
