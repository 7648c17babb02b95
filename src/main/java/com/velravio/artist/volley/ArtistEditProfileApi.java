/*
 * Sends an artist's edited profile as one form-encoded POST with a bearer token and reports the
 * outcome through a three-method listener. Name, gender, birth date and description go as plain
 * fields. An optional bitmap is compressed to JPEG, Base64-encoded and sent as the image field, or
 * an empty image field is sent when there is none. A reply whose response field contains true
 * triggers the success callback with the server's message, other replies trigger the failed
 * callback, and parse or network errors trigger the server-failed callback.
 */
package com.velravio.artist.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velravio.user.helper.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistEditProfileApi {

    Context context;
    onArtistEditProfileListener listener;

    public ArtistEditProfileApi(Context context, onArtistEditProfileListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onArtistEditProfileListener {
        public void onArtistEditProfileFailed(String message);

        public void onArtistEditProfileSuccess(String message);

        public void onArtistEditProfileServerFailed(String message);
    }

    /**
     * All arguments are captured by the anonymous request and read each time Volley builds the
     * body. The bitmap must therefore stay usable, not recycled, until the request has been sent.
     */
    public void onEdit(final String token, final String full_name, final String gender, final String dob, final String about, final Bitmap profilePhoto) {

        StringRequest reqProfile = new StringRequest(Request.Method.POST, ArtistAPI.editprofile, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("Artist edit response", response.toString());
                    JSONObject resObj = new JSONObject(response);
                    String result = resObj.getString("response");
                    // The message field is forwarded to whichever callback fires, success
                    // included.
                    String error_message = resObj.getString("message");
                    if (result.contains("true")) {
                        listener.onArtistEditProfileSuccess(error_message);
                    } else {
                        listener.onArtistEditProfileFailed(error_message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistEditProfileServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onArtistEditProfileServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onArtistEditProfileServerFailed("Server No Responding");
                } else {
                    listener.onArtistEditProfileServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("name", full_name);
                params.put("gender", gender);
                params.put("birth_date", dob);
                params.put("description", about);



                // A null bitmap still sends the image key with an empty value, so the field is
                // present in every request.
                if (profilePhoto != null) {
                    System.out.println("profile" + getEncoded64ImageStringFromBitmap(profilePhoto));
                    params.put("image", getEncoded64ImageStringFromBitmap(profilePhoto));

                } else {
                    params.put("image", "");
                }

                // Logs the whole parameter map, including the full Base64 image when one is
                // attached.
                Log.d("ED", params.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }

        };

        // This uses 120 s per attempt and 2 retries, and the timeout stays constant because the
        // multiplier is 1.0. Each retry rebuilds the body and so re-encodes the image.
        reqProfile.setRetryPolicy(new DefaultRetryPolicy(120000,
                2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(reqProfile);
    }


    /**
     * Compresses the bitmap at JPEG quality 70 into memory and encodes it with NO_WRAP, so the
     * Base64 text has no line breaks inside the form field. Any transparency in the source bitmap
     * is lost in the JPEG output.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteFormat = stream.toByteArray();
        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        return imgString;
    }


}
