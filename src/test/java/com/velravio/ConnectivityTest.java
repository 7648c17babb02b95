package com.velravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;

import com.velravio.user.activity.MainActivity;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.service.NoInternet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ConnectivityTest extends AppTest {

    /** Stands for a tab host until the real ones are in the build: records what it is told. */
    public static class Host extends Fragment implements MainActivity.onUpdateSearch {
        final List<String> told = new ArrayList<>();

        @Override
        public void onHighLight() {
        }

        @Override
        public void onNoInternet() {
            told.add("offline");
        }

        @Override
        public void onInternet() {
            told.add("online");
        }
    }

    private Application app;

    /** The platform starts the service for the intent; the job scheduler then runs the enqueued work. */
    private void run(Intent start) throws Exception {
        NoInternet service = Robolectric.buildService(NoInternet.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertFalse(jobs.getAllPendingJobs().isEmpty());
        Method work = NoInternet.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, start);
        settle();
    }

    private void connected(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void losingTheConnectionTellsTheTabsAndRegainingItRestoresThem() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new SessionManager(app).setToken(backend.store().signIn(backend.store().userByEmail("listener@example.test")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host host = new Host();
        main.getSupportFragmentManager().beginTransaction().add(R.id.ly_main_search, host).commitNow();
        Intent start = shadowOf(app).getNextStartedService();
        while (!NoInternet.class.getName().equals(start.getComponent().getClassName())) start = shadowOf(app).getNextStartedService();

        connected(false);
        run(start);
        connected(true);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        run(shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent());
        run(shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent());
        assertEquals(List.of("offline", "online"), host.told);
    }
}
