/*
 * Drives the music screens end to end under Robolectric, starting each test from a signed-in main
 * screen with an album opened from the Home tab. A @Before step clears PlayerHelper's static queue
 * and flags. It also registers four fake audio sources with ShadowMediaPlayer, so that idling the
 * main looper with play(seconds) moves songs forward and past their end. The tests then check that
 * play, seek, skip, repeat, shuffle, ads and song options took effect by reading back the mini
 * player, the full player, the notification service and the backend store.
 */
package com.velravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.user.activity.MainActivity;
import com.velravio.user.activity.OptionActivity;
import com.velravio.user.activity.PlayerActivity;
import com.velravio.user.activity.VideoAdActivity;
import com.velravio.user.notification.NotificationService;
import com.velravio.user.playerhelper.PlayerHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import backend.Store;

/** Playing music (on a phone-sized screen, so the album's song list gets room under its header): the album screen, the pre-roll, the mini and full player, the notification, audio ads, song options. */
@Config(qualifiers = "w360dp-h720dp")
public class PlayMusicTest extends AppTest {

    @Before
    public void media() {
        // The player's state is static and outlives a test: start each from no queue.
        PlayerHelper.mediaPlayer = null;
        // With no queue, nothing the test does next can resume a song left over from an earlier
        // test.
        PlayerHelper.songPlayList = null;
        // All four flags are static, so a repeat, shuffle, ad or open full player from an earlier
        // test would otherwise change how the next song is chosen.
        PlayerHelper.isShuffle = PlayerHelper.isRepeat = NotificationService.isAd = PlayerActivity.activePlayer = false;
        PlayerHelper.count = 0;
        // Only these four files get a known length. Each URL must match the app's request exactly:
        // the backend's base URL, then /media/audio/, then the name and .wav.
        for (String name : new String[]{"30", "31", "32", "ad-121"}) {
            // MediaInfo takes a duration of 12000 ms and a preparation delay of 100 ms. Each track
            // therefore lasts 12 s, and play(13) later carries one track past its end.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "/media/audio/" + name + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(12000, 100));
        }
    }

    private MainActivity openAlbum(String title) {
        // This opens the first album in the first language row and expects the free label "Play
        // all" rather than a pay label.
        return openAlbum(0, 0, title, "Play all");
    }

    /** Signs in and taps the album at this place in the Home tab's row of this language. */
    private MainActivity openAlbum(int language, int album, String title, String play) {
        MainActivity main = signInToMain();
        RecyclerView languages = main.findViewById(R.id.rv_homecategory);
        // The lambda returns null until the language row's view holder is bound, and only then is
        // the nested album list inside it read.
        RecyclerView albums = waitFor(() -> languages.findViewHolderForAdapterPosition(language)).itemView.findViewById(R.id.ry_subcategory);
        assertTrue(waitFor(() -> albums.findViewHolderForAdapterPosition(album)).itemView.performClick());
        // Waiting on both texts ensures the album's details have loaded. The play label also shows
        // whether the album opened as free or priced.
        waitFor(() -> text(main, R.id.txt_albumDetailstitle).equals(title) && text(main, R.id.txt_album_playall).equals(play));
        return main;
    }

