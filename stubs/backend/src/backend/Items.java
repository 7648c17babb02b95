// Backend stand-in for tests and the README start, not the real server: the JSON shapes of catalogue items, shared by all areas.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Each builder writes every key any client reads for that kind of item (a superset), all values strings, with the
 * per-user flags (like, follow, playlist, payment, user_pay) of r.user. Nothing is ever bought: payment and user_pay
 * are "true" only for items priced "0.00".
 */
public final class Items {

    private Items() { }

    static String artistName(Store s, String artistId) {
        Store.Artist a = s.artist(artistId);
        return a == null ? "" : a.name;
    }

    static String languageName(Store s, String languageId) {
        Store.Language l = Store.byId(s.languages, languageId);
        return l == null ? "" : l.name;
    }

    static String categoryName(Store s, String categoryId) {
        Store.Category c = Store.byId(s.categories, categoryId);
        return c == null ? "" : c.name;
    }

    /** The song's image, else its album's. */
    static String songImage(Store s, Store.Song song) {
        Store.Album a = s.album(song.albumId);
        return !song.image.isEmpty() || a == null ? song.image : a.image;
    }

    /** Audio rows: song lists, album tracks, singles, song and single details, paid music, search rows. */
    public static JSONObject song(Req r, Store.Song s) throws JSONException {
        Store st = r.store;
        Store.Album a = st.album(s.albumId);
        Store.User u = r.user;
        String artist = artistName(st, s.artistId);
        return Json.obj(
                "audio_id", s.id, "album_id", s.albumId, "audio_title", s.title,
                "audio_link", r.audio(s), "audio_image", r.image(songImage(st, s)),
                "album", a == null ? "" : a.title, "language", languageName(st, s.languageId), "type", s.type,
                "artist", artist, "primary_artist", artist, "artist_id", s.artistId,
                "playlist", Json.bit(u != null && u.playlistSongs.contains(s.id)),
                "like", Json.bit(u != null && u.likedSongs.contains(s.id)),
                "payment", String.valueOf(st.playable(s)),
                "price", s.price, "price_currency", s.currency, "currency", s.currency, "currency_symbol", s.currencySymbol,
                "share_url", r.url("/media/audio/" + s.id + ".wav"));
    }

    public static JSONObject album(Req r, Store.Album a) throws JSONException {
        Store.User u = r.user;
        return Json.obj(
                "album_id", a.id, "album_title", a.title, "album_image", r.image(a.image), "type", a.type,
                "like", Json.bit(u != null && u.likedAlbums.contains(a.id)),
                "price", a.price, "price_currency", a.currency, "currency", a.currency, "currency_symbol", a.currencySymbol,
                "user_pay", String.valueOf(Store.free(a.price)), "publish_date", a.publishDate,
                "artist_id", a.artistId, "artist_name", artistName(r.store, a.artistId), "language_id", a.languageId);
    }

    /** like and follow are both the user's follow of the artist. */
    public static JSONObject artist(Req r, Store.Artist a) throws JSONException {
        String f = Json.bit(r.user != null && r.user.follows.contains(a.id));
        return Json.obj("artist_id", a.id, "artist_name", a.name, "artist_image", r.image(a.image), "type", a.type,
                "like", f, "follow", f);
    }

    public static JSONObject video(Req r, Store.Video v) throws JSONException {
        return Json.obj(
                "video_id", v.id, "video_title", v.title, "description", v.description, "video_image", r.image(v.image),
                "artist_video", r.video(v.id), "video_price", v.price, "currency", v.currency, "currency_symbol", v.currencySymbol,
                "creater_id", v.artistId, "creater_name", artistName(r.store, v.artistId),
                "category_id", v.categoryId, "category_name", categoryName(r.store, v.categoryId),
                "user_pay", String.valueOf(Store.free(v.price)));
    }

    public static JSONObject catchup(Req r, Store.CatchUp c) throws JSONException {
        Store.Artist a = r.store.artist(c.artistId);
        return Json.obj(
                "catchup_id", c.id, "catchup_title", c.title, "catchup_description", c.description,
                "catchup_image", r.image(c.image), "catchup_video", r.video("catchup-" + c.id),
                "catchup_date", c.date, "catchup_time", c.time, "catchup_datetime", c.date + " " + c.time,
                "catchup_price", c.price, "currency", c.currency, "currency_symbol", c.currencySymbol,
                "catchup_artist_id", c.artistId, "catchup_artist_name", a == null ? "" : a.name,
                "catchup_artist_image", a == null ? "" : r.image(a.image), "category_id", c.categoryId,
                "user_pay", String.valueOf(Store.free(c.price)),
                "follow", Json.bit(r.user != null && r.user.follows.contains(c.artistId)));
    }

    public static JSONObject live(Req r, Store.LiveStream l) throws JSONException {
        return Json.obj(
                "stream_id", l.id, "stream_title", l.title, "stream_image", r.image(l.image), "image", r.image(l.image),
                "description", l.description, "stream_date", l.date, "stream_time", l.time, "stream_datetime", l.datetime,
                "stream_price", l.price, "currency", l.currency, "currency_symbol", l.currencySymbol,
                "user_pay", String.valueOf(Store.free(l.price)), "stream_status", l.status, "wowza_id", l.wowzaId,
                "advertisement_status", l.advertisementStatus, "artist_id", l.artistId);
    }

    public static JSONObject category(Req r, Store.Category c) throws JSONException {
        return Json.obj("category_id", c.id, "category_name", c.name, "category_image", r.image(c.image));
    }

    /** The POST shape; the type decides the extra keys (image: post_image is an array of URLs). */
    public static JSONObject post(Req r, Store.Post p) throws JSONException {
        Store.Artist a = r.store.artist(p.artistId);
        int comments = 0;
        for (Store.Comment c : r.store.comments) if (c.postId.equals(p.id)) comments++;
        JSONObject o = Json.obj(
                "post_id", p.id, "artist_id", p.artistId, "artist_name", a == null ? "" : a.name,
                "artist_image", a == null ? "" : r.image(a.image), "post_text", p.text, "post_type", p.type,
                "post_status", p.status, "post_like", Json.bit(r.user != null && p.likes.contains(r.user.id)),
                "total_post_like", p.likes.size(), "total_post_comment", comments, "post_date", p.date);
        switch (p.type) {
            case "video":
                o.put("post_video", r.video(p.video));
                break;
            case "image":
                JSONArray images = new JSONArray();
                for (String i : p.images) images.put(r.image(i));
                o.put("post_image", images);
                break;
            case "article":
                o.put("article_title", p.articleTitle).put("article_image", r.image(p.articleImage))
                        .put("article_description", p.articleDescription);
                break;
            default:
                break;
        }
        return o;
    }

    /** Maps a list through a builder. */
    public interface Shape<T> { JSONObject of(Req r, T t) throws JSONException; }

    public static <T> JSONArray list(Req r, List<T> items, Shape<T> shape) throws JSONException {
        JSONArray a = new JSONArray();
        for (T t : items) a.put(shape.of(r, t));
        return a;
    }

    /** Songs by id, skipping ids no longer in the catalogue. */
    public static List<Store.Song> songs(Store s, java.util.Collection<String> ids) {
        List<Store.Song> out = new ArrayList<>();
        for (String id : ids) {
            Store.Song song = s.song(id);
            if (song != null) out.add(song);
        }
        return out;
    }
}
