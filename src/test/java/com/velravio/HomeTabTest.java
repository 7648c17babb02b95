/*
 * Drives the signed-in main screen through the Home tab, its see-all lists and the artist page,
 * and compares list row counts with the backend Store's own collections. Small static helpers read
 * adapter counts, wait for an exact count, click a bound row, read a text and press back;
 * OnboardingTest reuses waitRows. Each test reads or changes the live Store objects the backend
 * serves, so expected counts come from the same data. A change made after the screen has loaded
 * only shows once the screen reloads, which the refresh test relies on.
 */
package com.velravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velravio.user.activity.MainActivity;

import org.junit.Test;

import backend.Store;

/** The Home tab, its see-all lists and the artist page, from sign-in. */
public class HomeTabTest extends AppTest {

    /** Rows the list with this id shows now (0 while the screen is not there yet). */
    static int rows(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // A list whose adapter is not set yet also counts as 0, so waitRows can start polling
        // before the list is built.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * The count must match exactly, so a list that shows more rows than expected never satisfies
     * the wait.
     */
    static void waitRows(Activity a, int id, int n) {
        waitFor(() -> rows(a, id) == n);
    }

    static void clickRow(Activity a, int id, int position) {
        RecyclerView rv = a.findViewById(id);
        // findViewHolderForAdapterPosition gives null until that position is laid out, hence the
        // wait; performClick returns true only when a click listener ran, so a row with no
        // listener fails the assert.
        assertTrue(waitFor(() -> rv.findViewHolderForAdapterPosition(position)).itemView.performClick());
    }

    static String text(Activity a, int id) {
        TextView t = a.findViewById(id);
        // Returning null for a missing view lets callers write "x".equals(text(...)) inside a wait
        // without throwing.
        return t == null ? null : t.getText().toString();
    }

    static void back(MainActivity main) {
        // Going through the dispatcher runs any registered back callbacks, such as fragment
        // back-stack pops, as a real back press would; settle lets the resulting transaction
        // finish.
        main.getOnBackPressedDispatcher().onBackPressed();
        settle();
    }

    @Test
    public void homeShowsTheFeedAndPullToRefreshReloads() {
        Store s = backend.store();
        Store.User user = s.userByEmail("listener@example.test");
        MainActivity main = signInToMain();
        waitRows(main, R.id.rv_recent, user.recent.size());
        waitRows(main, R.id.rv_recomonedPlaylist, s.playlists.size());
        waitRows(main, R.id.rv_homecategory, user.languages.size());
        waitRows(main, R.id.rv_popular, s.artists.size());
        waitRows(main, R.id.rv_recentvideo, s.videos.size());
        waitRows(main, R.id.rv_story, 3);
        assertTrue(text(main, R.id.txt_home_status).endsWith(user.name));

        // The song is added only after the feed has loaded, so the recent list can grow by one
        // only if onRefresh fetches it again; the home fragment is cast and called directly
        // instead of a swipe gesture.
        user.recent.add(0, s.songs.get(0).id);
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentById(R.id.fy_home)).onRefresh();
        waitRows(main, R.id.rv_recent, user.recent.size());
    }

    @Test
    public void pullToRefreshWhileOfflineStopsTheSpinner() {
        MainActivity main = signInToMain();
        waitRows(main, R.id.rv_popular, backend.store().artists.size());
        // Once the server is stopped, the refresh request cannot succeed, so the wait below passes
        // only if the failure path turns the spinner off.
        backend.stop();
        backend = null;
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_container);
        // The spinner is set on first so the wait below shows that something cleared it, not that
        // it was never on.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentById(R.id.fy_home)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void seeAllListsOpenAndPage() {
        Store s = backend.store();
        Store.User user = s.userByEmail("listener@example.test");
        user.recent.clear();
        // Every song goes into the recent list, so its see-all is expected to show all songs.
        for (Store.Song song : s.songs) user.recent.add(song.id);
        // Putting every album in language "1" makes the first language's see-all expect every
        // album.
        for (Store.Album album : s.albums) album.languageId = "1";
        // Three extra artists, each with one album, make the artist and album lists longer than
        // the starting data.
        for (int i = 0; i < 3; i++) {
            Store.Artist artist = new Store.Artist();
            artist.id = s.nextId();
            artist.name = "Extra " + i;
            s.artists.add(artist);
            Store.Album album = new Store.Album();
            album.id = s.nextId();
            album.title = "More " + i;
            album.artistId = artist.id;
            album.languageId = "1";
            s.albums.add(album);
        }
        MainActivity main = signInToMain();
        // The language strip having its rows is used as the sign that the feed has loaded before
        // any see-all link is clicked.
        waitRows(main, R.id.rv_homecategory, user.languages.size());

