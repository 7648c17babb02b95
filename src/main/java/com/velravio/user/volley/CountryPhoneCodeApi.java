/*
 * Fetches the country phone-code list with an authenticated GET and hands it to a caller-supplied
 * listener. The caller builds the object with a Context and a listener, then calls onCountryPhone
 * with a bearer token. The request goes onto the shared VolleySingleton queue and the method
 * returns at once. The reply is parsed later in the Volley response listener, and the caller hears
 * the outcome through one of the three onCountryPhoneCodeListener methods.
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
import com.velravio.user.model.CountryPhoneCodeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryPhoneCodeApi {

    /**
     * Used only to reach the VolleySingleton request queue.
     */
    Context context;
    onCountryPhoneCodeListener listener;

    public CountryPhoneCodeApi(Context context, onCountryPhoneCodeListener listener) {
        this.context = context;
        this.listener = listener;

    }


    /**
     * The token appears only in the Authorization header as "Bearer " + token, so a null token is
     * sent as "Bearer null". The call does not block; results arrive later through the listener.
     */
    public void onCountryPhone(final String bearerToken) {



        StringRequest request = new StringRequest(Request.Method.GET, Api.countryphonecode, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    System.out.println("Country Code ::::" + response);

                    ArrayList<CountryPhoneCodeModel> countryPhoneCodeModelList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String responses = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // Success means the "response" text contains "true". A JSON boolean true reads
                    // back as "true" through getString and passes, while "True" would not.
                    // "message" is read before this test, so a reply without it ends in
                    // onCountryPhoneCodeServerFailed even when the server succeeded.
                    if (responses.contains("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // A placeholder entry goes first, so the list holds one more item than
                        // "data". Three countries give four entries, with the real ones at indexes
                        // 1 to 3. An empty "data" array still gives a one-item list.
                        countryPhoneCodeModelList.add(new CountryPhoneCodeModel("Country", "", ""));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            final String country_code = jsonObject1.getString("country");
                            final String short_name = jsonObject1.getString("country_code");
                            final String app_code_number = jsonObject1.getString("phone_code");
                            // The values go to the constructor in the order the keys "country",
                            // "country_code" and "phone_code" are read. A missing key in any
                            // element throws and drops the whole list.
                            countryPhoneCodeModelList.add(new CountryPhoneCodeModel(country_code,short_name,app_code_number));
                        }
                        listener.onCountryPhoneCodeSuccess(countryPhoneCodeModelList);
                    } else {
                        listener.onCountryPhoneCodeFailed(message);
                    }
                } catch (JSONException e) {
                    // Any malformed reply or missing key lands here, and the listener gets the
                    // parser's message instead of a list.
                    e.printStackTrace();
                    listener.onCountryPhoneCodeServerFailed(e.getMessage());
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only connection and timeout errors get fixed text. Any other Volley error passes
                // its own message through unchanged, and that message can be null, for example on
                // an HTTP error status.
                if (error instanceof NoConnectionError) {
                    listener.onCountryPhoneCodeServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError)
                    listener.onCountryPhoneCodeServerFailed("Server No Responding");
                else
                    listener.onCountryPhoneCodeServerFailed(error.getMessage());

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", "Bearer " + bearerToken );
                return map;
            }

        };
        // The retry policy is set before the request is queued.
        int socketTimeout = 120000;
        // The default backoff multiplier is 1, so the timeout doubles after each failed attempt:
        // 120000, 240000, then 480000 ms. That makes three attempts before a TimeoutError reaches
        // onErrorResponse.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        VolleySingleton.getInstance(context).addToRequestQueue(request);

    }

    /**
     * The caller implements this; one method is called per completed request.
     */
    public interface onCountryPhoneCodeListener {
        void onCountryPhoneCodeSuccess(ArrayList<CountryPhoneCodeModel> RecentViewModelList);

        void onCountryPhoneCodeFailed(String errorMessage);

        void onCountryPhoneCodeServerFailed(String errorMessage);
    }
}
