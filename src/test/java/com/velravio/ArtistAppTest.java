/*
 * Robolectric tests that sign in through LoginActivity with the artist account and drive the
 * artist screens against the Backend that AppTest starts and points ArtistAPI at. Each test seeds
 * extra data into backend.store() before signing in and acts through views, dialogs and activity
 * results. It then checks both what the screens show and what the store holds. Replies arrive
 * asynchronously, so checks on loaded data first wait with waitFor, and settle() runs before any
 * assertion that a value is final or unchanged.
 */
package com.velravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkDispatcher;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.velravio.artist.activity.ArtistEditProfileActivity;
import com.velravio.artist.activity.ArtistFolloweActivity;
import com.velravio.artist.activity.ArtistMainActivity;
import com.velravio.artist.activity.LiveStreamActivity;
import com.velravio.artist.volley.ArtistAPI;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.helper.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import backend.Store;

/** A tall screen, so every row of a list is on it. */
@Config(qualifiers = "h2000dp")
public class ArtistAppTest extends AppTest {

    /**
     * Set by signIn so a test can drive the main screen's lifecycle later.
     */
    private ActivityController<ArtistMainActivity> main;

    /** Signs in on LoginActivity with the Artist role and opens the screen it starts. */
    private ArtistMainActivity signIn() {
        // isEdit is static, so it is reset here before every sign-in rather than left as an
        // earlier test set it.
        ArtistEditProfileActivity.isEdit = false;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        type(root, R.id.ed_login_email, "artist@example.test");
        type(root, R.id.ed_login_password, "artist123");
        root.findViewById(R.id.rb_login_artist).performClick();
        click(root, R.id.btn_login);
        // Login moves on only after the sign-in reply, so this polls until LoginActivity has
        // started its next screen.
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(ArtistMainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(ArtistMainActivity.class, next).setup();
        return main.get();
    }

    /**
     * Switches the pager, then polls the fragment manager for the tag FragmentPagerAdapter gives
     * its page fragments: "android:switcher:" plus pager id and position. The lambda returns null
     * until that fragment exists and has a view, which keeps waitFor polling.
     */
    private static View page(ArtistMainActivity a, int position) {
        ((ViewPager) a.findViewById(R.id.container_artist)).setCurrentItem(position);
        return waitFor(() -> {
            androidx.fragment.app.Fragment f = a.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.container_artist + ":" + position);
            return f == null ? null : f.getView();
        });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of one view id in every row the list shows. */
    private static String rows(RecyclerView list, int id) {
        // Each row's text is followed by ';', so two rows give "A;B;" and an empty list gives an
        // empty string.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) s.append(text(list.getChildAt(i), id)).append(';');
        return s.toString();
    }

    /**
     * Adds one sale dated daysAgo days back, formatted in UTC. The L makes the product long: 25
     * days is 2,160,000,000 ms, already past the int limit of 2,147,483,647.
     */
    private void sale(String type, String amount, int daysAgo) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        Store.Sale s = new Store.Sale();
        s.id = backend.store().nextId();
        // Artist "10" is the account whose figures the assertions below expect to change after
        // signing in as the artist.
        s.artistId = "10";
        s.itemType = type;
        s.amount = amount;
        s.date = f.format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        backend.store().sales.add(s);
    }

    @Test
    public void dashboardShowsTheFiguresOfThePickedPeriodAndOpensTheFollowers() {
        // This sale is 20 days old: the screen's first period leaves it out, and period entry 1
        // takes it in.
        sale("album", "5.00", 20);
        ArtistMainActivity a = signIn();
        View home = page(a, 0);
        waitFor(() -> "2 Followers".equals(text(home, R.id.txt_home_follower_count)));
        assertEquals("Aria Vale", text(home, R.id.txt_home_artistname));
        waitFor(() -> "4".equals(text(home, R.id.txt_song_uploads)));
        // 0.00 could also be the text before any reply, so settle lets every request finish and
        // the value checked is the loaded one.
        settle();
        assertEquals("0.00", text(home, R.id.txt_album_revenue));

        ((Spinner) home.findViewById(R.id.sp_home)).setSelection(1, false);
        // After entry 1 of the period spinner is picked, the album revenue must rise from 0.00 to
        // the seeded 5.00.
        waitFor(() -> "5.00".equals(text(home, R.id.txt_album_revenue)));

        click(home, R.id.txt_home_follower_count);
        Intent next = shadowOf(a).getNextStartedActivity();
        ArtistFolloweActivity followers = Robolectric.buildActivity(ArtistFolloweActivity.class, next).setup().get();
        RecyclerView list = followers.findViewById(R.id.ry_artist_follower);
        // The lambda gives null until exactly two rows are shown, so waitFor keeps polling and
        // then returns their names in list order.
        assertEquals("Lee Listener;Sam Second;", waitFor(() -> list.getChildCount() == 2 ? rows(list, R.id.txt_follower) : null));
    }