    private static String text(android.app.Activity a, int id) {
        // The lookup is cast to TextView, so the id must name a TextView on that screen.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void play(long seconds) {
        // Idling for whole seconds runs every callback due in that span. For example, play(13)
        // covers a track's completion at 12 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    private static View row(FragmentActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.ry_albumsong);
        // Each poll idles 50 ms so the list can lay out. findViewByPosition returns null for a row
        // that is not laid out, which is why the class pins a 360x720 dp screen.
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getLayoutManager().findViewByPosition(position);
        });
    }

    /** Serves a video ad as the pre-roll, opens "First Light" and taps Play all. */
    private MainActivity playAllBehindVideoAd(String id, String title, String media) {
        // The ad's type is "video", so Play all goes through VideoAdActivity before any song
        // plays.
        Store.Ad ad = new Store.Ad();
        ad.id = id;
        ad.type = "video";
        ad.title = title;
        ad.media = media;
        ad.linkLabel = "Watch";
        // The ad is put in the store before sign-in, so it is there whenever the app asks for ads.
        backend.store().ads.add(ad);
        MainActivity main = openAlbum("First Light");
        click(main.getWindow().getDecorView(), R.id.txt_album_playall);
        return main;
    }

    @Test
    public void playAllShowsThePreRollThenPlaysTheFirstSongInTheMiniPlayer() {
        MainActivity main = playAllBehindVideoAd("500", "Tour film", "audio/ad-video.wav");
        // Robolectric records started activities without running them, so the test builds the ad
        // screen itself from the recorded intent.
        Intent pre = waitFor(() -> shadowOf(main).getNextStartedActivity());
        VideoAdActivity video = Robolectric.buildActivity(VideoAdActivity.class, pre).setup().get();
        waitFor(() -> text(video, R.id.txt_video_ad_title).equals("Tour film"));
        // This idles in 300 ms steps until the ad screen finishes itself and hands control back to
        // the main screen.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return video.isFinishing();
        });
        // One second covers the first song's 100 ms preparation, so the mini player has a name and
        // the player is running.
        play(1);
        assertEquals("Morning Glow", text(main, R.id.txt_main_player_name));
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());
        play(2);
        // After three seconds of playback, the store's listen count for song 30 has reached 13.
        assertEquals(13, backend.store().song("30").listens);
    }

    @Test
    public void aPreRollThatCannotLoadStillHandsOverToTheAlbum() {
        // The media name "ad-film" has no registered source, so the ad has nothing it can play.
        // The checks below still expect the queue to start once the ad screen closes.
        MainActivity main = playAllBehindVideoAd("501", "Gone film", "ad-film");
        VideoAdActivity video = Robolectric.buildActivity(VideoAdActivity.class, waitFor(() -> shadowOf(main).getNextStartedActivity())).setup().get();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return video.isFinishing();
        });
        play(1);
        assertEquals("Morning Glow", text(main, R.id.txt_main_player_name));
    }

    @Test
    public void nextPreviousSeekShuffleRepeatInBothPlayersAndFromTheNotification() {
        MainActivity main = openAlbum("First Light");
        View root = main.getWindow().getDecorView();
        click(root, R.id.txt_album_playall);
        waitFor(() -> text(main, R.id.txt_main_player_name).equals("Morning Glow"));
        click(root, R.id.iv_main_player_next);
        // The next track needs its 100 ms preparation before the mini player shows it.
        play(1);
        assertEquals("Open Sky", text(main, R.id.txt_main_player_name));
        // The album's list moves its highlight off the song left.
        assertEquals(main.getColor(R.color.white), ((TextView) row(main, 0).findViewById(R.id.txt_songName)).getCurrentTextColor());
        SeekBar seek = main.findViewById(R.id.sb_main_player);
        // This calls the seek bar's listener directly with fromUser true, as a drag to 6000 ms
        // would, which is half of the 12 s track.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 6000, true);
        settle();
        // The check uses at least rather than equals, because the position keeps moving once
        // playback resumes after the seek.
        assertTrue(PlayerHelper.mediaPlayer.getCurrentPosition() >= 6000);
        click(root, R.id.iv_main_player_prev);
        waitFor(() -> text(main, R.id.txt_main_player_name).equals("Morning Glow"));

        // Tapping the mini player's info area starts the full player. It is built from that
        // recorded intent so that it shares the same static PlayerHelper state.
        click(root, R.id.ly_main_player_info);
        PlayerActivity full = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Morning Glow", text(full, R.id.txt_player_name));
        View player = full.getWindow().getDecorView();
        click(player, R.id.iv_player_next);
        play(1);
        assertEquals("Open Sky", text(full, R.id.txt_player_name));
        click(player, R.id.iv_player_repeat);
        // Repeat is checked in two places: the helper's flag and the MediaPlayer's own looping.
        assertTrue(PlayerHelper.isRepeat && PlayerHelper.mediaPlayer.isLooping());
        click(player, R.id.iv_player_shuffle);
        // Turning shuffle on also clears repeat, so the two modes are never on together here.
        assertTrue(PlayerHelper.isShuffle && !PlayerHelper.isRepeat);

        Intent start = new Intent(full, NotificationService.class);
        // create() sets up the service and its notification channel without a start command. Each
        // onStartCommand below then plays the part of a notification button, with a rising start
        // id.
        NotificationService service = Robolectric.buildService(NotificationService.class, start).create().get();
        assertEquals(NotificationManager.IMPORTANCE_LOW, service.getSystemService(NotificationManager.class)
                .getNotificationChannel(NotificationService.NOTIFICATION_CHANNEL_ID).getImportance());
        // The prev action moves the shared queue back, and the full player on screen follows it.
        service.onStartCommand(start.setAction("com.marothiatechs.customnotification.action.prev"), 0, 1);
        play(1);
        assertEquals("Morning Glow", text(full, R.id.txt_player_name));
        // The play action toggles playback; the song was playing, so it ends paused.
        service.onStartCommand(start.setAction("com.marothiatechs.customnotification.action.play"), 0, 2);
        settle();
        assertFalse(PlayerHelper.mediaPlayer.isPlaying());
    }

    /** The system restarted the sticky service in a new process: no screen, no player helper. */
    @Test
    public void notificationPrevAndNextWithNoScreenAndNoHelperDoNotCrash() {
        // Clearing both statics leaves the service with no main screen and no helper to forward
        // prev or next to.
        MainActivity.helper = null;
        MainActivity.activeMain = false;
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NotificationService.class);
        NotificationService service = Robolectric.buildService(NotificationService.class, start).create().get();
        service.onStartCommand(start.setAction("com.marothiatechs.customnotification.action.prev"), 0, 1);
        service.onStartCommand(start.setAction("com.marothiatechs.customnotification.action.next"), 0, 2);
        settle();
        // Neither action started a player, so the media player is still the null set in the
        // @Before step.
        assertNull(PlayerHelper.mediaPlayer);
    }

    @Test
    public void withRepeatOnASongReachedByNextStartsAgainWhenItEnds() {
        MainActivity main = openAlbum("First Light");
        click(main.getWindow().getDecorView(), R.id.txt_album_playall);
        waitFor(() -> text(main, R.id.txt_main_player_name).equals("Morning Glow"));
        click(main.getWindow().getDecorView(), R.id.ly_main_player_info);
        PlayerActivity full = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Repeat is set before Next, so the song reached by Next is the one that must loop.
        click(full.getWindow().getDecorView(), R.id.iv_player_repeat);
        click(full.getWindow().getDecorView(), R.id.iv_player_next);
        // Thirteen seconds is past the 12 s track length. With repeat on, the end restarts "Open
        // Sky" instead of advancing to the next song.
        play(13);
        assertEquals("Open Sky", text(full, R.id.txt_player_name));
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());
    }

    @Test
    public void afterAdCountSongsAnAudioAdPlaysThenTheQueueGoesOn() {
        // The setting is a string. "1" puts an audio ad after every song.
        backend.store().songsPerAd = "1";
        MainActivity main = openAlbum("First Light");
        click(main.getWindow().getDecorView(), R.id.txt_album_playall);
        waitFor(() -> text(main, R.id.txt_main_player_name).equals("Morning Glow"));
        // Playing past the first 12 s track starts the audio ad, which shows its title in the mini
        // player and raises isAd.
        play(13);
        assertEquals("Concert season", text(main, R.id.txt_main_player_name));
        assertTrue(NotificationService.isAd);
        // Another 13 s ends the ad. The queue then resumes with the second song, and isAd drops
        // back to false.
        play(13);
        assertEquals("Open Sky", text(main, R.id.txt_main_player_name));
        assertFalse(NotificationService.isAd);
    }

    private OptionActivity options(Intent intent, String title) {
        // The options screen is built from the recorded intent and is ready once its title shows
        // the song's name.
        OptionActivity o = Robolectric.buildActivity(OptionActivity.class, intent).setup().get();
        waitFor(() -> text(o, R.id.txt_optionTitle).equals(title));
        return o;
    }

    private static RecyclerView playlists(OptionActivity o) {
        // Tapping the Playlist row opens a dialog tagged "addtoplaylist". The list is returned
        // only after at least one of the user's playlists is shown.
        click(o.getWindow().getDecorView(), R.id.ly_optionPlaylist);
        DialogFragment d = waitFor(() -> (DialogFragment) o.getSupportFragmentManager().findFragmentByTag("addtoplaylist"));
        RecyclerView list = d.getView().findViewById(R.id.ry_user_playlist);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void songOptionsLikeShareAndAddToAnExistingOrANewPlaylist() {
        MainActivity main = openAlbum("First Light");
        assertTrue(row(main, 0).findViewById(R.id.iv_songoption).performClick());
        // The intent is kept so the options screen can be rebuilt fresh, which shows that the like
        // state is read back rather than remembered.
        Intent menu = shadowOf(main).getNextStartedActivity();
        OptionActivity o = options(menu, "Morning Glow");
        click(o.getWindow().getDecorView(), R.id.iv_optionlike);
        waitFor(() -> "Song added to your favourites.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store().userByEmail("listener@example.test").likedSongs.contains("30"));
        OptionActivity again = options(menu, "Morning Glow");
        assertEquals("Liked", text(again, R.id.txt_likeoption));

        click(again.getWindow().getDecorView(), R.id.ly_shareSong);
        // The started activity is a chooser, and its EXTRA_INTENT holds the share intent. The
        // share text must carry song 30's audio URL.
        Intent share = shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(backend.url() + "/media/audio/30.wav"));

        // The first row is the user's playlist "Road Trip", stored with id 85.
        assertTrue(playlists(again).getChildAt(0).performClick());
        waitFor(() -> Store.byId(backend.store().userPlaylists, "85").songIds.contains("30"));
        waitFor(() -> "Song added to Road Trip.".equals(ShadowToast.getTextOfLatestToast()));

        ((View) playlists(again).getParent()).findViewById(R.id.btn_add_userplaylist).performClick();
        DialogFragment create = waitFor(() -> (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("createplaylist"));
        click(create.getView(), R.id.btn_create_playlist);
        // With no name typed, the create button only sets an error on the field. The playlist
        // count stays at 1.
        assertEquals("Enter Playlist Name", ((TextView) create.getView().findViewById(R.id.ed_playlist_nm)).getError().toString());
        assertEquals(1, backend.store().userPlaylists.size());
        type(create.getView(), R.id.ed_playlist_nm, "Gym");
        click(create.getView(), R.id.btn_create_playlist);
        // The new playlist is added after "Road Trip" and already holds the song the options were
        // opened for.
        waitFor(() -> backend.store().userPlaylists.size() == 2 && backend.store().userPlaylists.get(1).songIds.contains("30"));
        assertEquals("Gym", backend.store().userPlaylists.get(1).title);
    }

    @Test
    public void songOptionsFromAUserPlaylistRemoveTheSong() {
        MainActivity main = signInToMain();
        MusicTabTest.music(main, 2);
        // This opens the user's playlist "Road Trip" from the Music tab rather than an album.
        waitFor(() -> MusicTabTest.row(main, R.id.rv_music_playlist, R.id.txt_userplaylist_title, "Road Trip")).performClick();
        View song = waitFor(() -> MusicTabTest.row(main, R.id.ry_user_playlist_song, R.id.txt_songName, "Open Sky"));
        assertTrue(song.findViewById(R.id.iv_songoption).performClick());
        OptionActivity o = options(shadowOf(main).getNextStartedActivity(), "Open Sky");
        // Opened from a user playlist, the Playlist option reads "Remove from playlist" instead of
        // offering to add.
        assertEquals("Remove from playlist", text(o, R.id.txt_playlistoption));
        click(o.getWindow().getDecorView(), R.id.ly_optionPlaylist);
        waitFor(() -> "Song removed from Road Trip.".equals(ShadowToast.getTextOfLatestToast()));
        // "Open Sky" is stored as song 31. Its id leaving playlist 85 shows the backend removed
        // it.
        assertFalse(Store.byId(backend.store().userPlaylists, "85").songIds.contains("31"));
    }
}
