// Backend stand-in for tests and the README start, not the real server: one parsed request (query, form or multipart body).
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters come from the query string and the body (form-urlencoded, or multipart text parts); a body value wins.
 * Multipart file parts are in files. user is the token's user (null when the token is missing or stale).
 */
public final class Req {

    /** One multipart file part. */
    public static final class Part {
        public final byte[] data;
        Part(byte[] data) {
            this.data = data;
        }
    }

    /** Items per page when paging is on (smaller than any limit the app sends, so paging shows with the seed). */
    public static final int PAGE_SIZE = 5;

    public final HttpExchange ex;
    public final Store store;
    public final String method, path;
    /** Every value of every parameter, in arrival order (repeated keys such as "ids[]" keep all values). */
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public final Map<String, List<Part>> files = new LinkedHashMap<>();
    public Store.User user;

    Req(HttpExchange ex, Store store) throws IOException {
        this.ex = ex;
        this.store = store;
        this.method = ex.getRequestMethod();
        // The raw target, not URI.getPath(): "//api/x" would parse as host "api" and path "/x".
        String target = ex.getRequestURI().toString();
        int q = target.indexOf('?');
        this.path = (q < 0 ? target : target.substring(0, q)).replaceFirst("^/+", "/");
        if (q >= 0) parseForm(target.substring(q + 1));
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = header("Content-Type");
        if (type.toLowerCase().startsWith("multipart/")) parseMultipart(body, type);
        else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8));
    }

    public String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    /** The bearer token, "" when absent. */
    public String token() {
        String h = header("Authorization").trim();
        return h.regionMatches(true, 0, "Bearer", 0, 6) ? h.substring(6).trim() : "";
    }

    /** The last value of the first of these parameters that is present, else "". */
    public String param(String... names) {
        for (String n : names) {
            List<String> v = params.get(n);
            if (v != null && !v.isEmpty()) return v.get(v.size() - 1);
        }
        return "";
    }

    /** All values of name, name[] and name[i], with comma-separated values split. */
    public List<String> values(String name) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            String k = e.getKey();
            if (!k.equals(name) && !(k.startsWith(name + "[") && k.endsWith("]"))) continue;
            for (String v : e.getValue())
                for (String s : v.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    public List<Part> files(String name) {
        List<Part> f = files.get(name);
        return f == null ? Collections.emptyList() : f;
    }

    /** "http://" plus the request's Host header, so URLs point wherever the app reached this server. */
    public String base() {
        String host = header("Host");
        if (host.isEmpty()) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        return "http://" + host;
    }

    public String url(String path) { return base() + path; }

    /** An image field as an absolute URL: a URL stays, "upload/x" is an uploaded file, a bare name a generated PNG. */
    public String image(String ref) {
        if (ref == null || ref.isEmpty()) return "";
        if (ref.startsWith("http://") || ref.startsWith("https://")) return ref;
        if (ref.contains("/")) return url("/media/" + ref);
        return url("/media/image/" + ref + ".png");
    }

    public String audio(Store.Song s) { return url("/media/audio/" + s.id + ".wav"); }

    /** A video file: a URL or "upload/x" stays as image() makes it, otherwise the generated /media/video/ID.mp4. */
    public String video(String ref) {
        if (ref.startsWith("http") || ref.contains("/")) return image(ref);
        return url("/media/video/" + ref + ".mp4");
    }

    /** One page of a list. */
    public static final class Page<T> {
        public final List<T> items;
        /** The absolute URL of the next page, or JSONObject.NULL on the last one. */
        public final Object next;
        Page(List<T> items, Object next) { this.items = items; this.next = next; }

        /** {"next_page_url": next}. */
        public JSONObject paginate() throws JSONException { return new JSONObject().put("next_page_url", next); }
    }

    /**
     * Pages a list. Paging is on unless "paginate" (or "pagination") is "false"; then the first "limit" items come
     * (defaultLimit when none is sent). With paging, a page holds min(limit, PAGE_SIZE) items from "offset" (or from
     * "page", counted from 1) and the next URL carries the next offset on this request's path.
     */
    public <T> Page<T> page(List<T> all, int defaultLimit) {
        int limit = number(param("limit"), defaultLimit);
        if (limit <= 0) limit = defaultLimit;
        boolean paging = !"false".equalsIgnoreCase(param("paginate", "pagination"));
        if (!paging) return new Page<>(new ArrayList<>(all.subList(0, Math.min(limit, all.size()))), JSONObject.NULL);
        int size = Math.min(limit, PAGE_SIZE);
        int offset = params.containsKey("offset") ? number(param("offset"), 0) : (number(param("page"), 1) - 1) * size;
        offset = Math.max(0, Math.min(offset, all.size()));
        int end = Math.min(offset + size, all.size());
        Object next = end < all.size() ? url(path + "?offset=" + end) : JSONObject.NULL;
        return new Page<>(new ArrayList<>(all.subList(offset, end)), next);
    }

    static int number(String s, int fallback) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return fallback; }
    }

    /** Sends a 200 reply with no-store caching (Backend does this for JSON replies). */
    public void send(String contentType, byte[] body) throws IOException {
        send(200, contentType, body, 0, body.length);
    }

    void send(int status, String contentType, byte[] body, int from, int length) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = "HEAD".equalsIgnoreCase(method);
        ex.sendResponseHeaders(status, head ? -1 : length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body, from, length);
        }
    }

    private void add(String k, String v) { params.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            add(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private void parseMultipart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4, dataEnd = next - 2; // CRLF before the boundary
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = attr(headers, "name"), fileName = attr(headers, "filename");
            if (fileName == null) add(name, new String(data, StandardCharsets.UTF_8));
            else files.computeIfAbsent(name, x -> new ArrayList<>()).add(new Part(data));
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
