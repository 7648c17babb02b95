/*
 * Sends a multipart/form-data upload in which each field name maps to a list of files, and parses
 * the reply as JSON. It reuses VolleyMultipartRequest's boundary and its writeText and writeFile
 * helpers, so both classes produce the same body layout: text fields first, then the file parts,
 * then the closing delimiter. A reply that cannot be decoded or parsed becomes a ParseError and
 * goes to the error listener instead of the success listener.
 */
package com.velravio.user.helper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

/**
 * A multipart/form-data request where one field name can carry several files (for example
 * "post_image[]"): every part of a list goes out under its field's name. The reply is parsed as
 * a JSON object.
 */
public class VolleyMultipartRequestArray extends Request<JSONObject> {
    private final Response.Listener<JSONObject> listener;

    public VolleyMultipartRequestArray(int method, String url, Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** The file parts by field name; none by default. */
    protected Map<String, ArrayList<DataPart>> getByteData() throws AuthFailureError {
        // Null means only the text fields and the closing delimiter are sent.
        return null;
    }

    @Override
    public String getBodyContentType() {
        // This must be the same constant the shared writers use, or the server cannot split the
        // parts.
        return "multipart/form-data;boundary=" + VolleyMultipartRequest.BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            VolleyMultipartRequest.writeText(out, getParams());
            Map<String, ArrayList<DataPart>> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, ArrayList<DataPart>> e : data.entrySet()) {
                    // Within one field, parts are written in list order; the order across fields
                    // follows the map's iteration.
                    for (DataPart p : e.getValue()) {
                        // Each file repeats the field name. For example, "post_image[]" holding
                        // two DataParts yields two parts, both named post_image[], each with its
                        // own filename.
                        VolleyMultipartRequest.writeFile(out, e.getKey(), p.fileName, p.type, p.content);
                    }
                }
            }
            out.write(("--" + VolleyMultipartRequest.BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so the stream's IOException is wrapped in
            // one.
            throw new AuthFailureError(e.getMessage());
        }
        return out.toByteArray();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header; Volley falls back to its default
            // charset when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // Returning an error here routes the failure to the ErrorListener, and deliverResponse
            // is never called.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    /** One file: its name, bytes and MIME type. */
    public static class DataPart {
        /**
         * Private, but the enclosing class reads these directly when writing the part.
         */
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }
}
