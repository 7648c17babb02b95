// Backend stand-in for tests and the README start, not the real server: sign-in, sign-up, sign-out and languages.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** One live token per user: signing in (password or social) replaces it, so the other device gets "Unauthenticated.". */
final class Auth {

    private Auth() { }

    static void register(Backend b) {
        b.route("/api/login", false, r -> login(r, false));
        b.route("/api/artist/login", false, r -> login(r, true));
        b.route("/api/checklogintoken", false, Auth::checkLoginToken);
        b.route("/api/logout", true, Auth::logout);
        b.route("/api/artist/logout", true, Auth::logout);
        b.route("/api/registeruser", false, Auth::registerUser);
        b.route("/api/artist/register", false, Auth::registerArtist);
        b.route("/api/socialmedialogin", false, Auth::socialLogin);
        b.route("/api/getcountryphonecode", false, Auth::countries);
        b.route("/api/artist/artistcontractfile", false,
                r -> Json.ok("Contract file", Json.obj("file_name", "artist-contract.pdf", "file_path", r.url("/media/contract.pdf"))));
        b.route("/api/languagelist", true, Auth::languages);
        b.route("/api/setuserlanguage", true, Auth::setLanguages);
    }

    /** The signed-in user as login, registeruser and socialmedialogin return it. */
    static JSONObject userData(Req r, Store.User u) throws JSONException {
        return Json.obj("user_id", u.id, "email", u.email, "profile_pic", r.image(u.image), "username", u.name,
                "name", u.name, "gender", u.gender, "birth_date", u.birthDate, "user_type", u.role, "token", u.token,
                "countries", u.country, "countries_code", u.countryCode, "phone_number", u.phone);
    }

    /** email, password (and firebase_token). The artist host signs in artist accounts only. */
    private static JSONObject login(Req r, boolean artistHost) throws JSONException {
        Store.User u = r.store.userByEmail(r.param("email"));
        String password = r.param("password");
        if (u == null || u.password.isEmpty() || !u.password.equals(password))
            return Json.fail("These credentials do not match our records.");
        if (artistHost && !"artist".equals(u.role)) return Json.fail("This account is not an artist account.");
        if (!r.param("firebase_token").isEmpty()) u.firebaseToken = r.param("firebase_token");
        r.store.signIn(u);
        return Json.ok("Login successfully.", userData(r, u));
    }

    /** status "1": the email's account holds a live token (signed in on some device), so signing in ends that session. */
    private static JSONObject checkLoginToken(Req r) throws JSONException {
        Store.User u = r.store.userByEmail(r.param("email"));
        boolean live = u != null && !u.token.isEmpty();
        return Json.ok(live ? "This account is signed in on another device." : "This account is not signed in elsewhere.",
                Json.obj("status", Json.bit(live)));
    }

    private static JSONObject logout(Req r) throws JSONException {
        r.user.token = "";
        return Json.ok("Logout successfully.");
    }

    private static Store.User newUser(Req r, String role) {
        Store.User u = new Store.User();
        u.id = r.store.nextId();
        u.role = role;
        u.email = r.param("email").trim();
        u.password = r.param("password");
        u.name = r.param("username", "name");
        u.gender = r.param("gender");
        u.birthDate = r.param("birth_date");
        u.image = "user-" + u.id;
        return u;
    }

    private static String checkNew(Req r) {
        String email = r.param("email").trim();
        if (email.isEmpty() || !email.contains("@")) return "A valid email is required.";
        if (r.param("password").isEmpty()) return "A password is required.";
        if (r.store.userByEmail(email) != null) return "The email has already been taken.";
        return null;
    }

    /** email, password, username, gender, country_code, phone_code, phone_number; signs the new listener in. */
    private static JSONObject registerUser(Req r) throws JSONException {
        String problem = checkNew(r);
        if (problem != null) return Json.fail(problem);
        Store.User u = newUser(r, "user");
        u.country = r.param("countries", "country");
        u.countryCode = r.param("country_code", "countries_code");
        u.phone = (r.param("phone_code") + " " + r.param("phone_number", "mobile", "phone")).trim();
        r.store.users.add(u);
        r.store.signIn(u);
        return Json.ok("Registered successfully.", userData(r, u));
    }

    /** email, password, name (or username), gender, contract_name (the typed signature). No token: the artist signs in next. */
    private static JSONObject registerArtist(Req r) throws JSONException {
        String problem = checkNew(r);
        if (problem != null) return Json.fail(problem);
        if (r.param("contract_name").trim().isEmpty()) return Json.fail("Please sign the contract.");
        Store.User u = newUser(r, "artist");
        Store.Artist a = new Store.Artist();
        a.id = u.id;
        a.name = u.name;
        a.image = "artist-" + a.id;
        u.image = a.image;
        r.store.artists.add(a);
        r.store.users.add(u);
        return Json.ok("Registered successfully. Please sign in.");
    }

    /** email, name, token (not checked), provieder, firebase_token: finds or creates the listener by email. */
    private static JSONObject socialLogin(Req r) throws JSONException {
        String email = r.param("email").trim();
        if (email.isEmpty()) return Json.fail("A valid email is required.");
        Store.User u = r.store.userByEmail(email);
        if (u == null) {
            u = newUser(r, "user");
            u.password = "";
            r.store.users.add(u);
        }
        u.provider = r.param("provieder");
        u.firebaseToken = r.param("firebase_token");
        r.store.signIn(u);
        return Json.ok("Login successfully.", userData(r, u));
    }

    private static JSONObject countries(Req r) throws JSONException {
        JSONArray a = new JSONArray();
        for (Store.Country c : r.store.countries)
            a.put(Json.obj("country", c.country, "country_code", c.code, "phone_code", c.phoneCode));
        return Json.ok("Country list", a);
    }

    /** like "1" marks the languages the user chose. */
    private static JSONObject languages(Req r) throws JSONException {
        JSONArray a = new JSONArray();
        for (Store.Language l : r.store.languages)
            a.put(Json.obj("language_id", l.id, "language", l.name, "like", Json.bit(r.user.languages.contains(l.id))));
        return Json.ok("Language list", a);
    }

    /** language_id (repeated, indexed "language_id[0]" or comma-separated) becomes the user's whole choice. */
    private static JSONObject setLanguages(Req r) throws JSONException {
        List<String> ids = r.values("language_id");
        r.user.languages.clear();
        for (String id : ids) if (Store.byId(r.store.languages, id) != null) r.user.languages.add(id);
        return Json.ok("Languages saved.", Json.obj("status", "1"));
    }
}
