/*
 * Exercises the Music tab's three inner lists for the signed-in listener: liked albums, liked
 * songs and the user's own playlists, checking each action both on screen and in the backend
 * Store. The row helpers read only the child views a list has attached, not its adapter, which is
 * why the class runs on a tall screen. setUp clears PlayerHelper's static player state and
 * registers media info for three audio URLs so Robolectric's MediaPlayer can prepare and play
 * them. Tests open screens by tapping rows found by their shown title, then wait for titles, ids
 * or exact row lists.
 */
package com.velravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.activity.OptionActivity;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.playerhelper.PlayerHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** The Music tab's liked albums, liked songs and the user's playlists, from sign-in. */
@Config(qualifiers = "h1000dp") // the screens' plain headers leave their lists a row or none on the default screen
public class MusicTabTest extends AppTest {

    /**
     * The same Store user object the backend changes, so likes made through the app can be checked
     * here directly.
     */
    private Store.User user;

    @Before
    public void setUp() {
        user = backend.store().userByEmail("listener@example.test");
        // These static fields outlive a single test in the same JVM; clearing them makes each test
        // start with no player or queue.
        PlayerHelper.mediaPlayer = null;
        PlayerHelper.songPlayList = null;
        for (String id : new String[]{"31", "32", "33"}) {
            // Each URL the player may load gets media info first: a 12000 ms duration and a 100 ms
            // preparation delay, which the one-second idle in the song test outlasts.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "/media/audio/" + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(12000, 100));
        }
    }

