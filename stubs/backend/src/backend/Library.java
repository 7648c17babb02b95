// Backend stand-in for tests and the README start, not the real server: likes, follows, playlists, listens and downloads.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The user's own collection. Toggles answer data.status "1" (now on) or "0" (now off). */
final class Library {

    private Library() { }

    static void register(Backend b) {
        b.route("/api/setusersong", true, r -> toggle(r, r.user.likedSongs, r.store.song(r.param("song_id")) != null,
                r.param("song_id"), "Song added to your favourites.", "Song removed from your favourites.", "Song not found."));
        b.route("/api/setuseralbum", true, r -> toggle(r, r.user.likedAlbums, r.store.album(r.param("album_id")) != null,
                r.param("album_id"), "Album added to your favourites.", "Album removed from your favourites.", "Album not found."));
        b.route("/api/addremoveplaylist", true, r -> toggle(r, r.user.playlistSongs, r.store.song(r.param("song_id")) != null,
                r.param("song_id"), "Song added to your playlist.", "Song removed from your playlist.", "Song not found."));
        b.route("/api/artist/follower", true, Library::followToggle);
        b.route("/api/usersongslist", true,
                r -> Json.ok("Favourite songs", Catalogue.output(r, Items.songs(r.store, r.user.likedSongs), 10, Items::song)));
        b.route("/api/useralbumlist", true, Library::likedAlbums);
        b.route("/api/userplaylistsongs", true,
                r -> Json.ok("Playlist songs", Catalogue.output(r, Items.songs(r.store, r.user.playlistSongs), 10, Items::song)));
        b.route("/api/songlistenadd", true, Library::listen);
        b.route("/api/songdownloaded", true, Library::downloaded);
        b.route("/api/playlist/list", true, r -> playlists(r, ""));
        b.route("/api/playlist/search", true, r -> playlists(r, r.param("search_key", "search", "playlist_name", "keyword")));
        b.route("/api/playlist/create", true, Library::createPlaylist);
        b.route("/api/playlist/songs", true, Library::playlistSongs);
        b.route("/api/playlist/updateremove", true, Library::updateRemovePlaylist);
        b.route("/api/playlist/song/addremove", true, Library::addRemovePlaylistSong);
        b.route("/api/playlist/song/suggestion", true, Library::suggestions);
    }

    private static JSONObject toggle(Req r, Set<String> set, boolean exists, String id, String on, String off, String missing)
            throws JSONException {
        if (!exists) return Json.fail(missing);
        boolean now = set.add(id) || !set.remove(id);
        return Json.ok(now ? on : off, Json.obj("status", Json.bit(now)));
    }

    /**
     * artist_id: follow, or unfollow when already followed. The app's screens read a follow as success and an
     * unfollow as the failure callback ("Following" / "Follow" label), so an unfollow answers response false.
     */
    private static JSONObject followToggle(Req r) throws JSONException {
        Store.Artist a = r.store.artist(r.param("artist_id"));
        if (a == null) return Json.fail(Catalogue.NO_ARTIST);
        if (r.user.follows.add(a.id)) return Json.ok("You are now following " + a.name + ".", Json.obj("status", "1"));
        r.user.follows.remove(a.id);
        JSONObject reply = Json.fail("You unfollowed " + a.name + ".");
        reply.getJSONObject("data").put("status", "0");
        return reply;
    }

    private static JSONObject likedAlbums(Req r) throws JSONException {
        List<Store.Album> albums = new ArrayList<>();
        for (String id : r.user.likedAlbums) if (r.store.album(id) != null) albums.add(r.store.album(id));
        return Json.ok("Favourite albums", Catalogue.output(r, albums, 10, Items::album));
    }

    /** type ("audio", "singles", "catchup" or "video") and id: counts a play; a song also goes to the top of recently played. */
    private static JSONObject listen(Req r) throws JSONException {
        String type = r.param("type").toLowerCase(Locale.ROOT);
        String id = r.param("id", "song_id", "audio_id", "video_id", "catchup_id");
        if (type.equals("catchup")) {
            Store.CatchUp c = Store.byId(r.store.catchups, id);
            if (c == null) return Json.fail("Catch-up not found.");
            c.views++;
        } else if (type.equals("video")) {
            Store.Video v = r.store.video(id);
            if (v == null) return Json.fail("Video not found.");
            v.views++;
        } else {
            Store.Song s = r.store.song(id);
            if (s == null) return Json.fail("Song not found.");
            s.listens++;
            r.user.recent.remove(s.id);
            r.user.recent.add(0, s.id);
        }
        return Json.ok("Listen added.");
    }

    /**
     * song_id (or audio_id, id): counts a download. The app sends type "album" or "video" with that item's id in
     * song_id: an album counts a download of each of its songs, a video one of its own.
     */
    private static JSONObject downloaded(Req r) throws JSONException {
        String id = r.param("song_id", "audio_id", "id");
        if (r.param("type").equals("album")) {
            Store.Album a = r.store.album(id);
            if (a == null) return Json.fail("Album not found.");
            for (Store.Song s : r.store.songs) if (s.albumId.equals(a.id)) s.downloads++;
            return Json.ok("Download recorded.");
        }
        if (r.param("type").equals("video")) {
            Store.Video v = r.store.video(id);
            if (v == null) return Json.fail("Video not found.");
            v.downloads++;
            return Json.ok("Download recorded.");
        }
        Store.Song s = r.store.song(id);
        if (s == null) return Json.fail("Song not found.");
        s.downloads++;
        return Json.ok("Download recorded.");
    }

