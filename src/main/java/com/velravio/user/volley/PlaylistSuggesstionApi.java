/*
 * Posts a playlist id and an optional search text to the suggestion endpoint with a Bearer token,
 * maps the returned "data.songs" array into AddPlaylistSuggestionModel items, and passes them to
 * the listener given to the constructor. On success it also stores "data.paginate.next_page_url"
 * in the static nextpage; this class only writes that field. No caching or retry policy is set, so
 * the request runs with Volley's defaults, unlike the other calls in this package.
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
import com.velravio.user.model.AddPlaylistSuggestionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistSuggesstionApi {

    Context context;
    onPlaylistSuggestionListener listener;
    /**
     * Shared by every instance and overwritten on each successful response; it starts as "".
     */
    public static String nextpage="";

    public PlaylistSuggesstionApi(Context context, onPlaylistSuggestionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * search_key must not be null, since getParams calls equalsIgnoreCase on it; pass "" for no
     * filter.
     */
    public void onPlaylistSuggesstion(final String token, final String playlist_id, final String search_key) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Api.playlistsuggestion, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    System.out.println("Api Playlist suggestion :::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<AddPlaylistSuggestionModel> arrayList = new ArrayList<AddPlaylistSuggestionModel>();
                    String resp = jsonObject.getString("response");
                    String mess = jsonObject.getString("message");

                    // A case-sensitive substring match; "false" goes to onPlaylistSuggestionFailed
                    // with the server's message.
                    if (resp.contains("true")) {
                        JSONObject jojson = jsonObject.getJSONObject("data");


                        JSONArray jsonArray = jojson.getJSONArray("songs");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // All six keys are required for each item; one missing key drops the
                            // entire list to onPlaylistSuggestionServerFailed.
                            String audio_id = jsonObject1.getString("audio_id");
                            String audio_title = jsonObject1.getString("audio_title");
                            String audio_image = jsonObject1.getString("audio_image");
                            String album = jsonObject1.getString("album");
                            String artist = jsonObject1.getString("artist");
                            String type = jsonObject1.getString("type");


                            // Each item is created with the final boolean set to false; nothing in
                            // the response sets it.
                            arrayList.add(new AddPlaylistSuggestionModel(audio_id, audio_title,
                                    audio_image, album, artist, type, false));
                        }

                        // A missing paginate object aborts the call after parsing, which is then
                        // reported as a server failure.
                        JSONObject Obj = jojson.getJSONObject("paginate");

                        nextpage = Obj.getString("next_page_url");


                        // An empty songs array still counts as success.
                        listener.onPlaylistSuggestionSuccess(arrayList);

                    } else {

                        listener.onPlaylistSuggestionFailed(mess);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onPlaylistSuggestionServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Connection and timeout errors get fixed texts; other errors carry the
                // VolleyError message.
                if (error instanceof NoConnectionError) {

                    listener.onPlaylistSuggestionServerFailed("No Internet Connection");


                } else if (error instanceof TimeoutError) {

                    listener.onPlaylistSuggestionServerFailed("Server No Responding");


                } else {

                    listener.onPlaylistSuggestionServerFailed(error.getMessage());
                }


            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Form fields in the POST body. For example, search_key "" sends only playlist_id,
                // while "rock" sends both fields.
                Map<String, String> mMap = new HashMap<>();
                mMap.put("playlist_id", playlist_id);
                if (!search_key.equalsIgnoreCase("")) {
                    mMap.put("search_key", search_key);
                }


                return mMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> mMap = new HashMap<String, String>();
                mMap.put("Authorization", "Bearer " + token);

                return mMap;
            }
        };
        // No setShouldCache or setRetryPolicy call comes before this, so the library defaults
        // apply.
        VolleySingleton.getInstance(context).addToRequestQueue(mStringRequest);
    }

    /**
     * Success gets the parsed suggestions, Failed gets the server's message, and ServerFailed gets
     * a network or parse error text.
     */
    public interface onPlaylistSuggestionListener {
        void onPlaylistSuggestionSuccess(ArrayList<AddPlaylistSuggestionModel> arrayList);

        void onPlaylistSuggestionFailed(String msg);

        void onPlaylistSuggestionServerFailed(String msg);
    }
}
