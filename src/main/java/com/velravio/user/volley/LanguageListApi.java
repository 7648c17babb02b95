/*
 * Fetches the language list through an authenticated POST and passes it to a listener; each entry
 * has an id, a name and a "like" value. lang builds the request with only a bearer header, sets a
 * retry policy and queues it on the shared VolleySingleton queue. The response listener turns each
 * "data" element into a LangModel and calls one of the three onLanguageListener methods.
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
import com.velravio.user.model.LangModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageListApi {

    Context context;
    onLanguageListener listener;
    public LanguageListApi(Context context,onLanguageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * getParams is not overridden, so the POST has no body; the token is sent only in the
     * Authorization header.
     */
    public void lang(final String token) {




        StringRequest request = new StringRequest(Request.Method.POST, Api.langList, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    System.out.println("Api Lang:::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    // The list is built fresh for each reply, so nothing from an earlier call
                    // carries into it.
                    ArrayList<LangModel> langModels = new ArrayList<>();
                    String response1 = jsonObject.getString("response");
                    final String message = jsonObject.getString("message");
                    // Success is any "response" text containing "true". An empty "data" array
                    // still counts as success and delivers an empty list.
                    if (response1.contains("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            final String language_id = jsonObject1.getString("language_id");
                            final String language = jsonObject1.getString("language");
                            final String like = jsonObject1.getString("like");
                            // The values go to LangModel in the order the keys "language_id",
                            // "language" and "like" are read.
                            langModels.add(new LangModel(language_id,language,like));

                        }
                        listener.onLanguageSuccess(langModels);


                    } else {
                        listener.onLanguageFailed(message);

                    }
                } catch (JSONException e) {
                    // A missing key in any element, or a malformed reply, discards the whole list
                    // and reports the parser's message.
                    e.printStackTrace();
                    listener.onLanguageServerFailed(e.getMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // No connection and timeout map to fixed text; other errors pass Volley's message
                // as is.
                if (error instanceof NoConnectionError) {
                    listener.onLanguageServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onLanguageServerFailed("Server No Responding");
                } else {
                    listener.onLanguageServerFailed(error.getMessage());
                }


            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", "Bearer " + token);
                return map;
            }
        };

        // 120000 ms per attempt and 2 retries; it is set before the request is queued.
        int socketTimeout = 120000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // With the default multiplier of 1, the timeouts run 120000, 240000 and 480000 ms across
        // the three attempts.
        request.setRetryPolicy(retryPolicy);
        VolleySingleton.getInstance(context).addToRequestQueue(request);

    }


    public interface onLanguageListener{

        void onLanguageSuccess(ArrayList<LangModel> langModels);

        void onLanguageFailed(String errorMessage);

        void onLanguageServerFailed(String errorMessage);
    }
}
