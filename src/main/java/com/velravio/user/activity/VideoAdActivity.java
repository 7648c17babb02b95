/*
 * Plays a video ad and then hands the user over to an album's tracks. onCreate asks for the
 * album's track list while onResume asks for an ad, so the two requests race. The ad reply builds
 * an ExoPlayer. When playback ends or fails, the player listener uses the intent extras pos and
 * whichplay to play the whole list, play only the paid tracks, show a pay dialog or close; it does
 * nothing more while LiveStreamDetailFragment.isAd is set. mainArraylist and adEnded are shared
 * between that listener and the track-list callbacks, so whichever finishes second does the
 * hand-over.
 */
package com.velravio.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velravio.R;
import com.velravio.user.dialog.PayAndWatchDialog;
import com.velravio.user.fragment.livestream.LiveStreamDetailFragment;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AudioModel;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.volley.AlbumSongsListApi;
import com.velravio.user.volley.VideoAdApi;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;

public class VideoAdActivity extends AppCompatActivity implements VideoAdApi.onVideoAdListener, AlbumSongsListApi.onAlbumSongListListener {

    /**
     * Recreated by every onPlay call and set to null by releasePlayer, so a null value means no ad
     * player exists right now.
     */
    private PlayerView playerView;
    private SimpleExoPlayer player;

    /**
     * These three values are written by releasePlayer and read back in onPlay through seekTo and
     * setPlayWhenReady. An ad that is interrupted by a pause therefore restarts from the saved
     * point when onResume fetches it again; on the first visit they are window 0, position 0,
     * playing.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    private TextView btn_video_ad;
    private TextView txt_video_ad_title;
    /**
     * pos holds a decimal index into mainArraylist; the end handler compares it to "0" and
     * otherwise runs it through Integer.parseInt. whichplay is passed on to onClickPlaySong and
     * also picks the single-track pay dialog.
     */
    private String album_id, whichplay, pos;

