/*
 * Fetches the songs of one category from the server and hands them to a listener as two parallel
 * lists, one of SearchModel and one of AudioModel, plus the category's song count.
 * onSearchCategorySong posts the first request to Api.searchCategorySongList, and nextCont posts
 * to whatever URL the last paginated reply stored in the static nextpage. Both requests parse a
 * reply of the same shape in the same way and report through the same three listener callbacks.
 * Because nextpage is static, every instance of this class shares it, so nextCont follows the page
 * chain of whichever instance last read a paginated reply.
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
import com.velravio.user.model.AudioModel;
import com.velravio.user.model.SearchModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCategorySongApi {
    /**
     * Used only to reach the VolleySingleton request queue.
     */
    Context context;
    onCategorySongListener listener;
    /**
     * URL of the next page. It starts empty, which makes nextCont do nothing until a paginated
     * reply has been parsed, and it is overwritten only when paginate is true.
     */
    public static String nextpage = "";

    public SearchCategorySongApi(Context context, onCategorySongListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Posts the first-page request. The result arrives later through listener and is never a
     * return value. token becomes a Bearer header, and paginate is both sent to the server and
     * used to decide whether the reply's next_page_url is stored.
     */
    public void onSearchCategorySong(final String token, final String cateory_id, final boolean paginate){
        // Sent through the app's shared VolleySingleton queue.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.searchCategorySongList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    System.out.println("Api Search category song:::"+response.toString());

                    JSONObject object = new JSONObject(response);
                    ArrayList<SearchModel> songList = new ArrayList<>();
                    ArrayList<AudioModel> audioModelArrayList = new ArrayList<>();

                    // getString throws if a key is missing. Any missing field, here or in a song
                    // entry, drops into the JSONException catch, which reports a server failure.
                    String response1 = object.getString("response");
                    String message = object.getString("message");
                    // A substring test, so "true" passes and "false" fails. A reply without it
                    // ends in onSearchCategorySongFailed with the server's own message.
                    if (response1.contains("true")){
                        JSONObject jsonObject = object.getJSONObject("data");
                        JSONObject jason_category = jsonObject.getJSONObject("category");
                        // The category's song_count, not an id, is what reaches the listener as
                        // total_records.
                        String id = jason_category.getString("song_count");
                        JSONArray jsonArray = jsonObject.getJSONArray("songs");

                        for (int i = 0; i < jsonArray.length() ; i++) {
                            JSONObject jSon = jsonArray.getJSONObject(i);
                            String audio_id = jSon.getString("audio_id");
                            String audioID = jSon.getString("album_id");
                            String audio_title = jSon.getString("audio_title");
                            String audio_link = jSon.getString("audio_link");
                            String audio_image = jSon.getString("audio_image");
                            // required fields, values unused
                            jSon.getString("album");
                            jSon.getString("language");
                            String type = jSon.getString("type");
                            String artist = jSon.getString("artist");
                            String playlist = jSon.getString("playlist");
                            String like = jSon.getString("like");
                            String artistPayment = jSon.getString("payment");

                            // Each model gets a zero-length artwork array, because no artwork is
                            // read from the reply.
                            byte[] artwork = new byte[0];
                            AudioModel audioModel = new AudioModel(audio_id, audioID, audio_title, audio_link, audio_image, "", "", "", "", type, artist, playlist, like, artwork, artistPayment);
                            audioModelArrayList.add(audioModel);

                            // Built from the same entry as the AudioModel above, so index i in
                            // songList and in audioModelArrayList refers to the same song.
                            SearchModel model = new SearchModel("","","",type,like,"",artist,"","",audio_id,audioID,audio_title,audio_link,audio_image,playlist);
                            songList.add(model);

                        }
                        // Only a paginated request reads the paginate block. With paginate false,
                        // a reply without that block is still a success and nextpage keeps its
                        // older value.
                        if (paginate){
                            JSONObject jsonObject1 = jsonObject.getJSONObject("paginate");
                            nextpage = jsonObject1.getString("next_page_url");
                        }
                        // An empty songs array still succeeds, with two empty lists.
                        listener.onSearchCategorySongSuccess(songList,audioModelArrayList,id);
                    }else {
                        listener.onSearchCategorySongFailed(message);
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure throws away any songs already read. The listener gets the
                    // JSON library's message instead of a list.
                    listener.onSearchCategorySongServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The two network failures are mapped to fixed texts. Any other Volley error
                // passes on whatever message it carries.
                if (error instanceof NoConnectionError) {
                    listener.onSearchCategorySongServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError) {
                    listener.onSearchCategorySongServerFailed("Server No Responding");
                }  else {
                    listener.onSearchCategorySongServerFailed(error.getMessage());
                }

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();

                params.put("cagegory_id",cateory_id);
                // paginate is sent as the text "true" or "false", produced by String.valueOf.
                params.put("paginate",String.valueOf(paginate));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // A null token yields the header value "Bearer null", because Java string
                // concatenation turns null into that text.
                String auth = "Bearer "+token;
                headers.put("Authorization",auth);
                return headers;
            }
        };
        // The first attempt waits 120000 ms, and up to 2 retries follow. With the default backoff
        // multiplier of 1, each retry doubles the timeout, giving 120 s, then 240 s, then 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,2,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
    /**
     * Loads the page after the last one read. It sends the same parameters and headers as the
     * first request and reports through the same callbacks. Pass paginate as true to keep
     * advancing nextpage.
     */
    public void nextCont(final String token, final String cateory_id, final boolean paginate){

        // A JSON null next_page_url comes back from getString as the text "null". This check
        // therefore stops both at the last page and before any paginated load, and in either case
        // no request is made and no callback fires.
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")){
            StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    System.out.println("Api Search category song:::"+response.toString());

                    JSONObject object = new JSONObject(response);
                    ArrayList<SearchModel> songList = new ArrayList<>();
                    ArrayList<AudioModel> audioModelArrayList = new ArrayList<>();

                    String response1 = object.getString("response");
                    String message = object.getString("message");
                    if (response1.contains("true")){
                        JSONObject jsonObject = object.getJSONObject("data");
                        JSONObject jason_category = jsonObject.getJSONObject("category");
                        String id = jason_category.getString("song_count");
                        JSONArray jsonArray = jsonObject.getJSONArray("songs");

                        for (int i = 0; i < jsonArray.length() ; i++) {
                            JSONObject jSon = jsonArray.getJSONObject(i);
                            String audio_id = jSon.getString("audio_id");
                            String audioID = jSon.getString("album_id");
                            String audio_title = jSon.getString("audio_title");
                            String audio_link = jSon.getString("audio_link");
                            String audio_image = jSon.getString("audio_image");
                            // required fields, values unused
                            jSon.getString("album");
                            jSon.getString("language");
                            String type = jSon.getString("type");
                            String artist = jSon.getString("artist");
                            String playlist = jSon.getString("playlist");
                            String like = jSon.getString("like");
                            String artistPayment = jSon.getString("payment");

                            byte[] artwork = new byte[0];
                            AudioModel audioModel = new AudioModel(audio_id, audioID, audio_title, audio_link, audio_image, "", "", "", "", type, artist, playlist, like, artwork, artistPayment);
                            audioModelArrayList.add(audioModel);

                            SearchModel model = new SearchModel("","","",type,like,"",artist,"","",audio_id,audioID,audio_title,audio_link,audio_image,playlist);
                            songList.add(model);

                        }
                        // With paginate false, nextpage is left as it was, so a further nextCont
                        // call posts to the same URL again.
                        if (paginate){
                            JSONObject jsonObject1 = jsonObject.getJSONObject("paginate");
                            nextpage = jsonObject1.getString("next_page_url");
                        }
                        listener.onSearchCategorySongSuccess(songList,audioModelArrayList,id);
                    }else {
                        listener.onSearchCategorySongFailed(message);
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                    listener.onSearchCategorySongServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError) {
                    listener.onSearchCategorySongServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError) {
                    listener.onSearchCategorySongServerFailed("Server No Responding");
                }  else {
                    listener.onSearchCategorySongServerFailed(error.getMessage());
                }

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();

                params.put("cagegory_id",cateory_id);
                params.put("paginate",String.valueOf(paginate));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String auth = "Bearer "+token;
                headers.put("Authorization",auth);
                return headers;
            }
        };
            // This request keeps the retry policy the request class starts with; it does not get
            // the 120000 ms policy used for the first page.
            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        }
    }

    /**
     * One of these fires for each completed request: a parsed result, a reply whose response field
     * lacks "true", or a parse or network error.
     */
    public interface onCategorySongListener{
        void onSearchCategorySongSuccess(ArrayList<SearchModel> recentModelArrayList,ArrayList<AudioModel> audioModels,String total_records);
        void onSearchCategorySongFailed(String message);
        void onSearchCategorySongServerFailed(String message);
    }
}
