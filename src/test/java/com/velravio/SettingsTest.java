/*
 * Checks the Settings screen and the account screens under it, starting from a signed-in main
 * screen. open() clicks a view, asserts which activity it started and sets that activity up, so
 * each step fails at the screen it expected. settings() and account() chain these clicks from the
 * Home settings icon. row() waits until a list has bound the wanted position, and cards() counts
 * the signed-in user's cards in the backend store. The tests cover card checks, subscription
 * payments that are refused, the About pages and review, language editing and sign-out.
 */
package com.velravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.velravio.user.activity.AboutAppActivity;
import com.velravio.user.activity.AccountActivity;
import com.velravio.user.activity.AddCardActivity;
import com.velravio.user.activity.CardActivity;
import com.velravio.user.activity.LanguagesActivity;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.activity.PaymentHistoryActivity;
import com.velravio.user.activity.SettingActivity;
import com.velravio.user.activity.SettingDetailsActivity;
import com.velravio.user.activity.SubscriptionActivity;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.volley.Api;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import backend.Store;

public class SettingsTest extends AppTest {

    private Store.User user;

    @Before
    public void listener() {
        user = backend.store().userByEmail("listener@example.test");
    }

    /** Clicks the view and sets up the screen it starts, which must be the one named. */
    private static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> screen) {
        // The view is clicked in the from screen's decor view, so the id must be on that screen.
        click(from.getWindow().getDecorView(), id);
        Intent next = waitFor(() -> shadowOf(from).getNextStartedActivity());
        // The screen's class is checked before it is built, so a wrong screen fails here rather
        // than at a later lookup.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    private static View row(RecyclerView list, int position) {
        // The lambda returns null until the adapter holds more than position items and that holder
        // is bound, which waitFor keeps polling for.
        return waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                ? list.findViewHolderForAdapterPosition(position) : null).itemView;
    }

    private int cards() {
        int n = 0;
        // Only cards whose owner is this user are counted, so other users' cards in the store do
        // not change the total.
        for (Store.Card c : backend.store().cards) if (c.userId.equals(user.id)) n++;
        return n;
    }

    /** Signs in and opens Settings from Home's settings icon. */
    private SettingActivity settings() {
        MainActivity main = signInToMain();
        waitFor(() -> main.findViewById(R.id.iv_setting));
        return open(main, R.id.iv_setting, SettingActivity.class).get();
    }

    private AccountActivity account() {
        return open(settings(), R.id.txt_setting_account, AccountActivity.class).get();
    }

    @Test
    public void cardIsCheckedAddedListedAndDeleted() {
        // The count before adding is also the position the new card takes, after the cards already
        // saved.
        int saved = cards();
        ActivityController<CardActivity> cards = open(account(), R.id.ly_save_card, CardActivity.class);
        AddCardActivity add = open(cards.get(), R.id.btn_addcard, AddCardActivity.class).get();
        View form = add.getWindow().getDecorView();
        type(form, R.id.ed_add_cardnumber, "4242 4242 4242 4242");
        // "1230" has no slash and a two-digit year, so the expiry check shows its MM/YYYY toast.
        type(form, R.id.ed_add_expire, "1230");
        type(form, R.id.ed_add_cvc, "123");
        click(form, R.id.btn_add_submit);
        waitFor(() -> "Your card's expiration date is invalid (MM/YYYY).".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.ed_add_expire, "12/2030");
        // A two-digit CVC fails the field's own check, which puts an error on the field.
        type(form, R.id.ed_add_cvc, "12");
        click(form, R.id.btn_add_submit);
        assertEquals(add.getString(R.string.enter_3_digit_cvv), ((EditText) add.findViewById(R.id.ed_add_cvc)).getError().toString());
        type(form, R.id.ed_add_cvc, "123");
        click(form, R.id.btn_add_submit);
        waitFor(() -> "Card added.".equals(ShadowToast.getTextOfLatestToast()));

        // Pausing and resuming the cards screen reloads its list, so the new card appears at
        // position saved.
        cards.pause().resume();
        View card = row(cards.get().findViewById(R.id.ry_card), saved);
        // Only the last four digits are shown, and the rest are masked.
        assertEquals("XXXX-XXXX-XXXX-4242", ((android.widget.TextView) card.findViewById(R.id.txt_card_number)).getText().toString());
        click(card, R.id.btn_card_delete);
        waitFor(() -> "Card deleted.".equals(ShadowToast.getTextOfLatestToast()));
        // After deleting, the list is back to the count from before the card was added.
        assertEquals(saved, ((RecyclerView) cards.get().findViewById(R.id.ry_card)).getAdapter().getItemCount());
    }

    @Test
    public void aSecurityCodeTypedBeforeChoosingTheCardIsSent() {
        AccountActivity account = account();
        SubscriptionActivity plans = open(account, R.id.ly_sub_plan, SubscriptionActivity.class).get();
        click(row(plans.findViewById(R.id.ry_subscriptionplan), 0), R.id.btn_subnow);
        DialogFragment dialog = waitFor(() -> (DialogFragment) plans.getSupportFragmentManager().findFragmentByTag("selectcard"));
        RecyclerView cardList = dialog.getView().findViewById(R.id.ry_carddata);
        // The CVV is typed before the card's check box is ticked, which is the order this test is
        // named for.
        type(row(cardList, 0), R.id.ed_card_cvv, "123");
        click(row(cardList, 0), R.id.rd_checkcard);
        settle();
        click(row(cardList, 1), R.id.btn_paynow_submit);
        // The backend refuses every payment, so the toast says no plan was subscribed.
        waitFor(() -> "Payment not taken: this server takes no payments, so no plan was subscribed.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payingForAPlanWithASavedCardDoesNotSubscribe() {
        AccountActivity account = account();
        SubscriptionActivity plans = open(account, R.id.ly_sub_plan, SubscriptionActivity.class).get();
        RecyclerView list = plans.findViewById(R.id.ry_subscriptionplan);
        click(row(list, 0), R.id.btn_subnow);
        // The plans list shows one row for each plan in the store.
        assertEquals(backend.store().plans.size(), list.getAdapter().getItemCount());

        DialogFragment dialog = waitFor(() -> (DialogFragment) plans.getSupportFragmentManager().findFragmentByTag("selectcard"));
        RecyclerView cardList = dialog.getView().findViewById(R.id.ry_carddata);
        click(row(cardList, 0), R.id.rd_checkcard);
        settle();
        type(row(cardList, 0), R.id.ed_card_cvv, "123");
        click(row(cardList, 1), R.id.btn_paynow_submit);
        waitFor(() -> "Payment not taken: this server takes no payments, so no plan was subscribed.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the card dialog stays open.
        assertTrue(dialog.isAdded());

        // Reopening the plans shows Subscribe still visible and no current plan, so nothing was
        // subscribed.
        SubscriptionActivity again = open(account, R.id.ly_sub_plan, SubscriptionActivity.class).get();
        View subscribe = row(again.findViewById(R.id.ry_subscriptionplan), 0).findViewById(R.id.btn_subnow);
        assertEquals(View.VISIBLE, subscribe.getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ly_currentplan).getVisibility());

        PaymentHistoryActivity history = open(account, R.id.ly_payment_hisotory, PaymentHistoryActivity.class).get();
        // The payment history shows its no-data view, and the list is empty.
        waitFor(() -> history.findViewById(R.id.txt_paymenthistory_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.ry_paymenthistory)).getAdapter().getItemCount());
    }

    @Test
    public void settingsOpenAccountLanguagesAndAboutWhosePagesLoadAndReviewIsReadBack() {
        SettingActivity settings = settings();
        open(settings, R.id.txt_setting_account, AccountActivity.class);
        AboutAppActivity about = open(settings, R.id.txt_setting_aboutapp, AboutAppActivity.class).get();
        // The two arrays line up by index: each About row must load the page URL at the same
        // index.
        int[] rows = {R.id.ly_privacy, R.id.ly_terms, R.id.ly_faq};
        String[] pages = {Api.privacy, Api.terms, Api.Faq};
        for (int i = 0; i < rows.length; i++) {
            SettingDetailsActivity page = open(about, rows[i], SettingDetailsActivity.class).get();
            assertEquals(pages[i], shadowOf((WebView) page.findViewById(R.id.web_settings)).getLastLoadedUrl());
        }

        click(about.getWindow().getDecorView(), R.id.ly_review_app);
        DialogFragment review = waitFor(() -> (DialogFragment) about.getSupportFragmentManager().findFragmentByTag("review"));
        // This settles before typing so that the review dialog's view is ready to take input.
        settle();
        type(review.getView(), R.id.ed_review_app, "Great sound");
        click(review.getView(), R.id.btn_review_app);
        waitFor(() -> "Thank you for your review.".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        click(about.getWindow().getDecorView(), R.id.ly_review_app);
        DialogFragment again = waitFor(() -> (DialogFragment) about.getSupportFragmentManager().findFragmentByTag("review"));
        EditText text = again.getView().findViewById(R.id.ed_review_app);
        // The reopened dialog shows the review sent before, read back into the field.
        waitFor(() -> text.getText().toString().equals("Great sound"));
    }

    @Test
    public void languagesEditedFromSettingsAreSavedAndHomeOpens() {
        LanguagesActivity languages = open(settings(), R.id.txt_setting_languages, LanguagesActivity.class).get();
        RecyclerView list = languages.findViewById(R.id.ry_regLang);
        // The first language is checked, taken from the user's saved languages.
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.ck_lang)).isChecked());
        CheckBox hindi = row(list, 2).findViewById(R.id.ck_lang);
        assertFalse(hindi.isChecked());
        // This ticks the third language, "Hindi", before tapping Done.
        hindi.performClick();
        click(languages.getWindow().getDecorView(), R.id.txt_reglangDone);
        Intent home = waitFor(() -> shadowOf(languages).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // Back on the first main screen, Home has a row for each language.
        MainActivity main = MainActivity.getInstance();
        // Calling onRestart on the first main screen makes it load again, as it would on returning
        // to it.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(main);
        waitFor(() -> {
            RecyclerView rows = main.findViewById(R.id.rv_homecategory);
            // Three rows on Home match the languages after the edit.
            return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3;
        });
    }

    @Test
    public void signOutFromSettingsClearsTheSessionAndReturnsToSignIn() {
        SettingActivity settings = settings();
        click(settings.getWindow().getDecorView(), R.id.txt_setting_logout);
        DialogFragment confirm = waitFor(() -> (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("logout"));
        click(confirm.getView(), R.id.txt_logout_ok);
        Intent next = waitFor(() -> shadowOf(settings).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly new task plus clear task, so nothing from the signed-in
        // session stays under the sign-in screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // Sign-out leaves an empty stored token.
        assertEquals("", new SessionManager(settings).getToken());
    }
}
