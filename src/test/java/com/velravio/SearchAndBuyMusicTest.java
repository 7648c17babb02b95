/*
 * Checks the Search tab, the Buy music tab and the start of paying for a priced album, each from a
 * fresh sign-in. tab() selects a main tab by position, with 2 for Search and 3 for Buy music.
 * row() and tap() settle after each click. shown() and arg() read the fragment now in a container
 * and its arguments, which tell which screen a tap opened. The @Before step clears the static
 * player queue so that a later null check on it means nothing was queued.
 */
package com.velravio;

import static com.velravio.HomeTabTest.back;
import static com.velravio.HomeTabTest.rows;
import static com.velravio.HomeTabTest.text;
import static com.velravio.HomeTabTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.activity.PaidWebviewActivity;
import com.velravio.user.fragment.artists.ArtistAlbumFragment;
import com.velravio.user.fragment.artists.NewArtistDetailFragment;
import com.velravio.user.fragment.search.SearchFragment;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.volley.Api;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Base64;

import backend.Store;

/** The Search tab, the Buy-music tab and paying for an item, from sign-in. */
@Config(qualifiers = "w360dp-h720dp")
public class SearchAndBuyMusicTest extends AppTest {

    @Before
    public void noQueue() {
        // The player's state is static and outlives a test.
        PlayerHelper.mediaPlayer = null;
        PlayerHelper.songPlayList = null;
    }

    private static MainActivity tab(int position) {
        MainActivity main = signInToMain();
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(position).select();
        settle();
        return main;
    }

    private static Fragment shown(MainActivity main, int container) {
        return main.getSupportFragmentManager().findFragmentById(container);
    }

    private static String arg(MainActivity main, int container, String key) {
        // The arguments are what the tapped row passed on. For example, an id of "22" means album
        // 22 opened.
        return shown(main, container).getArguments().getString(key);
    }

    private static void row(MainActivity main, int list, int position) {
        HomeTabTest.clickRow(main, list, position);
        settle();
    }

    private static void tap(MainActivity main, int id) {
        click(main.getWindow().getDecorView(), id);
        settle();
    }

    @Test
    public void searchByTextFindsSongsAlbumsAndArtistsAndOpensEach() {
        Store s = backend.store();
        MainActivity main = tab(2);
        waitRows(main, R.id.ry_searchcategory, 3);
        tap(main, R.id.txt_searchcategory_search);
        type(main.getWindow().getDecorView(), R.id.ed_seachmain, "ar");
        // Album "Sol y Mar", artist "Aria Vale", songs "Arena", "Evening Sitar" and "Spark".
        waitRows(main, R.id.ry_allsearch, 5);

        row(main, R.id.ry_allsearch, 0);
        // Row 0 is the album "Sol y Mar", which opens album 22 in the search container.
        assertEquals("22", arg(main, R.id.fy_search, "id"));
        back(main);
        row(main, R.id.ry_allsearch, 1);
        assertTrue(shown(main, R.id.fy_search) instanceof NewArtistDetailFragment);
        // Row 1 is the artist "Aria Vale", which opens the artist screen with id 10.
        assertEquals("10", arg(main, R.id.fy_search, "artistId"));
        back(main);
        row(main, R.id.ry_allsearch, 2);
        // Row 2 is the first song. It opens its album, 22, marked "searchalbum" so that album
        // knows it came from search.
        assertEquals("searchalbum", arg(main, R.id.fy_search, "whichplay"));
        assertEquals("22", arg(main, R.id.fy_search, "id"));
        back(main);
        // After three back presses, the search results screen is on top again.
        assertTrue(shown(main, R.id.fy_search) instanceof SearchFragment);

        // The close icon empties the box, which searches again with no key: the stand-in matches everything.
        tap(main, R.id.iv_searchclose);
        assertEquals("", text(main, R.id.ed_seachmain));
        // The expected count is every album, artist and song in the store added together.
        waitRows(main, R.id.ry_allsearch, s.albums.size() + s.artists.size() + s.songs.size());
        type(main.getWindow().getDecorView(), R.id.ed_seachmain, "zzqx");
        // A key that matches nothing shows the no-results layout instead of rows.
        waitFor(() -> main.findViewById(R.id.ly_searchNofound).isShown());
    }

    @Test
    public void genreCategoryListsItsSongsAlbumsVideosAndCatchUps() {
        Store s = backend.store();
        // Category 14 is the first genre row, "Pop". Moving one video and one catch-up into it
        // gives those two lists one row each.
        s.videos.get(0).categoryId = "14";
        s.catchups.get(0).categoryId = "14";
        MainActivity main = tab(2);
        waitRows(main, R.id.ry_searchcategory, 3);
        row(main, R.id.ry_searchcategory, 0);
        assertEquals("Pop", text(main, R.id.txt_categorysong_name));
        // Six songs of Pop, the second page fetched on scroll; two albums; one video; one catch-up.
        waitRows(main, R.id.ry_categorysong_songs, 6);
        assertEquals("6 Songs", text(main, R.id.txt_categorysong_count));
        waitRows(main, R.id.ry_categorysong_albums, 2);
        waitRows(main, R.id.ry_categorysong_videos, 1);
        waitRows(main, R.id.ry_categorysong_catchups, 1);

        type(main.getWindow().getDecorView(), R.id.ed_categorysong_search, "open");
        // The in-category search for "open" finds one song, and tapping it opens album 20.
        waitRows(main, R.id.ry_categorysong_search, 1);
        row(main, R.id.ry_categorysong_search, 0);
        assertEquals("20", arg(main, R.id.fy_search, "id"));
    }

