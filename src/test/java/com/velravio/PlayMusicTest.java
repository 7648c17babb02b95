package com.velravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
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
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.notification.NotificationService;
import com.velravio.user.playerhelper.PlayerHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import backend.Store;

/** Playing music: the album screen, the pre-roll, the mini and full player, the notification, audio ads, song options. */
public class PlayMusicTest extends AppTest {

    @Before
    public void media() {
        // The player's state is static and outlives a test: start each from no queue.
        PlayerHelper.mediaPlayer = null;
        PlayerHelper.songPlayList = null;
        PlayerHelper.isShuffle = PlayerHelper.isRepeat = NotificationService.isAd = PlayerActivity.activePlayer = false;
        PlayerHelper.count = 0;
        for (String name : new String[]{"30", "31", "32", "ad-121"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "/media/audio/" + name + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(12000, 100));
        }
    }

    private MainActivity openAlbum(String title) {
        String token = backend.store().signIn(backend.store().userByEmail("listener@example.test"));
        new SessionManager(RuntimeEnvironment.getApplication()).setToken(token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlbumDetailsFragment f = new AlbumDetailsFragment();
        Bundle b = new Bundle();
        b.putString("id", "20");
        b.putString("whichplay", "album");
        f.setArguments(b);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.ly_main_home, f).commitNow();
        waitFor(() -> text(main, R.id.txt_albumDetailstitle).equals(title) && text(main, R.id.txt_album_playall).equals("Play all"));
        return main;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void play(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    private static View row(FragmentActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.ry_albumsong);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void playAllShowsThePreRollThenPlaysTheFirstSongInTheMiniPlayer() {
        Store.Ad ad = new Store.Ad();
        ad.id = "500";
        ad.type = "video";
        ad.title = "Tour film";
        ad.media = "audio/ad-video.wav";
        ad.linkLabel = "Watch";
        backend.store().ads.add(ad);
        MainActivity main = openAlbum("First Light");
        click(main.getWindow().getDecorView(), R.id.txt_album_playall);
        Intent pre = waitFor(() -> shadowOf(main).getNextStartedActivity());
        VideoAdActivity video = Robolectric.buildActivity(VideoAdActivity.class, pre).setup().get();
        waitFor(() -> text(video, R.id.txt_video_ad_title).equals("Tour film"));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return video.isFinishing();
        });
        play(1);
        assertEquals("Morning Glow", text(main, R.id.txt_main_player_name));
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());
        play(2);
        assertEquals(13, backend.store().song("30").listens);
    }

    @Test
    public void nextPreviousSeekShuffleRepeatInBothPlayersAndFromTheNotification() {
        MainActivity main = openAlbum("First Light");
        View root = main.getWindow().getDecorView();
        click(root, R.id.txt_album_playall);
        waitFor(() -> text(main, R.id.txt_main_player_name).equals("Morning Glow"));
        click(root, R.id.iv_main_player_next);
        play(1);
        assertEquals("Open Sky", text(main, R.id.txt_main_player_name));
        SeekBar seek = main.findViewById(R.id.sb_main_player);
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 6000, true);
        settle();
        assertTrue(PlayerHelper.mediaPlayer.getCurrentPosition() >= 6000);
        click(root, R.id.iv_main_player_prev);
        waitFor(() -> text(main, R.id.txt_main_player_name).equals("Morning Glow"));

        click(root, R.id.ly_main_player_info);
        PlayerActivity full = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Morning Glow", text(full, R.id.txt_player_name));
        View player = full.getWindow().getDecorView();
        click(player, R.id.iv_player_next);
        play(1);
        assertEquals("Open Sky", text(full, R.id.txt_player_name));
        click(player, R.id.iv_player_repeat);
        assertTrue(PlayerHelper.isRepeat && PlayerHelper.mediaPlayer.isLooping());
        click(player, R.id.iv_player_shuffle);
        assertTrue(PlayerHelper.isShuffle && !PlayerHelper.isRepeat);

        Intent start = new Intent(full, NotificationService.class);
        NotificationService service = Robolectric.buildService(NotificationService.class, start).create().get();
        service.onStartCommand(start.setAction("com.marothiatechs.customnotification.action.prev"), 0, 1);
        play(1);
        assertEquals("Morning Glow", text(full, R.id.txt_player_name));
        service.onStartCommand(start.setAction("com.marothiatechs.customnotification.action.play"), 0, 2);
        settle();
        assertFalse(PlayerHelper.mediaPlayer.isPlaying());
    }

    @Test
    public void afterAdCountSongsAnAudioAdPlaysThenTheQueueGoesOn() {
        backend.store().songsPerAd = "1";
        MainActivity main = openAlbum("First Light");
        click(main.getWindow().getDecorView(), R.id.txt_album_playall);
        waitFor(() -> text(main, R.id.txt_main_player_name).equals("Morning Glow"));
        play(13);
        assertEquals("Concert season", text(main, R.id.txt_main_player_name));
        assertTrue(NotificationService.isAd);
        play(13);
        assertEquals("Open Sky", text(main, R.id.txt_main_player_name));
        assertFalse(NotificationService.isAd);
    }
}
