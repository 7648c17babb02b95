// Backend stand-in for tests and the README start, not the real server: home feed, artists, albums, songs and singles.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Read-only catalogue answers; every list is computed from the Store and pages through Req.page. */
final class Catalogue {

    private Catalogue() { }

    static void register(Backend b) {
        b.route("/api/recentlyplayed", true, Catalogue::recentlyPlayed);
        b.route("/api/recomandedplaylist", true, Catalogue::recommendedPlaylists);
        b.route("/api/playlistsong", true, Catalogue::recommendedPlaylistSongs);
        b.route("/api/userlanguagealbum", true, Catalogue::userLanguageAlbums);
        b.route("/api/languagealbum", true, Catalogue::languageAlbums);
        b.route("/api/artistList", true, Catalogue::artistList);
        b.route("/api/videorecomanded", true, Catalogue::recommendedVideos);
        b.route("/api/artistdetails", true, Catalogue::artistDetails);
        b.route("/api/artistsongs", true, Catalogue::artistSongs);
        b.route("/api/artistalbum", true, Catalogue::artistAlbums);
        b.route("/api/artistsingles", true, Catalogue::artistSingles);
        b.route("/api/artistvideo", true, Catalogue::artistVideos);
        b.route("/api/albumSongs", true, Catalogue::albumSongs);
        b.route("/api/songdetail", true, Catalogue::songDetail);
        b.route("/api/artistsinglesdetails", true, Catalogue::singleDetail);
    }

    static final String NO_ARTIST = "Artist not found.";

    /** data.output plus data.paginate. */
    static <T> JSONObject output(Req r, List<T> all, int defaultLimit, Items.Shape<T> shape) throws JSONException {
        Req.Page<T> p = r.page(all, defaultLimit);
        return new JSONObject().put("output", Items.list(r, p.items, shape)).put("paginate", p.paginate());
    }

    static List<Store.Song> songsOf(Store s, String artistId, boolean singles) {
        List<Store.Song> out = new ArrayList<>();
        for (Store.Song song : s.songs)
            if (song.artistId.equals(artistId) && (!singles || "Singles".equals(song.type))) out.add(song);
        return out;
    }

    static List<Store.Album> albumsWhere(Store s, String artistId, String languageId) {
        List<Store.Album> out = new ArrayList<>();
        for (Store.Album a : s.albums)
            if ((artistId == null || a.artistId.equals(artistId)) && (languageId == null || a.languageId.equals(languageId))) out.add(a);
        return out;
    }

    private static JSONObject recentlyPlayed(Req r) throws JSONException {
        return Json.ok("Recently played", output(r, Items.songs(r.store, r.user.recent), 10, Items::song));
    }

    private static JSONObject recommendedPlaylists(Req r) throws JSONException {
        Req.Page<Store.Playlist> p = r.page(r.store.playlists, 15);
        JSONArray a = new JSONArray();
        for (Store.Playlist pl : p.items)
            a.put(Json.obj("playlist_id", pl.id, "playlist_title", pl.title, "playlist_image", r.image(pl.image),
                    "playlist_by", pl.by, "type", pl.type, "song_count", pl.songIds.size()));
        return Json.ok("Recommended playlists", new JSONObject().put("playList", a).put("paginate", p.paginate()));
    }

    /** playlist_id: data.songs, data.paginate and the object data.playList. */
    private static JSONObject recommendedPlaylistSongs(Req r) throws JSONException {
        Store.Playlist pl = Store.byId(r.store.playlists, r.param("playlist_id"));
        if (pl == null) return Json.fail("Playlist not found.");
        Req.Page<Store.Song> p = r.page(Items.songs(r.store, pl.songIds), 10);
        return Json.ok("Playlist songs", new JSONObject()
                .put("songs", Items.list(r, p.items, Items::song)).put("paginate", p.paginate())
                .put("playList", Json.obj("playlist_id", pl.id, "playlist_title", pl.title, "playlist_image", r.image(pl.image),
                        "playlist_by", pl.by, "song_count", pl.songIds.size())));
    }

