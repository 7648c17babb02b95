/*
 * Runs a text search against one of two endpoints, chosen by isBuyMusicSearch, and turns the mixed
 * result array into two lists for the caller. Both branches send the same search_key body field
 * and bearer header and use the same retry policy. They also parse items the same way, dispatching
 * on each item's "type": albums and artists become SearchModel entries only, while every other
 * type is read as an audio track and appears both as a SearchModel and as an AudioModel. The
 * buy-music branch also reads a "payment" field for tracks, and the plain branch passes an empty
 * string there. Outcomes go to onSearchListener.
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
import com.velravio.user.model.AudioModel;
import com.velravio.user.model.SearchModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchApi {
    onSearchListener listener;
    Context context;

    public SearchApi(Context context, onSearchListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * key is sent unchanged as search_key. isBuyMusicSearch picks only the URL and whether tracks
     * must carry "payment", so a plain-search reply without that field still parses.
     */
    public void search(final String token, final String key,boolean isBuyMusicSearch){
        if (isBuyMusicSearch) {
            StringRequest request = new StringRequest(Request.Method.POST, Api.searchBuyMusic, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api search Buy Music:::" + response.toString());

                        JSONObject obj = new JSONObject(response);
                        // list keeps every item in server order, while list2 holds only the audio
                        // items in the same relative order. Example: data [Album, Track, Artist,
                        // Track] gives list four entries and list2 two.
                        ArrayList<SearchModel> list = new ArrayList<>();
                        ArrayList<AudioModel> list2 = new ArrayList<>();
                        String res = obj.getString("response");
                        String msg = obj.getString("message");

                        // Any "response" text containing "true" counts as success. "message" has
                        // already been read, so it must exist in both cases.
                        if (res.contains("true")) {
                            JSONArray arr = obj.getJSONArray("data");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject ob = arr.getJSONObject(i);
                                // The type compare ignores case, so "album" and "ALBUM" both
                                // match. Any type other than Album or Artist, even an unknown one,
                                // falls to the audio branch and needs all of its audio fields.
                                String ty = ob.getString("type");
                                if (ty.equalsIgnoreCase("Album")) {
                                    String album_id = ob.getString("album_id");
                                    String album_title = ob.getString("album_title");
                                    String album_image = ob.getString("album_image");
                                    String like = ob.getString("like");

                                    // Unused SearchModel slots are filled with "", so ty tells
                                    // readers which slots hold data.
                                    list.add(new SearchModel(album_id, album_title, album_image, ty, like, "", "", "", "", "", "", "", "", "", ""));
                                } else if (ty.equalsIgnoreCase("Artist")) {
                                    String artist_id = ob.getString("artist_id");
                                    String artist_name = ob.getString("artist_name");
                                    String artist_image = ob.getString("artist_image");
                                    String follow = ob.getString("follow");

                                    // Artist entries carry an empty like value; their id, name,
                                    // image and follow fill the slots after it.
                                    list.add(new SearchModel("", "", "", ty, "", artist_id, artist_name, artist_image, follow, "", "", "", "", "", ""));
                                } else {
                                    String audio_id = ob.getString("audio_id");
                                    String album_id = ob.getString("album_id");
                                    String audio_title = ob.getString("audio_title");
                                    String audio_link = ob.getString("audio_link");
                                    String audio_image = ob.getString("audio_image");
                                    String playlist = ob.getString("playlist");
                                    String like = ob.getString("like");
                                    String artist = ob.getString("artist");
                                    // Only this branch reads "payment". A track without it throws
                                    // JSONException, which discards the whole result and reports
                                    // onSearchServerFailed.
                                    String payment = ob.getString("payment");

                                    // Each track gets its own empty byte array for this AudioModel
                                    // argument.
                                    byte[] b = new byte[0];

                                    list2.add(new AudioModel(audio_id, album_id, audio_title, audio_link, audio_image, "", "", "", "", ty, artist, playlist, like, b, payment));
                                    // The track's artist goes into the same SearchModel slot that
                                    // artist entries use for artist_name, and its like goes into
                                    // the slot albums use for like.
                                    list.add(new SearchModel("", "", "", ty, like, "", artist, "", "", audio_id, album_id, audio_title, audio_link, audio_image, playlist));
                                }
                            }

                            // Runs once, after the whole array parses. An empty data array still
                            // reaches here, with two empty lists.
                            listener.onSearchSuccess(list, list2);

                        } else {
                            listener.onSearchFailed(msg);
                        }

                    } catch (JSONException e) {
                        // A JSONException on any item drops the items already parsed; the listener
                        // gets only the exception message.
                        e.printStackTrace();
                        listener.onSearchServerFailed(e.getMessage());
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Connection and timeout errors get fixed texts; other VolleyErrors forward
                    // their own message.
                    if (error instanceof NoConnectionError) {
                        listener.onSearchServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onSearchServerFailed("Server No Responding");
                    } else {
                        listener.onSearchServerFailed(error.getMessage());
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("search_key", key);
                    System.out.println("Search ::data::" + key.toString());


                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Example: token "abc" sends "Authorization: Bearer abc".
                    params.put("Authorization", "Bearer " + token);
                    return params;
                }
            };

            // The retry policy is set before queueing, same as the other APIs: 120 s timeout and 2
            // retries.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    120000,
                    2,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            VolleySingleton.getInstance(context).addToRequestQueue(request);

        }
        else{
            // Same flow as the buy-music branch, but posted to Api.search and without reading
            // "payment".
            StringRequest request = new StringRequest(Request.Method.POST, Api.search, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api search:::" + response.toString());

                        // The whole body is parsed first, so a reply that is not a JSON object
                        // throws here and goes to onSearchServerFailed.
                        JSONObject obj = new JSONObject(response);
                        ArrayList<SearchModel> list = new ArrayList<>();
                        ArrayList<AudioModel> list2 = new ArrayList<>();
                        String res = obj.getString("response");
                        String msg = obj.getString("message");

                        if (res.contains("true")) {
                            JSONArray arr = obj.getJSONArray("data");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject ob = arr.getJSONObject(i);
                                String ty = ob.getString("type");
                                if (ty.equalsIgnoreCase("Album")) {
                                    String album_id = ob.getString("album_id");
                                    String album_title = ob.getString("album_title");
                                    String album_image = ob.getString("album_image");
                                    String like = ob.getString("like");

                                    list.add(new SearchModel(album_id, album_title, album_image, ty, like, "", "", "", "", "", "", "", "", "", ""));
                                } else if (ty.equalsIgnoreCase("Artist")) {
                                    String artist_id = ob.getString("artist_id");
                                    String artist_name = ob.getString("artist_name");
                                    String artist_image = ob.getString("artist_image");
                                    String follow = ob.getString("follow");

                                    list.add(new SearchModel("", "", "", ty, "", artist_id, artist_name, artist_image, follow, "", "", "", "", "", ""));
                                } else {
                                    String audio_id = ob.getString("audio_id");
                                    String album_id = ob.getString("album_id");
                                    String audio_title = ob.getString("audio_title");
                                    String audio_link = ob.getString("audio_link");
                                    String audio_image = ob.getString("audio_image");
                                    String playlist = ob.getString("playlist");
                                    String like = ob.getString("like");
                                    String artist = ob.getString("artist");

                                    byte[] b = new byte[0];

                                    // The last AudioModel argument is "" here, where the buy-music
                                    // branch passes the track's payment value.
                                    list2.add(new AudioModel(audio_id, album_id, audio_title, audio_link, audio_image, "", "", "", "", ty, artist, playlist, like, b ,""));
                                    list.add(new SearchModel("", "", "", ty, like, "", artist, "", "", audio_id, album_id, audio_title, audio_link, audio_image, playlist));
                                }
                            }

                            listener.onSearchSuccess(list, list2);

                        } else {
                            listener.onSearchFailed(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onSearchServerFailed(e.getMessage());
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NoConnectionError) {
                        listener.onSearchServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onSearchServerFailed("Server No Responding");
                    } else {
                        listener.onSearchServerFailed(error.getMessage());
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("search_key", key);
                    System.out.println("Search ::data::" + key.toString());


                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Bearer " + token);
                    return params;
                }
            };

            // DEFAULT_BACKOFF_MULT is 1, so each retry adds the current timeout to itself and the
            // three attempts wait 120 s, 240 s and 480 s.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    120000,
                    2,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            VolleySingleton.getInstance(context).addToRequestQueue(request);

        }



    }

    /**
     * Each completed request ends in one of these: success with both lists, failure with the
     * server's message, or server failure for parse and network errors.
     */
    public interface onSearchListener{
        void onSearchSuccess(ArrayList<SearchModel> list, ArrayList<AudioModel> list2);
        void onSearchFailed(String error);
        void onSearchServerFailed(String errror);

    }
}
