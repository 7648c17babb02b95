/*
 * Searches a category on the server and splits the results into two lists for a listener.
 * onCategory posts the category id, the search key and paginate "true" to
 * Api.categorySongSearchList. It then walks data as a flat array in which each item's type field
 * decides how the item is read: Album, Artist, or anything else treated as an audio track. Every
 * item is added to the SearchModel list, and audio items are also added to a separate AudioModel
 * list. Results, server refusals, and network or JSON errors reach the listener through three
 * separate callbacks.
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

public class CategorySongSearchApi {

    /**
     * Only passed to VolleySingleton to reach the request queue.
     */
    Context context;
    onCategroySonSearchListener listener;

    public CategorySongSearchApi (Context context, onCategroySonSearchListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sends a single request. The body asks for paginate "true", but the parser reads only the
     * data array, and no next-page link is kept.
     */
    public void onCategory(final String token, final String cateory_id, final String search_key){

        System.out.println("id"+cateory_id);
        System.out.println("search"+search_key);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Api.categorySongSearchList,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {

                            System.out.println("Api Search category song:::"+response.toString());
                            JSONObject jsonObject = new JSONObject(response);

                            // list gets every item in reply order. songList gets only the items
                            // that fall through to the audio branch.
                            ArrayList<SearchModel> list = new ArrayList<>();
                            ArrayList<AudioModel> songList = new ArrayList<>();

                            String responce = jsonObject.getString("response");
                            String message = jsonObject.getString("message");

                            // A case-sensitive substring test on the response value. Anything
                            // without "true" goes to onCategorySongSearchFailed.
                            if (responce.contains("true")){

                                // On this endpoint, data is itself the array, not an object that
                                // wraps one.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");


                                for (int i=0;i<jsonArray.length();i++){


                                    JSONObject jsonObjectAlbum = jsonArray.getJSONObject(i);

                                    String type = jsonObjectAlbum.getString("type");

                                    // The comparison ignores case, so "album" also matches. Any
                                    // type other than Album or Artist, including an empty or
                                    // unknown one, takes the audio branch and must carry all nine
                                    // audio keys.
                                    if (type.equalsIgnoreCase("Album")){
                                        String album_id = jsonObjectAlbum.getString("album_id");
                                        String album_title = jsonObjectAlbum.getString("album_title");
                                        String album_image = jsonObjectAlbum.getString("album_image");
                                        String like = jsonObjectAlbum.getString("like");

                                        // Album data fills the first three slots, with type and
                                        // like after them. The remaining ten slots are empty
                                        // strings.
                                        SearchModel model = new SearchModel(album_id,album_title,album_image,type,like,"","","","","","","","","","");
                                        list.add(model);
                                    }else if (type.equalsIgnoreCase("Artist")){

                                        String artist_id = jsonObjectAlbum.getString("artist_id");
                                        String artist_name = jsonObjectAlbum.getString("artist_name");
                                        String artist_image = jsonObjectAlbum.getString("artist_image");
                                        String follow = jsonObjectAlbum.getString("follow");

                                        // Artist data goes into slots six to nine. The album slots
                                        // and like stay empty.
                                        SearchModel model = new SearchModel("","","",type,"",artist_id,artist_name,artist_image,follow,"","","","","","");
                                        list.add(model);

                                    }else {
                                        String audio_id= jsonObjectAlbum.getString("audio_id");
                                        String like = jsonObjectAlbum.getString("like");
                                        String album_id = jsonObjectAlbum.getString("album_id");
                                        String audio_title = jsonObjectAlbum.getString("audio_title");
                                        String audio_link = jsonObjectAlbum.getString("audio_link");
                                        String audio_image = jsonObjectAlbum.getString("audio_image");
                                        String playlist = jsonObjectAlbum.getString("playlist");
                                        String artist = jsonObjectAlbum.getString("artist");
                                        String payment = jsonObjectAlbum.getString("payment");

                                        // The AudioModel gets the item's own type, an empty byte
                                        // array and four empty strings for values that this reply
                                        // does not provide.
                                        AudioModel audioModel = new AudioModel(audio_id,album_id,audio_title,audio_link,audio_image,"","","","",type,artist,playlist,like,new byte[0],payment);
                                        songList.add(audioModel);

                                        // Mirrors the track into the search list. artist goes into
                                        // the seventh slot, the same slot that Artist items use
                                        // for artist_name.
                                        SearchModel model = new SearchModel("","","",type,like,"",artist,"",""
                                                ,audio_id,album_id,audio_title,audio_link,audio_image,playlist);
                                        list.add(model);
                                    }

                                }





                                // The two lists do not share indexes. For example, data of [Album,
                                // Audio, Artist, Audio] gives list four entries and songList two,
                                // so the track at list index 1 is songList index 0.
                                listener.onCategorySongSearchSuccess(list,songList);

                            }else {

                                listener.onCategorySongSearchFailed(message);

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onCategorySongSearchServerFailed(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Connection and timeout failures get fixed texts. Other errors pass
                        // getMessage, which can be null.
                        if (error instanceof NoConnectionError) {
                            listener.onCategorySongSearchServerFailed("No Internet Connection");
                        } else if (error instanceof TimeoutError) {
                            listener.onCategorySongSearchServerFailed("Server No Responding");
                        } else {
                            listener.onCategorySongSearchServerFailed(error.getMessage());
                        }
                    }
                }


        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String>  params = new HashMap<String, String>();
                // The argument cateory_id is sent under the key category_id. The search key is
                // sent unchanged.
                params.put("category_id", cateory_id);
                params.put("search_key", search_key);
                params.put("paginate", "true");
                return params;
            }

            // Adds the caller's token as a bearer Authorization header.
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("Authorization","Bearer " + token);
                return params;
            }
        };
        // Set before the request is queued: 120 s timeout, 2 retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }




    public interface onCategroySonSearchListener{
        void onCategorySongSearchSuccess(ArrayList<SearchModel> list, ArrayList<AudioModel> songList);
        void onCategorySongSearchFailed(String message);
        void onCategorySongSearchServerFailed(String message);
    }
}
