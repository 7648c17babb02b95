/*
 * Fetches pages of posts from the server with Volley and turns each JSON reply into a list of
 * PostModel objects for a listener. onGetPost posts to the fixed Api.userpostlist endpoint.
 * nextCont posts to whatever next-page URL an earlier paginated reply left in the static nextpage,
 * so onGetPost with paginate true must succeed first. Both methods send the same form parameters,
 * bearer header and retry policy, and parse the reply the same way. Each reports a parsed list, a
 * declined request, or a parse or network failure through the listener, and nothing is returned
 * directly.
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
import com.velravio.artist.model.PostModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPostApi {
    /**
     * Used only to reach the shared request queue through VolleySingleton when a request is
     * queued.
     */
    Context context;
    /**
     * Called from every response and error path without a null check, so a null listener throws
     * NullPointerException inside the Volley callback instead of reporting anything.
     */
    onArtistPostListener listener;
    /**
     * Static, so every UserPostApi instance reads and writes the same value. It starts as "" and
     * is replaced only by a successful reply parsed with paginate true. If the server sends
     * next_page_url as JSON null, org.json's getString yields the text "null", which nextCont
     * treats as the end of the list.
     */
    public static String nextpage = "";

    /**
     * Only stores the two collaborators; no request is sent until onGetPost or nextCont is called.
     */
    public UserPostApi(Context context, onArtistPostListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Exactly one of these is called per settled request; a body that fails to parse goes to
     * onUserPostServerFailed.
     */
    public interface onArtistPostListener {
        /**
         * The list holds only posts whose type was one of the four handled kinds, so it can be
         * empty or shorter than the server's posts array. On a paginated reply nextpage is already
         * updated when this runs, so calling nextCont from inside it fetches the following page.
         */
        void onUserPostSuccess(ArrayList<PostModel> postModelArrayList);

        /**
         * Receives the server's own "message" text when the "response" value does not contain
         * "true".
         */
        void onUserPostFailed(String msg);

        /**
         * Receives either a JSONException message from a malformed reply or a network error text
         * from onErrorResponse.
         */
        void onUserPostServerFailed(String msg);
    }

    /**
     * Queues one form-encoded POST and returns at once. paginate is sent as the "pagination"
     * parameter and also decides whether the reply's next-page URL is stored, and limit is sent
     * unchanged as "limit".
     */
    public void onGetPost(final String token, final boolean paginate, final String limit) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.userpostlist, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    System.out.println("user Post list::::" + response);
                    // A new list is built for each reply, so the listener gets only this page's
                    // posts and must append them itself to keep earlier pages.
                    ArrayList<PostModel> postModelArrayList = new ArrayList<>();
                    PostModel postModel;
                    // A non-JSON body, or a missing "response" or "message" key, throws here, and
                    // a server failure is reported.
                    JSONObject jsonObject = new JSONObject(response);
                    // getString turns a JSON boolean into text, so both true and "true" arrive
                    // here as the string "true".
                    String res = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    // This is a substring test on the text, so any value containing "true" counts
                    // as success, while "false" or "0" goes to onUserPostFailed with the server
                    // message.
                    if (res.contains("true")) {
                        // On success, data and data.posts must both be present; if either is
                        // missing, the JSONException skips the success callback and a server
                        // failure is reported.
                        JSONObject object = jsonObject.getJSONObject("data");
                        JSONArray array = object.getJSONArray("posts");
                        // Every field read inside the loop uses getString or getJSONArray, which
                        // throw on a missing key. One incomplete post therefore discards the whole
                        // page, including posts already parsed.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject postObj = array.getJSONObject(i);
                            // The four type checks are independent ifs compared without regard to
                            // case. A type matching none of them, such as "audio", is skipped
                            // silently. For example, five posts with one "audio" give a list of
                            // four.
                            String post_type = postObj.getString("post_type");
                            // Video posts read post_video, leave the three article fields as "",
                            // and get an empty image list.
                            if (post_type.equalsIgnoreCase("video")) {
                                String post_id = postObj.getString("post_id");
                                String artist_id = postObj.getString("artist_id");
                                String artist_name = postObj.getString("artist_name");
                                String artist_image = postObj.getString("artist_image");
                                String post_text = postObj.getString("post_text");
                                String post_status = postObj.getString("post_status");
                                String post_video = postObj.getString("post_video");
                                String post_like = postObj.getString("post_like");
                                String total_post_like = postObj.getString("total_post_like");
                                String total_post_comment = postObj.getString("total_post_comment");
                                String post_date = postObj.getString("post_date");
                                ArrayList<String> image = new ArrayList<>();
                                String article_title = "";
                                String article_image = "";
                                String article_description = "";

                                // post_video goes into the slot after the image list; the other
                                // post types pass "" in that position.
                                postModel = new PostModel(post_id, artist_id, artist_name,
                                        artist_image, post_text, post_type, post_status,
                                        article_title, article_image, article_description,
                                        image, post_video,post_like, total_post_like, total_post_comment, post_date);
                                postModelArrayList.add(postModel);
                            }
                            // Article posts are the only kind that read article_title,
                            // article_image and article_description, and they require all three
                            // keys.
                            if (post_type.equalsIgnoreCase("article")) {

                                String post_id = postObj.getString("post_id");
                                String artist_id = postObj.getString("artist_id");
                                String artist_name = postObj.getString("artist_name");
                                String artist_image = postObj.getString("artist_image");
                                String post_text = postObj.getString("post_text");
                                String post_status = postObj.getString("post_status");
                                String article_title = postObj.getString("article_title");
                                String article_image = postObj.getString("article_image");
                                String article_description = postObj.getString("article_description");
                                String post_like = postObj.getString("post_like");
                                String total_post_like = postObj.getString("total_post_like");
                                String total_post_comment = postObj.getString("total_post_comment");
                                String post_date = postObj.getString("post_date");
                                String video_text = "";
                                ArrayList<String> image = new ArrayList<>();

                                postModel = new PostModel(post_id, artist_id, artist_name,
                                        artist_image, post_text, post_type, post_status,
                                        article_title, article_image, article_description,
                                        image, video_text, post_like, total_post_like, total_post_comment, post_date);
                                postModelArrayList.add(postModel);
                            }
                            // Image posts must carry post_image as a JSON array; any other value
                            // or a missing key throws and aborts the page.
                            if (post_type.equalsIgnoreCase("image")) {
                                String post_id = postObj.getString("post_id");
                                String artist_id = postObj.getString("artist_id");
                                String artist_name = postObj.getString("artist_name");
                                String artist_image = postObj.getString("artist_image");
                                String post_text = postObj.getString("post_text");
                                String post_status = postObj.getString("post_status");
                                String article_title = "";
                                String article_image = "";
                                String article_description = "";
                                String post_like = postObj.getString("post_like");
                                ArrayList<String> image = new ArrayList<>();
                                JSONArray jsonArray = postObj.getJSONArray("post_image");
                                // Each element is read with getString, so numbers in the array
                                // become text, and an empty array gives an empty image list.
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    image.add(jsonArray.getString(j));
                                }
                                String total_post_like = postObj.getString("total_post_like");
                                String total_post_comment = postObj.getString("total_post_comment");
                                String post_date = postObj.getString("post_date");
                                String video_text = "";
                                postModel = new PostModel(post_id, artist_id, artist_name, artist_image,
                                        post_text, post_type, post_status,
                                        article_title, article_image, article_description,
                                        image, video_text, post_like, total_post_like, total_post_comment, post_date);
                                postModelArrayList.add(postModel);
                            }
                            // Plain "post" entries read only the common fields; every media slot
                            // is "" or empty.
                            if (post_type.equalsIgnoreCase("post")) {
                                String post_id = postObj.getString("post_id");
                                String artist_id = postObj.getString("artist_id");
                                String artist_name = postObj.getString("artist_name");
                                String artist_image = postObj.getString("artist_image");
                                String post_text = postObj.getString("post_text");
                                String post_status = postObj.getString("post_status");
                                String article_title = "";
                                String article_image = "";
                                String article_description = "";
                                String post_like = postObj.getString("post_like");
                                String total_post_like = postObj.getString("total_post_like");
                                String total_post_comment = postObj.getString("total_post_comment");
                                String post_date = postObj.getString("post_date");
                                ArrayList<String> image = new ArrayList<>();
                                String video_text = "";
                                postModel = new PostModel(post_id, artist_id, artist_name, artist_image,
                                        post_text, post_type, post_status,
                                        article_title, article_image, article_description,
                                        image, video_text,post_like, total_post_like, total_post_comment, post_date);
                                postModelArrayList.add(postModel);
                            }

                        }
                        // data.paginate is read only when paginate is true, and it is then
                        // required even though the posts have already parsed. When paginate is
                        // false, nextpage keeps whatever URL an earlier paginated call stored.
                        if (paginate) {
                            JSONObject object1 = object.getJSONObject("paginate");
                            nextpage = object1.getString("next_page_url");
                        }

                        // This runs after nextpage is updated, so the listener sees the new
                        // continuation URL.
                        listener.onUserPostSuccess(postModelArrayList);
                    } else {
                        listener.onUserPostFailed(msg);
                    }

                } catch (JSONException e) {
                    // The trace goes to standard error, and the exception text becomes the failure
                    // message.
                    e.printStackTrace();
                    listener.onUserPostServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // No-connection and timeout errors are reported with fixed texts; every other
                // VolleyError passes its own getMessage value.
                if (error instanceof NoConnectionError) {
                    listener.onUserPostServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onUserPostServerFailed("Server No Responding");
                } else {
                    listener.onUserPostServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map into the POST body. String.valueOf turns the
                // boolean into "true" or "false".
                Map<String, String> map = new HashMap<>();
                map.put("pagination", String.valueOf(paginate));
                map.put("limit", limit);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The token is appended as given; string concatenation turns a null token into
                // "Bearer null".
                String auth = "Bearer " + token;
                map.put("Authorization", auth);
                // This declares the form-encoded body that Volley builds from getParams.
                map.put("Content-Type", "application/x-www-form-urlencoded");
                return map;
            }
        };


        // The retry policy is set before queueing.
        // Each attempt gets a 120000 ms (2 minute) timeout, with up to 2 retries using the default
        // backoff multiplier. So one call can last several minutes before onErrorResponse fires.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Queueing hands the request to Volley; this method returns before any listener method
        // runs.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Follows the stored next-page URL with the same parameters and header as onGetPost. When
     * nextpage is "" (before any paginated success) or "null" (no further page), it sends nothing
     * and calls no listener method, so a caller waiting for a callback gets none.
     */
    public void nextCont(final String token, final boolean paginate, final String limit) {
        // The comparison ignores case, so "NULL" or "Null" also stops paging.
        if (!nextpage.equalsIgnoreCase("null")) {
            if (!nextpage.equalsIgnoreCase("")) {
                // The full URL comes from the previous reply rather than from Api. It is read when
                // nextCont is called, so two calls made before a reply arrives both request the
                // same page.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            // The parsing below matches onGetPost, so the same rules apply: one
                            // incomplete post aborts the page, and unknown post types are skipped.
                            System.out.println("user post list::::" + response);
                            ArrayList<PostModel> postModelArrayList = new ArrayList<>();
                            PostModel postModel;
                            JSONObject jsonObject = new JSONObject(response);
                            String res = jsonObject.getString("response");
                            String msg = jsonObject.getString("message");
                            if (res.contains("true")) {
                                JSONObject object = jsonObject.getJSONObject("data");
                                JSONArray array = object.getJSONArray("posts");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject postObj = array.getJSONObject(i);
                                    String post_type = postObj.getString("post_type");
                                    if (post_type.equalsIgnoreCase("video")) {
                                        String post_id = postObj.getString("post_id");
                                        String artist_id = postObj.getString("artist_id");
                                        String artist_name = postObj.getString("artist_name");
                                        String artist_image = postObj.getString("artist_image");
                                        String post_text = postObj.getString("post_text");
                                        String post_status = postObj.getString("post_status");
                                        String post_video = postObj.getString("post_video");
                                        String post_like = postObj.getString("post_like");
                                        String total_post_like = postObj.getString("total_post_like");
                                        String total_post_comment = postObj.getString("total_post_comment");
                                        String post_date = postObj.getString("post_date");
                                        ArrayList<String> image = new ArrayList<>();
                                        String article_title = "";
                                        String article_image = "";
                                        String article_description = "";

                                        postModel = new PostModel(post_id, artist_id, artist_name,
                                                artist_image, post_text, post_type, post_status,
                                                article_title, article_image, article_description,
                                                image, post_video, post_like, total_post_like, total_post_comment, post_date);
                                        postModelArrayList.add(postModel);
                                    }
                                    if (post_type.equalsIgnoreCase("article")) {

                                        String post_id = postObj.getString("post_id");
                                        String artist_id = postObj.getString("artist_id");
                                        String artist_name = postObj.getString("artist_name");
                                        String artist_image = postObj.getString("artist_image");
                                        String post_text = postObj.getString("post_text");
                                        String post_status = postObj.getString("post_status");
                                        String article_title = postObj.getString("article_title");
                                        String article_image = postObj.getString("article_image");
                                        String article_description = postObj.getString("article_description");
                                        String post_like = postObj.getString("post_like");
                                        String total_post_like = postObj.getString("total_post_like");
                                        String total_post_comment = postObj.getString("total_post_comment");
                                        String post_date = postObj.getString("post_date");
                                        String video_text = "";
                                        ArrayList<String> image = new ArrayList<>();

                                        postModel = new PostModel(post_id, artist_id, artist_name,
                                                artist_image, post_text, post_type, post_status,
                                                article_title, article_image, article_description,
                                                image, video_text, post_like, total_post_like, total_post_comment, post_date);
                                        postModelArrayList.add(postModel);
                                    }
                                    if (post_type.equalsIgnoreCase("image")) {
                                        String post_id = postObj.getString("post_id");
                                        String artist_id = postObj.getString("artist_id");
                                        String artist_name = postObj.getString("artist_name");
                                        String artist_image = postObj.getString("artist_image");
                                        String post_text = postObj.getString("post_text");
                                        String post_status = postObj.getString("post_status");
                                        String article_title = "";
                                        String article_image = "";
                                        String article_description = "";
                                        String post_like = postObj.getString("post_like");
                                        ArrayList<String> image = new ArrayList<>();
                                        JSONArray jsonArray = postObj.getJSONArray("post_image");
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            image.add(jsonArray.getString(j));
                                        }
                                        String total_post_like = postObj.getString("total_post_like");
                                        String total_post_comment = postObj.getString("total_post_comment");
                                        String post_date = postObj.getString("post_date");
                                        String video_text = "";

                                        postModel = new PostModel(post_id, artist_id, artist_name, artist_image,
                                                post_text, post_type, post_status,
                                                article_title, article_image, article_description,
                                                image, video_text, post_like, total_post_like, total_post_comment, post_date);
                                        postModelArrayList.add(postModel);
                                    }
                                    if (post_type.equalsIgnoreCase("post")) {
                                        String post_id = postObj.getString("post_id");
                                        String artist_id = postObj.getString("artist_id");
                                        String artist_name = postObj.getString("artist_name");
                                        String artist_image = postObj.getString("artist_image");
                                        String post_text = postObj.getString("post_text");
                                        String post_status = postObj.getString("post_status");
                                        String article_title = "";
                                        String article_image = "";
                                        String article_description = "";
                                        String post_like = postObj.getString("post_like");
                                        String total_post_like = postObj.getString("total_post_like");
                                        String total_post_comment = postObj.getString("total_post_comment");
                                        String post_date = postObj.getString("post_date");
                                        ArrayList<String> image = new ArrayList<>();


                                        String video_text = "";
                                        postModel = new PostModel(post_id, artist_id, artist_name, artist_image,
                                                post_text, post_type, post_status,
                                                article_title, article_image, article_description,
                                                image, video_text, post_like, total_post_like, total_post_comment, post_date);
                                        postModelArrayList.add(postModel);
                                    }

                                }
                                // If a continuation is sent with paginate false, nextpage is not
                                // advanced, and calling nextCont again fetches the same page
                                // again.
                                if (paginate) {
                                    JSONObject object1 = object.getJSONObject("paginate");
                                    // Overwriting the shared URL here moves the next nextCont call
                                    // forward one page, or ends paging when the server sends null.
                                    nextpage = object1.getString("next_page_url");
                                }
                                listener.onUserPostSuccess(postModelArrayList);
                            } else {
                                listener.onUserPostFailed(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onUserPostServerFailed(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (error instanceof NoConnectionError) {
                            listener.onUserPostServerFailed("No Internet Connection");
                        } else if (error instanceof TimeoutError) {
                            listener.onUserPostServerFailed("Server No Responding");
                        } else {
                            listener.onUserPostServerFailed(error.getMessage());
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        // The pagination and limit parameters are sent again with every
                        // continuation request, alongside whatever the next-page URL itself
                        // carries.
                        map.put("pagination", String.valueOf(paginate));
                        map.put("limit", limit);
                        return map;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        String auth = "Bearer " + token;
                        map.put("Authorization", auth);
                        map.put("Content-Type", "application/x-www-form-urlencoded");
                        return map;
                    }
                };


                // Continuation requests use the same long timeout and retry count as onGetPost.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                        2,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                ));
                VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
            }
        }
    }
}
