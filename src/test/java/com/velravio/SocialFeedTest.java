/*
 * Exercises the listener's social screens end to end: the paged post feed, opening articles and
 * image galleries, one artist's posts, likes, comments with replies and deletion, and the list of
 * followed artists. Each test signs in, reaches a list by clicking, and reads rows through row,
 * which scrolls a RecyclerView and takes the view of the holder bound at that position. opened
 * follows a started intent by building the next screen from it. Assertions check both the text on
 * screen and the backend Store, so each UI action has to reach the backend before its check runs.
 */
package com.velravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.artist.activity.ArtistArticleDetailActivity;
import com.velravio.artist.activity.CommentActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.activity.UserFollowingListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import backend.Store;

/** The listener's post feed, likes, comments, articles and followed artists, from sign-in. */
public class SocialFeedTest extends AppTest {

    /**
     * Signs in and opens the feed from Home's "see all" on the stories row. First page, newest first: 95 image,
     * 94 text, 93 article, 92 video, 91 image (two); the list asks for the second page (90 text) at once, as it is short.
     */
    private MainActivity openFeed() {
        MainActivity main = signInToMain();
        // The see-all link is waited for because Home fills in after sign-in; passing the found
        // view with its own id works since View.findViewById returns the view itself when the ids
        // match.
        click(waitFor(() -> main.findViewById(R.id.txt_seeallstory)), R.id.txt_seeallstory);
        // Waiting for six rows rather than five makes sure the second page has arrived as well as
        // the first.
        HomeTabTest.waitRows(main, R.id.ry_post, 6);
        return main;
    }

    /**
     * Scrolling first makes the RecyclerView lay out a holder for that position; without it, an
     * off-screen position has no holder and the lookup stays null.
     */
    private static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        rv.scrollToPosition(position);
        return waitFor(() -> rv.findViewHolderForAdapterPosition(position)).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the intent, so each launch can be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The new screen is built from the same intent, so the extras the app put on it reach the
        // activity unchanged.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Picks the only item of the comment's ⋮ menu and says Yes. */
    private static void deleteRow(Activity a, View row, int option) {
        // performClick returns true only when a click listener ran, so the assert fails fast if
        // the option icon has no handler.
        assertTrue(row.findViewById(option).performClick());
        // The popup menu sits in its own window rather than the activity's, so every window view
        // is searched for a ListView; if several match, the last one found is used.
        ShadowWindowManagerImpl wm = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
        ListView menu = null;
        for (View v : wm.getViews()) if (find(v) != null) menu = find(v);
        // Clicks the first menu entry, then confirms on the AlertDialog that it opens.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search that returns the first ListView in v's tree, or null when there is none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    @Test
    public void feedShowsEveryKindOfPostPagesAndOpensArticlesAndImages() {
        MainActivity main = openFeed();
        // In feed order, position 0 is post 95, 1 is 94, 2 is 93, 3 is 92, 4 is 91 and 5 is 90.
        assertEquals("New single Slow Tide.", text(row(main, R.id.ry_post, 1), R.id.txt_post_text_main));
        assertEquals("How I wrote Open Sky", text(row(main, R.id.ry_post, 2), R.id.txt_post_article_title));
        assertTrue(row(main, R.id.ry_post, 3).findViewById(R.id.andExoPlayerView).isShown());
        assertEquals("First Light is out now!", text(row(main, R.id.ry_post, 5), R.id.txt_post_text_main));

        // Tapping the article row itself opens the detail screen, and opened checks and consumes
        // that launch.
        assertTrue(row(main, R.id.ry_post, 2).performClick());
        ArtistArticleDetailActivity article = opened(main, ArtistArticleDetailActivity.class);
        waitFor(() -> text(article.getWindow().getDecorView(), R.id.txt_article_des).startsWith("It started"));
        assertEquals("Public 07-05-2024", text(article.getWindow().getDecorView(), R.id.txt_article_date));

        // Post 91 carries two images, so the gallery dialog opens at 1/2 and the next button moves
        // it to 2/2.
        assertTrue(row(main, R.id.ry_post, 4).findViewById(R.id.iv_post_image_image).performClick());
        settle();
        View images = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("postimage")).getView();
        assertEquals("1/2", text(images, R.id.txt_viewimage));
        click(images, R.id.iv_view_next);
        assertEquals("2/2", text(images, R.id.txt_viewimage));
    }

