/*
 * Plays a streamed video on a SurfaceView that sits in MainActivity's drag view, and optionally
 * downloads that video to external storage. onCreateView reads the video arguments and registers
 * for surface events; surfaceCreated builds a fresh MediaPlayer and prepares it asynchronously;
 * the prepared callback sizes the surface, updates the controls and starts the seek-bar loop. In
 * parallel, a video-detail request and then a subscription check decide whether the download
 * button does anything, and a download ends with a row in VideoDatebase. The player, play state,
 * mini/fullscreen flags, download percentage and measured surface size are static, so a newly
 * created instance of this fragment sees the values the previous one left.
 */
package com.velravio.user.fragment.videoFragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velravio.R;
import com.velravio.user.Database.VideoDatebase;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.helper.ReadWritePermission;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.CheckSubscriptionApi;
import com.velravio.user.volley.DownloadAnayticApi;
import com.velravio.user.volley.VideoDetailApi;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Implements the surface callbacks so that player creation follows the surface's life. It also
 * implements one click handler for every player control and the listener for the video-detail
 * request.
 */
public class TopFragment extends Fragment implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, View.OnClickListener, VideoDetailApi.onVideoDetailListnener {

    private SurfaceView mSurfaceView;
    /**
     * Static, so it outlives any one view. onCreateView pauses it and surfaceCreated releases it
     * before replacing it, which keeps at most one player alive through this field.
     */
    public static MediaPlayer mMediaPlayer;
    private LinearLayout ly_bottom_player;
    private ImageView iv_miniplaypause, iv_playerPlay;
    private ImageView iv_videoDownload, iv_video_close, iv_video_back, ic_fullscreen;
    private RelativeLayout ry_main_video;
    private String videoUrl, videoTitle;
    /**
     * True while the controls show the pause icon. The prepared callback sets it, both play
     * buttons toggle it, and completion clears it, so both buttons branch on the same value.
     */
    public static boolean playPause;
    /**
     * While true, touching the surface does not reveal the bottom controls; onMiniPlayer and
     * onMaxPlayer set it.
     */
    public static boolean isMini = false;
    private ProgressBar progressbar, pb_video_download;
    /**
     * Last reported download percentage (0 to 100), reset to 0 when a download completes or fails.
     * onCreateView reads it so a new view can resume showing a download that is still running.
     */
    public static  int progressint=0;
    private ThinDownloadManager downloadManager;
    /**
     * Fullscreen toggle state: true means the next fullscreen tap goes to landscape.
     */
    public static boolean isPortrait = true;

    private String videoId;

    private SeekBar seekBar;
    private TextView txt_currentTime,txt_totalTime;
    private Runnable runnable;
    /**
     * Created in onCreateView and shared by the update and playcycleMain loops; onDestroyView
     * removes everything posted to it.
     */
    private Handler handler;

    SessionManager sessionManager;

    private SurfaceHolder mSurfaceHolder;
    /**
     * Surface size measured when the player is prepared and reused to restore the size on leaving
     * fullscreen. It is zeroed when the surface is destroyed.
     */
    public static int surfaceView_Width, surfaceView_Height;

    /**
     * The framework recreates fragments through a public no-argument constructor, so inputs arrive
     * through getArguments rather than constructor parameters.
     */
    public TopFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are inflated first because initUI and every later step read the fields that initUI
        // fills.
        View view = inflater.inflate(R.layout.fragment_top, container, false);

        // Each view gets its own download manager. Progress that must outlive the view travels
        // through the static progressint instead.
        downloadManager = new ThinDownloadManager();

        sessionManager= new SessionManager(getActivity());

        // videoId, videoUrl and videoTitle all come from the arguments bundle. An empty videoId
        // means the video has no detail record and cannot be downloaded.
        if (getArguments() != null) {
            videoId = getArguments().getString("videoId");
            videoUrl = getArguments().getString("videoUrl");
            videoTitle = getArguments().getString("videoTitle");
        }
        // Pausing the shared player here stops the old audio before surfaceCreated releases it and
        // builds the new one.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        initUI(view);

