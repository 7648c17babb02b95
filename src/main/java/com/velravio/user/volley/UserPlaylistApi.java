/*
 * Fetches a bearer token's playlists from a paginated endpoint with Volley and reports each page
 * through a three-method listener. onUserPlaylist posts to the fixed playlist endpoint, parses the
 * reply into UserPlaylistModel items and stores the reply's next_page_url in the static nextpage.
 * nextCont then posts to that stored URL for the following page and advances it again. Both
 * requests send the token as a Bearer Authorization header and share the same parsing and error
 * mapping. Because nextpage is static, every instance shares one cursor, and nextCont does nothing
 * until a first page has set it.
 */
package com.velravio.user.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velravio.user.helper.VolleySingleton;
import com.velravio.user.model.UserPlaylistModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPlaylistApi {
    /**
     * The context is used only to reach the shared request queue, and every outcome of either
     * request goes to this one listener.
     */
    Context context;
    UserPlaylistApi.onUserPlaylistListener listener;
    /**
     * Next-page URL from the last successful reply to reach either method, on any instance. The
     * initial "" and the text "null" both mean there is no further page; a JSON null next_page_url
     * reads as "null" through getString.
     */
    public static String nextpage = "";
    public UserPlaylistApi(Context context, UserPlaylistApi.onUserPlaylistListener listener){
        this.context = context;
        this.listener = listener;
    }
    /**
     * Queues a POST with no form fields and returns at once; the outcome is reported later through
     * the listener.
     */
    public void onUserPlaylist(final String token){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.userplaylist, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api user playlist:::"+response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<UserPlaylistModel> model = new ArrayList<>();
                    // Both keys are read before the branch, so a reply without "message" throws
                    // here even when it succeeded, and a server failure is reported.
                    String respon = jsonObject.getString("response");
                    String mess = jsonObject.getString("message");
                    // A case-sensitive substring test: "true", or a JSON boolean true read through
                    // getString, passes, while "True" goes to the failure branch.
                    if (respon.contains("true")) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject2.getJSONArray("playlist");
                        // An item missing any of the three keys throws, so the whole page is
                        // reported as a server failure and no partial list is delivered. An empty
                        // array still gives a successful, empty list.
                        for(int i=0; i< jsonArray.length(); i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String playlist_id = jsonObject1.getString("playlist_id");
                            String playlist_name = jsonObject1.getString("playlist_name");
                            String playlist_image = jsonObject1.getString("playlist_image");
                            model.add(new UserPlaylistModel(playlist_id,playlist_name,playlist_image));
                        }
                        // A success reply must include data.paginate. Without it getString throws,
                        // nextpage keeps its old value and a server failure is reported.
                        JSONObject jsonObject3= jsonObject2.getJSONObject("paginate");
                        nextpage= jsonObject3.getString("next_page_url");
                        // The cursor is updated before the callback, so a listener that calls
                        // nextCont from here already sees the new URL.
                        listener.onUserPlaylistSuccss(model);
                    }else {
                        // The server's own message text is passed on as is.
                        listener.onUserPlaylistFailed(mess);
                    }

                } catch (JSONException e) {
                    // Malformed JSON or any missing key ends here, and the listener gets the
                    // parser's message instead of the server's.
                    e.printStackTrace();
                    listener.onUserPlaylistServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Connection and timeout failures map to fixed texts. Any other Volley error, such
                // as an HTTP error status, passes on its own message.
                if (error instanceof NoConnectionError){
                    listener.onUserPlaylistServerFailed("No Internet Connection");
                }else if (error instanceof TimeoutError){
                    listener.onUserPlaylistServerFailed("Server No Responding");
                }else {
                    listener.onUserPlaylistServerFailed(error.getMessage());
                }
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> hashMap = new HashMap<String, String>();
                hashMap.put("Authorization","Bearer "+token);
                return hashMap;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
    /**
     * Follows the stored cursor. When it is "" or "null", this returns without a request or a
     * callback, so callers get no signal that the end was reached.
     */
    public void nextCont(final String token){
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {
            // The URL from the previous reply is used unchanged, and no form fields are sent.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api user playlist:::"+response.toString());
                        JSONObject jsonObject = new JSONObject(response);
                        ArrayList<UserPlaylistModel> model = new ArrayList<>();
                        String respon = jsonObject.getString("response");
                        String mess = jsonObject.getString("message");
                        if (respon.contains("true")) {
                            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = jsonObject2.getJSONArray("playlist");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String playlist_id = jsonObject1.getString("playlist_id");
                                String playlist_name = jsonObject1.getString("playlist_name");
                                String playlist_image = jsonObject1.getString("playlist_image");
                                model.add(new UserPlaylistModel(playlist_id, playlist_name, playlist_image));
                            }
                            // Each page moves the shared cursor forward, and a last page with a
                            // null URL sets it to "null", which stops further calls.
                            JSONObject jsonObject3= jsonObject2.getJSONObject("paginate");
                            nextpage= jsonObject3.getString("next_page_url");
                            listener.onUserPlaylistSuccss(model);
                        } else {
                            listener.onUserPlaylistFailed(mess);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onUserPlaylistServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NoConnectionError) {
                        listener.onUserPlaylistServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onUserPlaylistServerFailed("Server No Responding");
                    } else {
                        listener.onUserPlaylistServerFailed(error.getMessage());
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("Authorization", "Bearer " + token);
                    return hashMap;
                }
            };
            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        }
    }
    /**
     * Callbacks shared by both methods: a parsed page, a reply whose response field is not true,
     * and network or parse failures.
     */
    public interface onUserPlaylistListener {
        public void onUserPlaylistSuccss(ArrayList<UserPlaylistModel> model);
        public void onUserPlaylistFailed(String msg);
        public void onUserPlaylistServerFailed(String msg);
    }
}
