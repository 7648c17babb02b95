// Backend stand-in for tests and the README start, not the real server: about pages, app review, saved cards, plans and billing.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Cards are checked the way a card gateway checks them and stored as brand and last four digits only (never the
 * number or the CVC); nothing is ever charged. Subscribing answers unpaid, so no plan is ever current and the
 * payment history holds nothing.
 */
final class Settings {

    private Settings() { }

    static void register(Backend b) {
        b.route("/page/privacy-and-policy", false, r -> page(r, "Privacy policy and terms",
                "<p>We keep your account details, your likes, playlists, follows, comments and saved cards (brand and last four digits only) "
                        + "to run the service. We do not sell them.</p><p>By using the app you agree to stream content for personal use only.</p>"));
        b.route("/pages/faqs", false, Settings::faq);
        b.route("/api/userreview", true, r -> Json.ok("Review", Json.obj("user_review", r.user.review, "review_status", r.user.reviewStatus)));
        b.route("/api/userreviewupdate", true, Settings::review);
        b.route("/api/card/add", true, Settings::addCard);
        b.route("/api/card/usersave", true, Settings::cards);
        b.route("/api/card/remove", true, Settings::removeCard);
        b.route("/api/scubscriptionplan", true, Settings::plans);
        b.route("/api/user/currentsubscribeplan", true, r -> Json.fail(Purchases.NO_SUBSCRIPTION));
        b.route("/api/user/subscribeplan", true, Settings::subscribe);
        b.route("/api/user/canclesubscription", true, r -> Json.fail(Purchases.NO_SUBSCRIPTION));
        b.route("/api/user/paymenthistory", true, r -> Json.ok("No payments", new JSONArray()));
    }

    private static JSONObject page(Req r, String title, String body) throws java.io.IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        r.send("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        return null;
    }

    private static JSONObject faq(Req r) throws java.io.IOException {
        StringBuilder plans = new StringBuilder();
        for (Store.Plan p : r.store.plans) plans.append(plans.length() == 0 ? "" : ", ").append(p.title);
        return page(r, "FAQ", "<h2>How do I download music?</h2><p>Open an album and tap the download icon; downloads play offline.</p>"
                + "<h2>Which plans are there?</h2><p>" + plans + ".</p>"
                + "<h2>How do I remove a card?</h2><p>Account, Saved cards, then Delete.</p>");
    }

    /** user_review (required): data {user_review, review_status "1"}. */
    private static JSONObject review(Req r) throws JSONException {
        String text = r.param("user_review").trim();
        if (text.isEmpty()) return Json.fail("The user review field is required.");
        r.user.review = text;
        r.user.reviewStatus = "1";
        return Json.ok("Thank you for your review.", Json.obj("user_review", text, "review_status", "1"));
    }

    private static JSONObject card(Store.Card c) throws JSONException {
        return Json.obj("card_id", c.id, "card_number", c.last4, "exp_month", c.expMonth, "exp_year", c.expYear,
                "card_brand", c.brand, "card_country", c.country, "card_default", c.isDefault);
    }

    private static String brand(String number) {
        if (number.startsWith("34") || number.startsWith("37")) return "American Express";
        if (number.startsWith("4")) return "Visa";
        int two = Integer.parseInt(number.substring(0, 2)), four = Integer.parseInt(number.substring(0, 4));
        if (two >= 51 && two <= 55 || four >= 2221 && four <= 2720) return "MasterCard";
        if (number.startsWith("6011") || number.startsWith("65")) return "Discover";
        return "Unknown";
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /**
     * card_number (spaces allowed), card_expiry "MM/YYYY", card_cvc (3 digits, 4 for American Express). The first
     * card becomes the default. data is the stored card as /api/card/usersave lists it.
     */
    private static JSONObject addCard(Req r) throws JSONException {
        String number = r.param("card_number").replaceAll("[ -]", "");
        String expiry = r.param("card_expiry").trim(), cvc = r.param("card_cvc").trim();
        if (!number.matches("\\d{13,19}") || !luhn(number)) return Json.fail("Your card number is incorrect.");
        if (!expiry.matches("(0[1-9]|1[0-2])/\\d{4}")) return Json.fail("Your card's expiration date is invalid (MM/YYYY).");
        int month = Integer.parseInt(expiry.substring(0, 2)), year = Integer.parseInt(expiry.substring(3));
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) return Json.fail("Your card has expired.");
        String brand = brand(number);
        if (!cvc.matches(brand.equals("American Express") ? "\\d{4}" : "\\d{3}")) return Json.fail("Your card's security code is invalid.");
        boolean first = true;
        for (Store.Card c : r.store.cards) first &= !c.userId.equals(r.user.id);
        Store.Card c = new Store.Card();
        c.id = r.store.nextId();
        c.userId = r.user.id;
        c.last4 = number.substring(number.length() - 4);
        c.expMonth = expiry.substring(0, 2);
        c.expYear = expiry.substring(3);
        c.brand = brand;
        c.country = r.user.countryCode;
        c.isDefault = Json.bit(first);
        r.store.cards.add(c);
        return Json.ok("Card added.", card(c));
    }

    /** The caller's cards: data is a plain array. */
    private static JSONObject cards(Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (Store.Card c : r.store.cards) if (c.userId.equals(r.user.id)) out.put(card(c));
        return Json.ok(out.length() == 0 ? "No saved cards." : "Saved cards", out);
    }

    private static Store.Card ownCard(Req r, String id) {
        Store.Card c = Store.byId(r.store.cards, id);
        return c != null && c.userId.equals(r.user.id) ? c : null;
    }

    /** card_id: removes the caller's card; the next one becomes the default if this one was. */
    private static JSONObject removeCard(Req r) throws JSONException {
        Store.Card c = ownCard(r, r.param("card_id"));
        if (c == null) return Json.fail("Card not found.");
        r.store.cards.remove(c);
        if ("1".equals(c.isDefault))
            for (Store.Card o : r.store.cards)
                if (o.userId.equals(r.user.id)) {
                    o.isDefault = "1";
                    break;
                }
        return Json.ok("Card deleted.");
    }

    /** data: [{subscription_id, plan_title, description, interval, interval_type, trial_peroid, price, currency, currency_symbol, subscription_setting}]. */
    private static JSONObject plans(Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (Store.Plan p : r.store.plans)
            out.put(Json.obj("subscription_id", p.id, "plan_title", p.title, "description", p.description, "interval", p.interval,
                    "interval_type", p.intervalType, "trial_peroid", p.trialPeriod, "price", p.price, "currency", p.currency,
                    "currency_symbol", p.currencySymbol, "subscription_setting", p.setting));
        return Json.ok("Subscription plans", out);
    }

    /** subscribe_plan, card_id, card_csv: checked, then answered unpaid; nothing is charged or stored. */
    private static JSONObject subscribe(Req r) throws JSONException {
        if (Store.byId(r.store.plans, r.param("subscribe_plan")) == null) return Json.fail("Plan not found.");
        Store.Card c = ownCard(r, r.param("card_id"));
        if (c == null) return Json.fail("Card not found.");
        if (!r.param("card_csv").trim().matches(c.brand.equals("American Express") ? "\\d{4}" : "\\d{3}"))
            return Json.fail("Your card's security code is invalid.");
        return Json.fail("Payment not taken: this server takes no payments, so no plan was subscribed.");
    }
}