    /** The texts (view tid) of the rows list shows now. */
    static List<String> rows(Activity a, int list, int tid) {
        List<String> texts = new ArrayList<>();
        RecyclerView rv = a.findViewById(list);
        // Only attached children are read, in layout order, so rows scrolled out of view are not
        // part of the result.
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(tid)).getText().toString());
        }
        return texts;
    }

    /** The shown row of list whose view tid reads text, or null. */
    static View row(Activity a, int list, int tid, String text) {
        RecyclerView rv = a.findViewById(list);
        // Null while no attached row matches, so waitFor keeps polling until the row is laid out.
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(tid)).getText().toString().equals(text)) return rv.getChildAt(i);
        }
        return null;
    }

    static String text(Activity a, int id) {
        TextView t = a.findViewById(id);
        // Null for a missing view keeps the "x".equals(text(...)) waits from throwing.
        return t == null ? null : t.getText().toString();
    }

    /** Music tab, then its inner tab (0 albums, 1 songs, 2 playlists). */
    static void music(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(1).select();
        ((TabLayout) waitFor(() -> main.findViewById(R.id.tab_music))).getTabAt(tab).select();
        // Lets the tab switch and its fragment transaction finish before callers look for the
        // inner list.
        settle();
    }

    @Test
    public void albumLikedOnItsScreenIsListedInMusicAlbumsFilteredAndLeavesWhenUnliked() {
        MainActivity main = signInToMain();
        RecyclerView languages = main.findViewById(R.id.rv_homecategory);
        // The album strip sits inside the first language row, so it is found through that row's
        // view.
        RecyclerView albums = waitFor(() -> languages.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.ry_subcategory);
        // Scrolling first makes sure position 1 gets a bound holder to click.
        albums.scrollToPosition(1);
        assertTrue(waitFor(() -> albums.findViewHolderForAdapterPosition(1)).itemView.performClick());
        waitFor(() -> "Night Drive".equals(text(main, R.id.txt_albumDetailstitle)));
        click(main.getWindow().getDecorView(), R.id.iv_albumLike);
        // The like has to reach the Store, as album id "21".
        waitFor(() -> user.likedAlbums.contains("21"));

        music(main, 0);
        // Comparing whole lists checks both order and that no other album is shown.
        waitFor(() -> rows(main, R.id.rv_music_album, R.id.txt_albumTitle).equals(List.of("First Light", "Night Drive")));
        type(main.getWindow().getDecorView(), R.id.ed_searchAlbum, "night");
        waitFor(() -> rows(main, R.id.rv_music_album, R.id.txt_albumTitle).equals(List.of("Night Drive")));
        // Clearing the search text must bring the full list back before the unlike.
        type(main.getWindow().getDecorView(), R.id.ed_searchAlbum, "");
        View night = waitFor(() -> row(main, R.id.rv_music_album, R.id.txt_albumTitle, "Night Drive"));
        // In this list the option icon unlikes the album straight away; the Store check below
        // confirms it.
        assertTrue(night.findViewById(R.id.iv_optionAlbum).performClick());
        waitFor(() -> rows(main, R.id.rv_music_album, R.id.txt_albumTitle).equals(List.of("First Light")));
        assertFalse(user.likedAlbums.contains("21"));
    }

    @Test
    public void songLikedFromItsOptionsIsListedInMusicSongsAndPlaysFromThere() {
        MainActivity main = signInToMain();
        music(main, 0);
        waitFor(() -> row(main, R.id.rv_music_album, R.id.txt_albumTitle, "First Light")).performClick();
        View boats = waitFor(() -> row(main, R.id.ry_albumsong, R.id.txt_songName, "Paper Boats"));
        assertTrue(boats.findViewById(R.id.iv_songoption).performClick());
        // Robolectric records the started intent without launching it, so the option screen is
        // built from that intent.
        OptionActivity option = Robolectric.buildActivity(OptionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> "Paper Boats".equals(text(option, R.id.txt_optionTitle)));
        click(option.getWindow().getDecorView(), R.id.ly_optionLike);
        waitFor(() -> user.likedSongs.contains("32"));
        option.finish();

        // Back from the album details returns to the Music tab's list before the inner tab is
        // switched.
        main.getOnBackPressedDispatcher().onBackPressed();
        music(main, 1);
        View song = waitFor(() -> row(main, R.id.rv_favorite_song, R.id.txt_songName, "Paper Boats"));
        assertEquals(List.of("Open Sky", "Paper Boats"), rows(main, R.id.rv_favorite_song, R.id.txt_songName));
        assertTrue(song.performClick());
        waitFor(() -> "Paper Boats".equals(text(main, R.id.txt_main_player_name)));
        // One second of main-looper time passes the 100 ms preparation delay, so the player can be
        // prepared and started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());

        // Unliked from its options in Music > Songs: back on the list, it leaves.
        assertTrue(row(main, R.id.rv_favorite_song, R.id.txt_songName, "Paper Boats").findViewById(R.id.iv_songoption).performClick());
        // A second option screen is built from the intent the list's own option icon started.
        OptionActivity again = Robolectric.buildActivity(OptionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> "Paper Boats".equals(text(again, R.id.txt_optionTitle)));
        click(again.getWindow().getDecorView(), R.id.ly_optionLike);
        waitFor(() -> !user.likedSongs.contains("32"));
        // The pause and resume are what make the liked-songs list reload; the list is expected to
        // drop the song only after them.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> rows(main, R.id.rv_favorite_song, R.id.txt_songName).equals(List.of("Open Sky")));
    }
    @Test
    public void playlistOpensPlaysIsRenamedGivenSuggestedSongsAndDeleted() {
        // An empty playlist is added before sign-in; the expected list order puts it ahead of
        // "Road Trip".
        Store.UserPlaylist empty = new Store.UserPlaylist();
        empty.id = backend.store().nextId();
        empty.userId = user.id;
        empty.title = "Workout";
        backend.store().userPlaylists.add(empty);
        // The playlist with id "85" is kept so the rename can be checked on the Store object
        // itself.
        Store.UserPlaylist trip = Store.byId(backend.store().userPlaylists, "85");
        MainActivity main = signInToMain();
        View root = main.getWindow().getDecorView();
        music(main, 2);
        waitFor(() -> rows(main, R.id.rv_music_playlist, R.id.txt_userplaylist_title).equals(List.of("Workout", "Road Trip")));

        row(main, R.id.rv_music_playlist, R.id.txt_userplaylist_title, "Road Trip").performClick();
        waitFor(() -> rows(main, R.id.ry_user_playlist_song, R.id.txt_songName).equals(List.of("Open Sky", "City Lights")));
        // Play all is expected to start the playlist's first song, "Open Sky".
        click(root, R.id.txt_user_playlistsong_playall);
        waitFor(() -> "Open Sky".equals(text(main, R.id.txt_main_player_name)));

        click(root, R.id.iv_edit_userplaylist);
        // The rename form is a fragment tagged "createplaylist"; its fields are reached through
        // that fragment's view.
        View dialog = waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("createplaylist")).getView();
        type(dialog, R.id.ed_playlist_nm, "");
        click(dialog, R.id.btn_create_playlist);
        // An empty name must be refused with an error on the field, leaving the dialog open for
        // the next try.
        assertEquals("Enter Playlist Name", ((TextView) dialog.findViewById(R.id.ed_playlist_nm)).getError().toString());
        type(dialog, R.id.ed_playlist_nm, "Long Drive");
        click(dialog, R.id.btn_create_playlist);
        waitFor(() -> "Long Drive".equals(text(main, R.id.txt_user_playlist_title)));
        // The new name must be saved on the Store's playlist, not only shown on screen.
        assertEquals("Long Drive", trip.title);

        main.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> row(main, R.id.rv_music_playlist, R.id.txt_userplaylist_title, "Workout")).performClick();
        waitFor(() -> "Workout".equals(text(main, R.id.txt_user_playlist_title)));
        // The empty playlist offers an add link, which opens the suggestion list.
        assertTrue(main.findViewById(R.id.txt_user_playlistsong_add).isShown());
        click(root, R.id.txt_user_playlistsong_add);
        View suggestion = waitFor(() -> row(main, R.id.ry_playlist_suggestion, R.id.txt_userplaylist_songName, "Paper Boats"));
        assertTrue(suggestion.findViewById(R.id.iv_userplaylist_songoption).performClick());
        // Tapping a suggestion's icon adds that song, id "32", to the empty playlist.
        waitFor(() -> empty.songIds.equals(List.of("32")));

        main.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> rows(main, R.id.ry_user_playlist_song, R.id.txt_songName).equals(List.of("Paper Boats")));
        click(root, R.id.iv_user_playlist_option);
        settle();
        // The option menu is shown as a popup window whose content is a ListView; item 0 asks for
        // deletion and the dialog's positive button confirms it.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(main, R.id.rv_music_playlist, R.id.txt_userplaylist_title).equals(List.of("Long Drive")));
        // After deleting, only the renamed playlist remains, and the Store no longer holds the
        // deleted one.
        assertFalse(backend.store().userPlaylists.contains(empty));
    }

    @Test
    public void losingTheConnectionWhileAnAlbumFillsTheMusicTabLeavesTheAlbumOpen() {
        MainActivity main = signInToMain();
        music(main, 0);
        waitFor(() -> row(main, R.id.rv_music_album, R.id.txt_albumTitle, "First Light")).performClick();
        FragmentManager fm = main.getSupportFragmentManager();
        // Waits until the album screen has replaced the album list in the Music tab's container.
        waitFor(() -> fm.findFragmentById(R.id.fy_music) instanceof AlbumDetailsFragment);
        // What MainActivity tells the Music tab's host when NoInternet reports the connection gone.
        for (Fragment host : fm.getFragments()) {
            if (host instanceof MainActivity.onUpdateMusic) ((MainActivity.onUpdateMusic) host).onNoInternet();
        }
        settle();
        // The album screen must still fill the container after the no-connection call.
        assertTrue(fm.findFragmentById(R.id.fy_music) instanceof AlbumDetailsFragment);
    }
}
