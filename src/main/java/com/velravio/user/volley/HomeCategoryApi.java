/*
 * Loads the home-screen catalogue with an authenticated POST and hands it to a listener as a
 * two-level model list of languages, each with its albums. homeCategory builds the request, adds a
 * retry policy and queues it on the shared VolleySingleton queue. The response listener walks the
 * outer "data" array and, for each entry, its "album" array, then makes one of three
 * onHomeCategoryListener calls.
 */
package com.velravio.user.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velravio.user.helper.VolleySingleton;
import com.velravio.user.model.CategoryAudioModel;
import com.velravio.user.model.SubCategroyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCategoryApi {
    Context context;
    onHomeCategoryListener listener;

    public HomeCategoryApi(Context context, onHomeCategoryListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * getParams is not overridden, so this POST has no form body. The token reaches the server
     * only in the Authorization header.
     */
    public void homeCategory(final String token) {




        StringRequest request = new StringRequest(Request.Method.POST, Api.homeCategory, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    System.out.println("homePAge LIST:" + response);
                    ArrayList<CategoryAudioModel> audioModelList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String response1 = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // Success is any "response" text containing "true"; a missing "message" fails
                    // the parse even on success.
                    if (response1.contains("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Example: a "data" array of two languages holding 3 and 0 albums yields
                        // two CategoryAudioModel entries, the second with an empty album list.
                        // Languages keep the server's order.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            final String language_id = jsonObject1.getString("language_id");
                            final String language = jsonObject1.getString("language");

                            final JSONArray album = jsonObject1.getJSONArray("album");

                            // Each language gets a new list, so no album list is shared between
                            // languages.
                            ArrayList<SubCategroyModel> subCategroyModels = new ArrayList<>();
                            for (int j = 0; j < album.length(); j++) {
                                JSONObject jsonObject2 = album.getJSONObject(j);
                                final String album_id = jsonObject2.getString("album_id");
                                final String album_title = jsonObject2.getString("album_title");
                                final String album_image = jsonObject2.getString("album_image");
                                final String price = jsonObject2.getString("price");
                                final String type = jsonObject2.getString("type");
                                final String likes = jsonObject2.getString("like");
                                // The fifth and sixth constructor arguments are always empty
                                // strings; the JSON key "like" fills the last one.
                                subCategroyModels.add(new SubCategroyModel(album_id, album_title, album_image, price, "", "", type, likes));

                            }
                            audioModelList.add(new CategoryAudioModel(language_id, language, subCategroyModels));


                        }

                        listener.onHomeCategorySuccess(audioModelList);

                    } else {
                        listener.onHomeCategoryFailed(message);


                    }
                } catch (JSONException e) {
                    // A bad field in any album, even the last one, aborts the whole parse, so the
                    // listener never receives a partial catalogue.
                    e.printStackTrace();
                    listener.onHomeCategoryServerFailed(e.getMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Connection loss and timeouts get fixed text; any other error passes Volley's
                // message unchanged, which may be null.
                if (error instanceof NoConnectionError) {
                    listener.onHomeCategoryServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onHomeCategoryServerFailed("Server No Responding");
                } else {
                    listener.onHomeCategoryServerFailed(error.getMessage());
                }


            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The form content type is declared here by hand, alongside the bearer token.
                map.put("Content-Type", "application/x-www-form-urlencoded");

                map.put("Authorization", "Bearer " + token);
                return map;
            }
        };

        // 120000 ms per attempt and 2 retries, applied before the request is queued.
        int socketTimeout = 120000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // The backoff multiplier is 1, so the per-attempt timeout doubles: 120000, 240000, then
        // 480000 ms.
        request.setRetryPolicy(retryPolicy);
        VolleySingleton.getInstance(context).addToRequestQueue(request);

    }


    public interface onHomeCategoryListener {
        void onHomeCategorySuccess(ArrayList<CategoryAudioModel> categoryAudioModelArrayList);

        void onHomeCategoryFailed(String errorMessage);

        void onHomeCategoryServerFailed(String errorMessage);
    }
}
