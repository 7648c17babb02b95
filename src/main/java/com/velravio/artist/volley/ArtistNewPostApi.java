/*
 * Sends a new artist post to the server as a multipart POST and reports the outcome through
 * onArtistNewPostListener. newpost picks the request type from posttype. "image" sends every
 * copied bitmap as a part of one array field, and any other type sends at most one video file read
 * from a path. Both paths send the same three text fields and Bearer header, use the same retry
 * policy and join the shared VolleySingleton queue, so newpost returns before any reply. The
 * helpers below turn bitmaps and files into the byte arrays the request bodies carry.
 */
package com.velravio.artist.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velravio.user.helper.VolleyMultipartRequest;
import com.velravio.user.helper.VolleyMultipartRequestArray;
import com.velravio.user.helper.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtistNewPostApi {
    Context context;
    /**
     * Each reply or error handler calls exactly one of its three methods; newpost itself never
     * calls it.
     */
    ArtistNewPostApi.onArtistNewPostListener listener;

    public ArtistNewPostApi(Context context, onArtistNewPostListener listener) {
        this.context = context;
        this.listener = listener;

    }

    /**
     * arrayList must be non-null for every post type, because its contents are copied before the
     * type is checked. postVideo is read only when posttype is "video", and poststatus only
     * selects Public or Private. The request is only queued here; getParams and getByteData run
     * later, when Volley builds the body on its own threads.
     */
    public void newpost(final String token, final String userid, final String posttext, final String posttype , final ArrayList<Bitmap> arrayList,final String postVideo,final String poststatus) {

        // Copying the references means images added to or removed from arrayList after newpost
        // returns do not change what getByteData sends; the Bitmap objects themselves are shared,
        // not copied.
        ArrayList<Bitmap> theImages = new ArrayList<Bitmap>();
        theImages.addAll(arrayList);

        // The match ignores case, so "Image" or "IMAGE" also take this branch; "video", "article",
        // "post" and any other value take the single-part branch below.
        if (posttype.equalsIgnoreCase("image")){
            VolleyMultipartRequestArray volleyMultipartRequest = new VolleyMultipartRequestArray(Request.Method.POST, ArtistAPI.newpost,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                Log.e("Upload Update Video::", response.toString());
                                String info = response.getString("response");
                                String message = response.getString("message");
                                // contains rather than equals, so any "response" value that
                                // includes the text "true" counts as success. A reply missing
                                // "response" or "message" throws JSONException, reported
                                // through onArtistNewPostServerFailed.
                                if (info.contains("true")) {
                                    listener.onArtistNewPostSuccess(message);

                                } else {
                                    listener.onArtistNewPostFailed(message);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onArtistNewPostServerFailed(e.getMessage());
                            }

                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("error", String.valueOf(error));
                            // Reached for Volley failures such as a timeout after all retries or
                            // an error status; getMessage can be null, so the listener may receive
                            // null here.
                            listener.onArtistNewPostServerFailed(error.getMessage());
                        }
                    })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();



                    params.put("post_type", posttype);
                    params.put("post_text", posttext);

                    // "0" in any case maps to Public, and every other value, including an empty
                    // string, maps to Private. A null poststatus throws here, while the body is
                    // built, rather than in newpost.
                    if(poststatus.equalsIgnoreCase("0")){
                        params.put("post_status","Public");

                    }
                    else
                    {
                        params.put("post_status","Private");
                    }

                    System.out.println("Print::"+params.toString());


                    return params;
                }

                /*
                 * Each image is sent as a separate part of the "post_image[]" field
                 * */
                @Override
                protected Map<String, ArrayList<DataPart>> getByteData() {
                    Map<String, ArrayList<DataPart>> params = new HashMap<>();



                    ArrayList<DataPart> datapart = new ArrayList<>();


                    // One part per bitmap in list order, named by its index: three images become
                    // post_image0.jpg, post_image1.jpg and post_image2.jpg. An empty list still
                    // puts the field, with an empty part list.
                    for(int i=0; i<theImages.size(); i++){


                        Bitmap bmp=theImages.get(i);
                        datapart.add(new DataPart("post_image"+i+".jpg", getFileDataFromDrawable(bmp) , "image/jpeg"));

                    }

                    System.out.println("datapart::"+datapart.size());
                    System.out.println("datapart:"+datapart.toString());

                    JSONArray jsonArray = new JSONArray(datapart);

                    params.put("post_image[]", datapart);



                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + token);

                    return headers;
                }
            };

            //adding the request to volley
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(2*60*1000, 2, 1.0f));
            // The policy set just above starts at 120000 ms and allows 2 retries. With multiplier
            // 1.0, Volley doubles the timeout on each retry, giving 120000, then 240000, then
            // 480000 ms.
            VolleySingleton.getInstance(context).addToRequestQueue(volleyMultipartRequest);

        }

        else {


            // This helper hands onResponse the raw NetworkResponse, so the body bytes are turned
            // into text with the platform default charset and parsed below.
            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, ArtistAPI.newpost,
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {

                            try {
                                // A body that is not a JSON object, such as an HTML page returned
                                // with a success status, throws JSONException and ends in
                                // onArtistNewPostServerFailed.
                                JSONObject obj = new JSONObject(new String(response.data));

                                Log.e("Upload Update Video::", obj.toString());
                                String info = obj.getString("response");
                                String message = obj.getString("message");
                                if (info.contains("true")) {
                                    listener.onArtistNewPostSuccess(message);

                                } else {
                                    listener.onArtistNewPostFailed(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onArtistNewPostServerFailed(e.getMessage());
                            }

                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("error", String.valueOf(error));
                            listener.onArtistNewPostServerFailed(error.getMessage());
                        }
                    })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();



                    params.put("post_type", posttype);

                    params.put("post_text", posttext);

                    if(poststatus.equalsIgnoreCase("0")){
                        params.put("post_status","Public");

                    }
                    else
                    {
                        params.put("post_status","Private");
                    }
                    System.out.println("Print::"+params.toString());


                    return params;
                }

                /*
                 * Video posts send the file named after the current time
                 * */

                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, DataPart> params = new HashMap<>();
                    // Read when getByteData runs, not when newpost is called; a value of 1234567
                    // names the part 1234567.mp4.
                    long imagename = System.currentTimeMillis();


                        // Case-insensitive; for types other than "video" the map stays empty, and
                        // the request carries only the text fields and the header.
                        if (posttype.equalsIgnoreCase("video")) {
                            // postVideo is treated as a file path, and the whole file is read into
                            // memory at this point, when the body is built.
                            params.put("post_video", new DataPart(imagename + ".mp4", convertVideoToBytes(postVideo), "video/mp4"));

                        }



                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + token);

                    return headers;
                }
            };

            //adding the request to volley
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(2*60*1000, 2, 1.0f));
            VolleySingleton.getInstance(context).addToRequestQueue(volleyMultipartRequest);

        }

    }

    /**
     * Opens the string as a filesystem path and copies the file in 1024-byte chunks into a growing
     * buffer. A 2500-byte file is read as 1024, 1024 and 452 bytes, then read returns -1 and all
     * 2500 bytes are returned. A missing file or a read error prints the stack trace and returns
     * null.
     */
    public static byte[] convertVideoToBytes(String maduraUri) {

        try {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            File file = new File(maduraUri);
            InputStream inputStream = new FileInputStream(file);

            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            return byteBuffer.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /*
     * The method is taking Bitmap as an argument
     * then it will return the byte[] array for the given bitmap
     * and we will send this array to the server
     * here we are using PNG Compression
     * */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        // The stream grows in memory, and toByteArray returns all compressed bytes as one new
        // array for this bitmap.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /*
     * The method is taking Bitmap as an argument
     * then it will return the bitmap as a Base64 string
     * here we are using JPEG Compression with 70% quality
     * */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        // The JPEG bytes are then encoded with Base64.NO_WRAP, which leaves out line breaks so the
        // whole image is one unbroken string.
        byte[] byteFormat = stream.toByteArray();
        // get the base 64 string
        return Base64.encodeToString(byteFormat, Base64.NO_WRAP);
    }
    /**
     * Every reply or error leads to one of these. Success means the response text contains "true".
     * Failure carries the server's message otherwise. Server failure carries a parse or Volley
     * error message, which may be null.
     */
    public interface onArtistNewPostListener{
        void onArtistNewPostSuccess(String message);
        void onArtistNewPostFailed(String message);
        void onArtistNewPostServerFailed(String message);
    }

}
