package com.velravio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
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

/** Issue 7: an album downloaded encrypted and a video downloaded from the player, listed and played in Music > Downloads. */
@Config(qualifiers = "h1000dp", shadows = DownloadTest.ScannerCallsBack.class)
public class DownloadTest extends AppTest {

    /** The device's media scanner answers each scan; Robolectric's only records the paths. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerCallsBack {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) callback.onScanCompleted(path, null);
        }
    }

    private File music;

    @Before
    public void setUp() {
        PlayerHelper.mediaPlayer = null;
        PlayerHelper.songPlayList = null;
        AlbumDetailsFragment.i = AlbumDetailsFragment.progressint = 0;
        AlbumDetailsFragment.donwloadlist.clear();
        music = new File(Environment.getExternalStorageDirectory(), ".Gateway Stream Music");
    }

    private byte[] served(String path) throws Exception {
        try (InputStream in = new URL(backend.url() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    private List<Store.Song> songsOf(String albumId) {
        List<Store.Song> songs = new ArrayList<>();
        for (Store.Song s : backend.store().songs) if (s.albumId.equals(albumId)) songs.add(s);
        return songs;
    }

    /** Music > Albums > the liked album First Light, then its download icon. */
    private MainActivity openFirstLight() {
        MainActivity main = signInToMain();
        MusicTabTest.music(main, 0);
        waitFor(() -> MusicTabTest.row(main, R.id.rv_music_album, R.id.txt_albumTitle, "First Light")).performClick();
        waitFor(() -> MusicTabTest.row(main, R.id.ry_albumsong, R.id.txt_songName, "Paper Boats"));
        return main;
    }

    /** Music > Downloads, on its albums (0) or videos (1) tab. */
    private static void downloads(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(1).select();
        assertTrue(((View) waitFor(() -> main.findViewById(R.id.txt_music_downloads))).performClick());
        ((TabLayout) waitFor(() -> main.findViewById(R.id.tab_download))).getTabAt(tab).select();
        settle();
    }

    private static void surfaceReady(MainActivity main) {
        SurfaceView surface = waitFor(() -> (SurfaceView) main.findViewById(R.id.surface_view));
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);
    }

    @Test
    public void downloadAnAlbumKeepsItsSongsEncryptedAndMusicDownloadsListsItWithItsCover() throws Exception {
        MainActivity main = openFirstLight();
        click(main.getWindow().getDecorView(), R.id.iv_album_download);
        File folder = new File(music, "First Light");
        List<Store.Song> songs = songsOf("20");
        for (Store.Song s : songs) {
            File file = new File(folder, s.title + ".mp3");
            byte[] plain = served("/media/audio/" + s.id + ".wav");
            waitFor(() -> file.length() > plain.length);  // AES adds its padding once the file is encrypted
            assertFalse(Arrays.equals(plain, Files.readAllBytes(file.toPath())));
            assertEquals(1, s.downloads);
        }
        byte[] cover = waitFor(() -> {
            byte[] b = new Dbase(main).getAlbumImage(folder.getPath());
            return b.length > 0 ? b : null;
        });

        main.getOnBackPressedDispatcher().onBackPressed();  // back to the Music tab
        downloads(main, 0);
        View row = waitFor(() -> MusicTabTest.row(main, R.id.ry_download_album, R.id.txt_albumTitle_downloaded, "First Light"));
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.ry_download_album)).getAdapter().getItemCount());
        assertTrue(cover.length > 0 && row.findViewById(R.id.iv_album_downloaded).getVisibility() == View.VISIBLE);
    }
}
