// Backend stand-in for tests and the README start, not the real server: videos, catch-up shows and live streams.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The video tab. Nothing is ever bought: a priced catch-up or stream keeps user_pay "false", and a priced stream
 * gives no player URLs. A live stream's likes and viewers are per user (Store.LiveStream.likes, viewers).
 */
final class Videos {

    private Videos() { }

    static void register(Backend b) {
        b.route("/api/videodetails", true, Videos::videoDetails);
        b.route("/api/videocategories", true, Videos::videoCategories);
        b.route("/api/categoryvideos", true, Videos::categoryVideos);
        b.route("/api/catchuplist", true, Videos::catchupList);
        b.route("/api/catchupdetails", true, Videos::catchupDetails);
        b.route("/api/livestreaming", true, r -> Json.ok("Live streams", Items.list(r, streams(r.store, "live", ""), Items::live)));
        b.route("/api/upcoming-livestreaming", true, r -> streamPage(r, "upcoming", ""));
        b.route("/api/artist/livestreaming", true, r -> artistStreams(r, "live"));
        b.route("/api/artist/upcoming-livestreaming", true, r -> artistStreams(r, "upcoming"));
        b.route("/api/livestreaming/details", true, Videos::streamDetails);
        b.route("/api/livestreaming/player", true, Videos::player);
        b.route("/api/livestreaming/viewers", true, Videos::viewers);
        b.route("/api/livestreaming/likedislike", true, Videos::likeStream);
        b.route("/api/livestreaming/statics", true, r -> {
            Store.LiveStream l = Store.byId(r.store.liveStreams, r.param("stream_id"));
            return l == null ? Json.fail(NO_STREAM) : Json.ok("Live stream statistics", statistics(r, l));
        });
    }

    static final String NO_STREAM = "Live stream not found.";

    /** video_id: the flat VIDEO object with description and category. */
    private static JSONObject videoDetails(Req r) throws JSONException {
        Store.Video v = r.store.video(r.param("video_id"));
        return v == null ? Json.fail("Video not found.") : Json.ok("Video details", Items.video(r, v));
    }

    /** category_for ("catchup"), paginate, limit: data.output, and next_page_url "" (not null) on the last page. */
    private static JSONObject videoCategories(Req r) throws JSONException {
        String kind = r.param("category_for");
        List<Store.Category> in = new ArrayList<>();
        for (Store.Category c : r.store.categories) if (c.categoryFor.equalsIgnoreCase(kind)) in.add(c);
        Req.Page<Store.Category> p = r.page(in, 5);
        return Json.ok("Video categories", new JSONObject().put("output", Items.list(r, p.items, Items::category))
                .put("paginate", Json.obj("next_page_url", p.next == JSONObject.NULL ? "" : p.next)));
    }

    /** category_id, paginate, limit: the category's videos. */
    private static JSONObject categoryVideos(Req r) throws JSONException {
        String category = r.param("category_id");
        List<Store.Video> in = new ArrayList<>();
        for (Store.Video v : r.store.videos) if (v.categoryId.equals(category)) in.add(v);
        return Json.ok("Category videos", Catalogue.output(r, in, 10, Items::video));
    }

    /** paginate, limit, category_id (optional; the catch-up tab sends none): data.catchup and data.paginate. */
    private static JSONObject catchupList(Req r) throws JSONException {
        String category = r.param("category_id");
        List<Store.CatchUp> in = new ArrayList<>();
        for (Store.CatchUp c : r.store.catchups) if (category.isEmpty() || c.categoryId.equals(category)) in.add(c);
        Req.Page<Store.CatchUp> p = r.page(in, 10);
        return Json.ok("Catch-up", new JSONObject().put("catchup", Items.list(r, p.items, Items::catchup)).put("paginate", p.paginate()));
    }

    private static JSONObject catchupDetails(Req r) throws JSONException {
        Store.CatchUp c = Store.byId(r.store.catchups, r.param("catchup_id"));
        return c == null ? Json.fail("Catch-up not found.") : Json.ok("Catch-up details", Items.catchup(r, c));
    }

