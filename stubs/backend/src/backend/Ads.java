// Backend stand-in for tests and the README start, not the real server: ads from the seed (no ad network).
package backend;

import org.json.JSONException;
import org.json.JSONObject;

/** An ad of the asked type from Store.ads, or {"response":false,"message":"No ad"} when the seed has none of that type. */
final class Ads {

    private Ads() { }

    static void register(Backend b) {
        b.route("/api/advertiesmentforall", true, Ads::forAll);
        b.route("/api/advertiesment", true, Ads::audio);
        b.route("/api/songs/per/advertiesment", true, r -> Json.ok("Songs per ad", Json.obj("count", r.store.songsPerAd)));
    }

    static Store.Ad find(Store s, String type) {
        for (Store.Ad a : s.ads) if (a.type.equalsIgnoreCase(type)) return a;
        return null;
    }

    /** adv_type "banner" (ad_url an image) or "video" (ad_url a video); adv_for is not used. */
    private static JSONObject forAll(Req r) throws JSONException {
        String type = r.param("adv_type");
        Store.Ad a = find(r.store, type);
        if (a == null) return Json.fail("No ad");
        String media = type.equalsIgnoreCase("video") ? r.video(a.media) : r.image(a.media);
        return Json.ok("Ad", Json.obj("title", a.title, "ad_url", media, "link", r.image(a.link), "link_label", a.linkLabel));
    }

    /** The audio ad played between songs. */
    private static JSONObject audio(Req r) throws JSONException {
        Store.Ad a = find(r.store, "audio");
        if (a == null) return Json.fail("No ad");
        return Json.ok("Ad", Json.obj("title", a.title, "ad_audio", r.url("/media/audio/" + a.media + ".wav"),
                "ad_image", r.image(a.image), "link", r.image(a.link), "link_label", a.linkLabel));
    }
}
