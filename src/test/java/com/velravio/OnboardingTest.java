/*
 * Covers sign-up and first sign-in: listener and artist registration, signing in through an
 * account on the device, and the language picker, each checked against the backend Store and the
 * saved session. Robolectric records started activities without launching them, so each step takes
 * the intent the previous screen started, checks its target class and builds that screen from it
 * through open. The registration helper reaches the form from the sign-in screen's link and waits
 * for the country spinner's adapter before returning it. The languages helper waits for three
 * language rows, and row picks a row's checkbox by position.
 */
package com.velravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.artist.activity.CommentActivity;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.activity.RegisterLanguageActivity;
import com.velravio.user.activity.RegistrationActivity;
import com.velravio.user.helper.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Set;

import backend.Store;

public class OnboardingTest extends AppTest {

    @Before
    public void freshProcess() {
        // The screens keep these in statics; a new app process starts without them.
        RegisterLanguageActivity.langList.clear();
        // A contract signed in one test would otherwise still count in the next, since statics
        // outlive a test in the same JVM.
        RegistrationActivity.contract_name = "";
    }

    private static Intent started(Activity a) {
        // getNextStartedActivity hands each started intent out once, so a second call gives the
        // following start or null.
        return waitFor(() -> shadowOf(a).getNextStartedActivity());
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // Checking the target class first makes a wrong screen fail with both class names instead
        // of later on a missing view.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** From the sign-in screen's link, with the country list loaded. */
    private RegistrationActivity registration() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.getWindow().getDecorView(), R.id.txt_login_register);
        RegistrationActivity a = open(started(login), RegistrationActivity.class);
        Spinner countries = a.findViewById(R.id.sp_coutry);
        // The form is used only after its country list has an adapter, so the spinner selection
        // below has entries to pick from.
        waitFor(() -> countries.getAdapter() != null);
        return a;
    }

    private static void fill(View root, String email, String name, String password) {
        type(root, R.id.ed_reg_email, email);
        type(root, R.id.ed_reg_username, name);
        type(root, R.id.ed_reg_pass, password);
    }

    private static RecyclerView languages(Activity a) {
        RecyclerView list = a.findViewById(R.id.ry_regLang);
        // Exactly three language rows are expected, so positions 0 to 2 are bound for row to use.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        return list;
    }

    private static CheckBox row(RecyclerView list, int position) {
        // The checkbox of a row is returned; clicking it toggles that language.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ck_lang);
    }

    @Test
    public void listenerRegistersChoosesLanguagesAndLandsOnMain() {
        // An artist signed out on this device before: the session still says "artist".
        new SessionManager(RuntimeEnvironment.getApplication()).setUsertype("artist");
        RegistrationActivity a = registration();
        View root = a.getWindow().getDecorView();
        fill(root, "new.listener@example.test", "New Listener", "secret12");
        root.findViewById(R.id.rb_regfemale).performClick();
        ((Spinner) a.findViewById(R.id.sp_coutry)).setSelection(2);
        type(root, R.id.ed_reg_mobile, "600100300");
        click(root, R.id.txt_reg_singin);
        RegisterLanguageActivity lang = open(started(a), RegisterLanguageActivity.class);

        Store.User u = backend.store().userByEmail("new.listener@example.test");
        assertEquals("New Listener", u.name);
        assertEquals("Female", u.gender);
        assertEquals("ES", u.countryCode);
        assertEquals("+34 600100300", u.phone);
        // The token the backend gave the new user must be the one stored in the session.
        assertEquals(u.token, new SessionManager(a).getToken());

        row(languages(lang), 0).performClick();
        click(lang.getWindow().getDecorView(), R.id.txt_reglangDone);
        assertEquals(MainActivity.class.getName(), started(lang).getComponent().getClassName());
        // Ticking row 0 saves language "1" as the user's only language.
        assertEquals(Collections.singleton("1"), u.languages);

        // Relaunched, the new listener lands on the listener side; a like and a comment go out under their own id.
        MainActivity main = open(started(Robolectric.buildActivity(LoginActivity.class).setup().get()), MainActivity.class);
        click(waitFor(() -> main.findViewById(R.id.txt_seeallstory)), R.id.txt_seeallstory);
        HomeTabTest.waitRows(main, R.id.ry_post, 6);
        RecyclerView feed = main.findViewById(R.id.ry_post);
        // Scrolling binds position 1, whose card is expected to be post "94".
        feed.scrollToPosition(1);
        View card = waitFor(() -> feed.findViewHolderForAdapterPosition(1)).itemView;
        click(card, R.id.ly_textlike);
        waitFor(() -> Store.byId(backend.store().posts, "94").likes.contains(u.id));
        click(card, R.id.lv_text_comment);
        // The comment screen is built from the intent the card's comment link started.
        View comments = open(shadowOf(main).getNextStartedActivity(), CommentActivity.class).getWindow().getDecorView();
        type(comments, R.id.ed_comment, "Welcome");
        click(comments, R.id.btn_comment);
        waitFor(() -> backend.store().comments.stream().anyMatch(c -> c.userId.equals(u.id) && c.text.equals("Welcome")));
    }

    @Test
    public void listenerSignUpRefusesShortPasswordAndShowsTakenEmail() {
        RegistrationActivity a = registration();
        View root = a.getWindow().getDecorView();
        // "abc12" has five characters, one below the six-character rule, so the form shows the
        // error and no user is created.
        fill(root, "short@example.test", "Short", "abc12");
        click(root, R.id.txt_reg_singin);
        settle();
        assertEquals(a.getString(R.string.six_char_validation), ((EditText) a.findViewById(R.id.ed_reg_pass)).getError().toString());
        assertNull(backend.store().userByEmail("short@example.test"));

        // The address is already used by the existing listener; the server's message appears as a
        // toast and no screen is started.
        fill(root, "listener@example.test", "Again", "secret12");
        click(root, R.id.txt_reg_singin);
        waitFor(() -> "The email has already been taken.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void artistSignsTheContractRegistersAndIsSentToSignIn() {
        RegistrationActivity a = registration();
        View root = a.getWindow().getDecorView();
        root.findViewById(R.id.rb_reg_artist).performClick();
        fill(root, "new.artist@example.test", "New Artist", "secret12");
        click(root, R.id.txt_reg_singin);
        // An artist who has not ticked the contract gets a toast and no account is created.
        assertEquals("Please select Sign Contract", ShadowToast.getTextOfLatestToast());
        assertNull(backend.store().userByEmail("new.artist@example.test"));

        root.findViewById(R.id.ck_sign_contract).performClick();
        // Ticking the contract opens a dialog fragment tagged "sign", where the artist types their
        // name.
        DialogFragment sign = waitFor(() -> (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("sign"));
        type(sign.getView(), R.id.ed_sign_contract, "New Artist");
        click(sign.getView(), R.id.btn_sign_contract);
        click(root, R.id.txt_reg_singin);
        // A new artist is sent back to the sign-in screen instead of the language picker.
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        Store.User u = backend.store().userByEmail("new.artist@example.test");
        assertEquals("artist", u.role);
        // An artist record is created under the same id as the user.
        assertNotNull(Store.byId(backend.store().artists, u.id));
    }

    @Test
    public void artistWhoUnticksTheSignedContractIsNotRegistered() {
        RegistrationActivity a = registration();
        View root = a.getWindow().getDecorView();
        root.findViewById(R.id.rb_reg_artist).performClick();
        fill(root, "unticked@example.test", "Unticked", "secret12");
        root.findViewById(R.id.ck_sign_contract).performClick();
        DialogFragment sign = waitFor(() -> (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("sign"));
        type(sign.getView(), R.id.ed_sign_contract, "Unticked");
        click(sign.getView(), R.id.btn_sign_contract);
        // Unticking after signing must withdraw the contract, so the next attempt is refused like
        // an unsigned one.
        root.findViewById(R.id.ck_sign_contract).performClick();
        click(root, R.id.txt_reg_singin);
        assertEquals("Please select Sign Contract", ShadowToast.getTextOfLatestToast());
        assertNull(backend.store().userByEmail("unticked@example.test"));
    }

    private LoginActivity socialSignIn() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a.getWindow().getDecorView(), R.id.btn_login_social);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the chooser picks the first account on the device.
        shadowOf(chooser).clickOnItem(0);
        return a;
    }

    @Test
    public void listenerSignsInThroughTheSocialProviderCreatedOnceFoundNext() {
        Bundle name = new Bundle();
        name.putString("name", "Social Listener");
        AccountManager.get(RuntimeEnvironment.getApplication())
                .addAccountExplicitly(new Account("social@example.test", "com.google"), null, name);
        // The user count before the first sign-in shows later that the second sign-in adds no
        // user.
        int users = backend.store().users.size();

        LoginActivity first = socialSignIn();
        // A first social sign-in creates the user and goes to the language picker.
        assertEquals(RegisterLanguageActivity.class.getName(), started(first).getComponent().getClassName());
        Store.User u = backend.store().userByEmail("social@example.test");
        assertEquals("Social Listener", u.name);
        assertEquals("google", u.provider);
        SessionManager session = new SessionManager(first);
        assertEquals(u.id, session.getUserId());
        assertEquals(u.token, session.getToken());

        // Clearing the token makes the second sign-in fetch it again; it must come back as the
        // same token.
        session.setToken("");
        LoginActivity next = socialSignIn();
        // The second sign-in finds the existing user, who already has a language, and goes to the
        // main screen.
        assertEquals(MainActivity.class.getName(), started(next).getComponent().getClassName());
        assertEquals(users + 1, backend.store().users.size());
        assertEquals(u.token, session.getToken());
    }

    @Test
    public void languagesChosenAtOnboardingAreSavedAndShowTickedNextTime() {
        Store.User u = backend.store().userByEmail("listener@example.test");
        // With no languages saved, a password sign-in is expected to route to the language picker.
        u.languages.clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        type(root, R.id.ed_login_email, "listener@example.test");
        type(root, R.id.ed_login_password, "listen123");
        click(root, R.id.btn_login);
        Intent onboarding = started(login);
        RegisterLanguageActivity a = open(onboarding, RegisterLanguageActivity.class);
        RecyclerView list = languages(a);
        row(list, 1).performClick();
        row(list, 2).performClick();
        click(a.getWindow().getDecorView(), R.id.txt_reglangDone);
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
        // Rows 1 and 2 map to languages "2" and "3".
        assertEquals(Set.of("2", "3"), u.languages);

        // The same intent is opened again; the saved choices must show ticked and row 0 unticked.
        RegisterLanguageActivity again = open(onboarding, RegisterLanguageActivity.class);
        list = languages(again);
        assertFalse(row(list, 0).isChecked());
        assertTrue(row(list, 1).isChecked() && row(list, 2).isChecked());
        row(list, 1).performClick();
        row(list, 2).performClick();
        click(again.getWindow().getDecorView(), R.id.txt_reglangDone);
        assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
        // Unticking both choices saves an empty set, and Done still leads to the main screen.
        assertTrue(u.languages.isEmpty());
    }
}
