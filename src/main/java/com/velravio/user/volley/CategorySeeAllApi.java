/*
 * Loads album entries for a language from Api.categoryall and passes them to a listener as lists
 * of AlbumModel. seeall sends the first request. When paginateBoolean is true, a successful reply
 * saves data.paginate.next_page_url into this class's own static nextpage, and nextCont then posts
 * to that link with the same token, language_id and flag. Both requests share one parsing path:
 * read response and message, read the data.output array, optionally read the paginate link, then
 * make one of three listener calls. nextCont sets a 120-second retry policy, while seeall keeps
 * the request's default Volley policy.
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

public class CategorySeeAllApi {

    /**
     * Used only to get the shared VolleySingleton queue.
     */
    Context context;
    /**
     * Receives the results of both seeall and nextCont.
     */
    onCategorySeeAllListener listener;
    /**
     * Static and left empty until a paginated response stores a link, so calling nextCont before
     * that does nothing.
     */
    public static String nextpage = "";


    /**
     * Only stores its arguments. Nothing is sent until seeall is called.
     */
    public CategorySeeAllApi(Context context, onCategorySeeAllListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * Posts language_id and the paginate flag to Api.categoryall. Requests go through the app's
     * shared VolleySingleton queue.
     */
    public void seeall(final String token, final String language_id, final boolean paginateBoolean){

        // No retry policy is set on this request, so Volley's default policy applies, unlike the
        // 120-second policy set in nextCont.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Api.categoryall,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {




                        try {
                            System.out.println("Api Artists:::"+response.toString());

                            // A body that is not a JSON object throws here, and the catch reports
                            // a server failure.
                            JSONObject jsonObject = new JSONObject(response);

                            // Rebuilt for each reply, so each success callback holds only one page
                            // of albums.
                            ArrayList<AlbumModel> list = new ArrayList<>();
                            String responce = jsonObject.getString("response");
                            String message = jsonObject.getString("message");

                            // A case-sensitive substring test: "true" matches, while "false" or
                            // "True" take the failure branch with the server's message.
                            if (responce.contains("true")){

                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");

                                // Here data is an object whose output array holds the items. An
                                // empty array gives a success callback with an empty list.
                                JSONArray jsonArray = jsonObjectData.getJSONArray("output");


                                for (int i=0;i<jsonArray.length();i++){


                                    JSONObject jsonObjectAlbum = jsonArray.getJSONObject(i);

                                    String album_id = jsonObjectAlbum.getString("album_id");
                                    String album_title = jsonObjectAlbum.getString("album_title");
                                    String album_image = jsonObjectAlbum.getString("album_image");
                                    String type = jsonObjectAlbum.getString("type");
                                    String like = jsonObjectAlbum.getString("like");



                                    // Five values come from the reply. The three empty strings
                                    // fill constructor slots that this reply does not supply.
                                    AlbumModel model = new AlbumModel(album_id,album_title,album_image,"","","",type,like);
                                    list.add(model);
                                }


                                // data.paginate is required only when the flag is true. If it is
                                // missing, the albums already parsed are dropped and the listener
                                // gets a server failure instead.
                                if (paginateBoolean){
                                    JSONObject jsonObjectlogin = jsonObjectData.getJSONObject("paginate");
                                    nextpage = jsonObjectlogin.getString("next_page_url");
                                }


                                // Called after nextpage is updated, so nextCont can follow the new
                                // link straight from this callback.
                                listener.onCategorySeeAllSuccess(list);

                            }else {

                                listener.onCategorySeeAllFailed(message);

                            }


                        } catch (JSONException e) {
                            // A JSON error, including any item that lacks one of the five keys,
                            // ends with onCategorySeeAllServerFailed.
                            e.printStackTrace();
                            listener.onCategorySeeAllServerFailed(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Connection and timeout errors are turned into fixed texts. Other errors
                        // forward getMessage, which may be null.
                        if (error instanceof NoConnectionError) {
                            listener.onCategorySeeAllServerFailed("No Internet Connection");
                        } else if (error instanceof TimeoutError) {
                            listener.onCategorySeeAllServerFailed("Server No Responding");
                        } else {
                            listener.onCategorySeeAllServerFailed(error.getMessage());
                        }
                    }
                }


        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String>  params = new HashMap<String, String>();
                // language_id is sent exactly as passed. nextCont sends it again, so callers
                // should pass the same value to both methods.
                params.put("language_id", language_id);
                // The flag travels as the text "true" or "false".
                params.put("paginate", String.valueOf(paginateBoolean));
                return params;
            }

            // Adds the bearer token to the request headers. Nothing here checks the token's value.
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("Authorization","Bearer " + token);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }


    /**
     * Follows the stored link with the same body and header as seeall. If no usable link is
     * stored, it returns without sending anything or calling the listener.
     */
    public void nextCont(final String token, final String language_id, final boolean paginateBoolean){
        // A JSON null link is stored as the text "null", which this check treats as having no next
        // page, just like an empty string.
        if (nextpage.equalsIgnoreCase("null") || nextpage.equalsIgnoreCase("")){

        }else {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    nextpage,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                System.out.println("Api Artists:::"+response.toString());

                                JSONObject jsonObject = new JSONObject(response);

                                ArrayList<AlbumModel> list = new ArrayList<>();
                                String responce = jsonObject.getString("response");
                                String message = jsonObject.getString("message");

                                if (responce.contains("true")){

                                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");

                                    JSONArray jsonArray = jsonObjectData.getJSONArray("output");


                                    for (int i=0;i<jsonArray.length();i++){


                                        JSONObject jsonObjectAlbum = jsonArray.getJSONObject(i);

                                        String album_id = jsonObjectAlbum.getString("album_id");
                                        String album_title = jsonObjectAlbum.getString("album_title");
                                        String album_image = jsonObjectAlbum.getString("album_image");
                                        String type = jsonObjectAlbum.getString("type");
                                        String like = jsonObjectAlbum.getString("like");



                                        AlbumModel model = new AlbumModel(album_id,album_title,album_image,"","","",type,like);
                                        list.add(model);
                                    }


                                    // If this call passes false, the stored link stays unchanged,
                                    // and calling nextCont again fetches the same page.
                                    if (paginateBoolean){
                                        JSONObject jsonObjectlogin = jsonObjectData.getJSONObject("paginate");
                                        nextpage = jsonObjectlogin.getString("next_page_url");
                                    }


                                    listener.onCategorySeeAllSuccess(list);

                                }else {

                                    listener.onCategorySeeAllFailed(message);

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onCategorySeeAllServerFailed(e.getMessage());
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if (error instanceof NoConnectionError) {
                                listener.onCategorySeeAllServerFailed("No Internet Connection");
                            } else if (error instanceof TimeoutError) {
                                listener.onCategorySeeAllServerFailed("Server No Responding");
                            } else {
                                listener.onCategorySeeAllServerFailed(error.getMessage());
                            }
                        }
                    }


            ) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("language_id", language_id);
                    params.put("paginate", String.valueOf(paginateBoolean));
                    return params;
                }

                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> params = new HashMap<>();
                    params.put("Authorization","Bearer " + token);
                    return params;
                }
            };
            // The retry policy is set before the request is queued. It gives a 120 s timeout, 2
            // retries and a backoff multiplier of 1.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        }


    }

    /**
     * Success carries the page's albums. The two failure callbacks split a server refusal from
     * network or parsing errors.
     */
    public interface onCategorySeeAllListener{
        void onCategorySeeAllSuccess(ArrayList<AlbumModel> albumList);
        void onCategorySeeAllFailed(String message);
        void onCategorySeeAllServerFailed(String message);
    }



}
