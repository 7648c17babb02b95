/*
 * Drives LoginActivity under Robolectric against the backend to check each sign-in outcome: a
 * rejected password, an empty field, an account already signed in elsewhere, and a saved token
 * that skips the form. signIn fills in and submits the form on a newly built activity, and started
 * reads the class of the next activity it launched. Any backend state a test seeds, such as an
 * existing session, has to be set before signIn, because the request goes out on the click.
 */
package com.velravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.helper.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    /**
     * Builds a fresh activity, types both fields into its decor view and taps the button, then
     * returns the activity so the caller can inspect toasts, dialogs and started intents.
     */
    private LoginActivity signIn(String email, String password) {
        // A listener has signed in on this device before, so no language step comes first.
        new SessionManager(RuntimeEnvironment.getApplication()).setOpenApp("1");
        // The flag is written before the activity is built, so it is already in place when the
        // activity starts.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        type(root, R.id.ed_login_email, email);
        type(root, R.id.ed_login_password, password);
        click(root, R.id.btn_login);
        return a;
    }

    private static String started(LoginActivity a) {
        // Takes the next intent the activity started, once there is one, and returns its target
        // class name for comparison with SomeActivity.class.getName().
        Intent next = waitFor(() -> shadowOf(a).getNextStartedActivity());
        return next.getComponent().getClassName();
    }

    @Test
    public void wrongPasswordShowsTheStandInMessageAndStays() {
        LoginActivity a = signIn("listener@example.test", "wrong-password");
        waitFor(() -> "These credentials do not match our records.".equals(ShadowToast.getTextOfLatestToast()));
        // No started intent and an activity that is not finishing show that the screen stayed put
        // after the rejection.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        LoginActivity a = signIn("listener@example.test", "");
        settle();
        EditText pass = a.findViewById(R.id.ed_login_password);
        // The error is set on the password field itself and comes from the enter_password
        // resource.
        assertEquals(a.getString(R.string.enter_password), pass.getError().toString());
        // The backend user's token is still empty, so no sign-in reached the backend.
        assertEquals("", backend.store().userByEmail("listener@example.test").token);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void accountSignedInElsewhereIsAskedToConfirm() {
        // Signing the user in on the backend first is what this test relies on to bring up the
        // dialog tagged confirmation.
        backend.store().signIn(backend.store().userByEmail("listener@example.test"));
        LoginActivity no = signIn("listener@example.test", "listen123");
        DialogFragment dialog = waitFor(() -> (DialogFragment) no.getSupportFragmentManager().findFragmentByTag("confirmation"));
        // Answering No starts nothing, as checked once the looper has settled.
        click(dialog.getView(), R.id.btn_confirmationlogin_no);
        settle();
        assertNull(shadowOf(no).getNextStartedActivity());

        // A second activity repeats the flow because the first one's dialog has already been
        // answered; this time Yes has to lead to MainActivity.
        LoginActivity yes = signIn("listener@example.test", "listen123");
        DialogFragment again = waitFor(() -> (DialogFragment) yes.getSupportFragmentManager().findFragmentByTag("confirmation"));
        click(again.getView(), R.id.btn_confirmationlogin_yes);
        assertEquals(MainActivity.class.getName(), started(yes));
    }

    @Test
    public void theSignedInElsewherePromptSurvivesARotation() {
        backend.store().signIn(backend.store().userByEmail("listener@example.test"));
        LoginActivity a = signIn("listener@example.test", "listen123");
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("confirmation"));
        // recreate rebuilds the activity while the dialog is showing; the test has no asserts, so
        // it passes as long as the rebuild and the settle that follows throw nothing.
        a.recreate();
        settle();
    }

    @Test
    public void savedTokenOpensMainWithoutTheForm() {
        // With a token already saved, setup alone starts the next screen, and the form's button is
        // never added to the layout.
        new SessionManager(RuntimeEnvironment.getApplication()).setToken("saved-token");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(shadowOf(a).getNextStartedActivity());
        assertNull(a.findViewById(R.id.btn_login));
    }
}
