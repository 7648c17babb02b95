/*
 * Runs a started foreground service that shows and redraws a custom media-control notification for
 * a player whose state lives in static fields of PlayerHelper, MainActivity and PlayerActivity.
 * Intents reach onStartCommand with an action string, and the notification's own buttons send the
 * prev, play, next and stopforeground actions back to this same service. A button action either
 * broadcasts MY_ACTION with a "DATAPASSED" command when an activity is in front, or drives
 * MainActivity.helper directly when none is, and then schedules a redraw. Redraws wait on Timers
 * that poll PlayerHelper.mediaPlayer, then run an AsyncTask whose onPostExecute rebuilds both
 * RemoteViews and posts them under INT_TIME on API 26+ or through startForeground(101, ...) below
 * that. On API 26+ those redraws reuse mBuilder, which only showNotificationBitmap creates, so the
 * startforeground action must arrive first for any later redraw to appear there.
 */
package com.velravio.user.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.velravio.R;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.activity.PlayerActivity;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.volley.AdDataApi;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service {
    /**
     * Tag for the Log.i calls that record which notification button was handled.
     */
    private final String LOG_TAG = "NotificationService";
    /**
     * Null until startMyOwnForeground (API 26+) or showNotificationBitmap assigns it; the redraws
     * post through it, and the stop and task-removed paths check it for null before calling
     * cancelAll.
     */
    private NotificationManager mNotificationManager;
    /**
     * Used as the id of the low-importance channel both foreground paths create, and also as the
     * extra key on every close intent.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "101";
    /**
     * Notification for devices below API 26, rebuilt from scratch on every redraw and handed to
     * startForeground(101, ...), so it replaces the placeholder posted at creation.
     */
    private Notification status;
    /**
     * Created without a channel id in showNotificationBitmap and given one there; later redraws on
     * API 26+ only swap its views and content intent, so the icon, ongoing flag and channel set
     * there carry over. While it is null those redraws post nothing.
     */
    private NotificationCompat.Builder mBuilder;
    /**
     * The poller most recently started by nextprev or adplay; cancelNextPrevTimer stops it, so at
     * most one of these waits runs at a time. The one-shot timers from playpause and adplaypause
     * are not stored here.
     */
    private Timer nextPrevTimer;

    /**
     * Action of the broadcast sent when an activity is active; its "DATAPASSED" extra carries
     * "prev", "play", "next" or "ad".
     */
    public static final String MY_ACTION = "MY_ACTION";
    /**
     * Notification id for the custom player notification on API 26+; reposting under the same id
     * replaces the shown notification rather than adding another.
     */
    public static final int INT_TIME = 123456;

    /**
     * True while an ad is the current item; the play, next and paypauseforeground branches use it
     * to pick ad or track routines and layouts. It is public static, so any class can read or set
     * it, and it is cleared by the ad-request failure callbacks and by onTaskRemoved.
     */
    public static boolean isAd = false;

    /**
     * Returns null, so clients cannot bind; the service is driven only through the intents that
     * arrive in onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // The service enters the foreground as soon as it is created: API 26+ needs a channel
        // before a notification can be posted, which startMyOwnForeground sets up, while older
        // versions accept an empty Notification under id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            startMyOwnForeground();

        } else {

            startForeground(1, new Notification());
        }

    }

    /**
     * Creates the channel, builds an ongoing placeholder notification whose tap opens
     * MainActivity, and calls startForeground with id 101; the full player notification is posted
     * later by showNotificationBitmap.
     */
    private void startMyOwnForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLightColor(Color.BLUE);
            // VISIBILITY_PRIVATE keeps the notification's content hidden on a secure lock screen.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means every later PendingIntent built here for
        // the same MainActivity intent updates this one instead of creating a separate one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("App is running in background")
                .setPriority(NotificationManager.IMPORTANCE_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setContentIntent(pendingIntent)
                .build();
        // Id 101 is shared with the pre-26 redraws, whose startForeground calls replace this
        // placeholder; on API 26+ the player notification uses INT_TIME instead and is a separate
        // notification.
        startForeground(101, notification);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent arrives when the system restarts this sticky service; in that case no
        // branch runs and the method just returns START_STICKY.
        if (intent != null) {
            if (intent.getAction().equals("com.marothiatechs.customnotification.action.startforeground")) {

                // MyAsync ends in showNotificationBitmap, which creates mBuilder and posts the
                // first full notification that the other actions later redraw.
                new MyAsync().execute();

            } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.prev")) {

                // With no activity in front, the helper moves playback back directly; if the
                // helper is also null nothing happens except the log line. With an activity in
                // front, the "prev" broadcast leaves the move to it. Either way nextprev waits
                // until the new track is playing before redrawing.
                if (!MainActivity.activeMain && !PlayerActivity.activePlayer) {
                    if (MainActivity.helper != null) {
                        MainActivity.helper.prevPlayBackgroud();
                        nextprev();
                    }

                } else {
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction(MY_ACTION);
                    broadcastIntent.putExtra("DATAPASSED", "prev");
                    sendBroadcast(broadcastIntent);
                    nextprev();
                }

                Log.i(LOG_TAG, "Clicked Previous");

            } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.play")) {

               // With an activity in front, the "play" broadcast lets it toggle playback;
               // otherwise the helper toggles the ad or the track directly. The redraw that
               // follows picks the ad or track layout from isAd, and in the background case it is
               // skipped when the helper is null.
               if (MainActivity.activeMain || PlayerActivity.activePlayer) {

                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction(MY_ACTION);
                    broadcastIntent.putExtra("DATAPASSED", "play");
                    sendBroadcast(broadcastIntent);

                    System.out.println("background click YES----->");
                    if (isAd){
                        adplaypause();
                    } else {
                        playpause();
                    }

                } else {
                   if (MainActivity.helper != null) {
                       if (isAd){
                           MainActivity.helper.adPlayPauseBackgroud();
                           adplaypause();

                       } else {
                           MainActivity.helper.PlayPauseBackgroud();
                           playpause();

                       }
                   }

                    System.out.println("background click  NO----->");

                }

                Log.i(LOG_TAG, "Clicked Play");


            } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.next")) {

               System.out.println("Next+++++++___________"+MainActivity.activeMain+"*****"+PlayerActivity.activePlayer);


                // The ad counter below is consulted only when no activity is in front; with one in
                // front this branch just broadcasts "next" and waits for the new track.
                if (MainActivity.activeMain ||PlayerActivity.activePlayer) {

                    System.out.println("NOTIFICATION NEXT INTENT");


                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction(MY_ACTION);
                    broadcastIntent.putExtra("DATAPASSED", "next");
                    sendBroadcast(broadcastIntent);
                    nextprev();

                } else if (MainActivity.helper != null) {


                   System.out.println("NOTIFICATION NEXT");

                   // While an ad is current, next restarts ad playback through the helper and
                   // waits with adplay instead of advancing the track list.
                   if (isAd){
                       MainActivity.helper.adBackgroudPlay();
                       adplay();

                   } else {
                       // Plays an ad once the count reaches MainActivity.adCount and restarts the
                       // count from 0. With adCount 3, a count of 3 plays an ad while a count of 2
                       // goes to the next track.
                       if (MainActivity.adCount == PlayerHelper.count) {
                           PlayerHelper.count = 0;
                           isAd = true;
                           MainActivity.helper.adBackgroudPlay();
                           adplay();

                       } else {
                           // A count that has run past adCount, for example 5 against 3, can no
                           // longer match, so it is reset to 0 before the next track plays.
                           if (PlayerHelper.count>MainActivity.adCount){
                               PlayerHelper.count=0;
                           }

                           MainActivity.helper.nextBackgroudPlay();
                           nextprev();
                       }
                   }
                }

                Log.i(LOG_TAG, "Clicked Next");
            }
                else if (intent.getAction().equals("com.marothiatechs.customnotification.action.ad")) {

                System.out.println("AD+++++++___________"+MainActivity.activeMain+"*****"+PlayerActivity.activePlayer);

                // With an activity in front, isAd is set, the "ad" broadcast lets the activity
                // start the ad, and adplay waits until something is playing before drawing the ad
                // layout.
                if (MainActivity.activeMain ||PlayerActivity.activePlayer) {

                    isAd=true;
                    System.out.println("NOTIFICATION Ad INTENT");


                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction(MY_ACTION);
                    broadcastIntent.putExtra("DATAPASSED", "ad");
                    sendBroadcast(broadcastIntent);
                    adplay();

                } else if (MainActivity.helper != null) {


                    System.out.println("NOTIFICATION AD");

                    // isAd is set before the request, so a play tap arriving while the ad data is
                    // still loading already takes the ad path.
                    isAd = true;
                    // Fetches the ad with the session token; on success the returned fields are
                    // stored in PlayerActivity's statics (ad_audio goes into ad_link, link into
                    // redirectlink) before the helper plays the ad, and on either failure isAd is
                    // cleared and the next track plays instead.
                    new AdDataApi(NotificationService.this, new AdDataApi.onAdDataListener() {
                        @Override
                        public void onAdDataSuccess(String title, String ad_audio, String ad_image, String link, String linklabel) {
                            PlayerActivity.adImage=ad_image;
                            PlayerActivity.adTitle=title;
                            PlayerActivity.linklabel=linklabel;
                            PlayerActivity.ad_link=ad_audio;
                            PlayerActivity.redirectlink=link;
                            MainActivity.helper.adBackgroudPlay();
                            adplay();
                        }

                        @Override
                        public void onAdDataFailed(String msg) {
                            isAd = false;

                            MainActivity.helper.nextBackgroudPlay();
                            nextprev();
                        }

                        @Override
                        public void onAdDataServerFailed(String msg) {
                            isAd = false;

                            MainActivity.helper.nextBackgroudPlay();
                            nextprev();
                        }
                    }).onAdData(new SessionManager(NotificationService.this).getToken());
                }

                Log.i(LOG_TAG, "Clicked Ad");
            }

            else if (intent.getAction().equals("com.marothiatechs.customnotification.action.refreashad")) {

                // Redraws the ad layout at once, without waiting for the player to report that it
                // is playing.
                new adNoti().execute();

            } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.paypauseforeground")) {

                // Redraws only: playback is neither toggled nor broadcast, and isAd picks which
                // layout is shown.
                if (isAd){
                    adplaypause();
                } else {
                    playpause();
                }

            } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.stopforeground")) {
                Log.i(LOG_TAG, "Received Stop Foreground Intent");
                // On API 26+ this cancels the app's posted notifications through
                // mNotificationManager when it has been set; below API 26 stopForeground(true)
                // leaves the foreground state and removes its notification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    if (mNotificationManager != null) {
                        mNotificationManager.cancelAll();

                    }

                } else {
                    stopForeground(true);

                }

            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null intent is handled above.
        return Service.START_STICKY;
    }

    /**
     * Schedules PlayPause on a fresh Timer with zero delay; the task cancels its own Timer on its
     * first run, so despite the 3000 ms period it fires once and needs no later cleanup.
     */
    private void playpause() {
        // A play or pause tap redraws from the player's state, so a poller still waiting for a
        // track to start is no longer needed.
        cancelNextPrevTimer();
        final Timer timerObj = new Timer();
        TimerTask timerTaskObj = new TimerTask() {
            public void run() {
                timerObj.cancel();
                timerObj.purge();
                new PlayPause().execute();
            }
        };
        timerObj.schedule(timerTaskObj, 0, 3000);
    }

    /**
     * Same one-shot pattern as playpause, but it draws the ad layout through adPlayPause.
     */
    private void adplaypause() {
        cancelNextPrevTimer();
        final Timer timerObj = new Timer();
        TimerTask timerTaskObj = new TimerTask() {
            public void run() {
                timerObj.cancel();
                timerObj.purge();
                new adPlayPause().execute();
            }
        };
        timerObj.schedule(timerTaskObj, 0, 3000);
    }

    /**
     * Timer.cancel has no effect on a Timer that is already cancelled, so the field is left set
     * and calling this twice does no harm.
     */
    private void cancelNextPrevTimer() {
        if (nextPrevTimer != null) {
            nextPrevTimer.cancel();
        }
    }

    /**
     * Polls every second and redraws only after the player reports it is playing. If playback
     * never starts, the timer keeps polling until the next call, a play or pause tap, or until the
     * service is destroyed.
     */
    private void nextprev() {
        cancelNextPrevTimer();
        final Timer timerObj = new Timer();
        // Stored before scheduling so that the next nextprev or adplay call, or onDestroy, can
        // cancel this poller.
        nextPrevTimer = timerObj;
        TimerTask timerTaskObj = new TimerTask() {
            public void run() {
                // wait until the next track has actually started
                if (PlayerHelper.mediaPlayer.isPlaying()) {
                    // Cancelling from inside the task stops further runs, so the redraw fires at
                    // most once per wait.
                    timerObj.cancel();
                    timerObj.purge();
                    new NextPrev().execute();
                }
            }
        };
        // Each call replaces the previous poller, so quick repeated taps leave only one running.
        timerObj.schedule(timerTaskObj, 0, 1000);
    }

    /**
     * Same wait as nextprev but polls every 3 seconds, so the ad notification can appear up to 3 s
     * after the ad starts. It shares nextprev's timer, so only the latest wait keeps polling.
     */
    private void adplay() {
        cancelNextPrevTimer();
        final Timer timerObj = new Timer();
        // Taking over nextPrevTimer means a pending track wait is dropped once an ad wait starts,
        // and the reverse.
        nextPrevTimer = timerObj;
        TimerTask timerTaskObj = new TimerTask() {
            public void run() {
                // wait until the ad has actually started
                if (PlayerHelper.mediaPlayer.isPlaying()) {
                    timerObj.cancel();
                    timerObj.purge();
                    // adNoti draws a fixed pause icon, which matches here because playback has
                    // just been confirmed.
                    new adNoti().execute();
                }
            }
        };
        timerObj.schedule(timerTaskObj, 0, 3000);
    }


    /**
     * Builds the full player notification: collapsed and expanded RemoteViews, four PendingIntents
     * that send prev, play, next and stopforeground back to this service, a pause icon, and the
     * current track's title and "album - artist" line. On API 26+ it clears the app's
     * notifications, recreates the channel without sound and posts under INT_TIME; below that it
     * goes through startForeground(101, ...).
     */
    private void showNotificationBitmap(Bitmap bitmap) {

        mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(getApplicationContext());

        RemoteViews views = new RemoteViews(getPackageName(), R.layout.status_bar);
        RemoteViews bigViews = new RemoteViews(getPackageName(), R.layout.status_bar_expanded);

        Intent prevIntent = new Intent(this, NotificationService.class);
        prevIntent.setAction("com.marothiatechs.customnotification.action.prev");
        // All four PendingIntents use request code 0, but their intents differ in action, so each
        // button gets its own PendingIntent rather than sharing one.
        PendingIntent pprevIntent = PendingIntent.getService(this, 0, prevIntent, 0);

        Intent playIntent = new Intent(this, NotificationService.class);
        playIntent.setAction("com.marothiatechs.customnotification.action.play");
        PendingIntent pplayIntent = PendingIntent.getService(this, 0, playIntent, 0);

        Intent nextIntent = new Intent(this, NotificationService.class);
        nextIntent.setAction("com.marothiatechs.customnotification.action.next");
        PendingIntent pnextIntent = PendingIntent.getService(this, 0, nextIntent, 0);

        Intent closeIntent = new Intent(this, NotificationService.class);
        closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
        closeIntent.putExtra(NOTIFICATION_CHANNEL_ID, "10001");
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0, closeIntent, 0);

        // The pause icon is drawn on the assumption that playback is running when the first
        // notification appears.
        bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.noti_pause);
        views.setImageViewResource(R.id.status_bar_play, R.drawable.noti_pause);


        views.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);

        views.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);

        views.setOnClickPendingIntent(R.id.status_bar_prev, pprevIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_prev, pprevIntent);

        views.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);

        // PlayerHelper.pos must be a valid index into songPlayList, otherwise get throws
        // IndexOutOfBoundsException and no notification is posted.
        views.setTextViewText(R.id.status_bar_track_name, PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioTitle());
        bigViews.setTextViewText(R.id.status_bar_track_name, PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioTitle());
        // The second line joins album and artist with " - ": album "Live" and artist "Band" give
        // "Live - Band".
        views.setTextViewText(R.id.status_bar_artist_name, PlayerHelper.songPlayList.get(PlayerHelper.pos).getAlbum() +" - "+PlayerHelper.songPlayList.get(PlayerHelper.pos).getArtist());
        bigViews.setTextViewText(R.id.status_bar_artist_name, PlayerHelper.songPlayList.get(PlayerHelper.pos).getAlbum() +" - "+PlayerHelper.songPlayList.get(PlayerHelper.pos).getArtist());


        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Clearing the app's notifications first means the player notification is reposted
            // under INT_TIME rather than shown alongside an older copy.
            mNotificationManager.cancelAll();
            mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setOngoing(true);
            mBuilder.setSound(null);
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_LOW);
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

            notificationChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(notificationChannel);
            if (mBuilder != null) {
                // setContent sets the collapsed view and setCustomBigContentView the expanded one.
                mBuilder.setContent(views);
                mBuilder.setCustomBigContentView(bigViews);
                mBuilder.setContentIntent(pendingIntent);
                mNotificationManager.notify(INT_TIME, mBuilder.build());
            }
        } else {
            // Below API 26 the notification is filled through its public legacy fields;
            // FLAG_ONGOING_EVENT keeps it from being swiped away, and startForeground(101, ...)
            // replaces the placeholder posted by onCreate.
            status = new Notification.Builder(this).build();
            status.contentView = views;
            status.bigContentView = bigViews;
            status.contentIntent = pendingIntent;
            status.flags = Notification.FLAG_ONGOING_EVENT;
            status.icon = R.mipmap.ic_launcher;
            startForeground(101, status);

        }

    }

    @Override
    public void onDestroy() {
        // Stops a pending track or ad wait, so its timer thread does not go on polling the player
        // and redrawing after the service is gone; the play/pause timers end on their own after a
        // single run.
        cancelNextPrevTimer();
        super.onDestroy();
    }

    /**
     * Runs when the app's task is removed: the notifications are cleared or the foreground state
     * dropped, the shared player is stopped if it is playing, and isAd, PlayerHelper.ismain and
     * PlayerHelper.isfirst are reset.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (mNotificationManager!=null){
                mNotificationManager.cancelAll();

            }

        }else {

     stopForeground(true);}

       if(PlayerHelper.mediaPlayer!=null && PlayerHelper.mediaPlayer.isPlaying()){

             PlayerHelper.mediaPlayer.stop();
         }
        isAd = false;
        PlayerHelper.ismain = true;
        PlayerHelper.isfirst = true;
        super.onTaskRemoved(rootIntent);
    }

    //check notification enable or not
    public boolean isNotificationChannelEnabled(Context context, String channelId) {
        // On API 26+ a null or empty id gives false, and any other id must name a channel that
        // exists because its importance is read directly; below API 26 the answer is the app-wide
        // notification setting from NotificationManagerCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!TextUtils.isEmpty(channelId)) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = manager.getNotificationChannel(channelId);
                // Only a channel with importance NONE is reported as disabled.
                return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
            }
            return false;
        } else {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }

    /**
     * doInBackground does no work and returns null, so showNotificationBitmap receives a null
     * bitmap; the draw happens in onPostExecute on the main thread.
     */
    public class MyAsync extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            showNotificationBitmap(bitmap);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {

            return null;
        }
    }


    /**
     * Redraws the track layout after a play or pause tap, choosing the play button's icon from the
     * player's current state and restoring the prev and next buttons.
     */
    public class PlayPause extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.status_bar);
            RemoteViews bigViews = new RemoteViews(getPackageName(), R.layout.status_bar_expanded);

            Intent prevIntent = new Intent(NotificationService.this, NotificationService.class);
            prevIntent.setAction("com.marothiatechs.customnotification.action.prev");
            PendingIntent pprevIntent = PendingIntent.getService(NotificationService.this, 0, prevIntent, 0);
            Intent playIntent = new Intent(NotificationService.this, NotificationService.class);
            playIntent.setAction("com.marothiatechs.customnotification.action.play");
            PendingIntent pplayIntent = PendingIntent.getService(NotificationService.this, 0, playIntent, 0);
            Intent nextIntent = new Intent(NotificationService.this, NotificationService.class);
            nextIntent.setAction("com.marothiatechs.customnotification.action.next");
            PendingIntent pnextIntent = PendingIntent.getService(NotificationService.this, 0, nextIntent, 0);
            Intent closeIntent = new Intent(NotificationService.this, NotificationService.class);
            closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
            closeIntent.putExtra(NOTIFICATION_CHANNEL_ID, "10001");
            PendingIntent pcloseIntent = PendingIntent.getService(NotificationService.this, 0, closeIntent, 0);
            // A playing player shows the pause icon and a paused one shows the play icon, so the
            // button shows what a tap will do next.
            if (PlayerHelper.mediaPlayer.isPlaying()) {
                bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.noti_pause);
                views.setImageViewResource(R.id.status_bar_play, R.drawable.noti_pause);
            } else {
                bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.noti_play);
                views.setImageViewResource(R.id.status_bar_play, R.drawable.noti_play);
            }
            views.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
            views.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
            views.setOnClickPendingIntent(R.id.status_bar_prev, pprevIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_prev, pprevIntent);

            views.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);

            // The ad layouts set prev and next to GONE, so they are made visible again when a
            // track is shown.
            views.setViewVisibility(R.id.status_bar_next, View.VISIBLE);
            bigViews.setViewVisibility(R.id.status_bar_next, View.VISIBLE);
            views.setViewVisibility(R.id.status_bar_prev, View.VISIBLE);
            bigViews.setViewVisibility(R.id.status_bar_prev, View.VISIBLE);
            views.setTextViewText(R.id.status_bar_track_name, PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioTitle());
            bigViews.setTextViewText(R.id.status_bar_track_name, PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioTitle());
            views.setTextViewText(R.id.status_bar_artist_name, PlayerHelper.songPlayList.get(PlayerHelper.pos).getAlbum() +" - "+PlayerHelper.songPlayList.get(PlayerHelper.pos).getArtist());
            bigViews.setTextViewText(R.id.status_bar_artist_name, PlayerHelper.songPlayList.get(PlayerHelper.pos).getAlbum() +" - "+PlayerHelper.songPlayList.get(PlayerHelper.pos).getArtist());

            Intent notificationIntent = new Intent(NotificationService.this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(NotificationService.this, 0,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // On API 26+ this only swaps views on the builder made by showNotificationBitmap and
            // reposts under INT_TIME; while that builder is null nothing is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mBuilder != null) {
                    mBuilder.setContent(views);
                    mBuilder.setCustomBigContentView(bigViews);
                    mBuilder.setContentIntent(pendingIntent);
                    mNotificationManager.notify(INT_TIME, mBuilder.build());
                }
            } else {
                status = new Notification.Builder(NotificationService.this).build();
                status.contentView = views;
                status.bigContentView = bigViews;
                status.contentIntent = pendingIntent;
                status.flags = Notification.FLAG_ONGOING_EVENT;
                status.icon = R.mipmap.ic_launcher;
                startForeground(101, status);

            }
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {

            return null;

        }

    }
    /**
     * Redraws the ad layout after a play or pause tap: the icon follows the player's state, prev
     * and next are hidden, and the ad title appears over the app name.
     */
    public class adPlayPause extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.status_bar);
            RemoteViews bigViews = new RemoteViews(getPackageName(), R.layout.status_bar_expanded);

            Intent prevIntent = new Intent(NotificationService.this, NotificationService.class);
            prevIntent.setAction("com.marothiatechs.customnotification.action.prev");
            PendingIntent pprevIntent = PendingIntent.getService(NotificationService.this, 0, prevIntent, 0);
            Intent playIntent = new Intent(NotificationService.this, NotificationService.class);
            playIntent.setAction("com.marothiatechs.customnotification.action.play");
            PendingIntent pplayIntent = PendingIntent.getService(NotificationService.this, 0, playIntent, 0);
            Intent nextIntent = new Intent(NotificationService.this, NotificationService.class);
            nextIntent.setAction("com.marothiatechs.customnotification.action.next");
            PendingIntent pnextIntent = PendingIntent.getService(NotificationService.this, 0, nextIntent, 0);
            Intent closeIntent = new Intent(NotificationService.this, NotificationService.class);
            closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
            closeIntent.putExtra(NOTIFICATION_CHANNEL_ID, "10001");
            PendingIntent pcloseIntent = PendingIntent.getService(NotificationService.this, 0, closeIntent, 0);
            // A playing player shows the pause icon and a paused one shows the play icon, as in
            // PlayPause.
            if (PlayerHelper.mediaPlayer.isPlaying()) {
                bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.noti_pause);
                views.setImageViewResource(R.id.status_bar_play, R.drawable.noti_pause);
            } else {
                bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.noti_play);
                views.setImageViewResource(R.id.status_bar_play, R.drawable.noti_play);
            }
            views.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
            views.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
            views.setOnClickPendingIntent(R.id.status_bar_prev, pprevIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_prev, pprevIntent);

            views.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);

            // Hiding prev and next leaves play and close as the only visible buttons while an ad
            // is shown.
            views.setViewVisibility(R.id.status_bar_next, View.GONE);
            bigViews.setViewVisibility(R.id.status_bar_next, View.GONE);
            views.setViewVisibility(R.id.status_bar_prev, View.GONE);
            bigViews.setViewVisibility(R.id.status_bar_prev, View.GONE);
            // The title comes from PlayerActivity.adTitle, which the ad-data success callback sets
            // before the ad starts.
            views.setTextViewText(R.id.status_bar_track_name, PlayerActivity.adTitle);
            bigViews.setTextViewText(R.id.status_bar_track_name, PlayerActivity.adTitle);
            views.setTextViewText(R.id.status_bar_artist_name, NotificationService.this.getResources().getText(R.string.app_name));
            bigViews.setTextViewText(R.id.status_bar_artist_name, NotificationService.this.getResources().getText(R.string.app_name));

            Intent notificationIntent = new Intent(NotificationService.this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(NotificationService.this, 0,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mBuilder != null) {
                    mBuilder.setContent(views);
                    mBuilder.setCustomBigContentView(bigViews);
                    mBuilder.setContentIntent(pendingIntent);
                    mNotificationManager.notify(INT_TIME, mBuilder.build());
                }
            } else {
                status = new Notification.Builder(NotificationService.this).build();
                status.contentView = views;
                status.bigContentView = bigViews;
                status.contentIntent = pendingIntent;
                status.flags = Notification.FLAG_ONGOING_EVENT;
                status.icon = R.mipmap.ic_launcher;
                startForeground(101, status);

            }
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {

            return null;
        }
    }

    /**
     * Draws the ad layout with a fixed pause icon, used once an ad has been confirmed playing or
     * when the ad refresh action arrives; prev and next are hidden and get no click intents here.
     */
    public class adNoti extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            System.out.println("NEXT PREV:::::::::");

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.status_bar);
            RemoteViews bigViews = new RemoteViews(getPackageName(), R.layout.status_bar_expanded);

            Intent prevIntent = new Intent(NotificationService.this, NotificationService.class);
            prevIntent.setAction("com.marothiatechs.customnotification.action.prev");
            PendingIntent pprevIntent = PendingIntent.getService(NotificationService.this, 0, prevIntent, 0);
            Intent playIntent = new Intent(NotificationService.this, NotificationService.class);
            playIntent.setAction("com.marothiatechs.customnotification.action.play");
            PendingIntent pplayIntent = PendingIntent.getService(NotificationService.this, 0, playIntent, 0);
            Intent nextIntent = new Intent(NotificationService.this, NotificationService.class);
            nextIntent.setAction("com.marothiatechs.customnotification.action.next");
            PendingIntent pnextIntent = PendingIntent.getService(NotificationService.this, 0, nextIntent, 0);
            Intent closeIntent = new Intent(NotificationService.this, NotificationService.class);
            closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
            closeIntent.putExtra(NOTIFICATION_CHANNEL_ID, "10001");
            PendingIntent pcloseIntent = PendingIntent.getService(NotificationService.this, 0, closeIntent, 0);
                // The icon is fixed to pause rather than read from the player, because both
                // callers run this when the ad is expected to be playing.
                bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.noti_pause);
                views.setImageViewResource(R.id.status_bar_play, R.drawable.noti_pause);
            views.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);

            views.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);

            views.setViewVisibility(R.id.status_bar_next, View.GONE);
            bigViews.setViewVisibility(R.id.status_bar_next, View.GONE);
            views.setViewVisibility(R.id.status_bar_prev, View.GONE);
            bigViews.setViewVisibility(R.id.status_bar_prev, View.GONE);

            // An empty ad title would leave the first line blank, so the app name is shown there
            // instead; adTitle must not be null here.
            if (PlayerActivity.adTitle.equalsIgnoreCase("")) {
                views.setTextViewText(R.id.status_bar_track_name, NotificationService.this.getResources().getText(R.string.app_name));
                bigViews.setTextViewText(R.id.status_bar_track_name, NotificationService.this.getResources().getText(R.string.app_name));
            } else {

                views.setTextViewText(R.id.status_bar_track_name, PlayerActivity.adTitle);
                bigViews.setTextViewText(R.id.status_bar_track_name, PlayerActivity.adTitle);
            }
            views.setTextViewText(R.id.status_bar_artist_name, NotificationService.this.getResources().getText(R.string.app_name));
            bigViews.setTextViewText(R.id.status_bar_artist_name, NotificationService.this.getResources().getText(R.string.app_name));

            Intent notificationIntent = new Intent(NotificationService.this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(NotificationService.this, 0,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // The ad notification is posted through the same builder and id as the track
            // notification, so it replaces the track notification rather than adding a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mBuilder != null) {
                    mBuilder.setContent(views);
                    mBuilder.setCustomBigContentView(bigViews);
                    mBuilder.setContentIntent(pendingIntent);
                    mNotificationManager.notify(INT_TIME, mBuilder.build());
                }
            } else {
                status = new Notification.Builder(NotificationService.this).build();
                status.contentView = views;
                status.bigContentView = bigViews;
                status.contentIntent = pendingIntent;
                status.flags = Notification.FLAG_ONGOING_EVENT;
                status.icon = R.mipmap.ic_launcher;
                startForeground(101, status);

            }
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {

            return null;

        }

    }

    /**
     * Redraws the track layout after a prev or next move, once the poller in nextprev has seen the
     * player running, which is why the pause icon is fixed.
     */
    public class NextPrev extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            System.out.println("NEXT PREV:::::::::");

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.status_bar);
            RemoteViews bigViews = new RemoteViews(getPackageName(), R.layout.status_bar_expanded);

            Intent prevIntent = new Intent(NotificationService.this, NotificationService.class);
            prevIntent.setAction("com.marothiatechs.customnotification.action.prev");
            PendingIntent pprevIntent = PendingIntent.getService(NotificationService.this, 0, prevIntent, 0);
            Intent playIntent = new Intent(NotificationService.this, NotificationService.class);
            playIntent.setAction("com.marothiatechs.customnotification.action.play");
            PendingIntent pplayIntent = PendingIntent.getService(NotificationService.this, 0, playIntent, 0);
            Intent nextIntent = new Intent(NotificationService.this, NotificationService.class);
            nextIntent.setAction("com.marothiatechs.customnotification.action.next");
            PendingIntent pnextIntent = PendingIntent.getService(NotificationService.this, 0, nextIntent, 0);
            Intent closeIntent = new Intent(NotificationService.this, NotificationService.class);
            closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
            closeIntent.putExtra(NOTIFICATION_CHANNEL_ID, "10001");
            PendingIntent pcloseIntent = PendingIntent.getService(NotificationService.this, 0, closeIntent, 0);
                bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.noti_pause);
                views.setImageViewResource(R.id.status_bar_play, R.drawable.noti_pause);
            views.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
            views.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
            views.setOnClickPendingIntent(R.id.status_bar_prev, pprevIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_prev, pprevIntent);

            // Prev and next are made visible again because an ad layout may have hidden them.
            views.setViewVisibility(R.id.status_bar_next, View.VISIBLE);
            bigViews.setViewVisibility(R.id.status_bar_next, View.VISIBLE);
            views.setViewVisibility(R.id.status_bar_prev, View.VISIBLE);
            bigViews.setViewVisibility(R.id.status_bar_prev, View.VISIBLE);


            views.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);

            // When PlayerHelper.isLast is set, the title and artist come from index 0 of
            // songPlayList rather than from pos; with a five-item list the notification then shows
            // item 0 whatever pos holds.
            if (PlayerHelper.isLast) {
                views.setTextViewText(R.id.status_bar_track_name, PlayerHelper.songPlayList.get(0).getAudioTitle());
                bigViews.setTextViewText(R.id.status_bar_track_name, PlayerHelper.songPlayList.get(0).getAudioTitle());
                views.setTextViewText(R.id.status_bar_artist_name, PlayerHelper.songPlayList.get(0).getAlbum() +" - "+PlayerHelper.songPlayList.get(0).getArtist());
                bigViews.setTextViewText(R.id.status_bar_artist_name, PlayerHelper.songPlayList.get(0).getAlbum() +" - "+PlayerHelper.songPlayList.get(0).getArtist());


            } else {
                // Otherwise the text is read from PlayerHelper.pos, which must be a valid index
                // into songPlayList.
                views.setTextViewText(R.id.status_bar_track_name, PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioTitle());
                bigViews.setTextViewText(R.id.status_bar_track_name, PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioTitle());
                views.setTextViewText(R.id.status_bar_artist_name, PlayerHelper.songPlayList.get(PlayerHelper.pos).getAlbum() +" - "+PlayerHelper.songPlayList.get(PlayerHelper.pos).getArtist());
                bigViews.setTextViewText(R.id.status_bar_artist_name, PlayerHelper.songPlayList.get(PlayerHelper.pos).getAlbum() +" - "+PlayerHelper.songPlayList.get(PlayerHelper.pos).getArtist());

            }

            Intent notificationIntent = new Intent(NotificationService.this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(NotificationService.this, 0,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Posted as in the other redraws: through the shared builder under INT_TIME on API
            // 26+, or as the foreground notification with id 101 below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mBuilder != null) {
                    mBuilder.setContent(views);
                    mBuilder.setCustomBigContentView(bigViews);
                    mBuilder.setContentIntent(pendingIntent);
                    mNotificationManager.notify(INT_TIME, mBuilder.build());
                }
            } else {
                status = new Notification.Builder(NotificationService.this).build();
                status.contentView = views;
                status.bigContentView = bigViews;
                status.contentIntent = pendingIntent;
                status.flags = Notification.FLAG_ONGOING_EVENT;
                status.icon = R.mipmap.ic_launcher;
                startForeground(101, status);

            }
        }

        /**
         * Returns null as the other tasks do; all of the work happens in onPostExecute on the main
         * thread.
         */
        @Override
        protected Bitmap doInBackground(Void... voids) {

            return null;

        }

    }

}
