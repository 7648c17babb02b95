/*
 * Fetches the list of search categories with a bearer-token POST and returns them as CategoryModel
 * objects through onSearchCategoryListener. Only an Authorization header is sent: with no
 * getParams override, the POST carries no form fields. A "response" containing "true" turns the
 * "data" array into the list. Any other value passes "message" to onSearchCategoryFailed, and
 * network or parse problems go to onSearchCategoryServerFAiled.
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
import com.velravio.user.model.CategoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCategoryListApi {
    onSearchCategoryListener listener;
    Context context;

    public SearchCategoryListApi(Context context, onSearchCategoryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The token is the only input. Example: "abc" is sent as "Bearer abc".
     */
    public void search(final String token){
        StringRequest request = new StringRequest(Request.Method.POST,  Api.searchCategoryList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api search category:::"+ response.toString());

                    // A reply that is not a JSON object throws here and is reported as a server
                    // failure.
                    JSONObject obj = new JSONObject(response);
                    ArrayList<CategoryModel> list = new ArrayList<>();
                    String res =obj.getString("response");
                    String msg =obj.getString("message");

                    // "message" is read before this test, so a reply without it fails even when
                    // the response is "true".
                    if(res.contains("true")){
                        JSONArray data = obj.getJSONArray("data");
                        // Categories keep the server's order, and an empty "data" array hands an
                        // empty list to onSearchCategorySuccess.
                        for (int i=0;i<data.length();i++){
                            JSONObject ob = data.getJSONObject(i);
                            String category_id = ob.getString("category_id");
                            String category_name = ob.getString("category_name");
                            String category_image = ob.getString("category_image");
                            // Each category needs all three fields; a missing one stops the parse
                            // and a server failure is reported.
                            list.add(new CategoryModel(category_id,category_name,category_image));
                        }

                        listener.onSearchCategorySuccess(list);

                    }
                    else {
                        listener.onSearchCategoryFailed(msg);
                    }

                } catch (JSONException e) {
                    // Parse errors are printed and reported as a server failure.
                    e.printStackTrace();
                    listener.onSearchCategoryServerFAiled(e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Connection and timeout errors get fixed texts; every other VolleyError forwards
                // its own message.
                if(error instanceof NoConnectionError){
                    listener.onSearchCategoryServerFAiled("No Internet Connection");
                } else if (error instanceof TimeoutError){
                    listener.onSearchCategoryServerFAiled("Server No Responding");
                }
                else {
                    listener.onSearchCategoryServerFAiled(error.getMessage());
                }

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization","Bearer "+token);
                return params;
            }
        };

        // The retry policy is set before add(), with a 120000 ms timeout and 2 retries at the
        // default backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // With the default backoff multiplier of 1, each retry doubles the timeout, so the three
        // attempts wait 120 s, 240 s and 480 s.
        VolleySingleton.getInstance(context).addToRequestQueue(request);

    }

    /**
     * One of these runs for each request Volley finishes: the parsed list, the server's message,
     * or a parse or network error text.
     */
    public interface onSearchCategoryListener{
        void onSearchCategorySuccess(ArrayList<CategoryModel> list);
        void onSearchCategoryFailed(String error);
        void onSearchCategoryServerFAiled(String errror);

    }
}
