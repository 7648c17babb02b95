// Backend stand-in for tests and the README start, not the real server: the artist app's dashboard, wallet, followers, live streams and profile.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The signed-in artist's own figures. An artist account's user id is its Artist id. Periods: filter "Ndays" (else 7 days). */
final class ArtistSide {

    private ArtistSide() { }

    static void register(Backend b) {
        b.route("/api/artist/artistdashboard", true, ArtistSide::dashboard);
        b.route("/api/artist/follower/list", true, ArtistSide::followers);
        b.route("/api/artist/revenueamount", true, ArtistSide::revenueAmount);
        b.route("/api/artist/artistrevenue", true, ArtistSide::revenueList);
        b.route("/api/artist/livestream/list", true, ArtistSide::streams);
        b.route("/api/artist/livestream/publish", true, ArtistSide::publish);
        b.route("/api/artist/profile", true, ArtistSide::profile);
        b.route("/api/artist/profileupdate", true, ArtistSide::updateProfile);
    }

    /** The first day of the period: "30days" is the last 30 days; anything else counts as 7 days. */
    private static long since(Req r) {
        String digits = r.param("filter").replaceAll("(?i)days$", "");
        int days = digits.matches("\\d{1,4}") ? Integer.parseInt(digits) : 7;
        return System.currentTimeMillis() - days * 86400000L;
    }

    /** Whether a date ("yyyy-MM-dd", optionally with a time, UTC) lies in the period. */
    private static boolean inPeriod(String date, long since) {
        SimpleDateFormat f = new SimpleDateFormat(date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(date).getTime() >= since;
        } catch (ParseException e) {
            return false;
        }
    }

    private static List<Store.Sale> sales(Req r, String itemType, long since) {
        List<Store.Sale> out = new ArrayList<>();
        for (Store.Sale s : r.store.sales)
            if (s.artistId.equals(r.user.id) && (itemType.isEmpty() || s.itemType.equals(itemType)) && inPeriod(s.date, since))
                out.add(s);
        out.sort((a, b) -> b.date.compareTo(a.date));
        return out;
    }

    private static String total(List<Store.Sale> sales) {
        double sum = 0;
        for (Store.Sale s : sales) sum += Double.parseDouble(s.amount);
        return String.format(Locale.US, "%.2f", sum);
    }

    private static int followerCount(Req r) {
        int n = 0;
        for (Store.User u : r.store.users) if (u.follows.contains(r.user.id)) n++;
        return n;
    }

    /** Uploads of dated items and revenue follow the period; the other counts are all-time. */
    private static JSONObject dashboard(Req r) throws JSONException {
        String me = r.user.id;
        long since = since(r);
        int albums = 0, albumDownloads = 0, videoDownloads = 0, albumLikers = 0, songs = 0, listens = 0, videos = 0, views = 0;
        int streams = 0, live = 0, freeViewers = 0, paidViewers = 0;
        List<String> albumIds = new ArrayList<>();
        for (Store.Album a : r.store.albums)
            if (a.artistId.equals(me)) {
                albumIds.add(a.id);
                if (inPeriod(a.publishDate, since)) albums++;
            }
        for (Store.Song s : r.store.songs)
            if (s.artistId.equals(me)) {
                songs++;
                listens += s.listens;
                if (albumIds.contains(s.albumId)) albumDownloads += s.downloads;
            }
        for (Store.User u : r.store.users)
            for (String id : albumIds) if (u.likedAlbums.contains(id)) { albumLikers++; break; }
        for (Store.Video v : r.store.videos)
            if (v.artistId.equals(me)) {
                videos++;
                views += v.views;
                videoDownloads += v.downloads;
            }
        for (Store.LiveStream l : r.store.liveStreams)
            if (l.artistId.equals(me)) {
                if (inPeriod(l.date, since)) streams++;
                if ("live".equals(l.status)) live++;
                if (Store.free(l.price)) freeViewers += l.viewers.size();
                else paidViewers += l.viewers.size();
            }
        JSONObject data = new JSONObject()
                .put("album", Json.obj("uploads", albums, "downloads", albumDownloads, "subscriber", albumLikers,
                        "revenue", total(sales(r, "album", since))))
                .put("songs", Json.obj("uploads", songs, "streams", listens))
                .put("video", Json.obj("uploads", videos, "streams", views, "downloads", videoDownloads, "subscriber", followerCount(r),
                        "revenue", total(sales(r, "video", since))))
                .put("live_streaming", Json.obj("uploads", streams, "streams", live, "free_viewers", freeViewers,
                        "paid_viewers", paidViewers, "revenue", total(sales(r, "live_streaming", since))));
        return Json.ok("Dashboard", data);
    }