    /** Streams of this status ("live"/"upcoming"), of one artist unless artistId is "", soonest first. */
    static List<Store.LiveStream> streams(Store s, String status, String artistId) {
        List<Store.LiveStream> out = new ArrayList<>();
        for (Store.LiveStream l : s.liveStreams)
            if (l.status.equalsIgnoreCase(status) && (artistId.isEmpty() || l.artistId.equals(artistId))) out.add(l);
        out.sort(Comparator.comparing(l -> l.datetime));
        return out;
    }

    /** data.livestream and data.paginate. */
    private static JSONObject streamPage(Req r, String status, String artistId) throws JSONException {
        Req.Page<Store.LiveStream> p = r.page(streams(r.store, status, artistId), 10);
        return Json.ok("Live streams", new JSONObject().put("livestream", Items.list(r, p.items, Items::live)).put("paginate", p.paginate()));
    }

    /** artist_id, paginate. */
    private static JSONObject artistStreams(Req r, String status) throws JSONException {
        Store.Artist a = r.store.artist(r.param("artist_id"));
        return a == null ? Json.fail(Catalogue.NO_ARTIST) : streamPage(r, status, a.id);
    }

    /** like (the user's), total_like, total_viewers. */
    private static JSONObject statistics(Req r, Store.LiveStream l) throws JSONException {
        return Json.obj("stream_id", l.id, "like", Json.bit(l.likes.contains(r.user.id)), "total_like", l.likes.size(),
                "total_viewers", l.viewers.size());
    }

    /** stream_id: the LIVE shape plus the artist and the statistics. */
    private static JSONObject streamDetails(Req r) throws JSONException {
        Store.LiveStream l = Store.byId(r.store.liveStreams, r.param("stream_id"));
        if (l == null) return Json.fail(NO_STREAM);
        Store.Artist a = r.store.artist(l.artistId);
        JSONObject o = Items.live(r, l).put("artist_name", a == null ? "" : a.name)
                .put("artist_image", a == null ? "" : r.image(a.image));
        JSONObject stats = statistics(r, l);
        for (String k : new String[]{"like", "total_like", "total_viewers"}) o.put(k, stats.get(k));
        return Json.ok("Live stream details", o);
    }

    /**
     * stream_id: data is an array of {label, url, quality} (quality "" = no HD badge), one per rendition. Refused
     * while the stream is not live, and for a priced stream (nothing is ever paid).
     */
    private static JSONObject player(Req r) throws JSONException {
        Store.LiveStream l = Store.byId(r.store.liveStreams, r.param("stream_id"));
        if (l == null) return Json.fail(NO_STREAM);
        if (!"live".equalsIgnoreCase(l.status)) return Json.fail("This live stream has not started yet.");
        if (!Store.free(l.price)) return Json.fail("This live stream is not paid for.");
        JSONArray urls = new JSONArray();
        String[][] renditions = {{"Auto", "", ""}, {"720p", "_720p", "HD"}, {"360p", "_360p", ""}};
        for (String[] q : renditions) urls.put(Json.obj("label", q[0], "url", r.video("live-" + l.wowzaId + q[1]), "quality", q[2]));
        return Json.ok("Live stream player", urls);
    }

    /** stream_id, type "join" (default) or "leave": data.total_viewers. */
    private static JSONObject viewers(Req r) throws JSONException {
        Store.LiveStream l = Store.byId(r.store.liveStreams, r.param("stream_id"));
        if (l == null) return Json.fail(NO_STREAM);
        if (r.param("type").equalsIgnoreCase("leave")) l.viewers.remove(r.user.id);
        else l.viewers.add(r.user.id);
        return Json.ok("Viewers", statistics(r, l));
    }

    /** stream_id: toggles the user's like; data.like "1"/"0" and total_like. */
    private static JSONObject likeStream(Req r) throws JSONException {
        Store.LiveStream l = Store.byId(r.store.liveStreams, r.param("stream_id"));
        if (l == null) return Json.fail(NO_STREAM);
        boolean liked = l.likes.add(r.user.id) || !l.likes.remove(r.user.id);
        return Json.ok(liked ? "You liked this live stream." : "Like removed.", statistics(r, l));
    }
}