    @Test
    public void changingTheDashboardPeriodAgainAndAgainLeavesNoRequestThreadsRunning() {
        ArtistMainActivity a = signIn();
        View home = page(a, 0);
        waitFor(() -> "4".equals(text(home, R.id.txt_song_uploads)));
        settle();
        int before = requestThreads();
        Spinner period = home.findViewById(R.id.sp_home);
        for (int i = 1; i <= 6; i++) {
            // i % 3 walks the entries 1, 2, 0, 1, 2, 0, so every period is picked twice and each
            // change settles before the next.
            period.setSelection(i % 3, false);
            settle();
        }
        // Passes only if the six changes leave no more live dispatcher threads than there were
        // before them.
        assertTrue(requestThreads() <= before);
    }

    /** Live Volley network dispatcher threads, from every request queue. */
    private static int requestThreads() {
        // NetworkDispatcher is the Thread subclass each Volley queue runs for network work, so
        // this counts every live one in the process, whichever queue owns it.
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof NetworkDispatcher && t.isAlive()) n++;
        }
        return n;
    }

    @Test
    public void walletShowsTotalsAndTheRevenueOfThePickedPeriodPageByPage() {
        // The seed is three 1.00 video sales, four 2.00 album sales and one 4.00 live sale 100
        // days old, so 3.00 + 8.00 + 4.00 gives the 15.00 total checked below.
        for (int day = 1; day <= 3; day++) sale("video", "1.00", day);
        for (int day = 10; day <= 13; day++) sale("album", "2.00", day);
        sale("live_streaming", "4.00", 100);
        ArtistMainActivity a = signIn();
        View wallet = page(a, 1);
        waitFor(() -> "15.00".equals(text(wallet, R.id.txt_wallet_totalrevenue)));
        // The album total of 4 × 2.00 = 8.00 includes sales outside the default period, unlike the
        // list below.
        assertEquals("8.00", text(wallet, R.id.txt_wallet_albums));
        RecyclerView list = wallet.findViewById(R.id.ry_wallet_list);
        settle();
        assertEquals("+ 1.00;+ 1.00;+ 1.00;", rows(list, R.id.txt_wallet_price));

        ((Spinner) wallet.findViewById(R.id.sp_wallet)).setSelection(1, false);
        // Entry 1 adds the four album sales but still leaves out the 100-day-old one, so the
        // adapter must reach 3 + 4 = 7 items. It is checked again after settle, so a late reply
        // that changes it fails the test.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        settle();
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("+ 1.00;+ 1.00;+ 1.00;+ 2.00;+ 2.00;+ 2.00;+ 2.00;", rows(list, R.id.txt_wallet_price));
    }

    @Test
    public void liveTabListsOwnStreamsAndGoingLivePublishesToTheStreamsAddress() {
        ArtistMainActivity a = signIn();
        View live = page(a, 2);
        RecyclerView list = live.findViewById(R.id.ry_artist_livestream_list);
        // Seed data holds one stream of this artist, titled Aria Live Now, with id 70 as checked
        // below.
        assertEquals("Aria Live Now;", waitFor(() -> list.getChildCount() == 1 ? rows(list, R.id.txt_livestream_title) : null));

        assertTrue(list.getChildAt(0).performClick());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("70", next.getStringExtra("stream_id"));
        ActivityController<LiveStreamActivity> stream = Robolectric.buildActivity(LiveStreamActivity.class, next).setup();
        View screen = stream.get().getWindow().getDecorView();
        waitFor(() -> a.getString(R.string.live_now).equals(text(screen, R.id.txt_live_status)));
        assertEquals("Aria Live Now", text(screen, R.id.txt_live_title));
    }

    /** Opens the edit screen from the Profile tab and waits for the form to be filled. */
    private ArtistEditProfileActivity editProfile(ArtistMainActivity a) {
        // Page 4 is the Profile tab. The form counts as filled once the artist name loaded from
        // the server shows.
        click(page(a, 4), R.id.txt_profile_editprofile);
        Intent next = shadowOf(a).getNextStartedActivity();
        ArtistEditProfileActivity edit = Robolectric.buildActivity(ArtistEditProfileActivity.class, next).setup().get();
        waitFor(() -> "Aria Vale".equals(text(edit.getWindow().getDecorView(), R.id.ed_artistname)));
        return edit;
    }

    @Test
    public void editedProfileWithPhotoIsSavedAndShownOnReturn() throws Exception {
        ArtistMainActivity a = signIn();
        ArtistEditProfileActivity edit = editProfile(a);
        View form = edit.getWindow().getDecorView();
        type(form, R.id.ed_artistname, "Aria Stone");
        type(form, R.id.txt_artist_eddes, "Songs from the coast.");
        click(form, R.id.iv_artist_edcalender);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so 4 is May, and the field shows the date as
        // day-month-year: 03-05-1990.
        date.updateDate(1990, 4, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("03-05-1990", text(form, R.id.txt_artistedbdate));

        // A real 8×8 PNG is written to the cache so the crop screen has an image file to read.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = pickPicture(edit, form);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result hands over the photo's Uri, after which the edit screen starts the crop
        // activity. That activity's result code and intent are fed straight back as the crop's
        // result.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(edit).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        click(form, R.id.iv_artistedchange);
        waitFor(() -> "Profile updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        Store.User artist = backend.store().userByEmail("artist@example.test");
        assertEquals("Aria Stone", artist.name);
        assertEquals("03-05-1990", artist.birthDate);
        assertEquals("Songs from the coast.", artist.description);
        // The stored image path starts with "upload/", e.g. "upload/abc.png", and the rest must be
        // a key of the uploads map.
        assertTrue(backend.store().uploads.containsKey(artist.image.substring("upload/".length())));

        main.pause().resume();
        View profile = page(a, 4);
        waitFor(() -> "Aria Stone".equals(text(profile, R.id.txt_artistName)));
    }

    /** Taps the change-picture entry, chooses the gallery and returns the pick request. */
    private static Intent pickPicture(ArtistEditProfileActivity edit, View form) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(form, R.id.ry_artist_edprofile);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        return shadowOf(edit).getNextStartedActivity();
    }

    @Test
    public void profileIsSavedWithoutAPhotoWhenTheCropIsCancelled() {
        ArtistEditProfileActivity edit = editProfile(signIn());
        View form = edit.getWindow().getDecorView();
        type(form, R.id.ed_artistname, "Aria Stone");
        Intent pick = pickPicture(edit, form);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // A cancelled crop with no data: the save below must still succeed with the typed name.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        click(form, R.id.iv_artistedchange);
        waitFor(() -> "Profile updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Aria Stone", backend.store().userByEmail("artist@example.test").name);
    }

    @Test
    public void profileWithAnEmptyNameIsRefused() {
        ArtistEditProfileActivity edit = editProfile(signIn());
        View form = edit.getWindow().getDecorView();
        type(form, R.id.ed_artistname, "");
        click(form, R.id.iv_artistedchange);
        settle();
        assertEquals(edit.getString(R.string.enter_fullname), ShadowToast.getTextOfLatestToast());
        assertEquals("Aria Vale", backend.store().userByEmail("artist@example.test").name);
    }

    @Test
    public void profileIsSavedWhenItsDetailsFailedToLoad() {
        ArtistMainActivity a = signIn();
        String profile = ArtistAPI.profile;
        // ArtistAPI.profile is a static address, and appending /missing makes the form's details
        // request fail.
        ArtistAPI.profile = profile + "/missing";
        click(page(a, 4), R.id.txt_profile_editprofile);
        ArtistEditProfileActivity edit = Robolectric.buildActivity(ArtistEditProfileActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        settle();
        // Restored once the failed load has settled. pointAt in AppTest only rewrites scheme and
        // host, so it would not strip the suffix.
        ArtistAPI.profile = profile;
        View form = edit.getWindow().getDecorView();
        type(form, R.id.ed_artistname, "Aria Stone");
        // The date and description are typed by hand because the form was never filled.
        type(form, R.id.txt_artistedbdate, "03-05-1990");
        type(form, R.id.txt_artist_eddes, "Songs from the coast.");
        click(form, R.id.iv_artistedchange);
        waitFor(() -> "Profile updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Male", backend.store().userByEmail("artist@example.test").gender);
    }

    @Test
    public void signOutReturnsToLoginAndEndsTheSession() {
        ArtistMainActivity a = signIn();
        click(page(a, 4), R.id.txt_artist_logout);
        Intent next = waitFor(() -> shadowOf(a).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", new SessionManager(a).getToken());
        assertEquals("", backend.store().userByEmail("artist@example.test").token);
    }

    @Test
    public void savedArtistSessionOpensTheArtistApp() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // A stored token and type "artist" are enough: LoginActivity starts ArtistMainActivity
        // during setup, without a sign-in request, as the immediate check shows.
        session.setToken("saved-token");
        session.setUsertype("artist");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(ArtistMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
