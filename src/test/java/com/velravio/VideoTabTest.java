/*
 * Tests the video tab on a 760dp-tall screen: the draggable video panel and its MediaPlayer,
 * catch-up shows by category and search with watch, follow and pay gating, and live streams with
 * quality choice, chat, likes and a confirm-to-leave dialog. Playback needs fake media info
 * registered with ShadowMediaPlayer before the player loads the URL, and the fake surface's
 * callbacks fired by hand, because no real surface is ever created. Upcoming streams are added to
 * the backend Store before sign-in so that the list loads them. MainActivity.dragView and
 * TopFragment.mMediaPlayer are static fields that the steps read throughout.
 */
package com.velravio;

import static com.velravio.HomeTabTest.back;
import static com.velravio.HomeTabTest.clickRow;
import static com.velravio.HomeTabTest.text;
import static com.velravio.HomeTabTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.fragment.livestream.LiveStreamDetailFragment;
import com.velravio.user.fragment.livestream.LiveStreamFragment;
import com.velravio.user.fragment.videoFragment.TopFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import backend.Store;

/** The drag-panel video player, catch-up shows and live streams (the video tab). */
@Config(qualifiers = "h760dp")
public class VideoTabTest extends AppTest {

    /**
     * Reads the URI of the item currently set on the given PlayerView's ExoPlayer; it expects a
     * player and an item to be attached already.
     */
    private static String playing(MainActivity main, int playerViewId) {
        PlayerView view = main.findViewById(playerViewId);
        return view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private static View decor(MainActivity main) {
        return main.getWindow().getDecorView();
    }

    /**
     * Scrolls first so that a holder is laid out for the position before it is looked up.
     */
    private static View row(MainActivity main, int listId, int position) {
        RecyclerView rv = main.findViewById(listId);
        rv.scrollToPosition(position);
        return waitFor(() -> rv.findViewHolderForAdapterPosition(position)).itemView;
    }

    /** A finger put down on the video panel at y from and lifted at y to. */
    private static void drag(float from, float to) {
        // Down, one move and up, all at x 10 and time zero, are sent straight to the static panel
        // rather than through the window, so only the panel's own touch handling sees them.
        MainActivity.dragView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
        MainActivity.dragView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, to, 0));
        MainActivity.dragView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, to, 0));
    }

    private String recentVideoUrl() {
        // Builds the first stored video's URL the same way the app loads it, so fake media info
        // can be registered under the same key.
        return backend.url() + "/media/video/" + backend.store().videos.get(0).id + ".mp4";
    }

    /** Signs in, taps the first recent video and starts it in the drag panel. */
    private MainActivity playFirstRecentVideo() {
        String url = recentVideoUrl();
        // MediaInfo(60000, 0) gives a 60 s duration with no preparation delay; it is registered
        // before the tap so the player finds it when it loads the URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = signInToMain();
        clickRow(main, R.id.rv_recentvideo, 0);
        SurfaceView surface = waitFor(() -> (SurfaceView) main.findViewById(R.id.surface_view));
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The fake holder never creates a surface on its own, so each registered callback is told
        // surfaceCreated by hand; iterating over a copy keeps a callback that changes the list
        // from breaking the loop.
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);
        waitFor(() -> TopFragment.mMediaPlayer.isPlaying());
        return main;
    }

    @Test
    public void videoPlaysInTheDragPanelGoesFullScreenAndBackAndClosingStopsIt() {
        String url = recentVideoUrl();
        MainActivity main = playFirstRecentVideo();
        assertEquals(DataSource.toDataSource(url), shadowOf(TopFragment.mMediaPlayer).getDataSource());
        assertEquals(View.VISIBLE, MainActivity.dragView.getVisibility());

        click(MainActivity.dragView, R.id.iv_fullscreen);
        // Full screen stretches the panel to MATCH_PARENT and requests landscape; the second tap
        // restores a positive height and portrait.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.dragView.getLayoutParams().height);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        click(MainActivity.dragView, R.id.iv_fullscreen);
        assertTrue(MainActivity.dragView.getLayoutParams().height > 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());

        View mini = MainActivity.dragView.findViewById(R.id.iv_miniplaypause);
        // The expanded height is kept so the drag back up can be checked against it.
        int open = MainActivity.dragView.getLayoutParams().height;
        // A downward drag from y 20 to 300 collapses the panel into the mini player, and the
        // upward drag further on brings it back to its open height.
        drag(20, 300);
        assertTrue(mini.isShown() && MainActivity.dragView.getLayoutParams().height < open);
        click(MainActivity.dragView, R.id.iv_miniplaypause);
        // The mini play/pause button toggles the same MediaPlayer, first pausing it and then
        // resuming it.
        assertFalse(TopFragment.mMediaPlayer.isPlaying());
        click(MainActivity.dragView, R.id.iv_miniplaypause);
        assertTrue(TopFragment.mMediaPlayer.isPlaying());
        drag(40, 0);
        assertTrue(!mini.isShown() && MainActivity.dragView.findViewById(R.id.iv_video_close).isShown());
        assertEquals(open, MainActivity.dragView.getLayoutParams().height);

        // The player is kept in a local before closing, so its state can still be read after the
        // close.
        MediaPlayer player = TopFragment.mMediaPlayer;
        click(MainActivity.dragView, R.id.iv_video_close);
        // END is the shadow's state after release, so closing the panel released the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(View.GONE, MainActivity.dragView.getVisibility());
    }

    @Test
    public void aVideoPlayedToItsEndPlaysAgainOnOneTap() {
        playFirstRecentVideo();

        // Advancing the main looper by 61 s runs past the 60 s duration registered for this video,
        // so playback completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(TopFragment.mMediaPlayer.isPlaying());
        click(MainActivity.dragView, R.id.iv_videoplayerPlay);
        assertTrue(TopFragment.mMediaPlayer.isPlaying());
    }

    @Test
    public void catchUpCategoriesSearchDetailsWatchFollowAndPricedShowGated() {
        Store s = backend.store();
        Store.User user = s.userByEmail("listener@example.test");
        MainActivity main = signInToMain();
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(4).select();
        // After the fifth tab is selected, the all-shows list has to show every catch-up in the
        // store.
        click(decor(main), R.id.txt_catchup_all);
        waitRows(main, R.id.ry_catchup, s.catchups.size());
        back(main);

        click(decor(main), R.id.txt_catchup_categories);
        waitRows(main, R.id.ry_categrory_catchup, 2);
        clickRow(main, R.id.ry_categrory_catchup, 1);  // Concerts: one priced show
        waitRows(main, R.id.ry_catchup_of_category, 1);
        View priced = row(main, R.id.ry_catchup_of_category, 0);
        // The label is waited for because it is set after the row binds; Pre-Pay leads to the
        // paynow dialog, which is then dismissed without paying.
        waitFor(() -> "Pre-Pay".equals(((android.widget.TextView) priced.findViewById(R.id.btn_livesteam)).getText().toString()));
        click(priced, R.id.btn_livesteam);
        settle();
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("paynow")).dismiss();
        back(main);

        type(decor(main), R.id.ed_catchup_category_search, "Morning");
        // Searching for Morning gives two rows; the first is show 60, whose button reads Watch and
        // opens its details.
        waitRows(main, R.id.ry_categrory_catchup_search, 2);
        View show = row(main, R.id.ry_categrory_catchup_search, 0);
        waitFor(() -> "Watch".equals(((android.widget.TextView) show.findViewById(R.id.btn_livesteam)).getText().toString()));
        click(show, R.id.btn_livesteam);
        Store.CatchUp c = Store.byId(s.catchups, "60");
        waitFor(() -> c.title.equals(text(main, R.id.txt_catchup_title)));
        // The detail screen opens already showing Following for this show's artist.
        assertEquals("Following", text(main, R.id.txt_catchup_follow));

        click(decor(main), R.id.ly_catchup_watchnow);
        // Watch now adds one view on the backend and loads catchup-60.mp4 into the catch-up
        // player.
        waitFor(() -> c.views == 1);
        assertEquals(backend.url() + "/media/video/catchup-60.mp4", playing(main, R.id.catchup_videoview));

        // Each tap on follow flips both the label and the user's follows in the store, and the
        // second tap restores both.
        click(decor(main), R.id.txt_catchup_follow);
        waitFor(() -> "Follow".equals(text(main, R.id.txt_catchup_follow)));
        assertFalse(user.follows.contains(c.artistId));
        click(decor(main), R.id.txt_catchup_follow);
        waitFor(() -> "Following".equals(text(main, R.id.txt_catchup_follow)));
        assertTrue(user.follows.contains(c.artistId));
    }

    /** A free upcoming stream starting in this many minutes, its time written in the zone the list compares in. */
    private Store.LiveStream upcoming(String title, int minutes) {
        // Formatting in the zone set on the formatter, not the JVM default, gives the same
        // wall-clock string wherever the test runs.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("Africa/Harare"));
        Store.LiveStream l = new Store.LiveStream();
        // nextId gives the stream an id the store has not used yet.
        l.id = backend.store().nextId();
        l.title = title;
        // The multiply is done in long; for example, 30 minutes gives 1,800,000 ms ahead of now.
        l.datetime = f.format(new Date(System.currentTimeMillis() + minutes * 60000L));
        backend.store().liveStreams.add(l);
        return l;
    }

    @Test
    public void aFreeUpcomingStreamTwoDaysAwayOffersNoWatch() {
        // 2 * 24 * 60 + 90 = 2970 minutes, which is two days and one and a half hours ahead.
        upcoming("In two days", 2 * 24 * 60 + 90);
        MainActivity main = signInToMain();
        assertTrue(waitFor(() -> (View) main.findViewById(R.id.iv_home_livestream)).performClick());
        // Two rows: the added stream plus one upcoming stream the store already holds.
        waitRows(main, R.id.ry_upcoming_livestream, 2);
        assertEquals(View.GONE, row(main, R.id.ry_upcoming_livestream, 0).findViewById(R.id.btn_livesteam).getVisibility());
    }

    @Test
    public void liveStreamOpensWithQualityAndChatLeavingAsksAndUpcomingWaitsForItsHour() throws InterruptedException {
        Store s = backend.store();
        Store.User user = s.userByEmail("listener@example.test");
        upcoming("Starts soon", 30);
        upcoming("Starts later", 180);
        MainActivity main = signInToMain();
        assertTrue(waitFor(() -> (View) main.findViewById(R.id.iv_home_livestream)).performClick());
        waitRows(main, R.id.ry_upcoming_livestream, 3);
        // Of the two added streams, the one 30 minutes away is at position 0 and shows its button,
        // while the one 180 minutes away is at position 1 and hides it.
        assertEquals(View.VISIBLE, row(main, R.id.ry_upcoming_livestream, 0).findViewById(R.id.btn_livesteam).getVisibility());
        assertEquals(View.GONE, row(main, R.id.ry_upcoming_livestream, 1).findViewById(R.id.btn_livesteam).getVisibility());

        waitRows(main, R.id.ry_livestream, 1);
        click(row(main, R.id.ry_livestream, 0), R.id.btn_livesteam);
        Store.LiveStream live = Store.byId(s.liveStreams, "70");
        waitFor(() -> live.title.equals(text(main, R.id.txt_livestream_detail_title)));
        // Every stream file is named from this base: .mp4 for the default and _720p.mp4 for the
        // quality chosen below.
        String base = backend.url() + "/media/video/live-" + live.wowzaId;
        waitFor(() -> LiveStreamDetailFragment.current_stream.equals(base + ".mp4"));
        assertEquals(base + ".mp4", playing(main, R.id.livestream_videoview));
        // Opening the stream adds the user to its viewers on the backend.
        waitFor(() -> live.viewers.contains(user.id));

        // A like whose answer comes after the 2.5 s timeout is not resent, so it isn't undone.
        boolean liked = live.likes.contains(user.id);
        // The click happens while this thread holds the Store's monitor and sleeps for 4 s, longer
        // than the 2.5 s timeout; any backend code synchronized on the same Store waits until the
        // block ends.
        synchronized (s) {
            click(decor(main), R.id.txt_livestream_like);
            Thread.sleep(4000);
        }
        settle();
        // Comparing with !liked checks for exactly one flip, whether or not the user had liked the
        // stream before.
        assertEquals(!liked, live.likes.contains(user.id));

        click(decor(main), R.id.txt_livestream_quality);
        settle();
        RecyclerView qualities = waitFor(() -> (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("quality").getView().findViewById(R.id.ry_quality));
        // Three quality options are listed; choosing position 1 switches the player to the _720p
        // file.
        assertEquals(3, qualities.getAdapter().getItemCount());
        assertTrue(waitFor(() -> qualities.findViewHolderForAdapterPosition(1)).itemView.performClick());
        assertEquals(base + "_720p.mp4", playing(main, R.id.livestream_videoview));

        type(decor(main), R.id.ed_chat, "Hello from the test");
        click(decor(main), R.id.txt_chat_send);
        // The sent message comes back as the first chat row.
        waitRows(main, R.id.ry_chat, 1);
        String line = ((android.widget.TextView) row(main, R.id.ry_chat, 0).findViewById(R.id.item_message)).getText().toString();
        assertTrue(line, line.contains("Hello from the test"));

        // Back opens the closelivestream dialog; cancel keeps LiveStreamDetailFragment in
        // fy_video, while ok returns to LiveStreamFragment and removes the user from the stream's
        // viewers.
        main.getOnBackPressedDispatcher().onBackPressed();
        settle();
        click(main.getSupportFragmentManager().findFragmentByTag("closelivestream").getView(), R.id.txt_livestream_cancel);
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fy_video) instanceof LiveStreamDetailFragment);
        main.getOnBackPressedDispatcher().onBackPressed();
        settle();
        click(main.getSupportFragmentManager().findFragmentByTag("closelivestream").getView(), R.id.txt_livestrem_ok);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fy_video) instanceof LiveStreamFragment);
        waitFor(() -> !live.viewers.contains(user.id));
    }
}