    @Test
    public void artistPagePostsShowThatArtistsPublicPostsOnly() {
        MainActivity main = signInToMain();
        // Waits until the popular list holds every artist in the store, then opens the first one.
        HomeTabTest.waitRows(main, R.id.rv_popular, backend.store().artists.size());
        HomeTabTest.clickRow(main, R.id.rv_popular, 0);
        click(waitFor(() -> main.findViewById(R.id.txt_newartist_posts)), R.id.txt_newartist_posts);
        // Four rows here against six in the full feed, from the article at the top down to the
        // text post at the bottom.
        HomeTabTest.waitRows(main, R.id.ry_post, 4);
        assertEquals("How I wrote Open Sky", text(row(main, R.id.ry_post, 0), R.id.txt_post_article_title));
        assertEquals("First Light is out now!", text(row(main, R.id.ry_post, 3), R.id.txt_post_text_main));
    }

    @Test
    public void likeAndUnlikeFollowTheStandIn() {
        // The Store post is held directly so that its likes set can be checked after each tap.
        Store.Post post = Store.byId(backend.store().posts, "94");
        MainActivity main = openFeed();
        View card = row(main, R.id.ry_post, 1);
        click(card, R.id.ly_textlike);
        waitFor(() -> text(card, R.id.txt_post_text_likecomment).equals("1 Likes | 0 Comments"));
        assertTrue(post.likes.contains("4"));
        // Bound again, as after scrolling away and back: the like stays.
        ((RecyclerView) main.findViewById(R.id.ry_post)).getAdapter().notifyItemChanged(1);
        // Settling lets the rebind finish before the row is looked up again.
        settle();
        View again = row(main, R.id.ry_post, 1);
        assertEquals("1 Likes | 0 Comments", text(again, R.id.txt_post_text_likecomment));
        // The tap goes to the rebound view, whose state has to read as liked for this tap to
        // remove the like rather than add a second one.
        click(again, R.id.ly_textlike);
        waitFor(() -> text(again, R.id.txt_post_text_likecomment).equals("0 Likes | 0 Comments"));
        assertTrue(post.likes.isEmpty());
    }

    @Test
    public void commentReplyAndDeleteOwnComment() {
        Store s = backend.store();
        MainActivity main = openFeed();
        // The comment control on post 94's row opens that post's comment screen.
        click(row(main, R.id.ry_post, 1), R.id.lv_text_comment);
        CommentActivity comments = opened(main, CommentActivity.class);
        View root = comments.getWindow().getDecorView();
        settle();
        // An empty submit only sets the field error; after settling, the store still has no
        // comment for post 94.
        click(root, R.id.btn_comment);
        assertEquals("Enter Comment", ((EditText) root.findViewById(R.id.ed_comment)).getError().toString());
        settle();
        assertTrue(s.comments.stream().noneMatch(c -> c.postId.equals("94")));

        type(root, R.id.ed_comment, "Great news");
        click(root, R.id.btn_comment);
        HomeTabTest.waitRows(comments, R.id.commentList, 1);
        View row = row(comments, R.id.commentList, 0);
        // Tapping reply reveals a reply box inside the same row, and a sent reply is stored as a
        // comment with a non-empty parentId.
        click(row, R.id.txt_replay);
        assertTrue(row.findViewById(R.id.ly_reply_comment).isShown());
        type(row, R.id.ed_reply_comment, "Can't wait");
        click(row, R.id.btn_reply_comment);
        waitFor(() -> s.comments.stream().anyMatch(c -> c.postId.equals("94") && !c.parentId.isEmpty()));
        settle();

        // After the top-level comment is deleted, the store has no comment for post 94 at all, so
        // the reply is gone as well.
        deleteRow(comments, row(comments, R.id.commentList, 0), R.id.iv_option_comment);
        HomeTabTest.waitRows(comments, R.id.commentList, 0);
        assertTrue(s.comments.stream().noneMatch(c -> c.postId.equals("94")));
    }

    @Test
    public void followedArtistsListShowsThemAndUnfollowRemovesTheArtist() {
        Store.User user = backend.store().userByEmail("listener@example.test");
        MainActivity main = openFeed();
        // The floating following button opens the list of followed artists.
        click(main.getWindow().getDecorView(), R.id.fa_following);
        UserFollowingListActivity following = opened(main, UserFollowingListActivity.class);
        HomeTabTest.waitRows(following, R.id.ry_user_following, 1);
        View row = row(following, R.id.ry_user_following, 0);
        assertEquals("Aria Vale", text(row, R.id.txt_followingname));
        // Unfollowing empties the list and also removes the artist from the user's follows in the
        // store.
        click(row, R.id.txt_unfollow);
        HomeTabTest.waitRows(following, R.id.ry_user_following, 0);
        assertFalse(user.follows.contains("10"));
    }
}
