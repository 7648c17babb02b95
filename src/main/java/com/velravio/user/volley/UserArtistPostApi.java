/*
 * Fetches one artist's posts from the social post endpoint a page at a time and turns each JSON
 * post into a PostModel. onGetPost requests the first page. nextCont requests the page whose URL
 * the previous successful reply stored in nextpage, so nextCont does nothing until a first page
 * has parsed. Both send a form-encoded POST carrying artist_id and a bearer token on the shared
 * Volley queue and parse the reply with the same rules. Each completed request ends in one of
 * three listener callbacks: a parsed list, the server's own failure message, or a network or parse
 * failure.
 */
package com.velravio.user.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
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

public class UserArtistPostApi {
    /**
     * Receives every outcome. It is set once in the constructor and used by both the first-page
     * and next-page requests, so one listener sees all pages.
     */
    onArtistPostListener listener;
    /**
     * Only used to reach the shared request queue through VolleySingleton on each call.
     */
    Context context;
    public UserArtistPostApi(Context context, onArtistPostListener listener) {
        this.context = context;
        this.listener=listener;


    }

    /**
     * Three separate outcomes. onUserPostSuccess gets the parsed posts, which can be an empty list
     * when the page has no posts or none of a known type. onUserPostFailed gets the server's
     * message when its response flag is not true. onUserPostServerFailed covers network errors,
     * timeouts and any JSON that cannot be read.
     */
    public interface onArtistPostListener{
        void onUserPostSuccess(ArrayList<PostModel> postModels);
        void onUserPostFailed(String msg);
        void onUserPostServerFailed(String msg);
    }

