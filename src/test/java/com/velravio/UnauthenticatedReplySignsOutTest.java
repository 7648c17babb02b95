/*
 * Signs in to MainActivity, then signs the same user in again on the backend so the app's token is
 * no longer current. It then refreshes Home and checks that the app clears the saved token, shows
 * the other-device toast and restarts LoginActivity with the task cleared.
 */
package com.velravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.helper.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A reply with the unauthenticated message signs the user out to LoginActivity. */
public class UnauthenticatedReplySignsOutTest extends AppTest {

    @Test
    public void homeRequestAfterSignInElsewhereOpensLogin() {
        MainActivity main = signInToMain();
        // Waiting for Home's three recent rows makes sure the first load has finished before the
        // session changes.
        HomeTabTest.waitRows(main, R.id.rv_recent, 3);
        // A second backend sign-in for the same user replaces the token the app is holding.
        backend.store().signIn(backend.store().userByEmail("listener@example.test"));

        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentById(R.id.fy_home)).onRefresh();
        // The Home fragment is cast to its refresh listener and called directly, so the new
        // request goes out with the old token.
        Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK removes the old task, so back cannot return to the signed-out
        // MainActivity.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", new SessionManager(main).getToken());
        assertEquals("You are logged in from another device.", ShadowToast.getTextOfLatestToast());
    }
}
