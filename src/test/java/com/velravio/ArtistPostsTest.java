/*
 * Drives the artist side of the app under Robolectric. Each test signs in through the login screen
 * as the seed artist, opens the Social tab's post list, and then works rows, ⋮ menus, dialogs and
 * follow-up screens as a user would. Results are checked twice: in the views, and in the backend
 * store the app talks to, whose seed feed of five posts (ids 90 to 96) the row numbers and counts
 * rely on. The helpers share the main activity controller kept in a field, so social() must run
 * before row, menu or returned are used. Robolectric does not launch started screens, so opened
 * builds each one from the intent the previous activity recorded.
 */
package com.velravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velravio.artist.activity.ArticleStatusSettingActivity;
import com.velravio.artist.activity.ArtistArticleDetailActivity;
import com.velravio.artist.activity.ArtistMainActivity;
import com.velravio.artist.activity.CommentActivity;
import com.velravio.artist.activity.NewPostActivity;
import com.velravio.artist.activity.StatusSettingActivity;
import com.velravio.artist.activity.UpdateArticleActivity;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.helper.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import backend.Store;

/** The artist's Social tab, new posts and articles, editing, deleting and comments, from sign-in. */
@Config(qualifiers = "h2000dp")
public class ArtistPostsTest extends AppTest {

    /**
     * Controller of the artist main activity, built by social(). It stays null until social()
     * runs. returned() pauses and resumes it, and opened() reads the intents its activity started.
     */
    private ActivityController<ArtistMainActivity> main;

    /** Robolectric's spinner otherwise calls the selection listener inside setSelection, before the spinner shows a row. */
    @Before
    public void realSpinner() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Clearing the property lets later tests in the same JVM get Robolectric's default spinner
     * behavior again.
     */
    @After
    public void shadowSpinner() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Signs in as the seed artist and opens the Social tab. Seed feed, newest first: 96 text (Private), 93 article, 92 video, 91 image, 90 text. */
    private RecyclerView social() {
        // setup() runs create, start and resume, so the login form is laid out and its views
        // accept clicks.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        type(root, R.id.ed_login_email, "artist@example.test");
        type(root, R.id.ed_login_password, "artist123");
        root.findViewById(R.id.rb_login_artist).performClick();
        click(root, R.id.btn_login);
        // Login is answered asynchronously, so this polls until the login screen has started its
        // next activity. That intent, extras included, is then used to build the artist main
        // activity.
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        main = Robolectric.buildActivity(ArtistMainActivity.class, next).setup();
        ((ViewPager) main.get().findViewById(R.id.container_artist)).setCurrentItem(3);
        RecyclerView list = waitFor(() -> (RecyclerView) main.get().findViewById(R.id.ry_social_post));
        // The adapter can be set before the feed arrives, so this waits for rows and lets pending
        // work settle before any row is read.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        settle();
        return list;
    }

    /**
     * A RecyclerView binds holders only for laid-out positions, and
     * findViewHolderForAdapterPosition returns null until then. So the list scrolls to the row
     * first and the lookup is polled.
     */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        return waitFor(() -> rv.findViewHolderForAdapterPosition(position)).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next intent the activity started, which removes it from the shadow's queue, and
     * checks that it targets the expected screen class. It then builds that screen from the same
     * intent with a full setup.
     */
    private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Picks item `item` of the ⋮ menu that the view opens. */
    private static void menu(View option, int item) {
        assertTrue(option.performClick());
        ShadowWindowManagerImpl wm = Shadow.extract(option.getContext().getSystemService(Context.WINDOW_SERVICE));
        List<View> views = wm.getViews();
        ListView list = find(views.get(views.size() - 1));
        list.performItemClick(list.getChildAt(item), item, 0);
    }

    /**
     * Depth-first search of the view tree. It returns the first ListView it meets, or null when
     * the tree has none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    /**
     * Confirms the most recently shown AlertDialog by clicking its positive button, as the delete
     * menu items ask for confirmation first.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Back on the artist app: its onResume reloads the feed when a screen flagged it. */
    private RecyclerView returned(RecyclerView list, int rows) {
        // pause then resume runs onResume again without recreating the activity. So the list and
        // adapter the caller holds stay the same objects.
        main.pause().resume();
        // rows is the count expected after the reload. For example, 5 seed posts plus 1 new post
        // gives 6.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        settle();
        return list;
    }

