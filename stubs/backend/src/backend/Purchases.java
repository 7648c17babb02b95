// Backend stand-in for tests and the README start, not the real server: billing answers unpaid and grants nothing.
package backend;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** No subscription is ever active and the pay-per-item page takes no payment. */
final class Purchases {

    private Purchases() { }

    /** Not the unauthenticated text, so screens fall back to the per-item price checks instead of signing out. */
    static final String NO_SUBSCRIPTION = "No active subscription";

    static void register(Backend b) {
        b.route("/api/user/checksubscription", true, r -> Json.fail(NO_SUBSCRIPTION));
        b.route("/appproductpayment", false, Purchases::paymentPage);
    }

    /** user_id, product_id, product_type arrive Base64-encoded; the page says the item stays unpaid. */
    private static JSONObject paymentPage(Req r) throws java.io.IOException {
        String type = decode(r.param("product_type")), id = decode(r.param("product_id"));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + "<h1>Payment not available</h1><p>" + escape(type) + " " + escape(id)
                + " stays unpaid: this server takes no payments and nothing was charged.</p></body></html>";
        r.send("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        return null;
    }

    private static String decode(String b64) {
        try {
            return new String(Base64.getDecoder().decode(b64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return b64;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