    @Test
    public void buyMusicTabListsPaidItemsWithSeeAllPagesAndSearchesPaidItems() {
        Store s = backend.store();
        // This adds six albums priced at 2.00 for artist 13, so seven priced albums exist: these
        // six plus one already stored.
        for (int i = 0; i < 6; i++) {
            Store.Album album = new Store.Album();
            album.id = s.nextId();
            album.title = "Paid " + i;
            album.artistId = "13";
            album.price = "2.00";
            s.albums.add(album);
        }
        MainActivity main = tab(3);
        // Priced songs 37, 38 and 40; home shows six of the seven priced albums; artists 11 and 13.
        waitRows(main, R.id.ry_paid_music, 3);
        waitRows(main, R.id.ry_paid_album, 6);
        waitRows(main, R.id.ry_paid_artist, 2);

        tap(main, R.id.txt_seeall_track);
        waitRows(main, R.id.ry_allPaidTracks, 3);
        back(main);
        tap(main, R.id.txt_seeall_paidalbum);
        // "See all" lists all seven priced albums. Its first amount reads "$ 4.99", the stored
        // album's price.
        waitRows(main, R.id.ry_allPaidAlbum, 7);
        assertEquals("$ 4.99", text(main, R.id.txt_album_amount));
        back(main);
        tap(main, R.id.txt_seeall_paidartist);
        waitRows(main, R.id.ry_allArtists, 2);
        back(main);

        // Searching from Buy music keeps only priced items, so "ar" now finds one song where the
        // free search found five.
        tap(main, R.id.txt_seach_buymusic);
        type(main.getWindow().getDecorView(), R.id.ed_seachmain, "ar");
        // Only the priced song "Evening Sitar" matches (the free search finds five).
        waitRows(main, R.id.ry_allsearch, 1);
        type(main.getWindow().getDecorView(), R.id.ed_seachmain, "Dev");
        // Both the count and the name are waited on, because the list refreshes after each typed
        // key.
        waitFor(() -> rows(main, R.id.ry_allsearch) == 1 && "Dev Rao".equals(text(main, R.id.txt_searchName)));
        row(main, R.id.ry_allsearch, 0);
        assertTrue(shown(main, R.id.fy_buymusic) instanceof ArtistAlbumFragment);
        assertEquals("true", arg(main, R.id.fy_buymusic, "isBuyMusic"));
        // Artist "Dev Rao" opens with isBuyMusic set and lists seven albums: the six added above
        // plus one already stored.
        waitRows(main, R.id.ry_artistalbum, 7);
    }

    @Test
    public void payAndPlayOpensThePaymentPageAndThePricedAlbumStaysLocked() throws Exception {
        MainActivity main = tab(3);
        waitRows(main, R.id.ry_paid_album, 1);
        row(main, R.id.ry_paid_album, 0);
        // A priced, unpaid album labels its button "Pay and play" instead of "Play all".
        waitFor(() -> "Pay and play".equals(text(main, R.id.txt_album_playall)));
        tap(main, R.id.txt_album_playall);
        // The tap shows a dialog tagged "paynow" that carries the album's price.
        DialogFragment pay = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("paynow");
        assertEquals("$ 4.99", ((android.widget.TextView) pay.getView().findViewById(R.id.txt_paid_price)).getText().toString());
        click(pay.getView(), R.id.btn_paid);
        Intent intent = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(PaidWebviewActivity.class.getName(), intent.getComponent().getClassName());

        PaidWebviewActivity page = Robolectric.buildActivity(PaidWebviewActivity.class, intent).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.wb_paid)).getLastLoadedUrl();
        Base64.Encoder b64 = Base64.getEncoder();
        // The payment page URL is the productPayment base, then the Base64 of "4", then the
        // product id "23" and the type "album", each Base64-encoded after its key.
        assertEquals(Api.productPayment + b64.encodeToString("4".getBytes()) + "&product_id=" + b64.encodeToString("23".getBytes())
                + "&product_type=" + b64.encodeToString("album".getBytes()), url);
        // The page is finished without any payment being made.
        page.finish();

        // Back on the album (reopened): still priced and unpaid, Play all still asks to pay.
        back(main);
        row(main, R.id.ry_paid_album, 0);
        waitFor(() -> "Pay and play".equals(text(main, R.id.txt_album_playall)));
        tap(main, R.id.txt_album_playall);
        // Play all still opens the pay dialog rather than playing the album.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("paynow") != null);
        // The queue is still the null set in the @Before step, so nothing started playing.
        assertNull(PlayerHelper.songPlayList);
    }
}