    /**
     * Kept by each instance, so two post lists, for different artists, each follow their own
     * pages. It stays "" until a first successful response sets it.
     */
    public String nextpage ="";
    /**
     * Requests the first page for artist_id. nextpage is not cleared when the request is sent,
     * only overwritten when a reply parses. Until then nextCont still follows the cursor of any
     * earlier list, and after a failed reply it keeps that cursor.
     */
    public void  onGetPost(final String token,final String artist_id){
        // Api.socialpost is the first-page URL; later pages use whatever URL the server sends
        // back. Both listeners below are anonymous classes that capture token, artist_id and this
        // instance, so the instance stays reachable until the request completes.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.socialpost, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    // The complete reply body, post text included, goes to standard output on
                    // every response.
                    System.out.println("user Post list::::"+response);
                    ArrayList<PostModel> postModels =new ArrayList<>();
                    // A body that is not a JSON object throws here and is reported through
                    // onUserPostServerFailed.
                    JSONObject jsonObject =new JSONObject(response);
                    // getString turns a non-string value into its text, so a boolean true arrives
                    // as "true" and passes the check below.
                    String resp =jsonObject.getString("response");
                    // message is read before the flag is tested. A reply with no message therefore
                    // throws and is reported as a server failure even when response is true.
                    String msg =jsonObject.getString("message");
                    // contains is a case-sensitive substring test: "true" and true pass, while
                    // "True" or "TRUE" go to onUserPostFailed with the server's message.
                    if (resp.contains("true")){
                        // On success, data must hold a posts array and a paginate object; either
                        // one missing throws.
                        JSONObject jsonObject1 =jsonObject.getJSONObject("data");
                        JSONArray jsonArray =jsonObject1.getJSONArray("posts");
                        // Posts are added in the order the server lists them. An empty array
                        // yields an empty list that is still delivered as success.
                        for (int i =0; i < jsonArray.length(); i++){
                            JSONObject jobject =jsonArray.getJSONObject(i);
                            // A post without post_type throws a JSONException. That exception
                            // aborts the whole page as a server failure.
                            String posty =jobject.getString("post_type");
                            // The four type checks are separate ifs, matched ignoring case. A
                            // post_type that matches none of them, such as "audio", adds nothing
                            // and is skipped without error.
                            if (posty.equalsIgnoreCase("video")){
                                String post_id =jobject.getString("post_id");
                                // This artist_id is the post's own, read from JSON. It shadows the
                                // method parameter only inside this block, so the request body
                                // still carries the caller's value.
                                String artist_id =jobject.getString("artist_id");
                                String artist_name =jobject.getString("artist_name");
                                String artist_image =jobject.getString("artist_image");
                                String post_text =jobject.getString("post_text");
                                // post_type keeps the server's casing, so a post sent as "Video"
                                // matches the check above and is stored as "Video".
                                String post_type =jobject.getString("post_type");
                                String post_status =jobject.getString("post_status");
                                String post_video =jobject.getString("post_video");
                                String post_like =jobject.getString("post_like");
                                // Counts are read as text too: a number 12 in total_post_like
                                // becomes "12".
                                String total_post_like =jobject.getString("total_post_like");
                                String total_post_comment =jobject.getString("total_post_comment");
                                String post_date =jobject.getString("post_date");
                                ArrayList<String> imagea =new ArrayList<>();
                                // The three empty strings sit where the article branch passes
                                // article_title, article_image and article_description. The empty
                                // list sits where the image branch passes its images, and
                                // post_video fills the slot that the other branches leave empty.
                                PostModel postModel =new PostModel(post_id,artist_id,artist_name,artist_image,post_text,post_type,post_status,"","","",imagea,post_video,post_like,total_post_like,total_post_comment,post_date);
                                postModels.add(postModel);
                            }
                            // An article post needs article_title, article_image and
                            // article_description besides the shared fields; if any of them is
                            // missing, the whole page fails.
                            if (posty.equalsIgnoreCase("article")){
                                String post_id =jobject.getString("post_id");
                                String artist_id =jobject.getString("artist_id");
                                String artist_name =jobject.getString("artist_name");
                                String artist_image =jobject.getString("artist_image");
                                String post_text =jobject.getString("post_text");
                                String post_type =jobject.getString("post_type");
                                String post_status =jobject.getString("post_status");
                                String article_title =jobject.getString("article_title");
                                String article_image =jobject.getString("article_image");
                                String article_description =jobject.getString("article_description");
                                String post_like =jobject.getString("post_like");
                                String total_post_like =jobject.getString("total_post_like");
                                String total_post_comment =jobject.getString("total_post_comment");
                                String post_date =jobject.getString("post_date");
                                ArrayList<String> imagea =new ArrayList<>();
                                PostModel postModel =new PostModel(post_id,artist_id,artist_name,artist_image,post_text,post_type,post_status,article_title,article_image,article_description,imagea,"",post_like,total_post_like,total_post_comment,post_date);
                                postModels.add(postModel);
                            }
                            if (posty.equalsIgnoreCase("image")){
                                String post_id =jobject.getString("post_id");
                                String artist_id =jobject.getString("artist_id");
                                String artist_name =jobject.getString("artist_name");
                                String artist_image =jobject.getString("artist_image");
                                String post_text =jobject.getString("post_text");
                                String post_type =jobject.getString("post_type");
                                String post_status =jobject.getString("post_status");
                                ArrayList<String> imagea =new ArrayList<>();
                                // post_image must be a JSON array, so a string or null there
                                // throws. Each element is read with getString, so a number 7
                                // becomes "7", and an empty array gives an empty image list.
                                JSONArray post_image =jobject.getJSONArray("post_image");
                                for (int j =0; j < post_image.length(); j++){
                                    imagea.add(post_image.getString(j));
                                }
                                String post_like =jobject.getString("post_like");
                                String total_post_like =jobject.getString("total_post_like");
                                String total_post_comment =jobject.getString("total_post_comment");
                                String post_date =jobject.getString("post_date");
                                PostModel postModel =new PostModel(post_id,artist_id,artist_name,artist_image,post_text,post_type,post_status,"","","",imagea,"",post_like,total_post_like,total_post_comment,post_date);
                                postModels.add(postModel);


                            }
                            // A plain "post" carries only the shared fields, so every
                            // type-specific slot is empty.
                            if (posty.equalsIgnoreCase("post")){
                                String post_id =jobject.getString("post_id");
                                String artist_id =jobject.getString("artist_id");
                                String artist_name =jobject.getString("artist_name");
                                String artist_image =jobject.getString("artist_image");
                                String post_text =jobject.getString("post_text");
                                String post_type =jobject.getString("post_type");
                                String post_status =jobject.getString("post_status");
                                String post_like =jobject.getString("post_like");
                                String total_post_like =jobject.getString("total_post_like");
                                String total_post_comment =jobject.getString("total_post_comment");
                                String post_date =jobject.getString("post_date");
                                ArrayList<String> imagea =new ArrayList<>();
                                PostModel postModel =new PostModel(post_id,artist_id,artist_name,artist_image,post_text,post_type,post_status,"","","",imagea,"",post_like,total_post_like,total_post_comment,post_date);
                                postModels.add(postModel);
                            }
                        }
                        // This runs after the loop and before the success callback. A missing
                        // paginate object or next_page_url throws, reported as a server failure
                        // even though the page parsed. A JSON null is read as the text "null",
                        // which nextCont treats as the end of the list.
                        nextpage =jsonObject1.getJSONObject("paginate").getString("next_page_url");
                        // The listener is called only after nextpage is updated, so a nextCont
                        // call made from inside onUserPostSuccess already uses the new cursor.
                        listener.onUserPostSuccess(postModels);
                    }else{
                        // Reached when response lacks "true". nextpage is left as it was, so
                        // nextCont would still follow the previous cursor.
                        listener.onUserPostFailed(msg);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    // getMessage carries the JSON library's description of what failed, such as a
                    // missing key.
                    listener.onUserPostServerFailed(e.getMessage());
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Checked in this order: no connection, then timeout, then everything else. All
                // three report onUserPostServerFailed, so only a false response flag ever reaches
                // onUserPostFailed.
                if (error instanceof NoConnectionError){
                    listener.onUserPostServerFailed("No Internet Connection");
                }else if(error instanceof TimeoutError){
                    listener.onUserPostServerFailed("Server No Responding");
                }else{
                    // For other Volley errors, such as an HTTP error status, the message passed on
                    // may be null.
                    listener.onUserPostServerFailed(error.getMessage());
                }


            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> hash =new HashMap<String, String>();
                hash.put("artist_id",artist_id);
                return hash;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A null token is concatenated as the text "null", giving "Bearer null".
                Map<String,String> hash =new HashMap<String, String>();
                hash.put("Authorization","Bearer "+token);
                hash.put("Content-Type", "application/x-www-form-urlencoded");
                return hash;
            }
        };
        // The policy is set before the request is queued. Each attempt may wait 120 s, with up to
        // 2 retries and no increase in timeout (multiplier 1), so an unreachable host can take
        // about 360 s before the error callback runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,2,1f));
        // Queueing returns at once; results arrive later through the listeners above, never as a
        // return value.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }




