/*
 * Drives one MediaPlayer for the whole process, shared through static fields, for a song playlist,
 * for ad clips and for playback with no views. The player, list, index and flags are static, so
 * every PlayerHelper instance reads and changes the same playback state. newData gets audio focus,
 * replaces the player and stores the list and index. The track-change methods move pos, fill in
 * views found by id on the context Activity, build a fresh player and then call a play/pause
 * toggle. The toggle loads the URL asynchronously while initialStage is true, and otherwise
 * resumes or pauses. onPrepared clears initialStage and starts the one-second seek-bar polling,
 * and onCompletion chooses between repeat, shuffle and a listener-driven advance.
 */
package com.velravio.user.playerhelper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.activity.PlayerActivity;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AudioModel;
import com.velravio.user.notification.NotificationService;
import com.velravio.user.volley.SongVideopListenerAdded;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the completion listener on every MediaPlayer it creates, so onCompletion
 * runs for songs and ads alike.
 */
public class PlayerHelper implements MediaPlayer.OnCompletionListener {
    /**
     * Cast to Activity by every method that looks up views, so it must be an Activity whenever
     * those methods are called; only the background methods avoid the cast.
     */
    private Context context;
    /**
     * Shared by all instances. Each track change stops, resets and releases it, then puts a new
     * player here, so a reference held elsewhere goes stale after any change.
     */
    public static MediaPlayer mediaPlayer = null;
    /**
     * Stored by reference from newData and indexed by pos; the next, previous and shuffle methods
     * do nothing when it is null.
     */
    public static ArrayList<AudioModel> songPlayList;
    /**
     * Set to true as soon as play is requested, before loading ends. Each onPrepared starts
     * playback only if it is still true, so pausing during loading keeps the track from starting
     * by itself.
     */
    public static boolean playPause = false;
    /**
     * True from a track change until onPrepared. The toggles read it to choose between loading the
     * current URL and resuming the prepared player.
     */
    public static boolean initialStage = true;
    /**
     * Current playlist index. The next methods wrap it to 0 past the end, while the previous
     * methods refuse to go below 0 and restore it.
     */
    public static int pos = 0;
    /**
     * repeat() and shuffle() each clear the other flag, so at most one of isRepeat and isShuffle
     * is set through them. isLast ends every successful next call as false.
     */
    public static boolean isRepeat,isShuffle,isLast;
    private TextView txt_name, txt_album, txt_artists, txt_details,txt_currentTime, txt_totalTime;
    private ImageView iv_img, iv_playpause, iv_repeat, iv_shuffle, iv_bgimg;
    /**
     * Receives the end-of-track notifications from onCompletion and onShuffule.
     */
    com.velravio.user.playerhelper.onPlayerListener listener;
    /**
     * Built in the constructor with the no-argument Handler, so the polling runnables run on the
     * looper of the thread that created this helper.
     */
    private Handler handler;
    /**
     * Holds only the most recently posted polling runnable, which is what removeCallbacks cancels.
     */
    private Runnable runnable;
    private ProgressBar progressbar;
    private RelativeLayout ry_progreesBg;
    private SeekBar seekBar;
    /**
     * Raised at most once while ismain and isfirst are both true, on a poll past 10 seconds within
     * a minute of a non-ad track.
     */
    public static int count = 0;
    /**
     * Both start true and are only ever set to false in this class, which limits the count
     * increment to a single occurrence.
     */
    public static boolean ismain=true,isfirst=true;

    /**
     * Must be called on a thread with a Looper, because the Handler built here attaches to the
     * current thread's looper.
     */
    public PlayerHelper(Context context, com.velravio.user.playerhelper.onPlayerListener listener) {
        this.context = context;
        this.listener = listener;
        handler = new Handler();
    }

    /**
     * Audio focus callback registered by newData and PlayPause. A permanent loss pauses playback.
     * A duckable loss lowers the volume, and regaining focus raises it back.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {

                public void onAudioFocusChange(int focusChange) {

                    // The callback relies on mediaPlayer being non-null; newData creates one right
                    // after focus is granted.
                    AudioManager am =
                            (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                    switch (focusChange) {

                        case AudioManager.AUDIOFOCUS_LOSS:
                            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                            // The media button receiver is unregistered under a component name
                            // built from this class, only on a permanent loss.
                            ComponentName componentName = new ComponentName(context, PlayerHelper.class);
                            am.unregisterMediaButtonEventReceiver(componentName);
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            // Lost focus for a short time, but it's ok to keep playing
                            // at an attenuated level
                            mediaPlayer.setVolume(0.2f, 0.2f);
                            break;

                        // Restores full volume after a duck. Other changes, such as a non-duckable
                        // transient loss, match no case and have no effect.
                        case AudioManager.AUDIOFOCUS_GAIN:
                            mediaPlayer.setVolume(1.0f, 1.0f);
                            break;
                    }

                }};

    /**
     * Prepares a new session but does not start sound: it resets the flags, swaps in a new player
     * and stores the list and index. A later toggle does the loading. If focus is refused, the old
     * list, index and player all stay as they were.
     */
    public void newData(ArrayList<AudioModel> songlist, int pos) {
        AudioManager am =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result = am.requestAudioFocus(focusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        // 1 is AudioManager.AUDIOFOCUS_REQUEST_GRANTED; any other result skips the whole setup.
        if (result == 1) {
            playPause = false;
            initialStage = true;
            // A player that exists but is paused takes the else branch. It is released before
            // being replaced, and only the playing branch sets a wake mode.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                // The player made on this branch keeps the CPU awake during playback through a
                // partial wake lock.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
                mediaPlayer.setOnCompletionListener(this);
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(this);
            }
            // Written through this, but the fields are static, so the new list and index take
            // effect for every instance.
            this.songPlayList = songlist;
            this.pos = pos;
        }
    }

