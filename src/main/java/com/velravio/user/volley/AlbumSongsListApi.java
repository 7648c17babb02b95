/*
 * Fetches one album and its songs from Api.albumSongs by posting the album id with a bearer token.
 * It then hands the album fields and a list of AudioModel objects to a listener. The response
 * listener reads the album object into ten strings and turns each entry of the song array into an
 * AudioModel, in array order. Any missing key aborts the whole parse, so the listener gets either
 * the full album and list or a single failure, never a partial list. Unlike the add/remove
 * requests, this request allows retries.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumSongsListApi {

    Context context;
    /**
     * Must be non-null, since every outcome calls it directly.
     */
    onAlbumSongListListener listener;

    public AlbumSongsListApi(Context context, onAlbumSongListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * getParams reads the album_id parameter when the request is sent. Inside onResponse the same
     * name is shadowed by a song field.
     */
    public void albumSongsList(String token,final String album_id){
        System.out.println("Api album id:::"+album_id);
        // Sent through the app's shared VolleySingleton queue.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.albumSongs, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api album song:::"+response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    // Created fresh for each reply, so results from earlier calls never accumulate
                    // in it.
                    ArrayList<AudioModel> list = new ArrayList<>();
                    String responces = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");


                    // A substring test on the text of response, so a JSON boolean true passes as
                    // well as the string.
                    if(responces.contains("true")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // Every album field below is required. A single missing key throws
                        // JSONException and onAlbumSongListFailed runs.
                        JSONObject albumObj =  dataObj.getJSONObject("album");

                        String album_ids = albumObj.getString("album_id");
                        String album_title = albumObj.getString("album_title");
                        String album_image = albumObj.getString("album_image");
                        String price = albumObj.getString("price");
                        String price_currency = albumObj.getString("price_currency");
                        String currency_symbol = albumObj.getString("currency_symbol");
                        String type = albumObj.getString("type");
                        String like = albumObj.getString("like");
                        String user_pay = albumObj.getString("user_pay");
                        String publish_date = albumObj.getString("publish_date");

                        // An empty song array still counts as success and delivers an empty list.
                        JSONArray songArray = dataObj.getJSONArray("song");

                        for(int i=0;i<songArray.length();i++){

                            JSONObject songObj = songArray.getJSONObject(i);

                            String audio_id = songObj.getString("audio_id");
                            String audio_title = songObj.getString("audio_title");
                            String audio_link = songObj.getString("audio_link");
                            String audio_image = songObj.getString("audio_image");
                            // This local shadows the method's album_id parameter within the loop
                            // and holds the song's own "album" value. The album object's id stays
                            // in album_ids.
                            String album_id = songObj.getString("album");
                            String language = songObj.getString("language");
                            String type_s = songObj.getString("type");
                            String actor = songObj.getString("artist");
                            String playlist = songObj.getString("playlist");
                            String like_s = songObj.getString("like");
                            String user_pay_s = songObj.getString("payment");
                            // An empty byte array fills the AudioModel argument this response does
                            // not supply. The two empty strings below fill two more such
                            // arguments.
                            byte[] url_photo = {};

                            // album_ids comes from the album object and album_id from the song, so
                            // each model carries both values.
                            AudioModel audioModel = new AudioModel(audio_id,album_ids,audio_title,audio_link,audio_image,"","",album_id,language,type_s,actor,playlist,like_s,url_photo,user_pay_s);
                            list.add(audioModel);
                        }



                        // Runs once, after every song has parsed, with the ten album strings in
                        // the order the interface declares.
                        listener.onAlbumSongListSuccess(album_ids,album_title,album_image,price,price_currency,currency_symbol,type,like,user_pay,publish_date,list);

                    }else{
                        listener.onAlbumSongListFailed(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors reach the Failed callback with the exception text.
                    listener.onAlbumSongListFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError) {
                    listener.onAlbumSongListServerFailed("No Internet Connection");
                }else if(error instanceof TimeoutError){
                    listener.onAlbumSongListServerFailed("Server No Responding");
                }else{
                    // Other Volley errors, such as an HTTP error status, pass their own message.
                    listener.onAlbumSongListServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // Here album_id is the method parameter, not the local declared inside onResponse,
                // because getParams is a separate method scope.
                param.put("album_id", album_id);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                headers.put("Authorization","Bearer "+token);

                return headers;
            }
        };

        // Timeout is 120000 ms with up to 2 retries, so at most three attempts. Volley adds the
        // timeout times the multiplier after each failure, so with multiplier 1 the waits are
        // 120000, 240000 and 480000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,2,1));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }


    /**
     * Success receives the album fields first, then the song list. ServerFailed receives only
     * Volley errors, and Failed receives refusals and parse errors.
     */
    public interface onAlbumSongListListener {

        void onAlbumSongListSuccess(String album_ids, String album_title, String album_image, String price, String price_currency,
                                    String currency_symbol, String type, String like,
                                    String user_pay, String publish_date, ArrayList<AudioModel> list);

        void onAlbumSongListServerFailed(String msg);

        void onAlbumSongListFailed(String msg);
    }
}
