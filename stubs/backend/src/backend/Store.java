// Backend stand-in for tests and the README start, not the real server: the in-memory state, loaded from backend/seed.json.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All state of the stand-in. Entities are plain classes with public fields; the seed file uses the same field names.
 * Handlers run one at a time (Backend locks this object around every handler), so nothing here synchronises.
 * Image fields hold a media name ("artist-1" becomes /media/image/artist-1.png) or an absolute URL; see Req.image().
 */
public final class Store {

    public static class Item { public String id = ""; }

    public static class User extends Item {
        public String email = "", password = "", name = "", role = "user", image = "", gender = "", birthDate = "";
        public String country = "", countryCode = "", phone = "", description = "", provider = "", firebaseToken = "";
        /** The one live bearer token ("" when signed out); a new sign-in replaces it. */
        public String token = "";
        public Set<String> languages = new LinkedHashSet<>();
        public Set<String> likedSongs = new LinkedHashSet<>();
        public Set<String> likedAlbums = new LinkedHashSet<>();
        public Set<String> follows = new LinkedHashSet<>();
        /** The single per-user song list of /api/addremoveplaylist and /api/userplaylistsongs. */
        public Set<String> playlistSongs = new LinkedHashSet<>();
        /** Song ids, most recent first. */
        public List<String> recent = new ArrayList<>();
        public String review = "", reviewStatus = "0";
    }

    public static class Language extends Item { public String name = ""; }

    public static class Artist extends Item { public String name = "", image = "", type = "Artist", description = ""; }

    public static class Album extends Item {
        public String title = "", image = "", artistId = "", languageId = "", categoryId = "", type = "Album";
        public String price = "0.00", currency = "USD", currencySymbol = "$", publishDate = "";
    }

    /** A song; type "Singles" marks a single (albumId ""), anything else an album track. */
    public static class Song extends Item {
        public String title = "", albumId = "", artistId = "", languageId = "", categoryId = "", type = "Song", image = "";
        public String price = "0.00", currency = "USD", currencySymbol = "$";
        public int listens;
        public int downloads;
    }

    public static class Video extends Item {
        public String title = "", description = "", image = "", artistId = "", categoryId = "";
        public String price = "0.00", currency = "USD", currencySymbol = "$";
        public int views;
        public int downloads;
    }

    /** categoryFor: "music" (search categories) or "catchup" (video categories). */
    public static class Category extends Item { public String name = "", image = "", categoryFor = "music"; }

    public static class CatchUp extends Item {
        public String title = "", description = "", image = "", categoryId = "", artistId = "", date = "", time = "";
        public String price = "0.00", currency = "USD", currencySymbol = "$";
        public int views;
    }

    /** status: "live" or "upcoming"; datetime "yyyy-MM-dd HH:mm:ss". */
    public static class LiveStream extends Item {
        public String artistId = "", wowzaId = "", title = "", image = "", description = "", status = "upcoming";
        public String date = "", time = "", datetime = "", advertisementStatus = "0";
        public String price = "0.00", currency = "USD", currencySymbol = "$";
        public Set<String> likes = new LinkedHashSet<>();
        public Set<String> viewers = new LinkedHashSet<>();
    }

    /** An editorial (recommended) playlist. */
    public static class Playlist extends Item {
        public String title = "", image = "", by = "", type = "playlist";
        public List<String> songIds = new ArrayList<>();
    }

    public static class UserPlaylist extends Item {
        public String userId = "", title = "", status = "1";
        public List<String> songIds = new ArrayList<>();
    }

    /** type: post, image, video or article; status: Public or Private. */
    public static class Post extends Item {
        public String artistId = "", type = "post", text = "", status = "Public", date = "";
        public List<String> images = new ArrayList<>();
        public String video = "", articleTitle = "", articleImage = "", articleDescription = "";
        public Set<String> likes = new LinkedHashSet<>();
    }

    /** parentId is "" for a top-level comment, else the comment replied to; date "yyyy-MM-dd HH:mm:ss" (UTC). */
    public static class Comment extends Item { public String postId = "", parentId = "", userId = "", text = "", date = ""; }

    public static class Card extends Item {
        public String userId = "", last4 = "", expMonth = "", expYear = "", brand = "", country = "", isDefault = "0";
    }

    /** type: banner, video (advertiesmentforall), audio (advertiesment); media is a media name or URL. */
    public static class Ad extends Item { public String type = "", title = "", media = "", image = "", link = "", linkLabel = ""; }

    public static class Country extends Item { public String country = "", code = "", phoneCode = ""; }

    public static class Plan extends Item {
        public String title = "", description = "", interval = "1", intervalType = "month", trialPeriod = "0";
        public String price = "0.00", currency = "USD", currencySymbol = "$", setting = "1";
    }

