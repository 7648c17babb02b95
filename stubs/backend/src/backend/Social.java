// Backend stand-in for tests and the README start, not the real server: post likes, comments, articles and followed artists.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The listener's side of the social feed. The comment and article handlers also answer the artist host's paths
 * (ArtistPosts). A post is visible when Public or when the caller wrote it; comments nest one level (replay_id).
 */
final class Social {

    private Social() { }

    static void register(Backend b) {
        b.route("/api/social", true, Social::artistFeed);
        b.route("/api/post/like", true, Social::like);
        b.route("/api/post/comment", true, Social::comment);
        b.route("/api/get/comment", true, Social::comments);
        b.route("/api/post/comment/delete", true, Social::deleteComment);
        b.route("/api/get/article", true, Social::article);
        b.route("/api/artist/follwing/list", true, Social::following);
    }

    static final String NO_POST = "Post not found.";

    /** post_id of a post the caller may see, else null. */
    static Store.Post visiblePost(Req r) {
        Store.Post p = Store.byId(r.store.posts, r.param("post_id"));
        return p != null && ("Public".equalsIgnoreCase(p.status) || p.artistId.equals(r.user.id)) ? p : null;
    }

    /** artist_id: that artist's Public posts, newest first, paged. */
    private static JSONObject artistFeed(Req r) throws JSONException {
        Store.Artist a = r.store.artist(r.param("artist_id"));
        if (a == null) return Json.fail(Catalogue.NO_ARTIST);
        Req.Page<Store.Post> p = r.page(Posts.publicPosts(r.store, a.id), 10);
        return Json.ok("Posts", new JSONObject().put("posts", Items.list(r, p.items, Items::post)).put("paginate", p.paginate()));
    }

    /** post_id, user_id (the liker, as the app sends it): toggles that user's like; data {post_id, post_like "1"/"0", total_post_like}. */
    private static JSONObject like(Req r) throws JSONException {
        Store.Post p = visiblePost(r);
        if (p == null) return Json.fail(NO_POST);
        String who = r.param("user_id");
        boolean liked = p.likes.add(who) || !p.likes.remove(who);
        return Json.ok(liked ? "Post liked." : "Like removed.",
                Json.obj("post_id", p.id, "post_like", Json.bit(liked), "total_post_like", p.likes.size()));
    }

    private static JSONObject commentShape(Req r, Store.Comment c) throws JSONException {
        Store.User u = Store.byId(r.store.users, c.userId);
        return Json.obj("comment_id", c.id, "commenter_name", u == null ? "" : u.name,
                "commenter_image", u == null ? "" : r.image(u.image), "comment_date", c.date, "comment", c.text);
    }

    /**
     * post_id, comment, replay_id (optional: the comment replied to; a reply to a reply joins the same thread).
     * The author is commenter_user_id, as the app sends it. data.commentData {post_id, comment_id, commenter_name, commenter_image, comment_date, comment}.
     */
    static JSONObject comment(Req r) throws JSONException {
        Store.Post p = visiblePost(r);
        if (p == null) return Json.fail(NO_POST);
        String text = r.param("comment").trim();
        if (text.isEmpty()) return Json.fail("The comment field is required.");
        String parent = "";
        if (!r.param("replay_id").isEmpty()) {
            Store.Comment to = Store.byId(r.store.comments, r.param("replay_id"));
            if (to == null || !to.postId.equals(p.id)) return Json.fail("Comment not found.");
            parent = to.parentId.isEmpty() ? to.id : to.parentId;
        }
        Store.Comment c = new Store.Comment();
        c.id = r.store.nextId();
        c.postId = p.id;
        c.parentId = parent;
        c.userId = r.param("commenter_user_id");
        c.text = text;
        c.date = Store.now();
        r.store.comments.add(c);
        return Json.ok(parent.isEmpty() ? "Comment added." : "Reply added.",
                new JSONObject().put("commentData", commentShape(r, c).put("post_id", p.id)));
    }

    /** post_id: data.comments, oldest first, each with its replies under "replay" (always present). */
    static JSONObject comments(Req r) throws JSONException {
        Store.Post p = visiblePost(r);
        if (p == null) return Json.fail(NO_POST);
        JSONArray out = new JSONArray();
        for (Store.Comment c : r.store.comments) {
            if (!c.postId.equals(p.id) || !c.parentId.isEmpty()) continue;
            JSONArray replies = new JSONArray();
            for (Store.Comment reply : r.store.comments) if (reply.parentId.equals(c.id)) replies.put(commentShape(r, reply));
            out.put(commentShape(r, c).put("replay", replies));
        }
        return Json.ok(out.length() == 0 ? "No comments yet." : "Comments", new JSONObject().put("comments", out));
    }

    /** comment_id: the caller's own comment, or any comment on the caller's own post; a comment's replies go with it. */
    static JSONObject deleteComment(Req r) throws JSONException {
        Store.Comment c = Store.byId(r.store.comments, r.param("comment_id"));
        if (c == null) return Json.fail("Comment not found.");
        Store.Post p = Store.byId(r.store.posts, c.postId);
        if (!c.userId.equals(r.user.id) && (p == null || !p.artistId.equals(r.user.id)))
            return Json.fail("You can only delete your own comments.");
        r.store.comments.removeIf(x -> x == c || x.parentId.equals(c.id));
        return Json.ok("Comment deleted.");
    }

    /** post_id of an article: {article_title, article_image, article_description, artist_name, artist_image, post_date, artical_status}. */
    static JSONObject article(Req r) throws JSONException {
        Store.Post p = visiblePost(r);
        if (p == null || !"article".equals(p.type)) return Json.fail("Article not found.");
        Store.Artist a = r.store.artist(p.artistId);
        return Json.ok("Article", Json.obj("post_id", p.id, "article_title", p.articleTitle,
                "article_image", r.image(p.articleImage), "article_description", p.articleDescription,
                "artist_name", a == null ? "" : a.name, "artist_image", a == null ? "" : r.image(a.image),
                "post_date", p.date, "artical_status", p.status));
    }

    /** The artists the caller follows: data.artist [{artist_id, name, image, status "1"}] and data.next_page_url (not in paginate). */
    private static JSONObject following(Req r) throws JSONException {
        List<Store.Artist> followed = new ArrayList<>();
        for (String id : r.user.follows) if (r.store.artist(id) != null) followed.add(r.store.artist(id));
        Req.Page<Store.Artist> p = r.page(followed, 10);
        JSONArray out = new JSONArray();
        for (Store.Artist a : p.items) out.put(Json.obj("artist_id", a.id, "name", a.name, "image", r.image(a.image), "status", "1"));
        return Json.ok("Following", new JSONObject().put("artist", out).put("next_page_url", p.next));
    }
}
