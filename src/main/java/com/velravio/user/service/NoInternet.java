/*
 * Checks connectivity in a repeating loop. checkInternetService wraps a callback in a receiver
 * bound to the main looper and starts the service. Each run reports the InternetDetector result to
 * that receiver, then sets an alarm that starts the service again after delay milliseconds. The
 * receiver, alarm manager and pending intent are static so that stopservice can cancel the next
 * alarm.
 */
package com.velravio.user.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.core.app.JobIntentService;

import com.velravio.user.helper.InternetDetector;

public class NoInternet extends JobIntentService {
    public static final int JOB_ID = 10;
    /**
     * Shared across runs, so each alarm intent carries the receiver set by the latest
     * checkInternetService call.
     */
    private static InternetReceiver internetReceiver;
    private static AlarmManager am;
    private static PendingIntent pi;
    /**
     * Milliseconds between checks: 5000 gives one check about every five seconds.
     */
    private static long delay = 5000;

    public static void enqueueWork(Context context, android.content.Intent work) {
        enqueueWork(context, NoInternet.class, JOB_ID, work);
    }

    /**
     * From API 26 a JobIntentService does no work for startService, which both checkInternetService
     * and the alarm use, so each start is handed on as job work.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        enqueueWork(this, intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        System.out.println("SERVICE:::::::Start");
        ResultReceiver receiver = intent.getParcelableExtra("start");
        Bundle bundle = new Bundle();
        int result_code;
        // Offline sends code 666 with "exception" false; online sends 1100 with "result" true.
        if (!InternetDetector.getInstance(this).isCheck()) {
            result_code = 666;
            bundle.putSerializable("exception", false);
        } else {
            result_code = 1100;
            bundle.putSerializable("result", true);
        }

        // The receiver is null when the intent had no "start" extra, so the send is skipped.
        if (receiver != null)
            receiver.send(result_code, bundle);


        // Setting the alarm again after every check keeps the loop going; without it only one
        // check would run.
        setAlarm();
        stopSelf();
    }

    // Schedules the next connectivity check after the delay.
    public void setAlarm() {
        Intent intent = new Intent(this, NoInternet.class);
        intent.putExtra("start", internetReceiver);

        // The stored pi is what stopservice passes to cancel.
        pi = PendingIntent.getService(this, 131313, intent, 268435456);
        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi);
    }

    public static void stopservice() {
        // am is null until setAlarm has run once, so nothing is cancelled before the first check.
        if (am != null)
            am.cancel(pi);
    }

    public static void checkInternetService(Context context, InternetReceiver.NoInternetReceiver resultReceiverCallBack) {
        // Results reach the callback on the main thread through this Handler.
        internetReceiver = new InternetReceiver<>(new Handler(context.getMainLooper()));
        internetReceiver.setReceiver(resultReceiverCallBack);


        Intent intent = new Intent(context, NoInternet.class);
        intent.putExtra("start", internetReceiver);
        context.startService(intent);
    }
}