    /** An artist's earning from one sale: itemType album, video or live_streaming; date "yyyy-MM-dd HH:mm:ss" (UTC). */
    public static class Sale extends Item { public String artistId = "", itemType = "", amount = "0.00", date = ""; }

    public final List<User> users = new ArrayList<>();
    public final List<Language> languages = new ArrayList<>();
    public final List<Artist> artists = new ArrayList<>();
    public final List<Album> albums = new ArrayList<>();
    public final List<Song> songs = new ArrayList<>();
    public final List<Video> videos = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();
    public final List<CatchUp> catchups = new ArrayList<>();
    public final List<LiveStream> liveStreams = new ArrayList<>();
    public final List<Playlist> playlists = new ArrayList<>();
    public final List<UserPlaylist> userPlaylists = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Card> cards = new ArrayList<>();
    public final List<Ad> ads = new ArrayList<>();
    public final List<Country> countries = new ArrayList<>();
    public final List<Plan> plans = new ArrayList<>();
    /** Nothing is ever bought, so the seed has none; tests add them. */
    public final List<Sale> sales = new ArrayList<>();
    /** Songs between two audio ads (/api/songs/per/advertiesment). */
    public String songsPerAd = "3";
    /** Uploaded files by name, served at /media/upload/NAME (see Media.upload). */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private int lastId;

    public Store() {
        try {
            loadSeed(new JSONObject(readResource("backend/seed.json")));
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalStateException("bad seed", e);
        }
    }

    private void loadSeed(JSONObject seed) throws JSONException, ReflectiveOperationException {
        load(seed, "users", users, User.class);
        load(seed, "languages", languages, Language.class);
        load(seed, "artists", artists, Artist.class);
        load(seed, "albums", albums, Album.class);
        load(seed, "songs", songs, Song.class);
        load(seed, "videos", videos, Video.class);
        load(seed, "categories", categories, Category.class);
        load(seed, "catchups", catchups, CatchUp.class);
        load(seed, "liveStreams", liveStreams, LiveStream.class);
        load(seed, "playlists", playlists, Playlist.class);
        load(seed, "userPlaylists", userPlaylists, UserPlaylist.class);
        load(seed, "posts", posts, Post.class);
        load(seed, "comments", comments, Comment.class);
        load(seed, "cards", cards, Card.class);
        load(seed, "ads", ads, Ad.class);
        load(seed, "countries", countries, Country.class);
        load(seed, "plans", plans, Plan.class);
        songsPerAd = seed.optString("songsPerAd", songsPerAd);
    }

    /** A new id, unique across all kinds of items. */
    public String nextId() { return String.valueOf(++lastId); }

    public static <T extends Item> T byId(List<T> list, String id) {
        for (T t : list) if (t.id.equals(id)) return t;
        return null;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users) if (token.equals(u.token)) return u;
        return null;
    }

    public User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    /** Signs the user in: a fresh token replaces the old one, so another device holding it is signed out. */
    public String signIn(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    public Artist artist(String id) { return byId(artists, id); }
    public Album album(String id) { return byId(albums, id); }
    public Song song(String id) { return byId(songs, id); }
    public Video video(String id) { return byId(videos, id); }

    /** The seed's and the app's rule: an item is free only when its price is exactly "0.00". */
    public static boolean free(String price) { return "0.00".equals(price); }

    /** Whether the user may play the song: its own price and its album's are "0.00" (nothing is ever bought). */
    public boolean playable(Song s) {
        Album a = album(s.albumId);
        return free(s.price) && (a == null || free(a.price));
    }

    public static String today() { return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()); }

    public static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    static String readResource(String name) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("missing resource " + name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills public fields of type String, int, List and Set from the seed keys of the same name. */
    private <T extends Item> void load(JSONObject seed, String key, List<T> into, Class<T> type)
            throws JSONException, ReflectiveOperationException {
        JSONArray arr = seed.optJSONArray(key);
        if (arr == null) return;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            T t = type.getDeclaredConstructor().newInstance();
            for (Field f : type.getFields()) {
                if (!o.has(f.getName())) continue;
                if (f.getType() == String.class) f.set(t, o.getString(f.getName()));
                else if (f.getType() == int.class) f.setInt(t, o.getInt(f.getName()));
                else if (f.getType() == List.class || f.getType() == Set.class) {
                    @SuppressWarnings("unchecked") java.util.Collection<String> c = (java.util.Collection<String>) f.get(t);
                    JSONArray values = o.getJSONArray(f.getName());
                    for (int j = 0; j < values.length(); j++) c.add(values.getString(j));
                }
            }
            into.add(t);
            try { lastId = Math.max(lastId, Integer.parseInt(t.id)); } catch (NumberFormatException ignored) { }
        }
    }
}
