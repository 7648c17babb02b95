/*
 * Fetches an artist's posts page by page and turns each post object into a PostModel.
 * onGetArtistPost posts artist_id to ArtistAPI.artistpost, and nextCont posts it to the URL held
 * in the static nextpage. Every fully parsed success reply overwrites nextpage with
 * data.paginate.next_page_url before the listener hears of the page. Both requests read posts the
 * same way, building one PostModel for each post whose post_type is video, article, image or post
 * and skipping the rest. Results, server refusals and network or parse errors reach the caller
 * through onArtistPostListener, and because nextpage is static, all instances share one page
 * cursor.
 */
package com.velravio.artist.volley;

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
import com.velravio.artist.model.PostModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtistPostApi {
    /**
     * Used only to reach the VolleySingleton request queue when a request is queued.
     */
    Context context;
    /**
     * Each reply or error of either request leads to exactly one call on it.
     */
    ArtistPostApi.onArtistPostListener listener;
    /**
     * Starts as "" and is replaced only after a success reply parses completely. Android's
     * org.json getString returns a JSON null next_page_url as the text "null", so both "" and
     * "null" mean there is no further page and nextCont sends nothing. Being static, a second
     * instance, or a list for a second artist, reads and overwrites the same value.
     */
    public static String nextpage="";

    /**
     * Stores both references as given; the listener is called only from the response and error
     * handlers, never from here.
     */
    public ArtistPostApi(Context context, onArtistPostListener listener) {
        this.context = context;
        this.listener = listener;

    }

    /**
     * Fetches the first page of posts for artist_id, through the app's shared VolleySingleton
     * queue.
     */
    public void onGetArtistPost(final String token, final String artist_id) {



        // A form POST whose body is the urlencoded artist_id from getParams. The reply arrives as
        // one String and is parsed in onResponse.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ArtistAPI.artistpost,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            // Prints the whole raw reply to standard output before parsing.
                            System.out.println("Post list::::"+response);


                            // A fresh list for each reply, so each onArtistPostSuccess call
                            // carries only the posts of that one page, not the pages before it.
                            ArrayList<PostModel> theList = new ArrayList<>();

                            JSONObject jsonObject = new JSONObject(response);
                            String info = jsonObject.getString("response");
                            String message = jsonObject.getString("message");
                            // The message is read before this check, so a reply missing "message"
                            // fails to parse even when its response text contains "true". A reply
                            // whose response text lacks "true" goes to onArtistPostFailed with the
                            // server's message and leaves nextpage as it was.
                            if (info.contains("true")) {





                                // Success replies must carry data.posts and
                                // data.paginate.next_page_url. If any of these is missing,
                                // JSONException is thrown, onArtistPostServerFailed runs, and nextpage
                                // keeps its old value.
                                JSONObject jsonObject2 = jsonObject.getJSONObject("data");


                                // An empty posts array is valid and yields an empty list, and the
                                // paginate object is still read after the loop.
                                JSONArray jsonArray = jsonObject2.getJSONArray("posts");
                                // Posts keep the server's order. Each element must be a JSON
                                // object, or getJSONObject throws and the whole page fails.
                                for (int k = 0; k < jsonArray.length(); k++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(k);



                                    // The four type checks are separate ifs that ignore case, so
                                    // "Video" matches too. A post whose type matches none of the
                                    // four adds nothing and is dropped without any callback.
                                    if(jsonObject1.getString("post_type").equalsIgnoreCase("video"))
                                    {
                                        // Every key read in a branch must exist. One missing field
                                        // throws JSONException, the rest of the page is abandoned,
                                        // no list is delivered, and onArtistPostServerFailed gets
                                        // the exception text. getString turns numbers into text,
                                        // so a like count of 12 is stored as "12".
                                        String id=jsonObject1.getString("post_id");
                                        // This local is declared inside onResponse and is separate
                                        // from onGetArtistPost's artist_id parameter, which
                                        // getParams still uses for the request body.
                                        String artist_id=jsonObject1.getString("artist_id");
                                        String artist_name=jsonObject1.getString("artist_name");
                                        String artist_image=jsonObject1.getString("artist_image");
                                        String post_text=jsonObject1.getString("post_text");
                                        String post_type=jsonObject1.getString("post_type");
                                        String post_status=jsonObject1.getString("post_status");
                                        String post_video=jsonObject1.getString("post_video");
                                        String total_post_like=jsonObject1.getString("total_post_like");
                                        String total_post_comment=jsonObject1.getString("total_post_comment");
                                        String post_date=jsonObject1.getString("post_date");
                                        // Non-image posts get an empty list rather than null, so
                                        // code reading a PostModel's images can loop over it
                                        // without a null check.
                                        ArrayList<String> image=new ArrayList<>();



                                        // Arguments go by position. Slots eight to ten take the
                                        // article title, image and description, slot eleven takes
                                        // the image list, slot twelve takes the video, and slot
                                        // thirteen is "" in all four branches. Here only the video
                                        // slot is filled, and the article slots get "".
                                        PostModel arrayList=new PostModel(id,
                                                                            artist_id,
                                                                            artist_name,
                                                                            artist_image,
                                                                            post_text,
                                                                            post_type,
                                                                            post_status,
                                                                            "",
                                                                            "",
                                                                            "",
                                                                            image,
                                                                            post_video,
                                                                            "",
                                                                            total_post_like,
                                                                            total_post_comment,
                                                                            post_date);
                                        theList.add(arrayList);
                                    }



                                    // Article posts fill slots eight to ten from article_title,
                                    // article_image and article_description, and leave the video
                                    // slot "".
                                    if(jsonObject1.getString("post_type").equalsIgnoreCase("article"))
                                    {


                                        String id=jsonObject1.getString("post_id");
                                        String artist_id=jsonObject1.getString("artist_id");
                                        String artist_name=jsonObject1.getString("artist_name");
                                        String artist_image=jsonObject1.getString("artist_image");
                                        String post_text=jsonObject1.getString("post_text");
                                        String post_type=jsonObject1.getString("post_type");
                                        String post_status=jsonObject1.getString("post_status");
                                        String article_title=jsonObject1.getString("article_title");
                                        String article_image=jsonObject1.getString("article_image");
                                        String article_description=jsonObject1.getString("article_description");
                                        String total_post_like=jsonObject1.getString("total_post_like");
                                        String total_post_comment=jsonObject1.getString("total_post_comment");
                                        String post_date=jsonObject1.getString("post_date");

                                        ArrayList<String> image=new ArrayList<>();


                                        PostModel arrayList=new PostModel(id,
                                                artist_id,
                                                artist_name,
                                                artist_image,
                                                post_text,
                                                post_type,
                                                post_status,
                                                article_title,
                                                article_image,
                                                article_description,
                                                image,
                                                "",
                                                "",
                                                total_post_like,
                                                total_post_comment,
                                                post_date);
                                        theList.add(arrayList);
                                    }

                                    // Only image posts read post_image, which must be a JSON
                                    // array. Each element is read as text in order, so
                                    // ["a.jpg","b.jpg"] gives a two-item list and [] gives an
                                    // empty one.
                                    if(jsonObject1.getString("post_type").equalsIgnoreCase("image"))
                                    {
                                        String id=jsonObject1.getString("post_id");
                                        String artist_id=jsonObject1.getString("artist_id");
                                        String artist_name=jsonObject1.getString("artist_name");
                                        String artist_image=jsonObject1.getString("artist_image");
                                        String post_text=jsonObject1.getString("post_text");
                                        String post_type=jsonObject1.getString("post_type");
                                        String post_status=jsonObject1.getString("post_status");
                                        String total_post_like=jsonObject1.getString("total_post_like");
                                        String total_post_comment=jsonObject1.getString("total_post_comment");
                                        String post_date=jsonObject1.getString("post_date");

                                        ArrayList<String> image=new ArrayList<>();

                                        JSONArray jsonArray2=jsonObject1.getJSONArray("post_image");
                                        for (int i=0;i<jsonArray2.length();i++)
                                        {
                                            image.add(jsonArray2.getString(i));
                                        }





                                        PostModel arrayList=new PostModel(id,
                                                artist_id,
                                                artist_name,
                                                artist_image,
                                                post_text,
                                                post_type,
                                                post_status,
                                                "",
                                                "",
                                                "",
                                                image,
                                                "",
                                                "",
                                                total_post_like,
                                                total_post_comment,
                                                post_date);
                                        theList.add(arrayList);
                                    }

                                    // Plain "post" entries need only the fields every type shares
                                    // and leave all type-specific slots empty.
                                    if(jsonObject1.getString("post_type").equalsIgnoreCase("post"))
                                    {
                                        String id=jsonObject1.getString("post_id");
                                        String artist_id=jsonObject1.getString("artist_id");
                                        String artist_name=jsonObject1.getString("artist_name");
                                        String artist_image=jsonObject1.getString("artist_image");
                                        String post_text=jsonObject1.getString("post_text");
                                        String post_type=jsonObject1.getString("post_type");
                                        String post_status=jsonObject1.getString("post_status");
                                        String total_post_like=jsonObject1.getString("total_post_like");
                                        String total_post_comment=jsonObject1.getString("total_post_comment");
                                        String post_date=jsonObject1.getString("post_date");
                                        ArrayList<String> image=new ArrayList<>();




                                        PostModel arrayList=new PostModel(id,
                                                artist_id,
                                                artist_name,
                                                artist_image,
                                                post_text,
                                                post_type,
                                                post_status,
                                                "",
                                                "",
                                                "",
                                                image,
                                                "",
                                                "",
                                                total_post_like,
                                                total_post_comment,
                                                post_date);
                                        theList.add(arrayList);
                                    }




                                }

                                // Reached only after every post has been turned into a PostModel,
                                // so the cursor used by nextCont advances only on a page whose
                                // posts all parsed; after any failure, the next nextCont asks
                                // again for the same URL.
                                JSONObject jsonObject1 = jsonObject2.getJSONObject("paginate");
                                String next_page_url = jsonObject1.getString("next_page_url");
                                // nextpage is updated before the listener runs, so a listener that
                                // calls nextCont from onArtistPostSuccess already fetches the
                                // following page.
                                nextpage = next_page_url;
                                listener.onArtistPostSuccess(theList);
                            } else {

                                listener.onArtistPostFailed(message);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onArtistPostServerFailed(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        if (error instanceof NoConnectionError) {
                            // A missing connection is reported with fixed text rather than the
                            // error's own message.
                            listener.onArtistPostServerFailed("No Internet Connection");



                        } else if (error instanceof TimeoutError) {


                            // Volley reports a timeout only after the retry policy gives up, so
                            // this can follow up to three attempts of 120000, 240000 and 480000
                            // ms.
                            listener.onArtistPostServerFailed("Server No Responding");

                        } else {
                            // Any other Volley error, such as an error status; getMessage can be
                            // null, so the listener may receive null.
                            listener.onArtistPostServerFailed(error.getMessage());

                        }


                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();

                // The only form field. Its value is the method's artist_id parameter, captured
                // when the request is built.
                params.put("artist_id", artist_id);



                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is placed unchanged after "Bearer ", so a null token sends the text
                // "Bearer null".
                headers.put("Authorization",  "Bearer " + token);
                // Declares the form encoding that matches the urlencoded body built from
                // getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };


        // Same 120000 ms timeout, 2 retries and 1.0 backoff as the upload requests. It is set
        // before the request is added to the queue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2*60*1000, 2, 1.0f));
        // Queued right after the policy is set, so onGetArtistPost returns before any reply and
        // the listener hears of the result later.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Loads the page after the last one parsed, using the stored URL instead of
     * ArtistAPI.artistpost and sending artist_id again. Before any success, or once the server
     * reports no next page, nextpage is "" or "null". In that case the method returns without
     * queuing anything and without calling the listener.
     */
    public void nextCont(final String token, final String artist_id) {
        // Both checks ignore case; any other value is used unchanged as the request URL.
        if (!nextpage.equalsIgnoreCase("null")&&!nextpage.equalsIgnoreCase("")){
            // nextpage is read once here, when the request is built. Calling nextCont again before
            // this reply arrives sends the same URL a second time, because nextpage changes only
            // when a reply is parsed.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {


                            try {
                                // Prints the raw reply to standard output before parsing, as the
                                // first request does.
                                System.out.println("revenue list::::"+response);

                                // Holds only this page's posts; joining them with earlier pages is
                                // left to the listener.
                                ArrayList<PostModel> theList = new ArrayList<>();

                                JSONObject jsonObject = new JSONObject(response);
                                String info = jsonObject.getString("response");
                                String message = jsonObject.getString("message");
                                // Same rule as the first request. A response text containing
                                // "true" means success, and anything else goes to
                                // onArtistPostFailed with the server's message and keeps nextpage.
                                if (info.contains("true")) {




                                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");


                                    // Posts are parsed exactly as in onGetArtistPost, so both
                                    // handlers must change together if the reply format changes.
                                    JSONArray jsonArray = jsonObject2.getJSONArray("posts");
                                    for (int k = 0; k < jsonArray.length(); k++) {

                                        JSONObject jsonObject1 = jsonArray.getJSONObject(k);



                                        // Reads the same eleven keys as the first handler's video
                                        // branch, and post_video fills slot twelve.
                                        if(jsonObject1.getString("post_type").equalsIgnoreCase("video"))
                                        {
                                            String id=jsonObject1.getString("post_id");
                                            String artist_id=jsonObject1.getString("artist_id");
                                            String artist_name=jsonObject1.getString("artist_name");
                                            String artist_image=jsonObject1.getString("artist_image");
                                            String post_text=jsonObject1.getString("post_text");
                                            String post_type=jsonObject1.getString("post_type");
                                            String post_status=jsonObject1.getString("post_status");
                                            String post_video=jsonObject1.getString("post_video");
                                            String total_post_like=jsonObject1.getString("total_post_like");
                                            String total_post_comment=jsonObject1.getString("total_post_comment");
                                            String post_date=jsonObject1.getString("post_date");
                                            ArrayList<String> image=new ArrayList<>();

                                            PostModel arrayList=new PostModel(id,
                                                    artist_id,
                                                    artist_name,
                                                    artist_image,
                                                    post_text,
                                                    post_type,
                                                    post_status,
                                                    "",
                                                    "",
                                                    "",
                                                    image,
                                                    post_video,
                                                    "",
                                                    total_post_like,
                                                    total_post_comment,
                                                    post_date);
                                            theList.add(arrayList);
                                        }



                                        // Reads thirteen keys; a missing article field aborts this
                                        // page just as it does the first one.
                                        if(jsonObject1.getString("post_type").equalsIgnoreCase("article"))
                                        {


                                            String id=jsonObject1.getString("post_id");
                                            String artist_id=jsonObject1.getString("artist_id");
                                            String artist_name=jsonObject1.getString("artist_name");
                                            String artist_image=jsonObject1.getString("artist_image");
                                            String post_text=jsonObject1.getString("post_text");
                                            String post_type=jsonObject1.getString("post_type");
                                            String post_status=jsonObject1.getString("post_status");
                                            String article_title=jsonObject1.getString("article_title");
                                            String article_image=jsonObject1.getString("article_image");
                                            String article_description=jsonObject1.getString("article_description");
                                            String total_post_like=jsonObject1.getString("total_post_like");
                                            String total_post_comment=jsonObject1.getString("total_post_comment");
                                            String post_date=jsonObject1.getString("post_date");

                                            ArrayList<String> image=new ArrayList<>();


                                            PostModel arrayList=new PostModel(id,
                                                    artist_id,
                                                    artist_name,
                                                    artist_image,
                                                    post_text,
                                                    post_type,
                                                    post_status,
                                                    article_title,
                                                    article_image,
                                                    article_description,
                                                    image,
                                                    "",
                                                    "",
                                                    total_post_like,
                                                    total_post_comment,
                                                    post_date);
                                            theList.add(arrayList);
                                        }

                                        // post_image must be an array here as well; a plain string
                                        // value makes getJSONArray throw JSONException, and the
                                        // page fails.
                                        if(jsonObject1.getString("post_type").equalsIgnoreCase("image"))
                                        {
                                            String id=jsonObject1.getString("post_id");
                                            String artist_id=jsonObject1.getString("artist_id");
                                            String artist_name=jsonObject1.getString("artist_name");
                                            String artist_image=jsonObject1.getString("artist_image");
                                            String post_text=jsonObject1.getString("post_text");
                                            String post_type=jsonObject1.getString("post_type");
                                            String post_status=jsonObject1.getString("post_status");
                                            String total_post_like=jsonObject1.getString("total_post_like");
                                            String total_post_comment=jsonObject1.getString("total_post_comment");
                                            String post_date=jsonObject1.getString("post_date");

                                            ArrayList<String> image=new ArrayList<>();

                                            JSONArray jsonArray2=jsonObject1.getJSONArray("post_image");
                                            for (int i=0;i<jsonArray2.length();i++)
                                            {
                                                image.add(jsonArray2.getString(i));
                                            }





                                            PostModel arrayList=new PostModel(id,
                                                    artist_id,
                                                    artist_name,
                                                    artist_image,
                                                    post_text,
                                                    post_type,
                                                    post_status,
                                                    "",
                                                    "",
                                                    "",
                                                    image,
                                                    "",
                                                    "",
                                                    total_post_like,
                                                    total_post_comment,
                                                    post_date);
                                            theList.add(arrayList);
                                        }

                                        // Reads only the ten keys that every type shares.
                                        if(jsonObject1.getString("post_type").equalsIgnoreCase("post"))
                                        {
                                            String id=jsonObject1.getString("post_id");
                                            String artist_id=jsonObject1.getString("artist_id");
                                            String artist_name=jsonObject1.getString("artist_name");
                                            String artist_image=jsonObject1.getString("artist_image");
                                            String post_text=jsonObject1.getString("post_text");
                                            String post_type=jsonObject1.getString("post_type");
                                            String post_status=jsonObject1.getString("post_status");
                                            String total_post_like=jsonObject1.getString("total_post_like");
                                            String total_post_comment=jsonObject1.getString("total_post_comment");
                                            String post_date=jsonObject1.getString("post_date");
                                            ArrayList<String> image=new ArrayList<>();

                                            PostModel arrayList=new PostModel(id,
                                                    artist_id,
                                                    artist_name,
                                                    artist_image,
                                                    post_text,
                                                    post_type,
                                                    post_status,
                                                    "",
                                                    "",
                                                    "",
                                                    image,
                                                    "",
                                                    "",
                                                    total_post_like,
                                                    total_post_comment,
                                                    post_date);
                                            theList.add(arrayList);
                                        }




                                    }


                                    // The same paginate object is required here, and its absence
                                    // ends in onArtistPostServerFailed with the cursor unchanged.
                                    JSONObject jsonObject1 = jsonObject2.getJSONObject("paginate");
                                    String next_page_url = jsonObject1.getString("next_page_url");
                                    // Overwritten before the listener call, so paging can continue
                                    // from inside onArtistPostSuccess.
                                    nextpage = next_page_url;
                                    listener.onArtistPostSuccess(theList);
                                } else {

                                    listener.onArtistPostFailed(message);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onArtistPostServerFailed(e.getMessage());
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            if (error instanceof NoConnectionError) {
                                // Same error mapping as onGetArtistPost, starting with fixed text
                                // for a missing connection.
                                listener.onArtistPostServerFailed("No Internet Connection");



                            } else if (error instanceof TimeoutError) {


                                // Also reached only after all three attempts under the retry
                                // policy have timed out.
                                listener.onArtistPostServerFailed("Server No Responding");

                            } else {
                                // getMessage can be null here too, so the listener may receive
                                // null.
                                listener.onArtistPostServerFailed(error.getMessage());

                            }


                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<>();

                    // The server receives artist_id on every page, while the page itself is chosen
                    // by the URL taken from nextpage.
                    params.put("artist_id", artist_id);



                    return params;
                }
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // Same two headers as the first request, with the token placed unchanged after
                    // "Bearer ".
                    headers.put("Authorization",  "Bearer " + token);
                    headers.put("Content-Type", "application/x-www-form-urlencoded");

                    return headers;
                }
            };


            stringRequest.setRetryPolicy(new DefaultRetryPolicy(2*60*1000, 2, 1.0f));
            // Queued after the same timeout schedule is set; the method then returns, and the
            // result arrives through the listener.
            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

        }




    }

    /**
     * Success carries a list in server order, which may be empty. Failed carries the server's
     * message when the response text lacks "true". ServerFailed carries a parse error text, a
     * fixed network message, or a Volley message that may be null.
     */
    public interface onArtistPostListener{
        void onArtistPostSuccess(ArrayList<PostModel> postModels);
        void onArtistPostFailed(String message);
        void onArtistPostServerFailed(String message);
    }

}