        pb_video_download.setVisibility(View.GONE);

        // With an empty id the download icon is cleared and no request is made. Otherwise the icon
        // is shown and the detail request starts; its callbacks later decide whether the button
        // gets a listener.
        if (videoId.equalsIgnoreCase("")) {
            iv_videoDownload.setImageDrawable(null);
        }else {
            iv_videoDownload.setImageDrawable(getResources().getDrawable(R.drawable.ic_download));
                new VideoDetailApi(getActivity(), this).onVideoDetail(sessionManager.getToken(),videoId);
        }
        handler = new Handler();

        // A positive progressint means a download started from an earlier view is still reporting,
        // so the bar is shown and refreshed every second.
        if (progressint>0){
            pb_video_download.setVisibility(View.VISIBLE);
            update();
        }else {
            pb_video_download.setVisibility(View.GONE);
        }
        // Playback cannot start until a surface exists, so creating the player is deferred to
        // surfaceCreated through this callback.
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        // In full-size mode a touch shows the controls and schedules hiding them after 5000 ms.
        // Returning false leaves the event unconsumed.
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    if (!isMini) {
                        ly_bottom_player.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ly_bottom_player.setVisibility(View.GONE);
                            }
                        },5000);
                    }
                return false;
            }
        });
        // All five controls share onClick, which dispatches on the view id.
        iv_miniplaypause.setOnClickListener(this);
        iv_video_close.setOnClickListener(this);
        iv_video_back.setOnClickListener(this);
        ic_fullscreen.setOnClickListener(this);
        iv_playerPlay.setOnClickListener(this);
        return view;
    }

    /**
     * Binds every view field; onCreateView calls it before any other step that touches these
     * views.
     */
    private void initUI(View view) {
        mSurfaceView = view.findViewById(R.id.surface_view);
        ly_bottom_player = view.findViewById(R.id.ly_bottom_player);
        iv_miniplaypause = view.findViewById(R.id.iv_miniplaypause);
        ic_fullscreen = view.findViewById(R.id.iv_fullscreen);
        iv_videoDownload = view.findViewById(R.id.iv_videoDownload);
        iv_video_close = view.findViewById(R.id.iv_video_close);
        iv_video_back = view.findViewById(R.id.iv_video_back);
        iv_playerPlay = view.findViewById(R.id.iv_videoplayerPlay);
        ry_main_video = view.findViewById(R.id.ry_main_video);
        progressbar = view.findViewById(R.id.progressbar);
        pb_video_download = view.findViewById(R.id.pb_video_download);
        seekBar=view.findViewById(R.id.videoseekBar);
        txt_currentTime = view.findViewById(R.id.txt_videocurrentTime);
        txt_totalTime = view.findViewById(R.id.txt_videototalTime);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int i, int i1, int i2) {

    }

    /**
     * Each new surface gets a new player, and the spinner stays up until the prepared callback or
     * the catch block hides it.
     */
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        progressbar.setVisibility(View.VISIBLE);

        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        // setDisplay uses the field set in onCreateView before the callback was registered, which
        // is the same holder that is passed in here.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setDisplay(mSurfaceHolder);
        // AudioAttributes need API 21 (LOLLIPOP); older devices fall back to the stream-type call
        // with the same music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaPlayer.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                            .build());
        } else {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        try {

            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override public void onBufferingUpdate(MediaPlayer mp, int percent) {
                }
            });

            // Registered before prepareAsync so that the prepared event is delivered to this
            // listener.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                   // When MainActivity.isVideo is set, the activity's miximunvideo runs and
                   // playback starts further down. Otherwise the player is prepared but not
                   // started.
                   if (MainActivity.isVideo){
                        ((MainActivity)getActivity()).miximunvideo();
                    }

                    // Fits the video into the measured surface, keeping its aspect ratio. Example:
                    // a 1080x600 surface and a 1920x1080 video give hRatio 0.5625 and vRatio
                    // 0.5556. The first branch wins, so the height stays 600 and the width becomes
                    // 600 × 1.7778 = 1066.
                    if (!videoId.equalsIgnoreCase("")) {

                        surfaceView_Width = mSurfaceView.getWidth();
                        surfaceView_Height = mSurfaceView.getHeight();

                        float videoWidth = mMediaPlayer.getVideoWidth();
                        float videoHeight = mMediaPlayer.getVideoHeight();
                        float viewWidth = surfaceView_Width;
                        float viewHeight = surfaceView_Height;
                        float hRatio = viewWidth / videoWidth;
                        float vRatio = viewHeight / videoHeight;

                        // Create the ratio we will use for resize
                        float ratio = videoWidth / videoHeight;

                        // Get the layout params of the SurfaceView
                        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();

                        Log.e("Height", surfaceView_Height + " ");
                        // A measured height of 250 or less is replaced by 750 after the ratios are
                        // taken. The static field keeps 750, so restoring from fullscreen later
                        // also uses 750.
                        if (surfaceView_Height<=250){
                            surfaceView_Height = 750;
                        }
                        Log.e("Width", surfaceView_Width + " ");
                        // Resize the Height to preserve video ratio
                        if (hRatio > vRatio) {
                            lp.width = (int) (surfaceView_Height* ratio);
                            lp.height = surfaceView_Height;

                        } else {
                            lp.width = surfaceView_Width;
                            lp.height = (int) (surfaceView_Width / ratio);
                        }

                        // Set the new size for the SurfaceView
                        mSurfaceView.setLayoutParams(lp);
                    }
                    // Every prepare sets the pause icon and playPause, then hands over to
                    // seekbarMain for the duration and the progress loop.
                    playPause = true;
                    iv_playerPlay.setImageResource(R.drawable.ic_pause);
                    progressbar.setVisibility(View.GONE);
                    if (MainActivity.isVideo){
                        mediaPlayer.start();
                    }
                    seekbarMain();
                }
            });
            // prepareAsync returns at once, and the prepared listener above continues the setup.
            mMediaPlayer.setDataSource(videoUrl);
            mMediaPlayer.prepareAsync();

            // On completion the icons switch to "play" and playPause is cleared, so the next tap
            // goes down the play branch.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                        playPause = false;
                        iv_miniplaypause.setImageResource(R.drawable.ic_play);
                        iv_playerPlay.setImageResource(R.drawable.ic_play);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressbar.setVisibility(View.GONE);
        }

    }


    /**
     * Zeroed sizes make the exit-fullscreen path fall back to MATCH_PARENT instead of reusing
     * stale measurements.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceView_Width = 0;
        surfaceView_Height = 0;

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
            mMediaPlayer.start();
    }

    /**
     * Pauses, stops and releases the player, then nulls the field. The null check makes a repeated
     * call do nothing.
     */
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Mini mode shows only the small play/pause button and hides back, close and the bottom
     * controls.
     */
    public void onMiniPlayer() {
        isMini = true;
        iv_miniplaypause.setVisibility(View.VISIBLE);
        iv_video_back.setVisibility(View.GONE);
        iv_video_close.setVisibility(View.GONE);
        ly_bottom_player.setVisibility(View.GONE);
    }

    /**
     * Reverses onMiniPlayer, restoring back, close and the bottom controls and hiding the small
     * button.
     */
    public void onMaxPlayer() {
        isMini = false;
        iv_miniplaypause.setVisibility(View.GONE);
        iv_video_back.setVisibility(View.VISIBLE);
        iv_video_close.setVisibility(View.VISIBLE);
        ly_bottom_player.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Entering fullscreen tells the drag view isFull, requests landscape, hides back and
            // close, and stretches the surface to its parent. The current display width is then
            // passed to setHeightMaxForLan.
            case R.id.iv_fullscreen:
                if (isPortrait) {
                    isPortrait = false;
                    MainActivity.dragView.isFull();
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    iv_video_back.setVisibility(View.GONE);
                    iv_video_close.setVisibility(View.GONE);
                    ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mSurfaceView.setLayoutParams(lp);

                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    int height = display.getHeight();  // deprecated
                    int width = display.getWidth();
                    MainActivity.dragView.setHeightMaxForLan(width);
                } else {
                    // Leaving fullscreen calls isNotFull, sets the drag view's portrait maximum to
                    // 350, requests portrait, and shows back and close again before the surface is
                    // resized.
                    isPortrait = true;
                    MainActivity.dragView.isNotFull();
                    MainActivity.dragView.setHeightMaxForPro(350);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    iv_video_back.setVisibility(View.VISIBLE);
                    iv_video_close.setVisibility(View.VISIBLE);

                    // Uses the surface size captured in onPrepared, not the current layout, so the
                    // restored size matches the one from before fullscreen, when there is one.
                    float videoWidth = mMediaPlayer.getVideoWidth();
                    float videoHeight = mMediaPlayer.getVideoHeight();
                    float viewWidth = surfaceView_Width;
                    float viewHeight = surfaceView_Height;
                    float hRatio = viewWidth / videoWidth;
                    float vRatio = viewHeight / videoHeight;

                    float ratio = videoWidth / videoHeight;

                    ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
                    Log.e("Height", surfaceView_Height + " ");
                    Log.e("Width", surfaceView_Width + " ");

                    if (surfaceView_Width == 0 || surfaceView_Height == 0) {
                        // Nothing measured (no video id, or the surface was destroyed since): the
                        // surface keeps filling its parent, as in fullscreen.
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else if (hRatio > vRatio) {
                        lp.width = (int) (surfaceView_Height * ratio);
                        lp.height = surfaceView_Height;
                    } else {
                        lp.width = surfaceView_Width;
                        lp.height = (int) (surfaceView_Width / ratio);
                    }
                    mSurfaceView.setLayoutParams(lp);
                }
                break;
            // The mini and main buttons always set both icons together, so they never disagree.
            // start and pause are called only when the player's state differs from the target, and
            // playcycleMain then restarts the once-a-second loop if playback is running.
            case R.id.iv_miniplaypause:
                if (mMediaPlayer == null) break;
                if (!playPause) {
                    iv_miniplaypause.setImageResource(R.drawable.ic_pause);
                    iv_playerPlay.setImageResource(R.drawable.ic_pause);
                    if (!mMediaPlayer.isPlaying()) {
                        mMediaPlayer.start();
                    }
                    playPause = true;
                } else {
                    iv_miniplaypause.setImageResource(R.drawable.ic_play);
                    iv_playerPlay.setImageResource(R.drawable.ic_play);
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                    }
                    playPause = false;
                }
                playcycleMain();
                break;

            // Same toggle as the mini button, driven by the same playPause flag.
            case R.id.iv_videoplayerPlay:
                if (mMediaPlayer == null) break;
                if (!playPause) {
                    iv_playerPlay.setImageResource(R.drawable.ic_pause);
                    iv_miniplaypause.setImageResource(R.drawable.ic_pause);
                    if (!mMediaPlayer.isPlaying()) {
                        mMediaPlayer.start();
                    }
                    playPause = true;
                } else {
                    iv_playerPlay.setImageResource(R.drawable.ic_play);
                    iv_miniplaypause.setImageResource(R.drawable.ic_play);
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                    }
                    playPause = false;
                }
                playcycleMain();
                break;

            // Close stops, releases and nulls the player and closes the drag view in both
            // branches. The paused branch also sets PlayerHelper.mediaPlayer to null.
            case R.id.iv_video_close:
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                        MainActivity.dragView.close();
                    } else {
                        mMediaPlayer.stop();
                        PlayerHelper.mediaPlayer = null;
                        MainActivity.dragView.close();
                    }
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                break;
            // Back runs the same steps as close.
            case R.id.iv_video_back:
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                        MainActivity.dragView.close();
                    } else {
                        mMediaPlayer.stop();
                        PlayerHelper.mediaPlayer = null;
                        MainActivity.dragView.close();
                    }
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                break;
        }

    }

    /**
     * Removing every pending runnable stops the update and playcycleMain loops, which would
     * otherwise keep writing to views of a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reposts itself every 1000 ms until the view is destroyed. The bar keeps mirroring progressint
     * while the view exists.
     */
    public void update()
    {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the static progressint rather than a listener value, so a view created
                // after the download started still shows its progress.
                pb_video_download.setProgress(progressint);
                update();
            }
        },1000);
    }
    /**
     * Saves videoUrl as videoTitle + ".mp4" inside videofolder. If that file already exists, only
     * a toast is shown. Otherwise a resumable, high-priority request is queued, and description,
     * price label and artist are stored in VideoDatebase once the download completes.
     */
    public void onMethod(File videofolder, String videoUrl, String videoTitle, String videodes, String videoprice, String videoartist) {
        Uri srcUri = Uri.parse(videoUrl);

        // The title is used verbatim as the file name. For example, the title "Intro" becomes
        // videofolder/Intro.mp4, so two videos with the same title map to the same file.
        Uri destinationUri = Uri.fromFile(new File(videofolder, videoTitle + ".mp4"));

        File file = new File(destinationUri.getPath());
        if (file.exists()) {
            pb_video_download.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Already Video Downloaded", Toast.LENGTH_SHORT).show();

        } else {

            VideoDatebase videoDatebase = new VideoDatebase(getActivity());
            // The library's default policy: a stalled download is retried a limited number of times
            // and then goes to onDownloadFailed.
            DownloadRequest downloadRequest = new DownloadRequest(srcUri).setRetryPolicy(new DefaultRetryPolicy()).setDownloadResumable(true).setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH).setStatusListener(new DownloadStatusListenerV1() {
                @Override
                public void onDownloadComplete(DownloadRequest downloadRequest) {
                  pb_video_download.setVisibility(View.GONE);
                  // Resetting progressint tells any later view that no download is running, so it
                  // keeps the bar hidden.
                  progressint = 0;
                    // The database row is written once the download completes. A return value
                    // above 0 is logged as a successful insert.
                    long insertVideo = videoDatebase.add(destinationUri.getPath(), videodes, videoprice, videoartist);
                    if (insertVideo > 0) {
                        Log.e("Video Data::::", "True" + destinationUri);
                    } else {
                        Log.e("Video Data:::::", "False" + destinationUri);
                    }
                }

                @Override
                public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                    Log.e("Error Download",errorMessage);
                    progressint = 0;
                }

                @Override
                public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                    Log.e("progress::",""+progress);
                    // The static copy feeds views created later, and the direct call updates the
                    // bar on this view.
                    progressint=progress;
                    pb_video_download.setProgress(progress);
                }
            });

            // add queues the request, and the download proceeds in the background, reporting
            // through the listener above.
            int downloadId = downloadManager.add(downloadRequest);

            int status1 = downloadManager.query(downloadId);
        }
    }

    /**
     * Divides by xdpi/160, the physical horizontal density against the baseline 160 dpi. Example:
     * 300 px at an xdpi of 320 gives 300 / 2 = 150.
     */
    public int pxToDp( int px) {
        return Math.round(px / (getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
    /**
     * The seek bar's maximum is the duration in milliseconds, so its progress values can be passed
     * straight to seekTo. Minutes are not wrapped at 60: 125000 ms shows "02:05", and 3725000 ms
     * shows "62:05".
     */
    public void seekbarMain() {
        if (mMediaPlayer != null)
        {
            seekBar.setMax(mMediaPlayer.getDuration());
            int totalTime = mMediaPlayer.getDuration();
            String totalTimeSt = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(totalTime), TimeUnit.MILLISECONDS.toSeconds(totalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalTime)));
            txt_totalTime.setText(totalTimeSt);
            playcycleMain();
            seekBar.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Only user drags seek. Progress set by playcycleMain also reaches
                            // this callback, but fromUser is false, so it does not seek back into
                            // the player.
                            if (fromUser)
                            {
                                mMediaPlayer.seekTo(progress);
                            }
                        }
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
        }
    }
    /**
     * Sets the bar to the current position. While playing, it posts a runnable for 1000 ms later
     * that calls this method again and writes the mm:ss time, so the loop continues only while the
     * player reports playing. IllegalStateException covers a player that is not in a queryable
     * state.
     */
    public void playcycleMain()
    {
        if(mMediaPlayer!=null)
        {
            try{
                seekBar.setProgress(mMediaPlayer.getCurrentPosition());
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
            try {
                if(mMediaPlayer.isPlaying())
                {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            playcycleMain();
                            try{
                                if (mMediaPlayer != null) {
                                    int currentTime = mMediaPlayer.getCurrentPosition();
                                    String times = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(currentTime), TimeUnit.MILLISECONDS.toSeconds(currentTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentTime)));
                                    txt_currentTime.setText(times);
                                }

                            }catch (IllegalArgumentException e){
                                e.printStackTrace();
                            }catch (IllegalStateException e){
                                e.printStackTrace();
                            }
                        }
                    };
                    handler.postDelayed(runnable, 1000);
                }
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Of the detail fields, only video_id, description, creater_name, video_price, currency_symbol
     * and user_pay are used. A subscription check then decides the download button. On success it
     * always downloads. On failure it downloads only when user_pay is "true", and otherwise the
     * icon is cleared. On a server failure no listener is attached.
     */
    @Override
    public void onVideoDetailSuccess(String video_id, String video_title, String description, String category_id, String category_name, String creater_id, String creater_name, String artist_video, String video_image, String video_price,String currency,String currency_symbol,String user_pay) {
        new CheckSubscriptionApi(getActivity(), new CheckSubscriptionApi.onCheckSubscriptionListener() {
            @Override
            public void onCheckSubscriptionSuccess() {
                iv_videoDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                          // Each tap requests storage permission through ReadWritePermission. Once
                          // granted, the main folder and then its Video subfolder are created on
                          // external storage if missing, and a failed mkdirs at either level shows
                          // a toast instead of downloading.
                          new ReadWritePermission(getActivity(), ry_main_video, new ReadWritePermission.onPermissionListener() {
                              @Override
                              public void onPermissionGrand() {
                                  try {
                                      File Folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Gateway Stream Music");
                                      boolean success = true;
                                      if (!Folder.exists()) {
                                          success = Folder.mkdirs();
                                      }
                                      if (success) {
                                          File futureStudioIconFile = new File(Environment.getExternalStorageDirectory() + "/Gateway Stream Music" + File.separator + "Video");
                                          boolean success1 = true;
                                          if (!futureStudioIconFile.exists()) {
                                              success1 = futureStudioIconFile.mkdirs();
                                          }
                                          if (success1) {

                                              // The analytics call is sent before the download is
                                              // queued. Its three callbacks are empty, so its
                                              // outcome never affects the download.
                                              new DownloadAnayticApi(getActivity(), new DownloadAnayticApi.onDownloadAnayticListener() {
                                                  @Override
                                                  public void onDownloadAnayticSuccess(String message) {

                                                  }

                                                  @Override
                                                  public void onDownloadAnayticFailed(String msg) {

                                                  }

                                                  @Override
                                                  public void onDownloadAnayticServerFailed(String msg) {

                                                  }
                                              }).onDownloadAnaytic(sessionManager.getToken(),"video",video_id);

                                              pb_video_download.setVisibility(View.VISIBLE);
                                              // The price label is the currency symbol followed by
                                              // the price. For example, "$" and "4.99" give
                                              // "$4.99".
                                              onMethod(futureStudioIconFile, videoUrl, videoTitle, description, currency_symbol + video_price, creater_name);
                                          } else {
                                              Toast.makeText(getActivity(), "Already Video Downloaded", Toast.LENGTH_SHORT).show();
                                          }
                                      } else {
                                          Toast.makeText(getActivity(), "Main Directory Issue Found", Toast.LENGTH_SHORT).show();
                                      }
                                  } catch (Exception e) {
                                      e.printStackTrace();
                                  }
                              }
                          }).requestPermission();
                        }
                });

            }

            @Override
            public void onCheckSubscriptionFailed(String msg) {
                // user_pay is compared to "true" ignoring case; any other value, including an
                // empty string, takes the else branch.
                if (user_pay.equalsIgnoreCase("true")) {
                    iv_videoDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new ReadWritePermission(getActivity(), ry_main_video, new ReadWritePermission.onPermissionListener() {
                                @Override
                                public void onPermissionGrand() {
                                    try {
                                        File Folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Gateway Stream Music");
                                        boolean success = true;
                                        if (!Folder.exists()) {
                                            success = Folder.mkdirs();
                                        }
                                        if (success) {
                                            File futureStudioIconFile = new File(Environment.getExternalStorageDirectory() + "/Gateway Stream Music" + File.separator + "Video");
                                            boolean success1 = true;
                                            if (!futureStudioIconFile.exists()) {
                                                success1 = futureStudioIconFile.mkdirs();
                                            }
                                            if (success1) {

                                                new DownloadAnayticApi(getActivity(), new DownloadAnayticApi.onDownloadAnayticListener() {
                                                    @Override
                                                    public void onDownloadAnayticSuccess(String message) {

                                                    }

                                                    @Override
                                                    public void onDownloadAnayticFailed(String msg) {

                                                    }

                                                    @Override
                                                    public void onDownloadAnayticServerFailed(String msg) {

                                                    }
                                                }).onDownloadAnaytic(sessionManager.getToken(),"video",video_id);

                                                pb_video_download.setVisibility(View.VISIBLE);
                                                // A price of exactly "0.00" is stored as "Free"; any
                                                // other text, such as "0" or "0.0", gets the
                                                // currency prefix.
                                                if (video_price.equalsIgnoreCase("0.00"))
                                                {
                                                    onMethod(futureStudioIconFile, videoUrl, videoTitle, description, "Free", creater_name);
                                                }else {
                                                    onMethod(futureStudioIconFile, videoUrl, videoTitle, description, currency_symbol + video_price, creater_name);
                                                }

                                            } else {
                                                Toast.makeText(getActivity(), "Already Video Downloaded", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "Main Directory Issue Found", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).requestPermission();

                        }
                    });
                }else {
                    // Clearing the icon and attaching an empty listener makes taps do nothing for
                    // this video.
                    iv_videoDownload.setImageDrawable(null);
                    iv_videoDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }

            }

            // Left empty, so the download button keeps whatever listener it had before this
            // request.
            @Override
            public void onCheckSubscriptionServerFailed(String msg) {

            }
        }).onchecksub(sessionManager.getToken());

    }

    /**
     * Only the message matching the unauthenticated string resource triggers logout. The token and
     * stored card fields are cleared, background audio from PlayerHelper is paused through
     * PlayPauseBackgroud if playing or torn down if idle, then the user is sent to LoginActivity.
     */
    @Override
    public void onVideoDetailFailed(String msg) {

        if (msg.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))){
            sessionManager.setToken("");
            sessionManager.setBoolenRemeder(String.valueOf(false));
            sessionManager.setCardNumber("");
            sessionManager.setMonthyear("");
            sessionManager.setCvc("");
            sessionManager.setZipcode("");

            if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                new PlayerHelper(getActivity(), new onPlayerListener() {
                    @Override
                    public void onSongComepleted() {

                    }

                    @Override
                    public void onShuffleSongComepleted() {

                    }
                }).PlayPauseBackgroud();
            }else if (PlayerHelper.mediaPlayer != null) {
                PlayerHelper.mediaPlayer.stop();
                PlayerHelper.mediaPlayer.reset();
                PlayerHelper.mediaPlayer.release();
                PlayerHelper.mediaPlayer = null;
            }

            // The video player is released and the drag view closed whenever a video player
            // exists.
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
                MainActivity.dragView.close();
            }

            Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(getActivity(), LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the existing task, so the user cannot
            // navigate back into the logged-out screens.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }

    }

    @Override
    public void onVideoDetailServerFailed(String msg) {

    }
}
