/*
 * Tests downloads: an album's songs, written encrypted and then listed, decrypted and played from
 * Music > Downloads, and a video saved from the player. Each test signs in and drives the UI to a
 * download icon. It then checks the files under external storage, the download counts in the
 * backend store, and what the local databases and media players report. Served bytes, fetched
 * straight from the backend URL, are the plain reference the saved files are compared with. setUp
 * resets static player and album state first, because those statics outlive a single test.
 */
package com.velravio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.velravio.user.Database.Dbase;
import com.velravio.user.Database.VideoDatebase;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.playerhelper.PlayerHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/** An album downloaded encrypted and a video downloaded from the player, listed and played in Music > Downloads. */
@Config(qualifiers = "h1000dp", shadows = DownloadTest.ScannerCallsBack.class)
public class DownloadTest extends AppTest {

    /** The device's media scanner answers each scan; Robolectric's only records the paths. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerCallsBack {
        /**
         * Replaces scanFile so that each path's completion callback fires at once with a null Uri.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) callback.onScanCompleted(path, null);
        }
    }

    private File music;

    @Before
    public void setUp() {
        // PlayerHelper and AlbumDetailsFragment keep static fields, so a player, playlist or
        // download counter from an earlier test would otherwise carry over.
        PlayerHelper.mediaPlayer = null;
        PlayerHelper.songPlayList = null;
        AlbumDetailsFragment.i = AlbumDetailsFragment.progressint = 0;
        AlbumDetailsFragment.donwloadlist.clear();
        // Root folder for album downloads; each album gets a subfolder named after it, and songs
        // are saved as title.mp3.
        music = new File(Environment.getExternalStorageDirectory(), ".Gateway Stream Music");
    }

    /**
     * Reads a media file over HTTP exactly as the backend serves it.
     */
    private byte[] served(String path) throws Exception {
        try (InputStream in = new URL(backend.url() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    private List<Store.Song> songsOf(String albumId) {
        List<Store.Song> songs = new ArrayList<>();
        // Keeps the store's order, so two calls pair songs and byte arrays by the same index.
        for (Store.Song s : backend.store().songs) if (s.albumId.equals(albumId)) songs.add(s);
        return songs;
    }

    /** Music > Albums > the liked album First Light. */
    private MainActivity openFirstLight() {
        MainActivity main = signInToMain();
        MusicTabTest.music(main, 0);
        waitFor(() -> MusicTabTest.row(main, R.id.rv_music_album, R.id.txt_albumTitle, "First Light")).performClick();
        waitFor(() -> main.findViewById(R.id.iv_album_download).hasOnClickListeners());  // after the subscription check
        return main;
    }

    /** Taps the album's download icon and waits until each song's file is whole and encrypted (AES pads it). */
    private List<Store.Song> downloadFirstLight(MainActivity main) throws Exception {
        click(main.getWindow().getDecorView(), R.id.iv_album_download);
        // Album 20 is First Light, the album opened above.
        List<Store.Song> songs = songsOf("20");
        for (Store.Song s : songs) {
            File file = new File(music, "First Light/" + s.title + ".mp3");
            int plain = served("/media/audio/" + s.id + ".wav").length;
            // length() is 0 while the file does not exist, so the wait also covers songs not yet
            // created.
            waitFor(() -> file.length() > plain);
        }
        settle();
        return songs;
    }

    /** Music > Downloads, on its albums (0) or videos (1) tab. */
    private static void downloads(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(1).select();
        // performClick returns true only when the view has a click listener, so this also checks
        // that the Downloads entry is wired.
        assertTrue(((View) waitFor(() -> main.findViewById(R.id.txt_music_downloads))).performClick());
        ((TabLayout) waitFor(() -> main.findViewById(R.id.tab_download))).getTabAt(tab).select();
        settle();
    }

    private static void surfaceReady(MainActivity main) {
        // Robolectric never creates a real surface. Each registered callback is told
        // surfaceCreated by hand, and the list is copied first so callbacks may change it during
        // the loop.
        SurfaceView surface = waitFor(() -> (SurfaceView) main.findViewById(R.id.surface_view));
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);
    }

    @Test
    public void downloadAnAlbumKeepsItsSongsEncryptedAndMusicDownloadsListsItWithItsCover() throws Exception {
        MainActivity main = openFirstLight();
        File folder = new File(music, "First Light");
        for (Store.Song s : downloadFirstLight(main)) {
            // The saved bytes differ from the served audio, and each song counts exactly one
            // download.
            assertFalse(Arrays.equals(served("/media/audio/" + s.id + ".wav"), Files.readAllBytes(new File(folder, s.title + ".mp3").toPath())));
            assertEquals(1, s.downloads);
        }
        // The cover reaches the database asynchronously. An empty array maps to null, so waitFor
        // keeps polling until bytes arrive.
        byte[] cover = waitFor(() -> {
            byte[] b = new Dbase(main).getAlbumImage(folder.getPath());
            return b.length > 0 ? b : null;
        });

        main.getOnBackPressedDispatcher().onBackPressed();  // back to the Music tab
        downloads(main, 0);
        waitFor(() -> MusicTabTest.row(main, R.id.ry_download_album, R.id.txt_albumTitle_downloaded, "First Light"));
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.ry_download_album)).getAdapter().getItemCount());
        assertNotNull(BitmapFactory.decodeByteArray(cover, 0, cover.length));
    }

    @Test
    public void aDownloadedAlbumOpensWithTheStandInStoppedDecryptsToTheServedBytesAndPlays() throws Exception {
        MainActivity main = openFirstLight();
        List<byte[]> plain = new ArrayList<>();
        for (Store.Song s : downloadFirstLight(main)) plain.add(served("/media/audio/" + s.id + ".wav"));
        List<Store.Song> songs = songsOf("20");
        // With the backend stopped, everything that follows must come from the files on the
        // device.
        backend.stop();
        backend = null;

        main.getOnBackPressedDispatcher().onBackPressed();
        downloads(main, 0);
        waitFor(() -> MusicTabTest.row(main, R.id.ry_download_album, R.id.txt_albumTitle_downloaded, "First Light")).performClick();
        waitFor(() -> "3 Songs".equals(MusicTabTest.text(main, R.id.txt_album_downloaded_size)));
        for (int n = 0; n < songs.size(); n++) {
            // Opening the downloaded album writes a decrypted copy of each song into the cache
            // directory. Each copy must equal the bytes the server sent.
            File copy = new File(main.getCacheDir(), "First Light/decrpytion" + songs.get(n).title + ".mp3");
            assertArrayEquals(plain.get(n), Files.readAllBytes(copy.toPath()));
            // ShadowMediaPlayer needs media info for a data source before it can prepare it, so
            // each copy is given a 12-second duration.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
        }
        click(main.getWindow().getDecorView(), R.id.txt_downloadedalbum_playall);
        waitFor(() -> PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying());
        String first = MusicTabTest.text(main, R.id.txt_main_player_name);
        // The player is playing the decrypted cache copy of whichever song its title shows first.
        assertEquals(DataSource.toDataSource(new File(main.getCacheDir(), "First Light/decrpytion" + first + ".mp3").getAbsolutePath()),
                shadowOf(PlayerHelper.mediaPlayer).getDataSource());
    }

    @Test
    public void aVideoDownloadedFromThePlayerIsListedInDownloadsVideosAndPlaysFromTheFile() throws Exception {
        Store.Video v = backend.store().videos.get(0);
        String url = backend.url() + "/media/video/" + v.id + ".mp4";
        // The stream URL gets media info before the player opens it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = signInToMain();
        HomeTabTest.clickRow(main, R.id.rv_recentvideo, 0);
        surfaceReady(main);
        File file = new File(Environment.getExternalStorageDirectory(), "Gateway Stream Music/Video/" + v.title + ".mp4");
        byte[] bytes = served("/media/video/" + v.id + ".mp4");
        settle();  // the video's details and the subscription check set the icon's action
        // The player's controls live in MainActivity.dragView.
        click(MainActivity.dragView, R.id.iv_videoDownload);
        // Waits until the file is whole and the store has counted one download.
        waitFor(() -> file.length() == bytes.length && v.downloads == 1);
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        // The video's description is kept in the video database, keyed by the file's path.
        assertEquals(v.description, new VideoDatebase(main).getdes(file.getPath()));
        click(MainActivity.dragView, R.id.iv_video_close);

        downloads(main, 1);
        RecyclerView list = main.findViewById(R.id.ry_videoDownloaded);
        assertEquals(1, list.getAdapter().getItemCount());
        // The saved file needs its own media info, since playback now reads from it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(0)).itemView.performClick());
        surfaceReady(main);
        // Playback from the downloads list goes through TopFragment's static player.
        waitFor(() -> TopFragment.mMediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(file.getAbsolutePath()), shadowOf(TopFragment.mMediaPlayer).getDataSource());

        // Its surface goes and comes back (the app was left and resumed); after fullscreen it still shows.
        SurfaceView surface = main.findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // surfaceDestroyed is sent to a copy of the callback list, then the surface is created
        // again.
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceDestroyed(holder);
        surfaceReady(main);
        waitFor(() -> TopFragment.mMediaPlayer.isPlaying());
        // Two fullscreen taps go in and back out again.
        click(MainActivity.dragView, R.id.iv_fullscreen);
        click(MainActivity.dragView, R.id.iv_fullscreen);
        assertTrue(surface.getLayoutParams().width != 0 && surface.getLayoutParams().height != 0);
    }

    @Test
    public void aSongTitleWithAQuestionMarkIsSavedUnderItsWholeName() throws Exception {
        // The song object in the store is changed in place, so the app receives this title.
        songsOf("20").get(0).title = "Why?";
        downloadFirstLight(openFirstLight());
        // The question mark is kept in the saved file name.
        assertTrue(new File(music, "First Light/Why?.mp3").exists());
    }

    @Test
    public void aPricedAlbumNotPaidForIsNotDownloaded() {
        backend.store().userByEmail("listener@example.test").languages.add("3");  // Hindi, the priced album's
        MainActivity main = signInToMain();
        RecyclerView languages = main.findViewById(R.id.rv_homecategory);
        // Language row 2 holds the priced album, and its first album card is opened.
        RecyclerView albums = waitFor(() -> languages.findViewHolderForAdapterPosition(2)).itemView.findViewById(R.id.ry_subcategory);
        assertTrue(waitFor(() -> albums.findViewHolderForAdapterPosition(0)).itemView.performClick());
        // "Pay and play" on the play button shows that the album is not paid for.
        waitFor(() -> "Pay and play".equals(MusicTabTest.text(main, R.id.txt_album_playall)));
        click(main.getWindow().getDecorView(), R.id.iv_album_download);
        settle();
        // No album folder is written, and no song of album 23 counts a download.
        assertFalse(new File(music, "Golden Hours").exists());
        for (Store.Song s : songsOf("23")) assertEquals(0, s.downloads);
    }

    @Test
    public void withoutAllFilesAccessTheDownloadOpensTheAccessPageAndFetchesNothing() {
        MainActivity main = openFirstLight();
        // MODE_ERRORED for manage_external_storage makes the app see all-files access as not
        // granted.
        shadowOf(main.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                main.getApplicationInfo().uid, main.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(main.getWindow().getDecorView(), R.id.iv_album_download);
        // The app starts the settings page for granting that access instead of downloading.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        settle();
        assertFalse(new File(music, "First Light").exists());
        // The store still counts no download for song 30.
        assertEquals(0, backend.store().song("30").downloads);
    }
}
