/*
 * Sends one artist sign-up as a form POST and reports the outcome through three callbacks.
 * regsiteruser builds a StringRequest whose getParams supplies the five fields, sets a long retry
 * policy and hands the request to the queue from VolleySingleton. The reply or error later reaches
 * the listener given to the constructor. A reply whose "response" reads true goes to
 * onArtistRegisterSuccess, any other readable reply goes to onArtistRegisterFailed, and unreadable
 * replies or transport errors go to onArtistRegisterServerFailed.
 */
package com.velravio.artist.volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velravio.user.helper.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers an artist with the signed contract name (ArtistAPI.register). The reply carries no
 * token; the artist signs in afterwards.
 */
public class ArtistResgisterApi {
    Context context;
    onArtistResgisterListener listener;

    public ArtistResgisterApi(Context context, onArtistResgisterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void regsiteruser(final String email, final String password, final String name, final String gender,
                             final String contract_name) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ArtistAPI.register, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resposne = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    // The flag is compared as text: a JSON boolean true reads as "true" through
                    // getString, and any value containing "true" counts as success, while "false"
                    // or "0" goes to the failed callback with the server's message.
                    if (resposne.contains("true")) {
                        listener.onArtistRegisterSuccess(message);
                    } else {
                        listener.onArtistRegisterFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistRegisterServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onArtistRegisterServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onArtistRegisterServerFailed("Server No Responding");
                } else {
                    listener.onArtistRegisterServerFailed(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password", password);
                params.put("name", name);
                params.put("gender", gender);
                params.put("contract_name", contract_name);
                return params;
            }
        };
        // Volley waits 120 s for the first try; with a backoff multiplier of 1 each of up to two
        // retries doubles the wait (240 s, then 480 s) before a TimeoutError reaches the error
        // listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public interface onArtistResgisterListener {
        void onArtistRegisterSuccess(String msg);

        void onArtistRegisterFailed(String msg);

        void onArtistRegisterServerFailed(String msg);
    }
}
