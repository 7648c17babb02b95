package com.velravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velravio.artist.volley.ArtistAPI;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.volley.Api;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.Supplier;

import backend.Backend;

/**
 * Shared base: a fresh backend stand-in per test (or the one named by -Dbackend), with the
 * public static addresses of Api and ArtistAPI pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        String url = System.getProperty("backend");
        if (url == null || url.isEmpty()) {
            backend = Backend.start(0);
            url = backend.url();
        }
        pointAt(Api.class, url);
        pointAt(ArtistAPI.class, url);
    }

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** Rewrites the scheme and host of every public static address field, keeping the path. */
    public static void pointAt(Class<?> addresses, String url) throws IllegalAccessException {
        for (Field f : addresses.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                f.set(null, ((String) f.get(null)).replaceFirst("^https?://[^/]+", url));
            }
        }
    }

    /** Idles the main looper until the condition gives a non-null, non-false value (10 s at most). */
    public static <T> T waitFor(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** Lets requests in flight finish, then idles. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Signs in as the seed listener (not the first time on this device) from the launcher and opens the MainActivity it starts. */
    public static MainActivity signInToMain() {
        new SessionManager(RuntimeEnvironment.getApplication()).setOpenApp("1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        type(root, R.id.ed_login_email, "listener@example.test");
        type(root, R.id.ed_login_password, "listen123");
        click(root, R.id.btn_login);
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    public static void click(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
    }
}
