/*
 * Builds a multipart/form-data body in memory and sends it through Volley. The body is assembled
 * in a fixed order: every text field from getParams, then one file part per getByteData entry,
 * then the closing delimiter. Subclasses supply the content by overriding getParams and
 * getByteData. The static writeText and writeFile helpers and the boundary are shared with
 * VolleyMultipartRequestArray. The reply is not parsed; the raw NetworkResponse goes to the
 * listener with its cache headers.
 */
package com.velravio.user.helper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A multipart/form-data request: the text fields of getParams and one file part per entry of
 * getByteData. The raw reply is handed to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    /**
     * Computed once when the class loads, so every request from this class and from
     * VolleyMultipartRequestArray in the same process uses the same boundary; the Content-Type
     * header and every delimiter must agree on it.
     */
    static final String BOUNDARY = "velravio-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** The file parts by field name; none by default. */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Null means the body holds only text parts and the closing delimiter.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Volley's Request.getParams returns null unless overridden, and writeText then writes
            // nothing.
            writeText(out, getParams());
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> e : data.entrySet()) {
                    DataPart p = e.getValue();
                    writeFile(out, e.getKey(), p.fileName, p.type, p.content);
                }
            }
            // The terminating delimiter "--boundary--" is written even when there are no parts, so
            // an empty request still has a well-formed body.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so the IOException declared by the stream's
            // write is wrapped in one.
            throw new AuthFailureError(e.getMessage());
        }
        return out.toByteArray();
    }

    static void writeText(ByteArrayOutputStream out, Map<String, String> params) throws IOException {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Each field becomes a delimiter line, a Content-Disposition header, a blank line, the
            // value, and CRLF. For example, name "title" with value "Hi" gives "--B", then
            // "Content-Disposition: form-data; name=\"title\"", a blank line, and "Hi", each
            // ending in CRLF.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                    + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    static void writeFile(ByteArrayOutputStream out, String name, String fileName, String type, byte[] content)
            throws IOException {
        // File parts add a filename and a Content-Type to the header, so the server can tell them
        // apart from text fields.
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + fileName + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        // Null content still produces the header and trailing CRLF, which makes an empty file
        // part.
        if (content != null) {
            out.write(content);
        }
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The whole response, including status, headers and bytes, counts as a success.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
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