        click(main.getWindow().getDecorView(), R.id.txt_seeallRecently);
        waitRows(main, R.id.ry_seeall, s.songs.size());
        back(main);
        click(main.getWindow().getDecorView(), R.id.txt_seeallvideo);
        waitRows(main, R.id.ry_seeall, s.videos.size());
        back(main);
        click(main.getWindow().getDecorView(), R.id.txt_seeallArists);
        waitRows(main, R.id.ry_allArtists, s.artists.size());
        back(main);

        // The wait yields the list only once it has rows; null keeps it waiting.
        RecyclerView languages = waitFor(() -> rows(main, R.id.rv_homecategory) > 0 ? main.findViewById(R.id.rv_homecategory) : null);
        // The link is searched inside the first language row's view, so it is that language's own
        // see-all that opens.
        click(waitFor(() -> languages.findViewHolderForAdapterPosition(0)).itemView, R.id.txt_homeCategoryseeAll);
        waitRows(main, R.id.ry_seeall, s.albums.size());
        assertEquals(s.languages.get(0).name, text(main, R.id.txt_seeall_title));
        back(main);

        click(main.getWindow().getDecorView(), R.id.txt_seeallRecomandedPlaylist);
        waitRows(main, R.id.ry_seeall, s.playlists.size());
        clickRow(main, R.id.ry_seeall, 0);
        waitRows(main, R.id.ry_playlistdetails, s.playlists.get(0).songIds.size());
        assertEquals(s.playlists.get(0).title, text(main, R.id.txt_playlistdetails_title));
    }

    @Test
    public void artistPageShowsTheArtistsWorkAndFollowToggles() {
        Store s = backend.store();
        Store.User user = s.userByEmail("listener@example.test");
        Store.Artist artist = s.artists.get(0);
        MainActivity main = signInToMain();
        waitRows(main, R.id.rv_popular, s.artists.size());
        clickRow(main, R.id.rv_popular, 0);
        // The song list holds at most 10 rows: an artist with 14 songs shows 10, one with 3 shows
        // 3.
        waitFor(() -> artist.name.equals(text(main, R.id.txt_newartist_name)));
        waitRows(main, R.id.ry_newartist_songs, Math.min(10, countSongs(s, artist.id, false)));
        assertEquals(user.follows.contains(artist.id) ? "Following" : "Follow", text(main, R.id.txt_newartist_follow));

        // The starting state is read before toggling; two clicks must bring both the label and the
        // Store back to it.
        boolean followed = user.follows.contains(artist.id);
        click(main.getWindow().getDecorView(), R.id.txt_newartist_follow);
        waitFor(() -> (followed ? "Follow" : "Following").equals(text(main, R.id.txt_newartist_follow)));
        assertEquals(!followed, user.follows.contains(artist.id));
        click(main.getWindow().getDecorView(), R.id.txt_newartist_follow);
        waitFor(() -> (followed ? "Following" : "Follow").equals(text(main, R.id.txt_newartist_follow)));
        assertEquals(followed, user.follows.contains(artist.id));

        click(main.getWindow().getDecorView(), R.id.txt_newartist_songs);
        waitRows(main, R.id.ry_artistsSong, countSongs(s, artist.id, false));
        back(main);
        click(main.getWindow().getDecorView(), R.id.txt_newartist_albums);
        waitRows(main, R.id.ry_artistalbum, (int) s.albums.stream().filter(a -> a.artistId.equals(artist.id)).count());
        back(main);
        click(main.getWindow().getDecorView(), R.id.txt_newartist_singles);
        waitRows(main, R.id.ry_artists_single, countSongs(s, artist.id, true));
        back(main);
        click(main.getWindow().getDecorView(), R.id.txt_newartist_videos);
        waitRows(main, R.id.ry_artistvideo, (int) s.videos.stream().filter(v -> v.artistId.equals(artist.id)).count());
        // The back presses between subpages must only pop screens and leave the main activity
        // running.
        assertFalse(main.isFinishing());
    }

    static int countSongs(Store s, String artistId, boolean singles) {
        // With singles false every song of the artist counts; with true only those whose type is
        // "Singles", and a null type is simply not counted.
        return (int) s.songs.stream().filter(x -> x.artistId.equals(artistId) && (!singles || "Singles".equals(x.type))).count();
    }
}