    /**
     * Writes the bytes into the app's cache directory and returns a file Uri. Tests hand it to the
     * app as the result of a picker.
     */
    private static Uri file(String name, byte[] data) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return Uri.fromFile(f);
    }

    private static Uri png(String name) throws IOException {
        return png(name, 4);
    }

    /**
     * Encodes a blank ARGB bitmap, width by 4 pixels, as a PNG. The default width of 4 keeps it
     * tiny, while width 3000 lets a test check the size reduction on upload.
     */
    private static Uri png(String name, int width) throws IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(width, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, b);
        return file(name, b.toByteArray());
    }

    /**
     * Posts are appended to the store's list, as the first test does, so the last entry is the
     * most recently created post.
     */
    private Store.Post newest() {
        List<Store.Post> posts = backend.store().posts;
        return posts.get(posts.size() - 1);
    }

    @Test
    public void socialTabListsOwnPostsOfEveryKindPagesAndOpensAnArticle() {
        // Adds three public text posts for artist 10, the signed-in artist, so the feed grows from
        // 5 rows to 8.
        for (int i = 1; i <= 3; i++) {
            Store.Post p = new Store.Post();
            p.id = backend.store().nextId();
            p.artistId = "10";
            p.type = "post";
            p.text = "Tour day " + i;
            p.status = "Public";
            p.date = "12-05-2024";
            backend.store().posts.add(p);
        }
        RecyclerView list = social();
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        // Newest first: the added posts take rows 0 to 2, with Tour day 3 on top. That pushes the
        // seed feed to rows 3 to 7: 96 private text, 93 article, 92 video, 91 image, 90 text.
        assertEquals("Tour day 3", text(row(list, 0), R.id.txt_post_text_main));
        assertEquals("Private - 11-05-2024", text(row(list, 3), R.id.txt_post_text_date));
        assertEquals("How I wrote Open Sky", text(row(list, 4), R.id.txt_post_article_title));
        // isShown is true only if the view and all its ancestors are visible, so this checks that
        // the video row shows its player.
        assertTrue(row(list, 5).findViewById(R.id.andExoPlayerView).isShown());
        assertEquals("From the photo shoot.", text(row(list, 6), R.id.txt_post_image_text));
        assertEquals("1 Likes | 2 Comments", text(row(list, 7), R.id.txt_post_text_likecomment));

        // Tapping the article card starts the detail screen. Its body text loads asynchronously,
        // hence the wait on its start.
        assertTrue(row(list, 4).performClick());
        Activity article = opened(main.get(), ArtistArticleDetailActivity.class).get();
        waitFor(() -> text(article.getWindow().getDecorView(), R.id.txt_article_des).startsWith("It started"));
    }

    @Test
    public void newImagePostWithTheDefaultVisibilityAndNewTextPostAppearInTheFeed() throws IOException {
        RecyclerView list = social();
        // The new-post button sits outside the list, so it is looked up from the list's root view.
        click(main.get().findViewById(R.id.ry_social_post).getRootView(), R.id.btn_newpost);
        ActivityController<NewPostActivity> form = opened(main.get(), NewPostActivity.class);
        View f = form.get().getWindow().getDecorView();
        assertEquals("Public", text(f, R.id.txt_post_status));
        click(f, R.id.txt_post_status);
        // Choosing Private in the status screen sends back no result. The form shows the choice
        // only after pause().resume() runs its onResume.
        click(opened(form.get(), StatusSettingActivity.class).get().getWindow().getDecorView(), R.id.ly_private);
        form.pause().resume();
        assertEquals("Private", text(f, R.id.txt_post_status));

        click(f, R.id.btn_add_image);
        // A wide camera photo is held and sent at most 1280 px wide.
        ClipData two = ClipData.newRawUri("images", png("a.png", 3000));
        two.addItem(new ClipData.Item(png("b.png")));
        Intent picked = new Intent();
        picked.setClipData(two);
        // The picker intent the form started is taken from the shadow and answered with RESULT_OK.
        shadowOf(form.get()).receiveResult(shadowOf(form.get()).getNextStartedActivity(), Activity.RESULT_OK, picked);
        assertEquals(2, ((RecyclerView) f.findViewById(R.id.ry_post_images)).getAdapter().getItemCount());
        type(f, R.id.ed_post_text, "Two from the studio");
        click(f, R.id.btn_newpost_submit);
        waitFor(() -> form.get().isFinishing());
        assertEquals("image", newest().type);
        assertEquals(2, newest().images.size());
        // The stored upload is keyed by the image path with its "upload/" prefix removed.
        byte[] wide = backend.store().uploads.get(newest().images.get(0).substring("upload/".length()));
        // 750 is 3000 divided by 4. Halving once would give 1500, which is still over 1280.
        assertEquals(750, BitmapFactory.decodeByteArray(wide, 0, wide.length).getWidth());
        assertEquals("Private", newest().status);
        // Five seed posts plus the image post make 6 rows, and the new post is row 0.
        View card = row(returned(list, 6), 0);
        assertEquals("Two from the studio", text(card, R.id.txt_post_image_text));
        assertTrue(text(card, R.id.txt_post_image_date).startsWith("Private - "));

        click(main.get().findViewById(R.id.ry_social_post).getRootView(), R.id.btn_newpost);
        ActivityController<NewPostActivity> second = opened(main.get(), NewPostActivity.class);
        type(second.get().getWindow().getDecorView(), R.id.ed_post_text, "Just words");
        click(second.get().getWindow().getDecorView(), R.id.btn_newpost_submit);
        waitFor(() -> second.get().isFinishing());
        // The text post makes 7 rows and takes row 0.
        assertEquals("Just words", text(row(returned(list, 7), 0), R.id.txt_post_text_main));

        // Signed out and in again, the chosen visibility stays the default.
        backend.store().userByEmail("artist@example.test").token = "";
        // Clearing the token on both the server and the device ends the session, so social() goes
        // through login again and builds a new main activity.
        new SessionManager(main.get()).setToken("");
        social();
        click(main.get().findViewById(R.id.ry_social_post).getRootView(), R.id.btn_newpost);
        // The form still shows Private, so the chosen visibility outlives the session.
        assertEquals("Private", text(opened(main.get(), NewPostActivity.class).get().getWindow().getDecorView(), R.id.txt_post_status));
    }

    @Test
    public void newVideoPostAndNewArticleAppearInTheFeed() throws IOException {
        RecyclerView list = social();
        click(list.getRootView(), R.id.btn_newpost);
        ActivityController<NewPostActivity> form = opened(main.get(), NewPostActivity.class);
        View f = form.get().getWindow().getDecorView();
        click(f, R.id.btn_add_video);
        // The picked video is a 5-byte file, and the upload check below compares it by length.
        shadowOf(form.get()).receiveResult(shadowOf(form.get()).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(file("clip.mp4", new byte[]{1, 2, 3, 4, 5})));
        type(f, R.id.ed_post_text, "Soundcheck");
        click(f, R.id.btn_newpost_submit);
        waitFor(() -> form.get().isFinishing());
        assertEquals("video", newest().type);
        assertEquals(5, backend.store().uploads.get(newest().video.substring("upload/".length())).length);
        // Five seed posts plus the video post make 6 rows.
        assertEquals("Soundcheck", text(row(returned(list, 6), 0), R.id.txt_post_video_text));

        click(list.getRootView(), R.id.btn_newpost);
        ActivityController<NewPostActivity> article = opened(main.get(), NewPostActivity.class);
        View a = article.get().getWindow().getDecorView();
        // Switching to article mode is what lets the title, description, cover and article status
        // fields below be filled in.
        a.findViewById(R.id.rb_newpost_article).performClick();
        type(a, R.id.ed_article_title, "On the road");
        type(a, R.id.ed_article_des, "Ten cities in ten days.");
        click(a, R.id.iv_article_image);
        shadowOf(article.get()).receiveResult(shadowOf(article.get()).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(png("cover.png")));
        click(a, R.id.txt_article_status);
        // The article status screen returns its choice as an activity result, unlike the post
        // status screen. So the result code and intent it set are fed back to the form by hand.
        ActivityController<ArticleStatusSettingActivity> status = opened(article.get(), ArticleStatusSettingActivity.class);
        click(status.get().getWindow().getDecorView(), R.id.ly_article_private);
        shadowOf(article.get()).receiveResult(status.get().getIntent(), shadowOf(status.get()).getResultCode(),
                shadowOf(status.get()).getResultIntent());
        click(a, R.id.btn_newpost_submit);
        waitFor(() -> article.get().isFinishing());
        assertEquals("Private", newest().status);
        // The cover was uploaded, so its stored path now carries the upload/ prefix.
        assertTrue(newest().articleImage.startsWith("upload/"));
        // After both new posts the feed has 7 rows.
        View card = row(returned(list, 7), 0);
        assertEquals("On the road", text(card, R.id.txt_post_article_title));
        assertTrue(text(card, R.id.txt_post_article_date).startsWith("Private - "));
    }

    @Test
    public void editingAPostChangesItsTextAndVisibilityAndEmptyTextIsRefused() {
        RecyclerView list = social();
        // Row 4 is seed post 90, the oldest. Menu item 0 opens the edit dialog, a DialogFragment
        // tagged "cancelplan".
        menu(row(list, 4).findViewById(R.id.iv_text_option), 0);
        settle();
        DialogFragment dialog = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("cancelplan");
        View d = dialog.getView();
        assertEquals("First Light is out now!", text(d, R.id.ed_update_post));
        type(d, R.id.ed_update_post, "");
        click(d, R.id.btn_update_post);
        // The empty text is refused in the dialog by an error on the field.
        assertEquals("Enter Post Text", ((EditText) d.findViewById(R.id.ed_update_post)).getError().toString());

        type(d, R.id.ed_update_post, "First Light, out today");
        ((Spinner) d.findViewById(R.id.sp_status)).setSelection(0);
        click(d, R.id.btn_update_post);
        Store.Post post = Store.byId(backend.store().posts, "90");
        waitFor(() -> "First Light, out today".equals(post.text));
        assertEquals("Private", post.status);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        settle();
        // The date label joins the visibility and the post's date with " - ".
        assertEquals("Private - 01-05-2024", text(row(list, 4), R.id.txt_post_text_date));
        assertEquals("First Light, out today", text(row(list, 4), R.id.txt_post_text_main));
    }

    @Test
    public void theEditDialogSurvivesARotation() {
        RecyclerView list = social();
        menu(row(list, 4).findViewById(R.id.iv_text_option), 0);
        settle();
        // recreate() destroys and rebuilds the activity, as a rotation does. The fragment manager
        // must restore the dialog under the same tag with its text.
        main.recreate();
        settle();
        DialogFragment dialog = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("cancelplan");
        assertEquals("First Light is out now!", text(dialog.getView(), R.id.ed_update_post));
    }

    @Test
    public void closingTheEditDialogBeforeTheAnswerStillSavesTheEdit() {
        RecyclerView list = social();
        menu(row(list, 4).findViewById(R.id.iv_text_option), 0);
        settle();
        View d = ((DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("cancelplan")).getView();
        type(d, R.id.ed_update_post, "First Light, out today");
        synchronized (backend.store()) { // holds the answer until the dialog is gone
            click(d, R.id.btn_update_post);
            click(d, R.id.iv_close_updatepost);
            settle();
        }
        // Once the lock is released the update reaches the store. The feed row then shows the new
        // text even though the dialog that sent it is closed.
        Store.Post post = Store.byId(backend.store().posts, "90");
        waitFor(() -> "First Light, out today".equals(post.text));
        settle();
        assertEquals("First Light, out today", text(row(list, 4), R.id.txt_post_text_main));
    }

    @Test
    public void editingAnArticleChangesTheFeedAndTheStandIn() {
        RecyclerView list = social();
        // Row 1 is article 93. Its menu item 0 starts the update screen rather than a dialog.
        menu(row(list, 1).findViewById(R.id.iv_article_option), 0);
        ActivityController<UpdateArticleActivity> edit = opened(main.get(), UpdateArticleActivity.class);
        View e = edit.get().getWindow().getDecorView();
        assertEquals("How I wrote Open Sky", text(e, R.id.ed_update_article_title));
        assertEquals("Public", text(e, R.id.txt_update_article_status));
        type(e, R.id.ed_update_article_title, "How Open Sky began");
        click(e, R.id.btn_update_article);
        waitFor(() -> edit.get().isFinishing());
        Store.Post post = Store.byId(backend.store().posts, "93");
        assertEquals("How Open Sky began", post.articleTitle);
        // The cover path stays as seeded, since no new image was picked.
        assertEquals("article-93", post.articleImage);
        // Editing adds no row, so the feed still has 5.
        assertEquals("How Open Sky began", text(row(returned(list, 5), 1), R.id.txt_post_article_title));
    }

    @Test
    public void deletingAPostRemovesItFromTheFeedAndTheStandIn() {
        RecyclerView list = social();
        // Row 0 is private text post 96. Item 1 deletes it once yes() accepts the confirmation.
        menu(row(list, 0).findViewById(R.id.iv_text_option), 1);
        yes();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertFalse(backend.store().posts.stream().anyMatch(p -> p.id.equals("96")));
        settle();
        // With 96 gone, article 93 moves up to row 0.
        assertEquals("How I wrote Open Sky", text(row(list, 0), R.id.txt_post_article_title));
    }

    @Test
    public void twoDeletesConfirmedBeforeTheAnswersRemoveBothPosts() {
        RecyclerView list = social();
        // Both option views are taken before either delete, because the first removal shifts the
        // rows and would change which post sits at row 4.
        View image = row(list, 3).findViewById(R.id.iv_image_option);
        View text = row(list, 4).findViewById(R.id.iv_text_option);
        // The two deletes, image 91 and text 90, are confirmed back to back without waiting for
        // the first answer. Both must go, leaving 3 rows.
        menu(image, 1);
        yes();
        menu(text, 1);
        yes();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        settle();
        // Video post 92 is now the last of the 3 rows.
        assertEquals("Rehearsal clip.", text(row(list, 2), R.id.txt_post_video_text));
    }

    @Test
    public void artistReadsCommentsRepliesAndDeletesOne() {
        Store s = backend.store();
        RecyclerView list = social();
        // Row 4 is post 90, which is seeded with one comment.
        click(row(list, 4), R.id.lv_text_comment);
        CommentActivity comments = opened(main.get(), CommentActivity.class).get();
        RecyclerView rows = comments.findViewById(R.id.commentList);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        settle();
        View comment = row(rows, 0);
        assertEquals("Love it!", text(comment, R.id.comment_commenttext));

        click(comment, R.id.txt_replay);
        type(comment, R.id.ed_reply_comment, "See you on tour");
        click(comment, R.id.btn_reply_comment);
        // The reply is stored as a comment whose parent is 100, the seed comment, and whose writer
        // is user 10, the artist.
        waitFor(() -> s.comments.stream().anyMatch(c -> c.text.equals("See you on tour") && c.parentId.equals("100")
                && c.userId.equals("10")));
        settle();

        // Item 0 of the comment menu deletes the comment after confirmation.
        menu(row(rows, 0).findViewById(R.id.iv_option_comment), 0);
        yes();
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        // Deleting the parent also removes its reply, so no comment on post 90 remains.
        assertTrue(s.comments.stream().noneMatch(c -> c.postId.equals("90")));
        // After the reload, the feed card's count reads 0 comments.
        assertEquals("1 Likes | 0 Comments", text(row(returned(list, 5), 4), R.id.txt_post_text_likecomment));
    }
}
