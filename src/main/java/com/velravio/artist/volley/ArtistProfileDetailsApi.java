/*
 * Fetches the artist profile tied to a bearer token with a POST through Volley and passes the
 * result to a listener supplied by the caller. The caller builds the object with a Context and a
 * listener, then calls userprofile with a token. The request runs asynchronously, and the reply
 * arrives later on one of three listener callbacks. If the reply's "response" field contains
 * "true", seven strings are unpacked from its "data" object. Otherwise the server's "message" is
 * passed on, and transport or parsing errors arrive as a server-failure message.
 */
package com.velravio.artist.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velravio.user.helper.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistProfileDetailsApi {
    /**
     * Used only to reach the shared request queue when the request is queued.
     */
    Context context;
    /**
     * Receives every result; userprofile itself never calls it directly, only the Volley response
     * and error listeners do.
     */
    ArtistProfileDetailsApi.onArtistProfileListener listener;

    public ArtistProfileDetailsApi(Context context, ArtistProfileDetailsApi.onArtistProfileListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * All calls go through the app's shared VolleySingleton queue.
     */
    public void userprofile(final String strToken) {
        // strToken is captured by getHeaders below, so each request carries the token given to
        // this call; getParams is not overridden, so no body is sent.
        StringRequest request = new StringRequest(Request.Method.POST, ArtistAPI.profile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("Artist PRofile::::"+response);
                            JSONObject jsonObject = new JSONObject(response);
                            // Both keys are read before the branch, so a reply missing either one
                            // ends in the catch block instead of reaching either listener branch.
                            String resp = jsonObject.getString("response");
                            String message = jsonObject.getString("message");
                            // This is a substring test, not an equality check: "true" passes and
                            // "false" falls to onArtistProfileFailed.
                            if (resp.contains("true")) {
                                // The fields in "data" are all required; if any is missing,
                                // getString throws and onArtistProfileServerFailed is called.
                                JSONObject job = jsonObject.getJSONObject("data");
                                String email = job.getString("email");
                                String image = job.getString("image");
                                String name = job.getString("name");
                                String gender = job.getString("gender");
                                String birth_date = job.getString("birth_date");
                                String description= job.getString("description");
                                String follower_count = job.getString("follower_count");

                                // Arguments are positional strings; follower_count stays text, so
                                // a caller that needs a number must parse it.
                                listener.onArtistProfileSuccess(message, email, image, name,
                                        gender,birth_date,description,follower_count);
                            } else {
                                listener.onArtistProfileFailed(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onArtistProfileServerFailed(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Offline and timeout errors get fixed texts for the user; any other VolleyError
                // passes its own message through unchanged.
                if (error instanceof NoConnectionError) {
                    listener.onArtistProfileServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onArtistProfileServerFailed("Server No Responding");
                } else {
                    listener.onArtistProfileServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Java string concatenation turns a null token into the literal header "Bearer
                // null".
                headers.put("Authorization", "Bearer " + strToken);
                return headers;
            }
        };
        // The policy is set before add().
        int socketTimeout = 120000;
        // Starts with a 120 s timeout and allows two retries; with multiplier 1.0 each retry
        // doubles the timeout, so the attempts wait at most 120, 240 and 480 s.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 1.0f);
        request.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }


    /**
     * Exactly one of these callbacks runs per call; a JSON parsing failure goes to onArtistProfileServerFailed.
     */
    public interface onArtistProfileListener {
        void onArtistProfileSuccess(String message, String email,
                                    String image, String name,
                                    String gender, String birth_date,
                                    String description, String follower_count);

        void onArtistProfileFailed(String message);

        void onArtistProfileServerFailed(String message);
    }
}