    SessionManager sessionManager;
    /**
     * Only onAlbumSongListSuccess adds to this list, and it appends without clearing.
     */
    ArrayList<AudioModel> mainArraylist = new ArrayList<>();
    // Set when the ad ends before the track list has arrived; the list's reply then hands over.
    private boolean adEnded;
    /**
     * Kept so that onAlbumSongListSuccess can run the same end-of-ad handling again after the
     * track list arrives late.
     */
    private Player.EventListener adListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ad);

        sessionManager = new SessionManager(this);

        initUI();

        // getStringExtra returns null for a missing key, so an absent extra leaves the matching
        // field null.
        if (getIntent() != null) {

            album_id = getIntent().getStringExtra("album_id");

            whichplay = getIntent().getStringExtra("whichplay");
            pos = getIntent().getStringExtra("pos");
        }

        AlbumSongsListApi albumSongsListApi = new AlbumSongsListApi(VideoAdActivity.this, this);
        // This request runs in parallel with the ad request started in onResume. mainArraylist is
        // filled only when it returns, so an ad that ends first leaves the hand-over to that reply.
        albumSongsListApi.albumSongsList(sessionManager.getToken(), album_id);
    }

    private void initUI() {

        playerView = findViewById(R.id.video_ad);
        btn_video_ad = findViewById(R.id.btn_video_ad);
        txt_video_ad_title = findViewById(R.id.txt_video_ad_title);
    }

    @Override
    public void onVideoAdSuccess(String title, final String ad_video, String link, String link_label) {

        txt_video_ad_title.setText(title);
        btn_video_ad.setText(link_label);

        onPlay(ad_video);

        btn_video_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_VIEW with the parsed link lets the system pick an app, usually a browser,
                // to open it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(browserIntent);
            }
        });
    }

    @Override
    public void onVideoAdFailed(String msg) {

    }

    @Override
    public void onVideoAdServerFailed(String msg) {

    }

    /**
     * Silences the app's other audio player before building a new ExoPlayer, so the ad does not
     * play over it. The player is bound to the view, fed a progressive source for stream_url, and
     * moved to the last saved position.
     */
    public void onPlay(String stream_url) {
        // In both branches the other player is stopped and the drag view is closed. A playing
        // player clears TopFragment.mMediaPlayer, while a paused one clears
        // PlayerHelper.mediaPlayer instead.
        if (TopFragment.mMediaPlayer != null) {

            if (TopFragment.mMediaPlayer.isPlaying()) {

                TopFragment.mMediaPlayer.stop();
                TopFragment.mMediaPlayer = null;

                MainActivity.dragView.close();
            } else {

                TopFragment.mMediaPlayer.stop();
                PlayerHelper.mediaPlayer = null;

                MainActivity.dragView.close();
            }
        }

        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MOVIE)
                .build();

        // This instance is released and replaced on the next line, so the track selector and load
        // control here never take effect.
        player = ExoPlayerFactory.newSimpleInstance(
                this,
                new DefaultRenderersFactory(this),
                new DefaultTrackSelector(videoTrackSelectionFactory),
                new DefaultLoadControl());

        player.release();
        player = ExoPlayerFactory.newSimpleInstance(this);
        // Passing true makes the player manage audio focus itself, so it pauses or lowers volume
        // when another app takes focus.
        player.setAudioAttributes(audioAttributes, true);

        playerView.setPlayer(player);

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The user agent joins the app name with "Exo2". The bandwidth meter is passed in as a
        // transfer listener for the data source.
        DataSource.Factory dataSourceFactory =
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Exo2"), bandwidthMeter);


        Uri uri = Uri.parse(stream_url);
        Handler mainHandler = new Handler();

        // A progressive source plays a single media file from the URL rather than an adaptive
        // stream.
        ProgressiveMediaSource videoSource =
                new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(stream_url));
        player.prepare(videoSource);
        player.setPlayWhenReady(playWhenReady);
        player.addListener(adListener = new Player.EventListener() {
                               @Override
                               public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                               }

                               @Override
                               public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                               }

                               @Override
                               public void onLoadingChanged(boolean isLoading) {

                               }

                               @Override
                               public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                                   // This branch runs once the ad finishes.
                                   if (playbackState == Player.STATE_ENDED) {

                                       // Releasing first stores the final position and frees the
                                       // player before the activity moves on or closes.
                                       releasePlayer();

                                       if (!LiveStreamDetailFragment.isAd) {
                                           // An empty list means the track reply has not arrived
                                           // yet. The flag lets that reply replay this handler or
                                           // close the activity.
                                           if (mainArraylist.isEmpty()) {
                                               adEnded = true;
                                           } else if (pos.equalsIgnoreCase("0")) {
                                               MainActivity.getInstance().onClickPlaySong(mainArraylist, 0, whichplay);

                                               finish();

                                           } else {

                                               // Example: pos "2" with tracks [A free, B paid, C
                                               // paid, D paid] selects C. C is paid, so filterlist
                                               // becomes [B, C, D] and startpos is 1, making
                                               // playback start at C.
                                               String id = mainArraylist.get(Integer.parseInt(pos)).getAudioId();

                                               if (mainArraylist.get(Integer.parseInt(pos)).isPayment().equalsIgnoreCase("true")) {

                                                   ArrayList<AudioModel> filterlist = new ArrayList<>();

                                                   for (int i = 0; i < mainArraylist.size(); i++) {

                                                       if (mainArraylist.get(i).isPayment().equalsIgnoreCase("true")) {

                                                           // Each copy keeps its own fields except album and
                                                           // language, which are taken from the track at pos.
                                                           filterlist.add(new AudioModel(
                                                                   mainArraylist.get(i).getAudioId(),
                                                                   mainArraylist.get(i).getAlbumId(),
                                                                   mainArraylist.get(i).getAudioTitle(),
                                                                   mainArraylist.get(i).getAudioLink(),
                                                                   mainArraylist.get(i).getAudioImage(),
                                                                   mainArraylist.get(i).getPrice(),
                                                                   mainArraylist.get(i).getCurrency_symbol(),
                                                                   mainArraylist.get(Integer.parseInt(pos)).getAlbum(),
                                                                   mainArraylist.get(Integer.parseInt(pos)).getLanguage(),
                                                                   mainArraylist.get(i).getType(),
                                                                   mainArraylist.get(i).getArtist(),
                                                                   mainArraylist.get(i).getPlaylist(),
                                                                   mainArraylist.get(i).getLike(),
                                                                   mainArraylist.get(i).getDownloadedAudioImage(),
                                                                   mainArraylist.get(i).isPayment())
                                                           );

                                                       }
                                                   }

                                                   // Stays 0 if the chosen id is not found, so playback
                                                   // then starts at the head of the paid list.
                                                   int startpos = 0;
                                                   for (int j = 0; j < filterlist.size(); j++) {

                                                       if (filterlist.get(j).getAudioId().equalsIgnoreCase(id)) {
                                                           startpos = j;
                                                           break;
                                                       }
                                                   }

                                                   MainActivity.getInstance().onClickPlaySong(filterlist, startpos, whichplay);

                                                   finish();

                                               } else if (whichplay.equalsIgnoreCase("single")) {

                                                   // A free track chosen from a "single" source opens
                                                   // the pay dialog instead of starting playback, and
                                                   // the activity stays open beneath the dialog.
                                                   PayAndWatchDialog dialogFragment = new PayAndWatchDialog();
                                                   Bundle args = new Bundle();
                                                   args.putString("Id", mainArraylist.get(Integer.parseInt(pos)).getAudioId());
                                                   args.putString("type", "singles");
                                                   // Joins the currency symbol and the price with a
                                                   // space, so "$" and "5" give "$ 5".
                                                   args.putString("price", mainArraylist.get(Integer.parseInt(pos)).getCurrency_symbol() + " " + mainArraylist.get(Integer.parseInt(pos)).getPrice());
                                                   args.putString("title", mainArraylist.get(Integer.parseInt(pos)).getAudioTitle());
                                                   args.putString("MainTitle", "Single");
                                                   dialogFragment.setArguments(args);
                                                   dialogFragment.show(getSupportFragmentManager(), "paynow");
                                               } else {
                                                   // Other free-track cases just close the activity
                                                   // without playing anything.
                                                   finish();
                                               }
                                           }
                                       }

                                   }
                               }


                               @Override
                               public void onRepeatModeChanged(int repeatMode) {

                               }

                               @Override
                               public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                               }

                               @Override
                               public void onPlayerError(ExoPlaybackException error) {

                                   // A playback error is handled like the ad ending, so the player
                                   // is still released and the user still moves on.
                                   System.out.println("Errror::::" + error.getMessage());
                                   onPlayerStateChanged(false, Player.STATE_ENDED);
                               }

                               @Override
                               public void onPositionDiscontinuity(int reason) {

                               }

                               @Override
                               public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                               }

                               @Override
                               public void onSeekProcessed() {

                               }
                           }

        );


        // Seeks to the saved window and position, then prepares again with resetPosition and
        // resetState both false, so that seek is kept and not reset to the start.
        player.seekTo(currentWindow, playbackPosition);
        player.prepare(videoSource, false, false);

    }

    @Override
    public void onAlbumSongListSuccess(String album_id, String album_title, String album_image, String price, String price_currency, String currency_symbol, String albumtype, String albumlike, String user_pay, String publish_date, ArrayList<AudioModel> arrayList) {

        mainArraylist.addAll(arrayList);
        // Ad already over with tracks present: replay the end handling. Ad over but list still
        // empty: close. Ad still running: only store the list. adListener is non-null whenever
        // adEnded is true, because only that listener sets the flag.
        if (adEnded && !mainArraylist.isEmpty()) {
            adListener.onPlayerStateChanged(false, Player.STATE_ENDED);
        } else if (adEnded) {
            finish();
        }
    }

    @Override
    public void onAlbumSongListFailed(String msg) {
        // If the ad is still playing, nothing happens here, and mainArraylist stays empty for the
        // end handler.
        if (adEnded) {
            finish();
        }
    }

    @Override
    public void onAlbumSongListServerFailed(String msg) {
        if (adEnded) {
            finish();
        }
    }

    /**
     * Saves position, window and play flag before release so onPlay can resume from them. The null
     * check makes the repeated calls from the lifecycle methods and the end handler harmless.
     */
    private void releasePlayer() {

        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops any player left from an earlier visit before a fresh ad request creates a new one.
        releasePlayer();

        VideoAdApi videoAdApi = new VideoAdApi(this, this);
        // Every resume sends a new ad request for type "album", format "video". Its reply calls
        // onPlay, which resumes from the saved position.
        videoAdApi.onVideoAd(sessionManager.getToken(), "album", "video");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released on pause, stop and destroy alike, so it never runs while the
        // activity is not in the foreground.
        releasePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onBackPressed() {

    }
}
