// Backend stand-in for tests and the README start, not the real server: the reply envelope and small JSON builders.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/** Every reply carries "response" and "message", and "data" (an empty object when there is nothing to say). */
public final class Json {

    /** The text of R.string.unauthenticated in the app; the reply to a missing or stale token. */
    public static final String UNAUTHENTICATED = "Unauthenticated.";

    private Json() { }

    public static JSONObject ok(String message, Object data) throws JSONException {
        return new JSONObject().put("response", true).put("message", message).put("data", data);
    }

    public static JSONObject ok(String message) throws JSONException { return ok(message, new JSONObject()); }

    public static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("response", false).put("message", message).put("data", new JSONObject());
    }

    public static JSONObject unauthenticated() throws JSONException { return fail(UNAUTHENTICATED); }

    /**
     * An object from key, value pairs. Values go out as strings (a number n as "n", a boolean as "true"/"false",
     * null as ""), except JSON objects, arrays and JSONObject.NULL, which stay as they are.
     */
    public static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (!(v instanceof JSONObject || v instanceof JSONArray || v == JSONObject.NULL)) v = v == null ? "" : String.valueOf(v);
            o.put((String) kv[i], v);
        }
        return o;
    }

    /** "1" or "0". */
    public static String bit(boolean b) { return b ? "1" : "0"; }
}
