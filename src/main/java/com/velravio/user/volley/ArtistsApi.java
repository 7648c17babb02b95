/*
 * Fetches the list of artists page by page and passes each page to a listener as ArtistsModel
 * objects. artists posts to the fixed list endpoint with only the paginate flag and a bearer
 * token. nextCont posts to the next_page_url that the last paginated success stored in the static
 * nextpage field. Both methods read "data.output", use the same retry policy and report through
 * the same three callbacks.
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
import com.velravio.user.model.ArtistsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtistsApi {
    /**
     * Used only to reach the shared request queue.
     */
    Context context;
    onArtistsListener listener;
    /**
     * One static cursor is shared by every instance. Its initial value is "" until a paginated
     * response sets it.
     */
    public static String nextpage = "";
    public ArtistsApi(Context context,onArtistsListener listener) {
        this.context=context;
        this.listener=listener;
    }

    /**
     * Queues the request and returns at once. No artist id is sent; the paginate flag is the only
     * form field.
     */
    public void artists(final String token,final boolean paginateBoolean){
        StringRequest request=new StringRequest(Request.Method.POST, Api.artistsList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    System.out.println("Api Artists:::"+response.toString());
                    // A reply that is not a JSON object throws here and reaches
                    // onArtistsServerFailed with the parser's message.
                    JSONObject object=new JSONObject(response);
                    ArrayList<ArtistsModel> artistsModel=new ArrayList<>();

                    String response_msg=object.getString("response");
                    String message=object.getString("message");
                    // Any "response" text containing "true" counts as success; anything else sends
                    // the server's message to onArtistsFailed.
                    if (response_msg.contains("true")){
                        JSONObject object1=object.getJSONObject("data");
                        // An empty "output" still reports success with an empty list. One item
                        // missing any of the five fields drops the whole page as a server failure.
                        JSONArray array=object1.getJSONArray("output");
                        for (int i=0;i<array.length();i++){
                            JSONObject object2=array.getJSONObject(i);
                            String artist_id=object2.getString("artist_id");
                            String artist_name=object2.getString("artist_name");
                            String artist_image=object2.getString("artist_image");
                            String type=object2.getString("type");
                            String follow=object2.getString("follow");

                            // The follow value is passed on as the server's text, with no parsing.
                            ArtistsModel model=new ArtistsModel(artist_id,artist_name,artist_image,type,follow);
                            artistsModel.add(model);
                        }

                        // Only a paginated call needs "paginate"; without it the page is dropped
                        // as a server failure. Calls with paginate false leave the shared cursor
                        // as it was.
                        if (paginateBoolean){
                            JSONObject object4=object1.getJSONObject("paginate");
                            nextpage=object4.getString("next_page_url");
                        }

                        // The cursor is set before this runs, so a nextCont from inside the
                        // callback follows the new page URL.
                        listener.onArtistsSuccess(artistsModel);
                    }else {
                        listener.onArtistsFailed(message);
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistsServerFailed(e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A missing connection and a timeout map to fixed texts; other errors pass their
                // own message, which can be null.
                if (error instanceof NoConnectionError){
                    listener.onArtistsServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError){
                    listener.onArtistsServerFailed("Server No Responding");

                }else {
                    listener.onArtistsServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String>params=new HashMap<>();
                    // Sent as the text "true" or "false".
                    params.put("paginate", String.valueOf(paginateBoolean));


                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String>headers=new HashMap<>();
                // The token is joined after "Bearer " as given, so a null token becomes "Bearer
                // null".
                headers.put("Authorization","Bearer "+token);
                return headers;
            }
        };
        // Timeout of 120000 ms with 2 retries and no backoff growth. It is applied before the
        // request is queued.
        request.setRetryPolicy(new DefaultRetryPolicy(120000,2,1));
        VolleySingleton.getInstance(context).addToRequestQueue(request);


    }

    // Loads the next page from the stored next_page_url, if there is one
    public void nextCont(final String token,final boolean paginateBoolean){

        // Because nextpage is static, this also follows a cursor set by another ArtistsApi
        // instance. Nothing is sent, and no callback runs, while the cursor is empty or holds the
        // text "null" in any case.
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {

            // The stored URL is used as it is, and the paginate field is posted again in the body.
            StringRequest request = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        System.out.println("Api Artists:::" + response.toString());
                        JSONObject object = new JSONObject(response);
                        ArrayList<ArtistsModel> artistsModel = new ArrayList<>();

                        String response_msg = object.getString("response");
                        String message = object.getString("message");
                        // Parsed the same way as the first page, from "data.output" with the same
                        // five required fields.
                        if (response_msg.contains("true")) {
                            JSONObject object1 = object.getJSONObject("data");
                            JSONArray array = object1.getJSONArray("output");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object2 = array.getJSONObject(i);
                                String artist_id = object2.getString("artist_id");
                                String artist_name = object2.getString("artist_name");
                                String artist_image = object2.getString("artist_image");
                                String type = object2.getString("type");
                                String follow = object2.getString("follow");

                                ArtistsModel model = new ArtistsModel(artist_id, artist_name, artist_image, type, follow);
                                artistsModel.add(model);
                            }

                            // With paginate false the cursor stays, so a further nextCont asks for
                            // this same URL.
                            if (paginateBoolean) {
                                JSONObject object4 = object1.getJSONObject("paginate");
                                nextpage = object4.getString("next_page_url");
                            }

                            listener.onArtistsSuccess(artistsModel);
                        } else {
                            listener.onArtistsFailed(message);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onArtistsServerFailed(e.getMessage());
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NoConnectionError) {
                        listener.onArtistsServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onArtistsServerFailed("Server No Responding");

                    } else {
                        listener.onArtistsServerFailed(error.getMessage());
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("paginate", String.valueOf(paginateBoolean));


                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + token);
                    return headers;
                }
            };
            // Volley's DefaultRetryPolicy adds the timeout times the multiplier on each retry, so
            // with 1 the limit goes 120000 ms, then 240000 ms, then 480000 ms over the three
            // attempts.
            request.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1));
            VolleySingleton.getInstance(context).addToRequestQueue(request);
        }
    }


    /**
     * The failed callback carries the server's message for an unsuccessful answer; the
     * server-failed callback carries network errors and parse failures.
     */
    public interface onArtistsListener{
        void onArtistsSuccess(ArrayList<ArtistsModel> artistsModels);
        void onArtistsFailed(String message);
        void onArtistsServerFailed(String message);
    }

}