    static Store.UserPlaylist own(Req r) {
        Store.UserPlaylist p = Store.byId(r.store.userPlaylists, r.param("playlist_id"));
        return p != null && p.userId.equals(r.user.id) ? p : null;
    }

    /** The first song's image, else a generated one. */
    static String playlistImage(Req r, Store.UserPlaylist p) {
        Store.Song first = p.songIds.isEmpty() ? null : r.store.song(p.songIds.get(0));
        return r.image(first == null ? "playlist-" + p.id : Items.songImage(r.store, first));
    }

    static JSONObject playlist(Req r, Store.UserPlaylist p) throws JSONException {
        return Json.obj("playlist_id", p.id, "playlist_name", p.title, "playlist_title", p.title,
                "playlist_image", playlistImage(r, p), "song_count", p.songIds.size());
    }

    /** The user's playlists, newest first, whose title contains the key. */
    private static JSONObject playlists(Req r, String key) throws JSONException {
        List<Store.UserPlaylist> mine = new ArrayList<>();
        for (Store.UserPlaylist p : r.store.userPlaylists)
            if (p.userId.equals(r.user.id) && p.title.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT))) mine.add(0, p);
        Req.Page<Store.UserPlaylist> page = r.page(mine, 10);
        return Json.ok("Playlists", new JSONObject().put("playlist", Items.list(r, page.items, Library::playlist))
                .put("paginate", page.paginate()));
    }

    /** playlist_title, song_id (optional, may be ""). */
    private static JSONObject createPlaylist(Req r) throws JSONException {
        String title = r.param("playlist_title", "playlist_name").trim();
        if (title.isEmpty()) return Json.fail("The playlist title is required.");
        Store.UserPlaylist p = new Store.UserPlaylist();
        p.id = r.store.nextId();
        p.userId = r.user.id;
        p.title = title;
        if (r.store.song(r.param("song_id")) != null) p.songIds.add(r.param("song_id"));
        r.store.userPlaylists.add(p);
        return Json.ok("Playlist created.", Json.obj("user_id", r.user.id, "playlist_id", p.id, "playlist_title", p.title,
                "playlist_name", p.title, "playlist_slug", p.title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"),
                "playlist_status", p.status, "playlist_created_by", r.user.name));
    }

    private static JSONObject playlistSongs(Req r) throws JSONException {
        Store.UserPlaylist p = own(r);
        if (p == null) return Json.fail("Playlist not found.");
        Req.Page<Store.Song> page = r.page(Items.songs(r.store, p.songIds), 10);
        return Json.ok("Playlist songs", new JSONObject().put("playlist", playlist(r, p))
                .put("songs", Items.list(r, page.items, Items::song)).put("paginate", page.paginate()));
    }

    /** The action sent with a request: "add"/"remove" or "update"/"remove", under type (or action, status). */
    private static String action(Req r) { return r.param("type", "action", "status").toLowerCase(Locale.ROOT); }

    /** playlist_id, playlist_name, type "update" (rename) or "remove" (delete). */
    private static JSONObject updateRemovePlaylist(Req r) throws JSONException {
        Store.UserPlaylist p = own(r);
        if (p == null) return Json.fail("Playlist not found.");
        if (action(r).equals("remove")) {
            r.store.userPlaylists.remove(p);
            return Json.ok("Playlist deleted.");
        }
        String title = r.param("playlist_name", "playlist_title").trim();
        if (title.isEmpty()) return Json.fail("The playlist title is required.");
        p.title = title;
        return Json.ok("Playlist updated.", playlist(r, p));
    }

    /** playlist_id, song_id, type "add" or "remove". */
    private static JSONObject addRemovePlaylistSong(Req r) throws JSONException {
        Store.UserPlaylist p = own(r);
        if (p == null) return Json.fail("Playlist not found.");
        String songId = r.param("song_id");
        if (r.store.song(songId) == null) return Json.fail("Song not found.");
        if (action(r).equals("remove")) {
            p.songIds.remove(songId);
            return Json.ok("Song removed from " + p.title + ".", Json.obj("status", "0"));
        }
        if (!p.songIds.contains(songId)) p.songIds.add(songId);
        return Json.ok("Song added to " + p.title + ".", Json.obj("status", "1"));
    }

    /** playlist_id, search_key (optional): songs not yet in the playlist whose title, album or artist contains the key. */
    private static JSONObject suggestions(Req r) throws JSONException {
        Store.UserPlaylist p = own(r);
        if (p == null) return Json.fail("Playlist not found.");
        String key = r.param("search_key").toLowerCase(Locale.ROOT);
        List<Store.Song> found = new ArrayList<>();
        for (Store.Song s : r.store.songs) {
            if (p.songIds.contains(s.id)) continue;
            Store.Album a = r.store.album(s.albumId);
            String text = (s.title + " " + (a == null ? "" : a.title) + " " + Items.artistName(r.store, s.artistId)).toLowerCase(Locale.ROOT);
            if (text.contains(key)) found.add(s);
        }
        Req.Page<Store.Song> page = r.page(found, 10);
        JSONArray songs = Items.list(r, page.items, Items::song);
        return Json.ok("Suggestions", new JSONObject().put("songs", songs).put("paginate", page.paginate()));
    }
}
