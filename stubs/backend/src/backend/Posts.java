// Backend stand-in for tests and the README start, not the real server: the listener's post feed.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** /api/post: every artist's Public posts, newest first (pagination or paginate, limit). */
final class Posts {

    private Posts() { }

    static void register(Backend b) {
        b.route("/api/post", true, Posts::feed);
    }

    /** Public posts, newest first; artistId "" means all artists. */
    static List<Store.Post> publicPosts(Store s, String artistId) {
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : s.posts)
            if ("Public".equalsIgnoreCase(p.status) && (artistId.isEmpty() || p.artistId.equals(artistId))) out.add(0, p);
        return out;
    }

    private static JSONObject feed(Req r) throws JSONException {
        Req.Page<Store.Post> p = r.page(publicPosts(r.store, ""), 10);
        return Json.ok("Posts", new JSONObject().put("posts", Items.list(r, p.items, Items::post)).put("paginate", p.paginate()));
    }
}
