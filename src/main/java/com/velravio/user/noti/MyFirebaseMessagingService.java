/*
 * Handles Firebase Cloud Messaging callbacks: a new token is only logged, and each message with a
 * notification part goes through onMessageReceived. A title equal to Logout, in any letter case,
 * releases the static players in PlayerHelper and TopFragment, asks NotificationService to stop
 * its foreground notification and opens LoginActivity in a fresh task. Any other title is shown as
 * a notification that opens MainActivity when tapped.
 */
package com.velravio.user.noti;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.velravio.R;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.notification.NotificationService;
import com.velravio.user.playerhelper.PlayerHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.thin.downloadmanager.util.Log;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * The channel is created and the notification built with this same id. On Android 8.0 and
     * later, a notification posted to a channel that does not exist is not shown.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "101";

    /**
     * The token is only written to the log; this method does nothing else with it.
     */
    @Override
    public void onNewToken(String message) {
        super.onNewToken(message);

        Log.e("GSM:::::NOTILLL:::" + message.toString());
    }

    /**
     * Firebase calls this off the main thread, which is why the UI step below has to be posted to
     * the main looper.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages without a notification part (data-only messages) are ignored here.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        System.out.println("GSM:::::NOTILLL:::" + remoteMessage.getNotification().getTitle());
        System.out.println("GSM:::::NOTILLL:::" + remoteMessage.getNotification().getBody());

        // Calling equalsIgnoreCase on the literal keeps a null title from throwing; it just fails
        // the match and falls through to the ordinary notification branch.
        if ("Logout".equalsIgnoreCase(remoteMessage.getNotification().getTitle())){
            // Both branches stop, reset and release the player, then null the static reference, so
            // later null checks elsewhere treat it as gone.
            if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()){
                PlayerHelper.mediaPlayer.stop();
                PlayerHelper.mediaPlayer.reset();
                PlayerHelper.mediaPlayer.release();
                PlayerHelper.mediaPlayer = null;
            }else if (PlayerHelper.mediaPlayer != null){
                PlayerHelper.mediaPlayer.stop();
                PlayerHelper.mediaPlayer.reset();
                PlayerHelper.mediaPlayer.release();
                PlayerHelper.mediaPlayer = null;
            }
            // Like the block above, this player is released whether it is playing or paused.
            if (TopFragment.mMediaPlayer != null){
                TopFragment.mMediaPlayer.stop();
                TopFragment.mMediaPlayer.reset();
                TopFragment.mMediaPlayer.release();
                TopFragment.mMediaPlayer = null;
                // The Runnable is posted to the main thread, where dragView is closed.
                new Handler(Looper.getMainLooper()).post(new Runnable(){
                    @Override
                    public void run() {
                        MainActivity.dragView.close();
                    }});
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("MY_ACTION");
            // The stop action is sent as a service start command, not a broadcast, so
            // NotificationService must handle this action string to remove its notification.
            Intent stopIntent = new Intent(MyFirebaseMessagingService.this, NotificationService.class);
            stopIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
            startService(stopIntent);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service context.
            // CLEAR_TASK drops the existing back stack, so Back cannot return to the earlier
            // screens.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("logout", "logout");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // Request code 0 with FLAG_UPDATE_CURRENT makes every message reuse one PendingIntent,
            // updated in place.
            Intent notificationIntent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Posting under the fixed id 101 replaces the previous notification, so only the
            // latest message stays visible. setOngoing keeps the user from swiping it away.
            Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setOngoing(true) // always show notification all the times
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setContentIntent(pendingIntent)
                    .build();
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(101, notification);
        }


    }
}
