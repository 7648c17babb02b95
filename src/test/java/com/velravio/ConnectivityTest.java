/*
 * Checks that the home tab switches to a no-internet screen when the NoInternet service finds no
 * connection, and back to home when it returns. The service is started by the app at sign-in.
 * run() replays a start intent, then calls the service's onHandleWork by reflection. Connectivity
 * is faked through the ConnectivityManager shadow. Each follow-up check is taken from the alarm
 * the service scheduled, whose PendingIntent carries the next start intent.
 */
package com.velravio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velravio.user.activity.MainActivity;
import com.velravio.user.fragment.HomeFragment;
import com.velravio.user.fragment.extra.NoInternetFragment;
import com.velravio.user.service.NoInternet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Method;

public class ConnectivityTest extends AppTest {

    /**
     * Application context, set at the start of the test before any helper reads it.
     */
    private Application app;

    /** The platform starts the service for the intent; the job scheduler then runs the enqueued work. */
    private void run(Intent start) throws Exception {
        // Only create() is run by the controller; onStartCommand is then called by hand with the
        // same intent.
        NoInternet service = Robolectric.buildService(NoInternet.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Starting the service must have enqueued work with the JobScheduler.
        assertFalse(jobs.getAllPendingJobs().isEmpty());
        Method work = NoInternet.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, start);
        settle();
    }

    /**
     * A null active network is how ConnectivityManager reports that there is no connection.
     */
    private void connected(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void losingTheConnectionShowsNoInternetInTheHomeTabAndRegainingItRestoresHome() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MainActivity main = signInToMain();
        FragmentManager fm = main.getSupportFragmentManager();
        waitFor(() -> fm.findFragmentById(R.id.fy_home) instanceof HomeFragment);
        Intent start = shadowOf(app).getNextStartedService();
        while (!NoInternet.class.getName().equals(start.getComponent().getClassName())) start = shadowOf(app).getNextStartedService();

        connected(false);
        run(start);
        assertTrue(fm.findFragmentById(R.id.fy_home) instanceof NoInternetFragment);
        connected(true);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next check is the intent saved in the PendingIntent of the alarm the service
        // scheduled.
        run(shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent());
        Fragment home = fm.findFragmentById(R.id.fy_home);
        assertTrue(home instanceof HomeFragment);
        run(shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent());
        // A second connected check leaves the same HomeFragment instance, so home is not rebuilt
        // on every check.
        assertSame(home, fm.findFragmentById(R.id.fy_home));
    }
}