    /** The user's languages (all of them while the user has chosen none), each with its albums. */
    private static JSONObject userLanguageAlbums(Req r) throws JSONException {
        JSONArray a = new JSONArray();
        for (Store.Language l : r.store.languages) {
            if (!r.user.languages.isEmpty() && !r.user.languages.contains(l.id)) continue;
            a.put(Json.obj("language_id", l.id, "language", l.name,
                    "album", Items.list(r, albumsWhere(r.store, null, l.id), Items::album)));
        }
        return Json.ok("Albums by language", a);
    }

    private static JSONObject languageAlbums(Req r) throws JSONException {
        return Json.ok("Albums", output(r, albumsWhere(r.store, null, r.param("language_id")), 10, Items::album));
    }

    private static JSONObject artistList(Req r) throws JSONException {
        return Json.ok("Artists", output(r, r.store.artists, 10, Items::artist));
    }

    private static JSONObject recommendedVideos(Req r) throws JSONException {
        return Json.ok("Videos", output(r, r.store.videos, 10, Items::video));
    }

    private static JSONObject artistDetails(Req r) throws JSONException {
        Store.Artist a = r.store.artist(r.param("artist_id"));
        return a == null ? Json.fail(NO_ARTIST) : Json.ok("Artist details", Items.artist(r, a));
    }

    private static JSONObject artistSongs(Req r) throws JSONException {
        if (r.store.artist(r.param("artist_id")) == null) return Json.fail(NO_ARTIST);
        Req.Page<Store.Song> p = r.page(songsOf(r.store, r.param("artist_id"), false), 10);
        return Json.ok("Artist songs", new JSONObject().put("song", Items.list(r, p.items, Items::song)).put("paginate", p.paginate()));
    }

    /** data.artist, and the albums under both "album" and "output" (the app's next page reads "output"). */
    private static JSONObject artistAlbums(Req r) throws JSONException {
        Store.Artist a = r.store.artist(r.param("artist_id"));
        if (a == null) return Json.fail(NO_ARTIST);
        Req.Page<Store.Album> p = r.page(albumsWhere(r.store, a.id, null), 10);
        JSONArray albums = Items.list(r, p.items, Items::album);
        return Json.ok("Artist albums", new JSONObject().put("artist", Items.artist(r, a))
                .put("album", albums).put("output", albums).put("paginate", p.paginate()));
    }

    private static JSONObject artistSingles(Req r) throws JSONException {
        Store.Artist a = r.store.artist(r.param("artist_id"));
        if (a == null) return Json.fail(NO_ARTIST);
        Req.Page<Store.Song> p = r.page(songsOf(r.store, a.id, true), 10);
        return Json.ok("Artist singles", new JSONObject().put("artist", Items.artist(r, a))
                .put("singles", Items.list(r, p.items, Items::song)).put("paginate", p.paginate()));
    }

    /** data.artist, and the videos under both "video" and "output". */
    private static JSONObject artistVideos(Req r) throws JSONException {
        Store.Artist a = r.store.artist(r.param("artist_id"));
        if (a == null) return Json.fail(NO_ARTIST);
        List<Store.Video> mine = new ArrayList<>();
        for (Store.Video v : r.store.videos) if (v.artistId.equals(a.id)) mine.add(v);
        Req.Page<Store.Video> p = r.page(mine, 10);
        JSONArray videos = Items.list(r, p.items, Items::video);
        return Json.ok("Artist videos", new JSONObject().put("artist", Items.artist(r, a))
                .put("video", videos).put("output", videos).put("paginate", p.paginate()));
    }

    private static JSONObject albumSongs(Req r) throws JSONException {
        Store.Album a = r.store.album(r.param("album_id"));
        if (a == null) return Json.fail("Album not found.");
        List<Store.Song> tracks = new ArrayList<>();
        for (Store.Song s : r.store.songs) if (s.albumId.equals(a.id)) tracks.add(s);
        return Json.ok("Album songs", new JSONObject().put("album", Items.album(r, a)).put("song", Items.list(r, tracks, Items::song)));
    }

    private static JSONObject songDetail(Req r) throws JSONException {
        Store.Song s = r.store.song(r.param("song_id"));
        return s == null ? Json.fail("Song not found.") : Json.ok("Song details", Items.song(r, s));
    }

    private static JSONObject singleDetail(Req r) throws JSONException {
        Store.Song s = r.store.song(r.param("singles_id"));
        return s == null ? Json.fail("Single not found.") : Json.ok("Single details", Items.song(r, s));
    }
}