    /**
     * Requests the next page named by nextpage. When nextpage is "" (no first page has parsed yet)
     * or "null" in any casing (the server reported no more pages), it returns without sending
     * anything and without calling the listener, so a caller should not wait for a callback in
     * that case.
     */
    public void nextCont(final String token,final String artist_id){
        if(!nextpage.equalsIgnoreCase("null")&&!nextpage.equalsIgnoreCase("")){
            // The request goes to the absolute URL from the last reply, not Api.socialpost, with
            // the same artist_id body and token. nextpage changes only when a reply parses, so two
            // calls before then both request the same URL and deliver the same page twice.
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("user post list::::" + response);
                        ArrayList<PostModel> postModels = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response);
                        String resp = jsonObject.getString("response");
                        String msg = jsonObject.getString("message");
                        if (resp.contains("true")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = jsonObject1.getJSONArray("posts");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobject = jsonArray.getJSONObject(i);
                                // From here the parsing matches onGetPost type by type; a change
                                // to the post format has to be made in both copies.
                                String posty = jobject.getString("post_type");
                                if (posty.equalsIgnoreCase("video")) {
                                    String post_id = jobject.getString("post_id");
                                    String artist_id = jobject.getString("artist_id");
                                    String artist_name = jobject.getString("artist_name");
                                    String artist_image = jobject.getString("artist_image");
                                    String post_text = jobject.getString("post_text");
                                    String post_type = jobject.getString("post_type");
                                    String post_status = jobject.getString("post_status");
                                    String post_video = jobject.getString("post_video");
                                    String post_like = jobject.getString("post_like");
                                    String total_post_like = jobject.getString("total_post_like");
                                    String total_post_comment = jobject.getString("total_post_comment");
                                    String post_date = jobject.getString("post_date");
                                    ArrayList<String> imagea = new ArrayList<>();
                                    PostModel postModel = new PostModel(post_id, artist_id, artist_name, artist_image, post_text, post_type, post_status, "", "", "", imagea, post_video, post_like, total_post_like, total_post_comment, post_date);
                                    postModels.add(postModel);
                                }
                                if (posty.equalsIgnoreCase("article")) {
                                    String post_id = jobject.getString("post_id");
                                    String artist_id = jobject.getString("artist_id");
                                    String artist_name = jobject.getString("artist_name");
                                    String artist_image = jobject.getString("artist_image");
                                    String post_text = jobject.getString("post_text");
                                    String post_type = jobject.getString("post_type");
                                    String post_status = jobject.getString("post_status");
                                    String article_title = jobject.getString("article_title");
                                    String article_image = jobject.getString("article_image");
                                    String article_description = jobject.getString("article_description");
                                    String post_like = jobject.getString("post_like");
                                    String total_post_like = jobject.getString("total_post_like");
                                    String total_post_comment = jobject.getString("total_post_comment");
                                    String post_date = jobject.getString("post_date");
                                    ArrayList<String> imagea = new ArrayList<>();
                                    PostModel postModel = new PostModel(post_id, artist_id, artist_name, artist_image, post_text, post_type, post_status, article_title, article_image, article_description, imagea, "", post_like, total_post_like, total_post_comment, post_date);
                                    postModels.add(postModel);
                                }
                                if (posty.equalsIgnoreCase("image")) {
                                    String post_id = jobject.getString("post_id");
                                    String artist_id = jobject.getString("artist_id");
                                    String artist_name = jobject.getString("artist_name");
                                    String artist_image = jobject.getString("artist_image");
                                    String post_text = jobject.getString("post_text");
                                    String post_type = jobject.getString("post_type");
                                    String post_status = jobject.getString("post_status");
                                    ArrayList<String> imagea = new ArrayList<>();
                                    JSONArray post_image = jobject.getJSONArray("post_image");
                                    for (int j = 0; j < post_image.length(); j++) {
                                        imagea.add(post_image.getString(j));
                                    }
                                    String post_like = jobject.getString("post_like");
                                    String total_post_like = jobject.getString("total_post_like");
                                    String total_post_comment = jobject.getString("total_post_comment");
                                    String post_date = jobject.getString("post_date");
                                    PostModel postModel = new PostModel(post_id, artist_id, artist_name, artist_image, post_text, post_type, post_status, "", "", "", imagea, "", post_like, total_post_like, total_post_comment, post_date);
                                    postModels.add(postModel);


                                }
                                if (posty.equalsIgnoreCase("post")) {
                                    String post_id = jobject.getString("post_id");
                                    String artist_id = jobject.getString("artist_id");
                                    String artist_name = jobject.getString("artist_name");
                                    String artist_image = jobject.getString("artist_image");
                                    String post_text = jobject.getString("post_text");
                                    String post_type = jobject.getString("post_type");
                                    String post_status = jobject.getString("post_status");
                                    String post_like = jobject.getString("post_like");
                                    String total_post_like = jobject.getString("total_post_like");
                                    String total_post_comment = jobject.getString("total_post_comment");
                                    String post_date = jobject.getString("post_date");
                                    ArrayList<String> imagea = new ArrayList<>();
                                    PostModel postModel = new PostModel(post_id, artist_id, artist_name, artist_image, post_text, post_type, post_status, "", "", "", imagea, "", post_like, total_post_like, total_post_comment, post_date);
                                    postModels.add(postModel);
                                }
                            }
                            // After the last page this becomes "null", which makes later nextCont
                            // calls return at once.
                            nextpage = jsonObject1.getJSONObject("paginate").getString("next_page_url");
                            // Pages reach the same onUserPostSuccess as the first page with
                            // nothing marking which page they are. The listener has to decide for
                            // itself whether to append or replace.
                            listener.onUserPostSuccess(postModels);
                        } else {
                            listener.onUserPostFailed(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onUserPostServerFailed(e.getMessage());
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Same mapping as the first-page error listener. A failed page leaves nextpage
                    // unchanged, so calling nextCont again retries that page.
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
                    Map<String, String> hash = new HashMap<String, String>();
                    hash.put("artist_id", artist_id);
                    return hash;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> hash = new HashMap<String, String>();
                    hash.put("Authorization", "Bearer " + token);
                    hash.put("Content-Type", "application/x-www-form-urlencoded");
                    return hash;
                }
            };
            // Same retry settings as the first page: up to three attempts of 120 s each.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1f));
            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        }
    }
}