    /** All followers on one page (the app never asks for a second). */
    private static JSONObject followers(Req r) throws JSONException {
        JSONArray a = new JSONArray();
        for (Store.User u : r.store.users)
            if (u.follows.contains(r.user.id)) a.put(Json.obj("user_id", u.id, "name", u.name, "image", r.image(u.image)));
        return Json.ok("Followers", new JSONObject().put("artist_follower", a).put("paginate", Json.obj("next_page_url", JSONObject.NULL)));
    }

    /** All-time totals. */
    private static JSONObject revenueAmount(Req r) throws JSONException {
        return Json.ok("Revenue", Json.obj("video", total(sales(r, "video", 0)), "album", total(sales(r, "album", 0)),
                "live_streaming", total(sales(r, "live_streaming", 0)), "total_revenue", total(sales(r, "", 0))));
    }

    /** The period's earnings, newest first, paged. */
    private static JSONObject revenueList(Req r) throws JSONException {
        Req.Page<Store.Sale> p = r.page(sales(r, "", since(r)), 10);
        JSONArray a = new JSONArray();
        for (Store.Sale s : p.items) a.put(Json.obj("item_type", s.itemType, "artist_amount", s.amount, "created_at", s.date));
        return Json.ok("Revenue list", new JSONObject().put("revenue", a).put("paginate", p.paginate()));
    }

    private static JSONObject streams(Req r) throws JSONException {
        JSONArray a = new JSONArray();
        for (Store.LiveStream l : r.store.liveStreams)
            if (l.artistId.equals(r.user.id))
                a.put(Json.obj("stream_id", l.id, "wowza_id", l.wowzaId, "stream_title", l.title, "image", r.image(l.image),
                        "advertisement_status", l.advertisementStatus, "stream_status", l.status));
        return Json.ok("Live streams", new JSONObject().put("livestream", a));
    }

    /** stream_id of one of the artist's streams: where to publish it (rtmp on this host, named by its wowza id). */
    private static JSONObject publish(Req r) throws JSONException {
        Store.LiveStream l = Store.byId(r.store.liveStreams, r.param("stream_id"));
        if (l == null || !l.artistId.equals(r.user.id)) return Json.fail("Live stream not found.");
        return Json.ok("Publish", Json.obj("stream_id", l.id, "wowza_id", l.wowzaId, "stream_title", l.title,
                "image", r.image(l.image), "description", l.description, "rtmp_url", "rtmp" + r.base().substring(4) + "/live/" + l.wowzaId,
                "advertisement_status", l.advertisementStatus, "stream_status", l.status));
    }

    private static JSONObject profile(Req r) throws JSONException {
        Store.User u = r.user;
        return Json.ok("Profile", Json.obj("email", u.email, "image", r.image(u.image), "name", u.name, "gender", u.gender,
                "birth_date", u.birthDate, "description", u.description, "follower_count", followerCount(r)));
    }

    /** name (required), gender, birth_date (dd-MM-yyyy), description, image (Base64 JPEG, or "" to keep the photo). */
    private static JSONObject updateProfile(Req r) throws JSONException {
        String name = r.param("name").trim();
        if (name.isEmpty()) return Json.fail("The name field is required.");
        Store.User u = r.user;
        u.name = name;
        u.gender = r.param("gender");
        u.birthDate = r.param("birth_date");
        u.description = r.param("description");
        if (!r.param("image").isEmpty()) u.image = Media.upload(r.store, Base64.getMimeDecoder().decode(r.param("image")), "jpg");
        Store.Artist a = r.store.artist(u.id);
        if (a != null) {
            a.name = u.name;
            a.image = u.image;
            a.description = u.description;
        }
        return Json.ok("Profile updated successfully.");
    }
}
