/*
 * Loads the user's album list one page at a time and turns each JSON item into an AlbumModel.
 * useralbum posts to the fixed album endpoint with only a Bearer header, and every successful
 * reply must carry a paginate block whose next_page_url is saved in the static nextpage. nextCont
 * posts again to that saved URL with the same header, parsing and retry policy, and advances
 * nextpage again. Each success hands the listener only one page's items, and all instances share
 * one paging position.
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
import com.velravio.user.model.AlbumModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAlbumListApi {
    /**
     * Used only to reach the shared VolleySingleton queue.
     */
    Context context;
    /**
     * Gets one callback for each request sent by either method.
     */
    onUserAlbumListListener listener;
    /**
     * Static and shared across instances. It stays empty until the first successful response, so
     * calling nextCont before then does nothing.
     */
    public static String nextpage = "";
    public UserAlbumListApi(Context context, onUserAlbumListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sends a POST with no form body, since getParams is not overridden, and the token goes only
     * into the Authorization header.
     */
    public void useralbum(final String TOKEN) {
        StringRequest request = new StringRequest(Request.Method.POST, Api.userAlbumList, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    // Logs each raw reply to standard output.
                    System.out.println("Api user album:::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<AlbumModel> models = new ArrayList<>();
                    String responses = jsonObject.getString("response");
                    // message is read on success too, so if it is absent the parser throws and a
                    // good reply becomes a server failure.
                    String message = jsonObject.getString("message");
                    // A substring test: a boolean true reads back as "true" and passes. Any other
                    // value goes to onUserAlbumListFailed with the server's message.
                    if (responses.contains("true")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // Items sit under data.output. An empty array still gives a success with
                        // an empty list, once paging has been read.
                        JSONArray array = object.getJSONArray("output");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            String album_id = json.getString("album_id");
                            String album_title = json.getString("album_title");
                            String album_image = json.getString("album_image");
                            String type = json.getString("type");
                            String like = json.getString("like");
                            // The fourth to sixth constructor arguments are empty strings. Only
                            // the five keys read above come from the reply.
                            models.add(new AlbumModel(album_id, album_title, album_image, "", "", "", type, like));
                        }
                        // Paging data is required here. A reply with no "paginate" object throws
                        // and reports a server failure, even after all the items were parsed.
                        JSONObject paginate = object.getJSONObject("paginate");
                        // A JSON null next_page_url reads as the text "null", which nextCont takes
                        // as the end of the list.
                        nextpage = paginate.getString("next_page_url");
                        // nextpage is set before this call, so a listener that calls nextCont from
                        // here uses the new URL.
                        listener.onUserAlbumListSuccess(models);
                    } else {
                        listener.onUserAlbumListFailed(message);
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing key or wrong type anywhere, ends here, and no
                    // partial list is passed on.
                    e.printStackTrace();
                    listener.onUserAlbumListServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Connection loss and timeout get fixed texts, and other errors pass Volley's own
                // message on. All of them go to the server-failure callback.
                if (error instanceof NoConnectionError) {
                    listener.onUserAlbumListServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onUserAlbumListServerFailed("Server No Responding");
                } else {
                    listener.onUserAlbumListServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + TOKEN);
                return map;
            }
        };
        // Set right before the request is added to the queue. It allows a 120000 ms (120 s)
        // timeout and 2 retries with backoff 1.0, which gives up to three tries of 120 s each. A TimeoutError
        // can therefore take up to about 6 minutes to arrive.
        request.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Skips silently, with no listener call, while nextpage is empty or the text "null" in any
     * letter case. Otherwise it posts to that absolute URL.
     */
    public void nextCont(final String TOKEN) {
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {
            // The URL is taken from the static field when the request is built, so the request
            // keeps it even if nextpage changes before the reply.
            StringRequest request = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    try {
                        System.out.println("Api user album:::" + response.toString());
                        JSONObject jsonObject = new JSONObject(response);
                        ArrayList<AlbumModel> models = new ArrayList<>();
                        String responses = jsonObject.getString("response");
                        String message = jsonObject.getString("message");
                        if (responses.contains("true")) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            JSONArray array = object.getJSONArray("output");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                String album_id = json.getString("album_id");
                                String album_title = json.getString("album_title");
                                String album_image = json.getString("album_image");
                                String type = json.getString("type");
                                String like = json.getString("like");
                                models.add(new AlbumModel(album_id, album_title, album_image, "", "", "", type, like));
                            }
                            // As on the first page, a missing paginate object throws after the
                            // items are parsed and reports a server failure.
                            JSONObject paginate = object.getJSONObject("paginate");
                            nextpage = paginate.getString("next_page_url");
                            listener.onUserAlbumListSuccess(models);
                        } else {
                            listener.onUserAlbumListFailed(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onUserAlbumListServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    if (error instanceof NoConnectionError) {
                        listener.onUserAlbumListServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onUserAlbumListServerFailed("Server No Responding");
                    } else {
                        listener.onUserAlbumListServerFailed(error.getMessage());
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("Authorization", "Bearer " + TOKEN);
                    return map;
                }
            };
            // Same 120 s timeout and two retries as the first page, so a TimeoutError can take
            // just as long to arrive.
            request.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
            VolleySingleton.getInstance(context).addToRequestQueue(request);
        }
    }

    /**
     * One of these three methods is called once for each request sent: success with one page of
     * albums, failed with the server's message, or server failed for network and parse errors.
     */
    public interface onUserAlbumListListener {
        void onUserAlbumListSuccess(ArrayList<AlbumModel> models);

        void onUserAlbumListFailed(String message);

        void onUserAlbumListServerFailed(String msg);
    }
}
