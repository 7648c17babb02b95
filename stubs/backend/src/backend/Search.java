// Backend stand-in for tests and the README start, not the real server: categories, search and the buy-music lists.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Matching is a case-insensitive "contains" on titles and names (an empty key matches everything). The buy-music
 * lists hold what is priced (not "0.00"), which no one ever owns.
 */
final class Search {

    private Search() { }

    static void register(Backend b) {
        b.route("/api/categorylist", true, Search::categories);
        b.route("/api/categorysongs", true, Search::categorySongs);
        b.route("/api/categoryalbum", true, r -> categoryAlbums(r, r.param("cagegory_id", "category_id")));
        b.route("/api/category/search", true, r -> rows(r, r.param("category_id", "cagegory_id"), false));
        b.route("/api/searchdata", true, r -> rows(r, "", false));
        b.route("/api/paidsearchdata", true, Search::paidSearch);
        b.route("/api/searchvideo", true, Search::searchVideos);
        b.route("/api/searchcatchup", true, Search::searchCatchups);
        b.route("/api/getpaidmusic", true, r -> Json.ok("Paid music", Catalogue.output(r, paidSongs(r.store), 10, Items::song)));
        b.route("/api/getpaidalbum", true, r -> Json.ok("Paid albums", Catalogue.output(r, paidAlbums(r.store), 10, Items::album)));
        b.route("/api/getpaidartist", true, r -> Json.ok("Paid artists", Catalogue.output(r, paidArtists(r.store), 10, Items::artist)));
    }

    static boolean matches(String text, String key) {
        return text.toLowerCase(Locale.ROOT).contains(key.trim().toLowerCase(Locale.ROOT));
    }

    static List<Store.Song> paidSongs(Store s) {
        List<Store.Song> out = new ArrayList<>();
        for (Store.Song song : s.songs) if (!s.playable(song)) out.add(song);
        return out;
    }

    static List<Store.Album> paidAlbums(Store s) {
        List<Store.Album> out = new ArrayList<>();
        for (Store.Album a : s.albums) if (!Store.free(a.price)) out.add(a);
        return out;
    }

    /** Artists with a priced album or song. */
    static List<Store.Artist> paidArtists(Store s) {
        List<Store.Artist> out = new ArrayList<>();
        for (Store.Artist a : s.artists) {
            boolean paid = false;
            for (Store.Album al : paidAlbums(s)) paid |= al.artistId.equals(a.id);
            for (Store.Song so : paidSongs(s)) paid |= so.artistId.equals(a.id);
            if (paid) out.add(a);
        }
        return out;
    }

    private static String songCategory(Store s, Store.Song song) {
        Store.Album a = s.album(song.albumId);
        return !song.categoryId.isEmpty() || a == null ? song.categoryId : a.categoryId;
    }

    private static JSONObject categories(Req r) throws JSONException {
        JSONArray a = new JSONArray();
        for (Store.Category c : r.store.categories) if ("music".equals(c.categoryFor)) a.put(Items.category(r, c));
        return Json.ok("Categories", a);
    }

    /** cagegory_id (the app's spelling), paginate: data.category.song_count, data.songs, data.paginate. */
    private static JSONObject categorySongs(Req r) throws JSONException {
        Store.Category c = Store.byId(r.store.categories, r.param("cagegory_id", "category_id"));
        if (c == null) return Json.fail("Category not found.");
        List<Store.Song> in = new ArrayList<>();
        for (Store.Song s : r.store.songs) if (c.id.equals(songCategory(r.store, s))) in.add(s);
        Req.Page<Store.Song> p = r.page(in, 10);
        return Json.ok("Category songs", new JSONObject()
                .put("category", Json.obj("category_id", c.id, "category_name", c.name, "song_count", in.size()))
                .put("songs", Items.list(r, p.items, Items::song)).put("paginate", p.paginate()));
    }

    /** The category's albums all at once, with next_page_url "" (no further page). */
    private static JSONObject categoryAlbums(Req r, String categoryId) throws JSONException {
        List<Store.Album> in = new ArrayList<>();
        for (Store.Album a : r.store.albums) if (a.categoryId.equals(categoryId)) in.add(a);
        return Json.ok("Category albums", new JSONObject().put("output", Items.list(r, in, Items::album))
                .put("paginate", Json.obj("next_page_url", "")));
    }

    /** search_key gives search rows over priced items; cagegory_id without a key gives the category's albums. */
    private static JSONObject paidSearch(Req r) throws JSONException {
        if (!r.params.containsKey("search_key") && r.params.containsKey("cagegory_id"))
            return categoryAlbums(r, r.param("cagegory_id"));
        return rows(r, "", true);
    }

    /**
     * A plain array of rows typed "Album", "Artist" or "Song" whose title or name contains search_key. A category
     * keeps albums and songs of that category and artists with a song in it; paid keeps priced items only. No match
     * is a failure with its message, which the app shows as "no result".
     */
    private static JSONObject rows(Req r, String categoryId, boolean paid) throws JSONException {
        Store st = r.store;
        String key = r.param("search_key");
        JSONArray out = new JSONArray();
        List<Store.Album> albums = paid ? paidAlbums(st) : st.albums;
        List<Store.Song> songs = paid ? paidSongs(st) : st.songs;
        List<Store.Artist> artists = paid ? paidArtists(st) : st.artists;
        for (Store.Album a : albums)
            if (matches(a.title, key) && (categoryId.isEmpty() || a.categoryId.equals(categoryId))) out.put(Items.album(r, a));
        for (Store.Artist a : artists) {
            boolean inCategory = categoryId.isEmpty();
            for (Store.Song s : st.songs) inCategory |= s.artistId.equals(a.id) && categoryId.equals(songCategory(st, s));
            if (matches(a.name, key) && inCategory) out.put(Items.artist(r, a));
        }
        for (Store.Song s : songs)
            if (matches(s.title, key) && (categoryId.isEmpty() || categoryId.equals(songCategory(st, s))))
                out.put(Items.song(r, s).put("type", "Song"));
        return out.length() == 0 ? Json.fail("No result found.") : Json.ok("Search result", out);
    }

    /** search_key, category_id (optional). */
    private static JSONObject searchVideos(Req r) throws JSONException {
        String key = r.param("search_key"), category = r.param("category_id");
        List<Store.Video> found = new ArrayList<>();
        for (Store.Video v : r.store.videos)
            if (matches(v.title, key) && (category.isEmpty() || v.categoryId.equals(category))) found.add(v);
        return Json.ok("Videos", Catalogue.output(r, found, 10, Items::video));
    }

    /** search_key, category_id (optional). */
    private static JSONObject searchCatchups(Req r) throws JSONException {
        String key = r.param("search_key"), category = r.param("category_id");
        List<Store.CatchUp> found = new ArrayList<>();
        for (Store.CatchUp c : r.store.catchups)
            if (matches(c.title, key) && (category.isEmpty() || c.categoryId.equals(category))) found.add(c);
        return Json.ok("Catch-ups", Catalogue.output(r, found, 10, Items::catchup));
    }
}
