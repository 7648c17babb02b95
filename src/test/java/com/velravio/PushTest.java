/*
 * Checks that pushed messages reach a signed-in app through the same broadcast route the platform
 * uses. The @Before step stores a session token, starts MainActivity and creates the messaging
 * service. It then makes any bind to that service's component return the service's own binder and
 * registers the firebase receiver for the push action. push() builds and broadcasts one message.
 * The test checks that an ordinary push shows a notification, and that a "Logout" push clears the
 * token and opens the sign-in screen.
 */
package com.velravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceIdReceiver;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.noti.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/**
 * Pushes arrive the way the platform hands them over: Play services broadcasts them to the
 * firebase receiver, which binds to the app's messaging service and passes the message on.
 */
public class PushTest extends AppTest {

    private Application app;
    private MyFirebaseMessagingService service;

    /** The firebase receiver keeps its service connection in a static, so one test drives both pushes. */
    @Before
    public void signedInWithMessaging() {
        app = RuntimeEnvironment.getApplication();
        Store.User user = backend.store().userByEmail("listener@example.test");
        // The token comes from the backend's own sign-in, so the app holds a session the server
        // accepts.
        new SessionManager(app).setToken(backend.store().signIn(user));
        Robolectric.buildActivity(MainActivity.class).setup();
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Robolectric answers a bind to this component with this binder, so the receiver delivers
        // to the instance the test can inspect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyFirebaseMessagingService.class),
                service.onBind(new Intent("com.google.firebase.MESSAGING_EVENT")));
        // The receiver is registered at runtime for the push action so that the broadcasts below
        // reach it.
        app.registerReceiver(new FirebaseInstanceIdReceiver(), new IntentFilter("com.google.android.c2dm.intent.RECEIVE"));
    }

    private void push(String title, String body) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.putExtra("from", "sender");
        // Unique per process: the messaging service drops ids it has already seen.
        message.putExtra("google.message_id", java.util.UUID.randomUUID().toString());
        message.putExtra("gcm.n.e", "1");
        // The title and body travel as notification extras of the message; the test later reads
        // the title back from the posted notification.
        message.putExtra("gcm.n.title", title);
        message.putExtra("gcm.n.body", body);
        app.sendBroadcast(message);
    }

    @Test
    public void pushShowsItsTitleAndLogoutPushSignsOut() {
        push("New album", "Out now");
        // The notification is looked up under id 101 and may appear only after the delivery
        // finishes.
        Notification shown = waitFor(() -> shadowOf(app.getSystemService(NotificationManager.class)).getNotification(101));
        assertEquals("New album", shown.extras.getString(Notification.EXTRA_TITLE));
        // The message is shown as an ordinary notification, and the service never moved to the
        // foreground.
        assertNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, app.getSystemService(NotificationManager.class)
                .getNotificationChannel(shown.getChannelId()).getImportance());

        // The same user signs in again on the backend, as another device would, before the logout
        // push arrives.
        backend.store().signIn(backend.store().userByEmail("listener@example.test"));
        push("Logout", "Signed in on another device");
        // The logout push starts LoginActivity from the service, not from a screen.
        Intent next = waitFor(() -> shadowOf(service).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.txt_login_status).getVisibility());
        // The empty token means the session was cleared on the device.
        assertEquals("", new SessionManager(app).getToken());
    }
}