    /**
     * Advances to the next entry, wrapping to the first after the last one. For a list of 3 at pos
     * 2, pos++ gives 3, which fails size > 3. That sets isLast and pos 0, then the second check
     * passes, isLast is cleared and entry 0 plays. With an empty list, pos ends at 0 and nothing
     * plays.
     */
    public void nextPlay(int txtnameid, int txtalbumid, int txtartistsid, int imgbggid
            , int imgid, int playpauseid,int seekbarid,int currtid,int totaltimeid
            ,int progressbarid,int progressbg) {
        txt_name = (TextView) ((Activity) context).findViewById(txtnameid);
        txt_album = (TextView) ((Activity) context).findViewById(txtalbumid);
        txt_artists = (TextView) ((Activity) context).findViewById(txtartistsid);
        iv_img = (ImageView) ((Activity) context).findViewById(imgid);
        iv_bgimg = (ImageView) ((Activity) context).findViewById(imgbggid);
        iv_playpause = (ImageView) ((Activity) context).findViewById(playpauseid);
        // Forcing playPause false and initialStage true makes PlayerPlayPause below take its
        // loading path rather than resume or pause.
        playPause = false;
        initialStage = true;

        System.out.println("player ::"+(songPlayList != null ? songPlayList.size() : 0));

        if (songPlayList != null) {
            pos++;
            if (songPlayList.size() > pos) {
                isLast=false;
            } else {
                isLast=true;
                pos = 0;
            }
            // Only an empty list fails here, because the first check has already brought pos back
            // into range.
            if (songPlayList.size() > pos) {

                // isLast is only true here after a wrap. pos is already 0 then, so this just
                // clears the flag.
                if(isLast)
                {
                    isLast=false;
                    pos=0;
                }
                System.out.println("Pos:::"+pos);
                txt_name.setText(songPlayList.get(pos).getAudioTitle());
                txt_name.setText(songPlayList.get(pos).getAudioTitle());
                txt_album.setText(songPlayList.get(pos).getAlbum());
                txt_artists.setText(songPlayList.get(pos).getArtist());

                // For the downloaded-songs mode, artwork comes from the downloaded image field,
                // and from the online image field otherwise; the default drawable is shown if
                // loading fails.
                if(MainActivity.whichplay.equalsIgnoreCase("downloadedSong")) {
                    Glide.with(context).load(songPlayList.get(pos).getDownloadedAudioImage()).error(R.drawable.defautl).into(iv_img);
                    Glide.with(context).load(songPlayList.get(pos).getDownloadedAudioImage()).error(R.drawable.defautl).into(iv_bgimg);
                }
                else
                {
                    Glide.with(context).load(songPlayList.get(pos).getAudioImage()).error(R.drawable.defautl).into(iv_img);
                    Glide.with(context).load(songPlayList.get(pos).getAudioImage()).error(R.drawable.defautl).into(iv_bgimg);
                }


                // The old player is stopped, reset and released before a fresh one replaces it.
                // The play icon set here is swapped straight to pause by PlayerPlayPause.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                    iv_playpause.setImageResource(R.drawable.ic_play);
                }

                // With the flags reset, this loads the entry at pos through PlayerplaySong, which
                // wires up the full seek bar once prepared.
                PlayerPlayPause(playpauseid,seekbarid,currtid,totaltimeid,progressbarid, progressbg);
            }


        }
    }

    /**
     * Plays the entry already at pos without moving it; the index is expected to have been chosen
     * by onCompletion or onShuffule. An out-of-range pos shows the last-item toast, except when
     * shuffle is on.
     */
    public void shufflePlay(int txtnameid, int txtalbumid, int txtartistsid, int imgbggid,
                            int imgid, int playpauseid,int seekbarid,int currtid,int totaltimeid
            ,int progressbarid,int progressbg) {
        txt_name = (TextView) ((Activity) context).findViewById(txtnameid);
        txt_album = (TextView) ((Activity) context).findViewById(txtalbumid);
        txt_artists = (TextView) ((Activity) context).findViewById(txtartistsid);
        iv_img = (ImageView) ((Activity) context).findViewById(imgid);
        iv_bgimg = (ImageView) ((Activity) context).findViewById(imgbggid);
        iv_playpause = (ImageView) ((Activity) context).findViewById(playpauseid);
        playPause = false;
        initialStage = true;
        if (songPlayList != null) {


            // Checks only the upper bound, so a negative pos is not caught here.
            if (songPlayList.size()  > pos) {

                txt_name.setText(songPlayList.get(pos).getAudioTitle());
                txt_album.setText(songPlayList.get(pos).getAlbum());
                txt_artists.setText(songPlayList.get(pos).getArtist());


                if(MainActivity.whichplay.equalsIgnoreCase("downloadedSong")) {
                    Glide.with(context).load(songPlayList.get(pos).getDownloadedAudioImage()).error(R.drawable.defautl).into(iv_img);
                    Glide.with(context).load(songPlayList.get(pos).getDownloadedAudioImage()).error(R.drawable.defautl).into(iv_bgimg);
                }
                else
                {
                    Glide.with(context).load(songPlayList.get(pos).getAudioImage()).error(R.drawable.defautl).into(iv_img);
                    Glide.with(context).load(songPlayList.get(pos).getAudioImage()).error(R.drawable.defautl).into(iv_bgimg);
                }



                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                    iv_playpause.setImageResource(R.drawable.ic_play);
                }

                PlayerPlayPause(playpauseid,seekbarid,currtid,totaltimeid,progressbarid, progressbg);
            }
            else
            {
                if(!isShuffle)
                    Toast.makeText(context,context.getResources().getString(R.string.its_last),Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Same wrap-around advance as nextPlay, for a layout with one title, one details line and one
     * image. The details line reads as the singer label, " - " and the artist, and the online
     * image is always used. Playback runs through PlayPauseMain.
     */
    public void mainNextPlay(int txtnameid, int txtdetailsid,int imgid,int playpauseid,int progressbarid,int seekbarid,int progressbg) {
        txt_name = (TextView) ((Activity) context).findViewById(txtnameid);
        txt_details = (TextView) ((Activity) context).findViewById(txtdetailsid);
        iv_img = (ImageView) ((Activity) context).findViewById(imgid);
        iv_playpause = (ImageView) ((Activity) context).findViewById(playpauseid);
        playPause = false;
        initialStage = true;
        if (songPlayList != null) {
            pos++;
            if (songPlayList.size() > pos) {
                isLast=false;
            } else {
                isLast=true;
                pos = 0;
            }
            if (songPlayList.size() > pos) {


                if(isLast)
                {
                    isLast=false;
                    pos=0;
                }

                txt_name.setText(songPlayList.get(pos).getAudioTitle());
                txt_details.setText(context.getResources().getString(R.string.singer)+" - "+songPlayList.get(pos).getArtist());

                Glide.with(context).load(songPlayList.get(pos).getAudioImage()).error(R.drawable.defautl).into(iv_img);

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                    iv_playpause.setImageResource(R.drawable.ic_play);
                }

                PlayPauseMain(playpauseid,progressbarid,seekbarid,progressbg);
            }
            else
            {
                // Reached only with an empty list, since the wrap has already brought pos back
                // into range.
                isLast=true;
            }


        }
    }

    /**
     * Plays an ad URL in place of the current track, leaving the playlist and pos untouched.
     * adListener is called from onPrepared once the ad has loaded.
     */
    public void adMainPlay(String url,int playpauseid,int seekbarid,int progressbarid,int progressbg,onMainAdListener adListener) {
        iv_playpause = (ImageView) ((Activity) context).findViewById(playpauseid);
        playPause = false;
        initialStage = true;

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                    iv_playpause.setImageResource(R.drawable.ic_play);
                }

                PlayPauseAdMain(url,playpauseid,progressbarid,seekbarid,progressbg,adListener);
    }

    /**
     * Same as adMainPlay, but with no ad callback; loading goes through playSongMAin.
     */
    public void adPlay(String url,int playpauseid,int seekbarid,int progressbarid,int progressbg) {
        iv_playpause = (ImageView) ((Activity) context).findViewById(playpauseid);
        playPause = false;
        initialStage = true;

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                    iv_playpause.setImageResource(R.drawable.ic_play);
                }

                PlayPauseAd(url,playpauseid,progressbarid,seekbarid,progressbg);
    }

    /**
     * Same wrap-around advance as nextPlay, with no view lookups, so it needs no Activity layout.
     * Loading goes through playSongBackgroud.
     */
    public void nextBackgroudPlay() {

        playPause = false;
        initialStage = true;
        if (songPlayList != null) {
            pos++;
            if (songPlayList.size() > pos) {
                isLast=false;
            } else {
                isLast=true;
                pos = 0;
            }
            if (songPlayList.size() > pos) {



                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                }

                PlayPauseBackgroud();
            }
            else
            {
                isLast=true;
            }


        }
    }
    /**
     * Replaces the player and plays PlayerActivity.ad_link with no views; the playlist and pos are
     * left as they are.
     */
    public void adBackgroudPlay() {

        playPause = false;
        initialStage = true;

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                }

                adPlayPauseBackgroud();


    }

    /**
     * Main-layout counterpart of shufflePlay: it plays the entry at pos, with the details line and
     * online image as in mainNextPlay.
     */
    public void mainshufflePlay(int txtnameid, int txtdetailsid,int imgid,int playpauseid,int progressbarid,int seekbarid,int progressbg) {
        txt_name = (TextView) ((Activity) context).findViewById(txtnameid);
        txt_details = (TextView) ((Activity) context).findViewById(txtdetailsid);
        iv_img = (ImageView) ((Activity) context).findViewById(imgid);
        iv_playpause = (ImageView) ((Activity) context).findViewById(playpauseid);
        playPause = false;
        initialStage = true;
        if (songPlayList != null) {


            if (songPlayList.size()  > pos) {

                txt_name.setText(songPlayList.get(pos).getAudioTitle());
                txt_details.setText(context.getResources().getString(R.string.singer)+" - "+songPlayList.get(pos).getArtist());

                Glide.with(context).load(songPlayList.get(pos).getAudioImage()).error(R.drawable.defautl).into(iv_img);

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                    iv_playpause.setImageResource(R.drawable.ic_play);
                }


                PlayPauseMain(playpauseid,progressbarid,seekbarid,progressbg);
            }
            else
            {
                if(!isShuffle)
                    Toast.makeText(context,context.getResources().getString(R.string.its_last),Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Toggles repeat and always turns shuffle off. Repeat works through MediaPlayer looping, so
     * the current player must be non-null. A player created later by a track change starts with
     * looping off, even though isRepeat stays true; onCompletion then starts the song again and
     * sets looping for the following passes.
     */
    public void repeat(int repeatid,int shuffleid) {

         // Repeat and shuffle icons are looked up again on every call, so the ids must belong to
         // the current Activity.
         iv_repeat = (ImageView) ((Activity) context).findViewById(repeatid);
         iv_shuffle = (ImageView) ((Activity) context).findViewById(shuffleid);
        iv_shuffle.setImageResource(R.drawable.ic_white_shuffle);
        isShuffle=false;

        if(isRepeat)
        {
            iv_repeat.setImageResource(R.drawable.ic_white_repeat);
            isRepeat=false;
            mediaPlayer.setLooping(false);


            Toast.makeText(context,"Repeat is off",Toast.LENGTH_SHORT).show();
        }
        else {
            iv_repeat.setImageResource(R.drawable.ic_pink_repeat);
            mediaPlayer.setLooping(true);
            isRepeat=true;
            Toast.makeText(context,"Repeat is on",Toast.LENGTH_SHORT).show();

        }


    }
    /**
     * Toggles shuffle and always turns repeat off, flag and icon. Clearing isRepeat here leaves
     * the current player's looping setting as it was.
     */
    public void shuffle(int repeatid,int shuffleid)
    {
        iv_repeat = (ImageView) ((Activity) context).findViewById(repeatid);
        iv_shuffle = (ImageView) ((Activity) context).findViewById(shuffleid);
        iv_repeat.setImageResource(R.drawable.ic_white_repeat);
        isRepeat=false;

        if(isShuffle)
        {
            iv_shuffle.setImageResource(R.drawable.ic_white_shuffle);
            isShuffle=false;
            Toast.makeText(context,"Shuffle is off",Toast.LENGTH_SHORT).show();
        }
        else
        {
            iv_shuffle.setImageResource(R.drawable.ic_pink_shuffle);
            isShuffle=true;
            Toast.makeText(context,"Shuffle is on",Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * Returns a one-element list holding a new AudioModel with the fields of the entry at pos, or
     * an empty list when no player exists. When a player exists, songPlayList must be non-null and
     * pos in range.
     */
    public ArrayList<AudioModel> getCurrentData(){
        ArrayList<AudioModel> list=new ArrayList<>();
        if(mediaPlayer!=null) {
            list.add(new AudioModel(songPlayList.get(pos).getAudioId(), songPlayList.get(pos).getAlbumId()
                    , songPlayList.get(pos).getAudioTitle(), songPlayList.get(pos).getAudioLink()
                    , songPlayList.get(pos).getAudioImage(), songPlayList.get(pos).getPrice()
                    , songPlayList.get(pos).getCurrency_symbol(), songPlayList.get(pos).getAlbum()
                    , songPlayList.get(pos).getLanguage(), songPlayList.get(pos).getType()
                    , songPlayList.get(pos).getArtist(), songPlayList.get(pos).getPlaylist()
                    , songPlayList.get(pos).getLike(), songPlayList.get(pos).getDownloadedAudioImage()
                    , songPlayList.get(pos).isPayment()));

        }

        return list;
    }

    /**
     * Steps back one entry with no wrap. From pos 0, pos-- gives -1, the range check fails, pos is
     * restored to 0 and the first-item toast appears. An index past the end is also rejected and
     * restored.
     */
    public void prevPlay(int txtnameid, int txtalbumid, int txtartistsid,
                         int imgbggid, int imgid, int playpauseid,int seekbarid,int currtid,
                         int totaltimeid,int progressbarid,int progressbg) {
        txt_name = (TextView) ((Activity) context).findViewById(txtnameid);
        txt_album = (TextView) ((Activity) context).findViewById(txtalbumid);
        txt_artists = (TextView) ((Activity) context).findViewById(txtartistsid);
        iv_img = (ImageView) ((Activity) context).findViewById(imgid);
        iv_bgimg = (ImageView) ((Activity) context).findViewById(imgbggid);
        iv_playpause = (ImageView) ((Activity) context).findViewById(playpauseid);
        playPause = false;
        initialStage = true;
        if (songPlayList != null) {
            pos--;
            if (songPlayList.size()  > pos && pos>=0) {


                txt_name.setText(songPlayList.get(pos).getAudioTitle());
                txt_album.setText(songPlayList.get(pos).getAlbum());
                txt_artists.setText(songPlayList.get(pos).getArtist());


                if(MainActivity.whichplay.equalsIgnoreCase("downloadedSong")) {
                    Glide.with(context).load(songPlayList.get(pos).getDownloadedAudioImage()).error(R.drawable.defautl).into(iv_img);
                    Glide.with(context).load(songPlayList.get(pos).getDownloadedAudioImage()).error(R.drawable.defautl).into(iv_bgimg);
                }
                else
                {
                    Glide.with(context).load(songPlayList.get(pos).getAudioImage()).error(R.drawable.defautl).into(iv_img);
                    Glide.with(context).load(songPlayList.get(pos).getAudioImage()).error(R.drawable.defautl).into(iv_bgimg);
                }


                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                    iv_playpause.setImageResource(R.drawable.ic_play);
                }

                PlayerPlayPause(playpauseid,seekbarid,currtid,totaltimeid,progressbarid, progressbg);
            }
            else
            {
                pos++;
                Toast.makeText(context,context.getResources().getString(R.string.its_first),Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Background counterpart of prevPlay: the same bounds check and restore, with no views and no
     * toast.
     */
    public void prevPlayBackgroud() {
        playPause = false;
        initialStage = true;
        if (songPlayList != null) {
            pos--;
            if (songPlayList.size()  > pos && pos>=0) {



                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                }

                PlayPauseBackgroud();
            }
            else
            {
                pos++;
            }


        }
    }

    /**
     * Main-layout counterpart of prevPlay, with the same step back, bounds check and first-item
     * toast.
     */
    public void mainPrevPlay(int txtnameid, int txtdetailsid,
                         int imgid, int playpauseid,int progressbarid,int seekbarid,int progressbg) {
        txt_name = (TextView) ((Activity) context).findViewById(txtnameid);
        txt_details = (TextView) ((Activity) context).findViewById(txtdetailsid);
        iv_img = (ImageView) ((Activity) context).findViewById(imgid);
        iv_playpause = (ImageView) ((Activity) context).findViewById(playpauseid);
        playPause = false;
        initialStage = true;
        if (songPlayList != null) {
            pos--;
            if (songPlayList.size()  > pos && pos>=0) {


                txt_name.setText(songPlayList.get(pos).getAudioTitle());
                txt_details.setText(context.getResources().getString(R.string.singer)+" - "+songPlayList.get(pos).getArtist());

                Glide.with(context).load(songPlayList.get(pos).getAudioImage()).error(R.drawable.defautl).into(iv_img);

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                    iv_playpause.setImageResource(R.drawable.ic_play);
                }

                PlayPauseMain(playpauseid,progressbarid,seekbarid,progressbg);
            }
            else
            {
                pos++;
                Toast.makeText(context,context.getResources().getString(R.string.its_first),Toast.LENGTH_SHORT).show();
            }


        }



    }

    /**
     * Play/pause toggle that first requests audio focus and does nothing if focus is refused.
     * Loading goes through playSong, which sets up no seek bar.
     */
    public void PlayPause(int playpauseid, int progressbarid, int progressbg) {


        AudioManager am =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result = am.requestAudioFocus(focusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == 1) {

            iv_playpause = (ImageView) ((Activity) context).findViewById(playpauseid);
            // playPause is the requested state. A second tap while loading sets it to false, finds
            // the player not playing and skips pause(), and onPrepared then does not start
            // playback.
            if (!playPause) {
                iv_playpause.setImageResource(R.drawable.ic_pause);
                // A fresh track is loaded from its URL; a track that is already prepared just
                // resumes.
                if (initialStage) {
                    iv_playpause.setImageResource(R.drawable.ic_pause);
                    playSong(songPlayList.get(pos).getAudioLink(), progressbarid,progressbg);
                } else {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                }
                playPause = true;
            } else {
                iv_playpause.setImageResource(R.drawable.ic_play);
                if (mediaPlayer.isPlaying()) {

                    mediaPlayer.pause();

                }
                playPause = false;
            }

        }
    }

    /**
     * Sets the icon from the player's real state rather than from playPause. If there is no
     * player, the icon is left unchanged.
     */
    public void checkPlayPause(int playpauseid)
    {
        iv_playpause = (ImageView) ((Activity) context).findViewById(playpauseid);

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {

                iv_playpause.setImageResource(R.drawable.ic_pause);
            }
            else
            {
                iv_playpause.setImageResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Same toggle as PlayPause but with no focus request. It loads through playSongMAin, which
     * starts playcycleMain once prepared.
     */
    public void PlayPauseMain(int playpauseid, int progressbarid, int seekbarid,int progressbarBg) {

        iv_playpause = (ImageView) ((Activity) context).findViewById(playpauseid);
        if (!playPause) {
            iv_playpause.setImageResource(R.drawable.ic_pause);
            if (initialStage) {
                iv_playpause.setImageResource(R.drawable.ic_pause);
                playSongMAin(songPlayList.get(pos).getAudioLink(), progressbarid,seekbarid,progressbarBg);
            } else {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
            playPause = true;
        } else {
            iv_playpause.setImageResource(R.drawable.ic_play);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();

            }
            playPause = false;
        }
    }

    /**
     * Same toggle as PlayPauseMain, except that the loading path plays the given url rather than
     * the playlist entry.
     */
    public void PlayPauseAd(String url,int playpauseid, int progressbarid, int seekbarid,int progressbarBg) {


        iv_playpause = (ImageView) ((Activity) context).findViewById(playpauseid);
        if (!playPause) {
            iv_playpause.setImageResource(R.drawable.ic_pause);
            if (initialStage) {
                iv_playpause.setImageResource(R.drawable.ic_pause);
                playSongMAin(url, progressbarid,seekbarid,progressbarBg);
            } else {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
            playPause = true;
        } else {
            iv_playpause.setImageResource(R.drawable.ic_play);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();

            }
            playPause = false;
        }

    }
    /**
     * Ad toggle whose loading path goes through playSongAdMAin, so adClickListener fires once the
     * ad is prepared.
     */
    public void PlayPauseAdMain(String url, int playpauseid,int progressbarid, int seekbarid, int progressbarBg,onMainAdListener adClickListener) {
        iv_playpause = (ImageView) ((Activity) context).findViewById(playpauseid);
        if (!playPause) {
            iv_playpause.setImageResource(R.drawable.ic_pause);
            if (initialStage) {
                iv_playpause.setImageResource(R.drawable.ic_pause);
                playSongAdMAin(url, progressbarid,seekbarid,progressbarBg,adClickListener);
            } else {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
            playPause = true;
        } else {
            iv_playpause.setImageResource(R.drawable.ic_play);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();

            }
            playPause = false;
        }

    }

    /**
     * View-free toggle for the playlist entry at pos; the resume and pause paths match the other
     * toggles.
     */
    public void PlayPauseBackgroud() {

            if (!playPause) {
                if (initialStage) {
                    playSongBackgroud(songPlayList.get(pos).getAudioLink());
                } else {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                }
                playPause = true;
            } else {

                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();

                }
                playPause = false;
            }

    }
    /**
     * View-free toggle whose loading path plays PlayerActivity.ad_link.
     */
    public void adPlayPauseBackgroud() {

        if (!playPause) {
            if (initialStage) {
                playSongBackgroud(PlayerActivity.ad_link);
            } else {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
            playPause = true;
        } else {

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();

            }
            playPause = false;
        }

    }

    /**
     * Loads url into the current player and shows the loading overlay until preparation finishes.
     * If setDataSource or prepareAsync throws, the overlay is hidden again and initialStage stays
     * true.
     */
    private void playSong(String url, int progressbarid, int progressbar_bg) {
        progressbar=(ProgressBar)((Activity)context).findViewById(progressbarid);
        ry_progreesBg=(RelativeLayout)((Activity)context).findViewById(progressbar_bg);
        progressbar.setVisibility(View.VISIBLE);
        ry_progreesBg.setVisibility(View.VISIBLE);
        // reset() puts the player back in the Idle state, which setDataSource requires, even if
        // this player was already given a source.
        mediaPlayer.reset();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            progressbar.setVisibility(View.GONE);
            ry_progreesBg.setVisibility(View.GONE);
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts only if play is still requested. The overlay is hidden and initialStage
                // cleared either way, so the next toggle resumes rather than reloads.
                if (playPause)
                    mp.start();
                progressbar.setVisibility(View.GONE);
                ry_progreesBg.setVisibility(View.GONE);
                initialStage = false;

            }
        });
    }
    /**
     * Same loading flow as playSong, but once prepared it also runs seekbarMain, which sets the
     * seek bar's range and starts playcycleMain.
     */
    private void playSongMAin(String url, int progressbarid,final int seekbarid,int progressbar_bg) {
        progressbar=(ProgressBar)((Activity)context).findViewById(progressbarid);
        ry_progreesBg=(RelativeLayout)((Activity)context).findViewById(progressbar_bg);
        progressbar.setVisibility(View.VISIBLE);
        ry_progreesBg.setVisibility(View.VISIBLE);
        mediaPlayer.reset();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            progressbar.setVisibility(View.GONE);
            ry_progreesBg.setVisibility(View.GONE);
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (playPause)
                    mp.start();
                progressbar.setVisibility(View.GONE);
                ry_progreesBg.setVisibility(View.GONE);
                seekbarMain(seekbarid);
                initialStage = false;

            }
        });
    }

    /**
     * Same as playSongMAin, except the ad listener is notified in onPrepared before the overlay is
     * hidden and the seek bar is set up.
     */
    private void playSongAdMAin(String url, int progressbarid,final int seekbarid,int progressbar_bg,final onMainAdListener adListener) {
        progressbar=(ProgressBar)((Activity)context).findViewById(progressbarid);
        ry_progreesBg=(RelativeLayout)((Activity)context).findViewById(progressbar_bg);
        progressbar.setVisibility(View.VISIBLE);
        ry_progreesBg.setVisibility(View.VISIBLE);
        mediaPlayer.reset();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            progressbar.setVisibility(View.GONE);
            ry_progreesBg.setVisibility(View.GONE);
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (playPause)
                    mp.start();
                adListener.onMainadClick();
                progressbar.setVisibility(View.GONE);
                ry_progreesBg.setVisibility(View.GONE);
                seekbarMain(seekbarid);
                initialStage = false;

            }
        });
    }


    /**
     * View-free loading. Errors are only printed, so after a failure initialStage stays true and
     * the next toggle tries to load again.
     */
    private void playSongBackgroud(String url) {
        mediaPlayer.reset();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (playPause)
                    mp.start();
                initialStage = false;


            }
        });
    }

    /**
     * Sets the range to the duration in milliseconds and shows it as mm:ss. For 215000 ms,
     * toMinutes gives 3 and toSeconds gives 215 - 180 = 35, so "03:35". Minutes are not capped:
     * 3700000 ms shows "61:40". It then starts playcycle and makes dragging the bar seek the
     * player.
     */
    public void seekbar(int seekbarid,int totaltimeid,int currentid) {

            seekBar=(SeekBar)((Activity)context).findViewById(seekbarid);
            txt_totalTime=(TextView)((Activity)context).findViewById(totaltimeid);
            txt_currentTime=(TextView)((Activity)context).findViewById(currentid);

        seekBar.setMax(mediaPlayer.getDuration());
        int i = mediaPlayer.getDuration();
        String songDuration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) i), TimeUnit.MILLISECONDS.toSeconds((long) i) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) i))
        );
        txt_totalTime.setText(songDuration);


        playcycle(seekbarid,currentid);

        // Clears a touch-swallowing listener that seekbarMain may have installed for an ad, so the
        // bar can be dragged again.
        seekBar.setOnTouchListener(null);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only changes made by the user seek. Progress set by playcycle arrives with
                // fromUser false and is ignored, which avoids a seek on every tick.
                if (b) {
                    mediaPlayer.seekTo(i);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Sets the range to the track duration and starts playcycleMain. During an ad, every touch is
     * consumed so the bar cannot be dragged; otherwise dragging seeks as in seekbar.
     */
    public void seekbarMain(int seekbarid) {

        seekBar=(SeekBar)((Activity)context).findViewById(seekbarid);

        seekBar.setMax(mediaPlayer.getDuration());
        int i = mediaPlayer.getDuration();
        String songDuration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) i), TimeUnit.MILLISECONDS.toSeconds((long) i) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) i))
        );


        playcycleMain(seekbarid);

        if(NotificationService.isAd) {
            // Ads cannot be sought: swallow all touches on the seek bar
            seekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes the event, so the SeekBar never sees the drag.
                    return true;
                }
            });
        }
        else
        {
            seekBar.setOnTouchListener(null);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (b) {
                        mediaPlayer.seekTo(i);

                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * One-second polling loop. It cancels the pending runnable, sets the bar from the current
     * position and, only while playing, posts a runnable that runs this method again and updates
     * the time text. The chain ends at the first tick that finds the player stopped or paused. A
     * plain start() in the toggles does not restart it; seekbar does.
     */
    public void playcycle(final int seekbarid, final int currentTime) {

        // Removing the pending callback first keeps a single chain alive when this is called
        // again, for example on a new prepare.
        handler.removeCallbacks(runnable);
        seekBar = (SeekBar) ((Activity) context).findViewById(seekbarid);
        txt_currentTime = (TextView) ((Activity) context).findViewById(currentTime);
        try {
            // Exceptions from a player in the wrong state are printed, and the loop carries on.
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }

        try {
            if (mediaPlayer.isPlaying()) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The next tick is scheduled before this tick's text update, so an
                        // exception below still leaves the loop running.
                        playcycle(seekbarid,currentTime);
                        try {
                            int i = mediaPlayer.getCurrentPosition();
                            String songDuration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) i), TimeUnit.MILLISECONDS.toSeconds((long) i) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) i))
                            );
                            txt_currentTime.setText(songDuration);


                            // Seconds within the current minute: for 65000 ms, 65 - 60 = 5.
                            int second = (int) (TimeUnit.MILLISECONDS.toSeconds((long) i) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) i)));
                            // Report the play of the current track to the server
                            if(second==1 && TimeUnit.MILLISECONDS.toMinutes((long) i) == 0)
                            {
                                SongVideopListenerAdded sp = new SongVideopListenerAdded(context, new SongVideopListenerAdded.onSongVideoListener() {
                                    @Override
                                    public void onSongVideoAddedSuccess(String message) {

                                    }

                                    @Override
                                    public void onSongVideoAddedFailed(String message) {

                                    }

                                    @Override
                                    public void onSongVideoAddedServerFailed(String serverFailed) {

                                    }
                                });
                                SessionManager sessionManager = new SessionManager(context);

                                if (songPlayList.get(pos).getType().equalsIgnoreCase("Singles"))
                                    sp.onSongVideo(sessionManager.getToken(),"singles",songPlayList.get(pos).getAudioId());
                                else
                                    sp.onSongVideo(sessionManager.getToken(),"audio",songPlayList.get(pos).getAudioId());
                            }

                            // second is the second within the minute, so this holds between 11 and
                            // 59 seconds of any minute. The ismain and isfirst gates let only one
                            // such tick increment count, and only for non-ad playback.
                            if(second>10 && ismain)
                            {
                                ismain=false;
                                if(isfirst) {
                                    isfirst=false;
                                    if(!NotificationService.isAd)
                                        count++;
                                    Log.e("Count:::",String.valueOf(count));
                                }
                            }

                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }


                    }
                };
                // Only the most recent runnable is kept in the field. Each call removes the
                // pending callback first, so starting the loop again leaves one chain running.
                handler.postDelayed(runnable, 1000);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Main-layout version of playcycle. It checks mediaPlayer for null before each use, updates
     * only the seek bar and sends the play report only when not playing an ad.
     */
    public void playcycleMain(final int seekbarid) {

        handler.removeCallbacks(runnable);
        seekBar = (SeekBar) ((Activity) context).findViewById(seekbarid);
        try {
            if(mediaPlayer!=null)
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }

        try {
            // Polling continues only while a player exists and is playing; otherwise the chain
            // ends until seekbarMain runs again.
            if (mediaPlayer!=null && mediaPlayer.isPlaying()) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        playcycleMain(seekbarid);
                        try {
                            if(mediaPlayer!=null) {
                                int i = mediaPlayer.getCurrentPosition();
                                String songDuration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) i), TimeUnit.MILLISECONDS.toSeconds((long) i) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) i))
                                );

                                int second = (int) (TimeUnit.MILLISECONDS.toSeconds((long) i) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) i)));

                                // Report the play of the current track to the server
                                if(second==1 && TimeUnit.MILLISECONDS.toMinutes((long) i) == 0 && !NotificationService.isAd)
                                {
                                    SongVideopListenerAdded sp = new SongVideopListenerAdded(context, new SongVideopListenerAdded.onSongVideoListener() {
                                        @Override
                                        public void onSongVideoAddedSuccess(String message) {

                                        }

                                        @Override
                                        public void onSongVideoAddedFailed(String message) {

                                        }

                                        @Override
                                        public void onSongVideoAddedServerFailed(String serverFailed) {

                                        }
                                    });
                                    SessionManager sessionManager = new SessionManager(context);

                                    if (songPlayList.get(pos).getType().equalsIgnoreCase("Singles"))
                                        sp.onSongVideo(sessionManager.getToken(),"singles",songPlayList.get(pos).getAudioId());
                                    else
                                        sp.onSongVideo(sessionManager.getToken(),"audio",songPlayList.get(pos).getAudioId());
                                }

                                // Same one-time gate as in playcycle, sharing the static ismain,
                                // isfirst and count.
                                if(second>10 && ismain)
                                {
                                    ismain=false;
                                    if(isfirst) {
                                        isfirst=false;
                                        if(!NotificationService.isAd)
                                            count++;
                                        Log.e("Count:::",String.valueOf(count));
                                    }
                                }

                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }


                    }
                };
                handler.postDelayed(runnable, 1000);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }




    /**
     * Repeat starts the same track again and enables looping for the passes after. Shuffle chooses
     * a new random index and hands off to the listener. Otherwise the listener decides what comes next.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        // Looping is enabled on the player that just finished, so repeats after this one happen
        // inside MediaPlayer without another completion callback.
        if(isRepeat)
        {
            mp.setLooping(true);
            mp.start();
        }
            else if(isShuffle)
        {
            int oldpos=pos;
            Random rand = new Random();
            // Picks an index from 0 to size - 1; for 5 songs this is nextInt(5). The list must not
            // be empty, since nextInt(0) throws.
            pos = rand.nextInt((songPlayList.size()-1 - 0) + 1) + 0;
            boolean isvalue=true;
           do
           {
               // Draws again while the new index equals the old one and more than one song exists.
               // A single-song list keeps index 0 and completes at once. The listener is notified
               // exactly once, after pos already holds the new index.
               if(oldpos==pos && songPlayList.size() > 1)
               {
                   pos = rand.nextInt((songPlayList.size()-1 - 0) + 1) + 0;
               }
               else
               {
                   System.out.println("::::old pos first "+oldpos+" new "+pos);
                   listener.onShuffleSongComepleted();
                   isvalue=false;
               }



           }
           while (isvalue);


        }
        else {
            // Without repeat or shuffle, the listener decides what plays next; pos is not moved
            // here.
            listener.onSongComepleted();
        }

    }

    /**
     * Recursive check that notifies the listener with a new index. If the indices differ, it
     * notifies at once without touching pos. If they match, it draws pos from 0 to size - 1 and
     * recurses until the draw differs, which with a single song never happens, so it notifies with
     * the same index.
     */
    public void onShuffule(int oldpos,int newpos)
    {
        System.out.println("::::old pos first "+oldpos+" new "+pos);
        if(oldpos==newpos)
        {
          Random rand = new Random();
          pos = rand.nextInt((songPlayList.size()-1 + 0) + 1) + 0;
            System.out.println(":::::old pos sec"+oldpos+" new "+pos);
          if(oldpos==pos && songPlayList.size() > 1)
          {
              onShuffule(oldpos,pos);
          }
          else
          {
              listener.onShuffleSongComepleted();
          }

        }
        else
        {
            listener.onShuffleSongComepleted();
        }

    }


    /**
     * Toggle for the full player screen. Its loading path goes through PlayerplaySong, which sets
     * up the seek bar with total and current time labels.
     */
    public void PlayerPlayPause(int playpauseid,int seekbarid,int currentid,int totaltimeid,int progressbarid,int progressbg) {
        iv_playpause = (ImageView) ((Activity) context).findViewById(playpauseid);
        if (!playPause) {
            iv_playpause.setImageResource(R.drawable.ic_pause);
            if (initialStage) {
                iv_playpause.setImageResource(R.drawable.ic_pause);
                PlayerplaySong(songPlayList.get(pos).getAudioLink(),seekbarid, currentid, totaltimeid,progressbarid,progressbg);
            } else {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
            playPause = true;
        } else {
            iv_playpause.setImageResource(R.drawable.ic_play);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();

            }
            playPause = false;
        }

    }

    /**
     * Same loading flow as playSong. Once prepared, it calls seekbar after clearing initialStage,
     * so the duration is read from a prepared player and the polling loop starts.
     */
    private void PlayerplaySong(String url, final int seekbarid,final int currettime
            ,final int totaltime,final int progress,int progressBg) {
        progressbar=(ProgressBar)((Activity)context).findViewById(progress);
        ry_progreesBg=(RelativeLayout)((Activity)context).findViewById(progressBg);
        progressbar.setVisibility(View.VISIBLE);
        ry_progreesBg.setVisibility(View.VISIBLE);
       mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            progressbar.setVisibility(View.GONE);
            ry_progreesBg.setVisibility(View.GONE);
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (playPause)
                    mp.start();
                progressbar.setVisibility(View.GONE);
                ry_progreesBg.setVisibility(View.GONE);
                initialStage = false;
                seekbar(seekbarid,totaltime,currettime);

            }
        });
    }
    /**
     * Implemented by callers of adMainPlay and PlayPauseAdMain; invoked once the ad URL has
     * finished preparing.
     */
    public interface onMainAdListener
    {
        void onMainadClick();
    }

}//class
