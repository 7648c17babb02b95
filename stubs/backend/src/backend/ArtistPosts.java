// Backend stand-in for tests and the README start, not the real server: an artist's own posts and articles, with comments.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/**
 * The artist host's post paths. The author is always the token's user (an artist's user id is its artist id); a
 * listener's token is refused on the writing paths. Uploaded images and videos are kept with Media.upload and served
 * back. Public posts show in listeners' feeds (Posts.publicPosts). Comments and articles share Social's handlers.
 */
final class ArtistPosts {

    private ArtistPosts() { }

    static void register(Backend b) {
        b.route("/api/artist/artistpost", true, artistOnly(ArtistPosts::ownFeed));
        b.route("/api/artist/createpost", true, artistOnly(ArtistPosts::create));
        b.route("/api/artist/createarticlepost", true, artistOnly(ArtistPosts::createArticle));
        b.route("/api/artist/updatepost", true, artistOnly(ArtistPosts::update));
        b.route("/api/artist/updatearticlepost", true, artistOnly(ArtistPosts::updateArticle));
        b.route("/api/artist/deletepost", true, artistOnly(ArtistPosts::delete));
        b.route("/api/artist/articlepost", true, Social::article);
        b.route("/api/artist/postcomment", true, Social::comment);
        b.route("/api/artist/artistpostcomment", true, Social::comments);
        b.route("/api/artist/postcommentdelete", true, Social::deleteComment);
    }

    private static Backend.Handler artistOnly(Backend.Handler h) {
        return r -> "artist".equals(r.user.role) ? h.handle(r) : Json.fail("This account is not an artist account.");
    }

    /** post_id of one of the caller's posts, else null. */
    private static Store.Post own(Req r) {
        Store.Post p = Store.byId(r.store.posts, r.param("post_id"));
        return p != null && p.artistId.equals(r.user.id) ? p : null;
    }

    /** post_status "Public"/"Private" (any case), else the fallback. */
    private static String status(Req r, String fallback) {
        String s = r.param("post_status").toLowerCase(Locale.ROOT);
        return s.equals("public") ? "Public" : s.equals("private") ? "Private" : fallback;
    }

    private static String upload(Req r, byte[] data, String kind) {
        boolean png = data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        return Media.upload(r.store, data, kind.equals("video") ? "mp4" : png ? "png" : "jpg");
    }

    /**
     * article_image: a file part, or a Base64 text value; "" or a URL keeps the old image. null when the Base64
     * text does not decode.
     */
    private static String articleImage(Req r, String old) {
        List<Req.Part> f = r.files("article_image");
        if (!f.isEmpty()) return upload(r, f.get(0).data, "image");
        String b64 = r.param("article_image").trim();
        if (b64.isEmpty() || b64.startsWith("http")) return old;
        try {
            return upload(r, Base64.getMimeDecoder().decode(b64), "image");
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The caller's posts of every visibility, newest first, paged (artist_id is the caller's own id). */
    private static JSONObject ownFeed(Req r) throws JSONException {
        List<Store.Post> mine = new ArrayList<>();
        for (Store.Post p : r.store.posts) if (p.artistId.equals(r.user.id)) mine.add(0, p);
        Req.Page<Store.Post> page = r.page(mine, 10);
        return Json.ok(mine.isEmpty() ? "No posts yet." : "Posts",
                new JSONObject().put("posts", Items.list(r, page.items, Items::post)).put("paginate", page.paginate()));
    }

    private static Store.Post newPost(Req r, String type) {
        Store.Post p = new Store.Post();
        p.artistId = r.user.id;
        p.type = type;
        p.text = r.param("post_text").trim();
        p.status = status(r, "Public");
        p.date = Store.today();
        return p;
    }

    /** Multipart: post_type (post/image/video), post_text, post_status, files post_image[] (image) or post_video (video). */
    private static JSONObject create(Req r) throws JSONException {
        String type = r.param("post_type").toLowerCase(Locale.ROOT);
        if (!type.matches("post|image|video")) return Json.fail("The post type must be post, image or video.");
        Store.Post p = newPost(r, type);
        if (type.equals("post") && p.text.isEmpty()) return Json.fail("The post text is required.");
        if (type.equals("image")) {
            List<Req.Part> images = new ArrayList<>(r.files("post_image[]"));
            images.addAll(r.files("post_image"));
            if (images.isEmpty()) return Json.fail("Choose at least one image.");
            for (Req.Part i : images) p.images.add(upload(r, i.data, "image"));
        }
        if (type.equals("video")) {
            List<Req.Part> video = r.files("post_video");
            if (video.isEmpty()) return Json.fail("Choose a video.");
            p.video = upload(r, video.get(0).data, "video");
        }
        p.id = r.store.nextId();
        r.store.posts.add(p);
        return Json.ok("Post created.", Items.post(r, p));
    }

    /** article_title, article_description (both required), article_image (file part or Base64, optional), post_status. */
    private static JSONObject createArticle(Req r) throws JSONException {
        Store.Post p = newPost(r, "article");
        JSONObject refused = articleFields(r, p, "");
        if (refused != null) return refused;
        p.id = r.store.nextId();
        r.store.posts.add(p);
        return Json.ok("Article created.", Items.post(r, p));
    }

    /** Sets the article fields from the request; a refusal reply when one is missing or the image is bad. */
    private static JSONObject articleFields(Req r, Store.Post p, String oldImage) throws JSONException {
        String title = r.param("article_title").trim(), description = r.param("article_description").trim();
        if (title.isEmpty()) return Json.fail("The article title is required.");
        if (description.isEmpty()) return Json.fail("The article description is required.");
        String image = articleImage(r, oldImage);
        if (image == null) return Json.fail("The article image is not a valid image.");
        p.articleTitle = title;
        p.articleDescription = description;
        p.articleImage = image;
        return null;
    }

    /** post_id, post_text (required), post_status; post_type is sent too, but a post keeps its type. */
    private static JSONObject update(Req r) throws JSONException {
        Store.Post p = own(r);
        if (p == null) return Json.fail(Social.NO_POST);
        String text = r.param("post_text").trim();
        if (text.isEmpty()) return Json.fail("The post text is required.");
        p.text = text;
        p.status = status(r, p.status);
        return Json.ok("Post updated.", Items.post(r, p));
    }

    /** post_id, article_title, article_description, article_image ("" keeps it), post_status. */
    private static JSONObject updateArticle(Req r) throws JSONException {
        Store.Post p = own(r);
        if (p == null || !p.type.equals("article")) return Json.fail("Article not found.");
        JSONObject refused = articleFields(r, p, p.articleImage);
        if (refused != null) return refused;
        p.status = status(r, p.status);
        return Json.ok("Article updated.", Items.post(r, p));
    }

    /** post_id: removes the caller's post and its comments. */
    private static JSONObject delete(Req r) throws JSONException {
        Store.Post p = own(r);
        if (p == null) return Json.fail(Social.NO_POST);
        r.store.posts.remove(p);
        r.store.comments.removeIf(c -> c.postId.equals(p.id));
        return Json.ok("Post deleted.");
    }
}
