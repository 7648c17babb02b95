/*
 * Fetches the recommended playlists with a limit of 15 per request and turns each entry of
 * data.playList into a PlaylistModel for the listener. recommonedPlaylist posts to
 * Api.recomandedPlaylist and, when paginate is true, stores the next page URL in the static
 * nextpage. nextCont posts the same form fields to that URL and advances it again. Results come
 * back through onRecommondedPlayListListener as a list, the server's message for a non-true
 * response, or a server-failure text for JSON and network errors.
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
import com.velravio.user.model.PlaylistModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommondedPlayListApi {

    /**
     * Static cursor shared by all instances. It holds "" before the first paginated response, and
     * the text "null" after a last page whose next_page_url is JSON null.
     */
    public static String nextpage = "";
    Context context;
    onRecommondedPlayListListener listener;

    public RecommondedPlayListApi(Context context, onRecommondedPlayListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * With paginate false, the stored cursor is left unchanged, so a later nextCont can still
     * follow a URL from an earlier call.
     */
    public void recommonedPlaylist(String token, boolean paginate) {
        // Converted here for the anonymous getParams, which runs only when Volley builds the body.
        final String paginateBoolean = String.valueOf(paginate);
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, Api.recomandedPlaylist, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api recommonded playlist:::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);

                    ArrayList<PlaylistModel> playlistModelArrayList = new ArrayList<>();
                    String responselike = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // A contains test: a boolean true field reads back as "true" and passes.
                    // Anything else sends the server's message to the failed callback.
                    if (responselike.contains("true")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("playList");
                        // Each entry needs all five keys. If one is missing, the whole page
                        // becomes a server failure and nothing is delivered.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            String playlist_id = object.getString("playlist_id");
                            String playlist_title = object.getString("playlist_title");
                            String playlist_image = object.getString("playlist_image");
                            String playlist_by = object.getString("playlist_by");
                            String type = object.getString("type");

                            // The fields are passed in the order id, title, image, playlist_by,
                            // type.
                            PlaylistModel playlistModel = new PlaylistModel(playlist_id, playlist_title,
                                    playlist_image, playlist_by, type);
                            playlistModelArrayList.add(playlistModel);

                        }

                        if (paginate) {
                            // When paginate is true, data.paginate is required. If it is missing,
                            // the list built above is dropped and a server failure is reported
                            // instead.
                            nextpage = data.getJSONObject("paginate").getString("next_page_url");
                        }

                        // An empty playList array still arrives as a success with zero items.
                        listener.onRecommonededPlayListSuccess(playlistModelArrayList);

                    } else {
                        listener.onRecommonededPlayListFailed(message);
                    }
                } catch (JSONException e) {
                    // A JSON error is logged and reported as a server failure.
                    e.printStackTrace();
                    listener.onRecommonededPlayListServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The two network cases get fixed texts. Other errors, such as an HTTP error
                // status, pass their own message, which can be null.
                if (error instanceof NoConnectionError)
                    listener.onRecommonededPlayListServerFailed("No Internet Connection");
                else if (error instanceof TimeoutError) {
                    listener.onRecommonededPlayListServerFailed("Server No Responding");
                } else {
                    listener.onRecommonededPlayListServerFailed(error.getMessage());
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("paginate", paginateBoolean);
                // limit is sent as the text "15" on both paths, so every page asks with the same
                // value.
                params.put("limit", String.valueOf(15));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token goes only into the Authorization header as "Bearer " plus its value.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);

                return headers;
            }
        };

        // Set before queueing: a 120000 ms timeout with 2 retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With a backoff multiplier of 1, each retry doubles the timeout, so the three attempts
        // wait 120000, 240000 and 480000 ms. The method returns before any response arrives.
        VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }
    /**
     * Fetches the page at nextpage. Until nextpage is set, it does nothing.
     */
    public void nextCont(String token, boolean paginate) {  // recomanded playlist ke liye

        // Nothing is sent while the cursor is "" or the "null" text, compared ignoring case, and
        // in that case no callback fires.
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {

            final String paginateBoolean = String.valueOf(paginate);
            // This posts to the stored absolute URL with the same paginate and limit fields as the
            // first page.
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api recommonded playlist:::" + response.toString());
                        JSONObject jsonObject = new JSONObject(response);

                        ArrayList<PlaylistModel> playlistModelArrayList = new ArrayList<>();
                        String responselike = jsonObject.getString("response");
                        String message = jsonObject.getString("message");
                        if (responselike.contains("true")) {

                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = data.getJSONArray("playList");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                String playlist_id = object.getString("playlist_id");
                                String playlist_title = object.getString("playlist_title");
                                String playlist_image = object.getString("playlist_image");
                                String playlist_by = object.getString("playlist_by");
                                String type = object.getString("type");

                                PlaylistModel playlistModel = new PlaylistModel(playlist_id, playlist_title,
                                        playlist_image, playlist_by, type);
                                playlistModelArrayList.add(playlistModel);
                            }
                            if (paginate) {
                                // The cursor advances only with paginate true. With false, it
                                // stays put and a repeat call fetches the same URL again.
                                nextpage = data.getJSONObject("paginate").getString("next_page_url");
                            }

                            listener.onRecommonededPlayListSuccess(playlistModelArrayList);
                        } else {
                            listener.onRecommonededPlayListFailed(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // JSON errors on later pages are reported through the same server-failure
                        // callback as on the first page.
                        listener.onRecommonededPlayListServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NoConnectionError)
                        listener.onRecommonededPlayListServerFailed("No Internet Connection");
                    else if (error instanceof TimeoutError) {
                        listener.onRecommonededPlayListServerFailed("Server No Responding");
                    } else {
                        listener.onRecommonededPlayListServerFailed(error.getMessage());
                    }
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("paginate", paginateBoolean);
                    params.put("limit", String.valueOf(15));


                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Bearer " + token);

                    return params;
                }
            };

            // The retry policy comes before add(), as on the first page, with the same 120000 ms
            // and 2 retries.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
        }

    }

    /**
     * Despite its name, the success parameter songarraylist holds PlaylistModel items, one page at
     * a time.
     */
    public interface onRecommondedPlayListListener {
        void onRecommonededPlayListSuccess(ArrayList<PlaylistModel> songarraylist);

        void onRecommonededPlayListFailed(String message);

        void onRecommonededPlayListServerFailed(String message);
    }
}
