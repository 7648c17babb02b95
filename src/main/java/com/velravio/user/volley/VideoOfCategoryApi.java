/*
 * Fetches the videos of one category from the backend with Volley POST requests and hands the
 * parsed results to a listener supplied by the caller. onVideoOfCategory requests the first page
 * from a fixed endpoint. nextCont posts the same form fields to the URL held in the static
 * nextpage field, which a successful response rewrites whenever paginate is true. Both methods
 * parse the same JSON shape into VideoModel objects and report through one of three callbacks.
 * Because nextpage is static, all instances share one pagination cursor, so nextCont sends nothing
 * until some earlier response has stored a next-page URL.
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
import com.velravio.user.model.VideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoOfCategoryApi {
    /**
     * Used only to reach the VolleySingleton queue when a request is added.
     */
    Context context;
    onVideoOfCategoryListener listener;
    /**
     * Starts empty, so nextCont is a no-op until a paginated response stores next_page_url. When
     * the server sends JSON null there, org.json's getString yields the text "null", which
     * nextCont also treats as the end.
     */
    public static String nextpage="";

    public VideoOfCategoryApi(Context context, onVideoOfCategoryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Exactly one of these three methods fires per completed request, from inside Volley's
     * response or error listener.
     */
    public interface onVideoOfCategoryListener
    {
        /**
         * Gets a new list for each page. It is empty when the server's output array is empty.
         */
        void onVideoOfCategorySuccess(ArrayList<VideoModel> videomodelArrayList);
        /**
         * Gets the server's own message when its response field does not contain "true".
         */
        void onVideoOfCategoryFailed(String message);
        /**
         * Gets a fixed text for connection or timeout errors, Volley's message for other errors,
         * or the JSONException message when parsing fails.
         */
        void onVideoOfCategoryServerFailed(String error);
    }

    /**
     * Returns at once. The result arrives later through the listener.
     */
    public void onVideoOfCategory(final String token, final String category_id, final boolean paginate)
    {
        // Sent through the app's shared VolleySingleton queue.
        System.out.println("Categroy Id:::"+category_id);

        StringRequest stringRequest=new StringRequest(Request.Method.POST, Api.videoOfCategory, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try{
                    System.out.println("Api Categroy  video :::"+response.toString());
                    JSONObject jsonObject=new JSONObject(response);
                    ArrayList<VideoModel> recentmodelArrayList=new ArrayList<>();

                    // Both keys are read before the status check, so a body missing either one
                    // goes to onVideoOfCategoryServerFailed, not onVideoOfCategoryFailed.
                    String responseStatus=jsonObject.getString("response");
                    String message=jsonObject.getString("message");
                    // This is a substring test on the status text. For example, a status of
                    // "false" routes the message to onVideoOfCategoryFailed.
                    if(responseStatus.contains("true"))
                    {
                        JSONObject data=jsonObject.getJSONObject("data");
                        JSONArray output=data.getJSONArray("output");
                        // Every element must carry all ten keys read below. One missing key
                        // throws, and the whole page is dropped with no partial list delivered.
                        for(int i=0;i<output.length();i++)
                        {
                            JSONObject ouputJsonObject=output.getJSONObject(i);
                            String id=ouputJsonObject.getString("video_id");
                            String video_title=ouputJsonObject.getString("video_title");
                            String video_image=ouputJsonObject.getString("video_image");
                            String artist_video=ouputJsonObject.getString("artist_video");
                            String video_price=ouputJsonObject.getString("video_price");
                            String creater_id=ouputJsonObject.getString("creater_id");
                            String creater_name=ouputJsonObject.getString("creater_name");


                            String currency=ouputJsonObject.getString("currency");
                            String currency_symbol=ouputJsonObject.getString("currency_symbol");


                            String user_pay=ouputJsonObject.getString("user_pay");

                            // The argument order must match the VideoModel constructor, since
                            // every field is a String and a swap would not fail to compile.
                            recentmodelArrayList.add(new VideoModel(id,video_title,video_image,artist_video,video_price,creater_id,creater_name,currency,currency_symbol,user_pay));
                        }
                        // With paginate false, the shared cursor keeps whatever value an earlier
                        // call stored.
                        if(paginate==true)
                        {
                            nextpage=data.getJSONObject("paginate").getString("next_page_url");
                        }

                        listener.onVideoOfCategorySuccess(recentmodelArrayList);
                    }
                    else
                    {
                        listener.onVideoOfCategoryFailed(message);
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                    // JSON shape errors are reported on the same callback as network errors.
                    listener.onVideoOfCategoryServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError and TimeoutError get fixed user-facing texts. Every other
                // VolleyError passes its own message through.
                if (error instanceof NoConnectionError) {
                    listener.onVideoOfCategoryServerFailed("No Internet Connection");

                } else if (error instanceof TimeoutError) {
                    listener.onVideoOfCategoryServerFailed("Server No Responding");

                } else {
                    listener.onVideoOfCategoryServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {

                // This becomes the form body. For example, category 5 with paginate true sends
                // limit=10, paginate=true, category_id=5.
                Map<String,String> params=new HashMap<String,String>();

                params.put("limit","10");
                params.put("paginate",String.valueOf(paginate));
                params.put("category_id",category_id);


                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String,String> param=new HashMap<String,String>();

                // The token is passed in on every call, not stored, so each request carries the
                // caller's current token.
                param.put("Authorization", "Bearer "+token);
                return param;
            }
        };

        // This runs before add(), so the policy is set before the request is queued. Each attempt
        // waits 120000 ms, allows 2 retries and uses a backoff multiplier of 1.0, so the timeout
        // stays 120 s on every attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Continues the listing from the shared cursor, using the same parsing and callbacks as
     * onVideoOfCategory.
     */
    public void nextCont(final String token, final String category_id, final boolean paginate)
    {
        // When the cursor is empty or "null", no request is queued and no callback fires, so a
        // caller must not wait for a listener call here.
        if(nextpage.equalsIgnoreCase("null") || nextpage.equalsIgnoreCase("")) {

        }
        else
        {

            // Posts to the server-supplied next-page URL instead of the fixed endpoint.
            StringRequest stringRequest=new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                    try{
                        System.out.println("Api recently video :::"+response.toString());
                        JSONObject jsonObject=new JSONObject(response);
                        ArrayList<VideoModel> recentmodelArrayList=new ArrayList<>();

                        String responseStatus=jsonObject.getString("response");
                        String message=jsonObject.getString("message");
                        if(responseStatus.contains("true"))
                        {
                            JSONObject data=jsonObject.getJSONObject("data");
                            JSONArray output=data.getJSONArray("output");
                            for(int i=0;i<output.length();i++)
                            {
                                JSONObject ouputJsonObject=output.getJSONObject(i);
                                String id=ouputJsonObject.getString("video_id");
                                String video_title=ouputJsonObject.getString("video_title");
                                String video_image=ouputJsonObject.getString("video_image");
                                String artist_video=ouputJsonObject.getString("artist_video");
                                String video_price=ouputJsonObject.getString("video_price");
                                String creater_id=ouputJsonObject.getString("creater_id");
                                String creater_name=ouputJsonObject.getString("creater_name");


                                String currency=ouputJsonObject.getString("currency");
                                String currency_symbol=ouputJsonObject.getString("currency_symbol");



                                String user_pay=ouputJsonObject.getString("user_pay");

                                recentmodelArrayList.add(new VideoModel(id,video_title,video_image,artist_video,video_price,creater_id,creater_name,currency,currency_symbol,user_pay));
                            }
                            // Each page moves the cursor forward. A last page whose next_page_url
                            // is null stops later nextCont calls at the check above.
                            if(paginate==true)
                            {
                                nextpage=data.getJSONObject("paginate").getString("next_page_url");
                            }

                            listener.onVideoOfCategorySuccess(recentmodelArrayList);
                        }
                        else
                        {
                            listener.onVideoOfCategoryFailed(message);
                        }

                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        listener.onVideoOfCategoryServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NoConnectionError) {
                        listener.onVideoOfCategoryServerFailed("No Internet Connection");

                    } else if (error instanceof TimeoutError) {
                        listener.onVideoOfCategoryServerFailed("Server No Responding");

                    } else {
                        listener.onVideoOfCategoryServerFailed(error.getMessage());
                    }
                }
            }){
                @Override
                protected Map<String, String> getParams() {

                    Map<String,String> params=new HashMap<String,String>();


                    params.put("limit","10");
                    params.put("paginate",String.valueOf(paginate));
                    // The body repeats the first request's fields. The page to load is taken from
                    // the stored URL.
                    params.put("category_id",category_id);


                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String,String> param=new HashMap<String,String>();

                    param.put("Authorization", "Bearer "+token);
                    return param;
                }
            };

            // This uses the same 120-second, two-retry policy as the first-page request.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        }
    }
}
