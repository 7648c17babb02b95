/*
 * Shows the detail screen for one catch-up video and plays it inline. onCreateView reads
 * "catchup_id" from the arguments and starts CatchUpDetailApi, whose onCatchUpDetailSuccess
 * callback fills in the title, description, artist and follow label and wires the watch-now and
 * follow taps. Watch-now stops TopFragment's media player, pauses MainActivity's playback and
 * calls onPlay, which logs the view with the server and builds and prepares an ExoPlayer. The
 * fullscreen and orientation buttons resize the top container and share the static flags
 * isOrinention and isPortrait. releasePlayer saves the position in onPause or onStop, depending on
 * SDK level, so the next onPlay resumes from it.
 */
package com.velravio.user.fragment.catchup;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.volley.ArtistFollowUnfollowApi;
import com.velravio.user.volley.CatchUpDetailApi;
import com.velravio.user.volley.SongVideopListenerAdded;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class CatchUpDetailFragment extends Fragment implements CatchUpDetailApi.onCatchUpDetailListener, View.OnClickListener {

    ImageView iv_back, iv_catchup, iv_catchup_artist, iv_close_des;
    TextView txt_desmore, txt_stream_title, txt_des, txt_artistname, txt_follow, txt_readmore_des;
    private String catchup_id;
    RelativeLayout ly_bottom_catchup, ry_top_catchup_detail, ly_des;
    LinearLayout ly_watchnow;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    /**
     * Static, so every instance shares them; onCreateView resets both to true. isOrinention is
     * true while the orientation button has not switched to landscape, and isPortrait is true
     * while the fullscreen button has not enlarged the top area.
     */
    public static boolean isOrinention = true;
    public static boolean isPortrait = true;
    private DefaultTimeBar exo_progress;
    /**
     * Playback state saved by releasePlayer and read back by onPlay; the defaults start a first
     * play at window 0, position 0, playing at once.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    private ProgressBar loading;
    SessionManager sessionManager;

    @SuppressLint("RestrictedApi")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catch_up_detail, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);

        if (getArguments() != null) {
            catchup_id = getArguments().getString("catchup_id");
        }
        isOrinention = true;
        isPortrait = true;
        // The result arrives in onCatchUpDetailSuccess or one of the failure callbacks. If no
        // arguments were passed, catchup_id stays null and is sent as is.
        new CatchUpDetailApi(getActivity(), this).onCatchUpDetail(sessionManager.getToken(), catchup_id);

        // Both views are handled by this fragment's own onClick switch.
        txt_readmore_des.setOnClickListener(this);
        iv_close_des.setOnClickListener(this);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back leaves the screen through the activity's normal back handling.
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    private void initUI(View view) {
        playerView = view.findViewById(R.id.catchup_videoview);
        loading = view.findViewById(R.id.catch_loading);
        iv_catchup_artist = view.findViewById(R.id.iv_catchup_artist);
        iv_back = view.findViewById(R.id.iv_catchupdetail_back);
        iv_catchup = view.findViewById(R.id.iv_catchup);
        final ImageView fullscreen_button = view.findViewById(R.id.exo_fullscreen);
        final ImageView orientation_button = view.findViewById(R.id.exo_orientation);
        txt_artistname = view.findViewById(R.id.txt_catchup_artistname);
        txt_follow = view.findViewById(R.id.txt_catchup_follow);
        txt_desmore = view.findViewById(R.id.txt_catchup_desmore);
        iv_close_des = view.findViewById(R.id.iv_catchup_close_des);
        txt_readmore_des = view.findViewById(R.id.txt_catchup_readmore_des);
        exo_progress = view.findViewById(R.id.exo_progress);
        txt_des = view.findViewById(R.id.txt_catchup_des);
        txt_stream_title = view.findViewById(R.id.txt_catchup_title);
        ry_top_catchup_detail = view.findViewById(R.id.ry_top_catchup_detail);
        ly_bottom_catchup = view.findViewById(R.id.ly_bottom_livestream);
        ly_des = view.findViewById(R.id.ly_catchup_des);
        ly_watchnow = view.findViewById(R.id.ly_catchup_watchnow);
        final ImageButton exo_pause = view.findViewById(R.id.exo_pause);
        final ImageButton exo_play = view.findViewById(R.id.exo_play);
        final ImageView iv_setting = view.findViewById(R.id.iv_player_setting);
        // The settings icon in the shared player controls is hidden on this screen.
        iv_setting.setVisibility(View.GONE);
        final RelativeLayout ry_seek = view.findViewById(R.id.ry_seek);
        // Swallows taps so they don't reach views behind the seek area
        ry_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        fullscreen_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fullscreen only toggles while the orientation button is in its portrait state;
                // in landscape a toast is shown instead.
                if (isOrinention) {
                    if (isPortrait) {
                        isPortrait = false;
                        ((MainActivity) getActivity()).onHideTablayout();
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay()
                                .getMetrics(displayMetrics);
                        // The top area takes the full display width and the height minus 50 px;
                        // for a 1080 x 2340 px display that is 1080 x 2290.
                        int mHeight = displayMetrics.heightPixels;
                        int width = displayMetrics.widthPixels;
                        ViewGroup.LayoutParams params = ry_top_catchup_detail.getLayoutParams();
                        params.width = width;
                        params.height = mHeight - 50;
                        ry_top_catchup_detail.setLayoutParams(params);
                    } else {
                        isPortrait = true;
                        ((MainActivity) getActivity()).onShowTablayout();
                        ViewGroup.LayoutParams params = ry_top_catchup_detail.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        // 800 is raw pixels, the same fixed height the orientation button restores
                        // on its way back to portrait.
                        params.height = 800;
                        ry_top_catchup_detail.setLayoutParams(params);
                    }
                } else {
                    Toast.makeText(getActivity(), "Already in FullScreen", Toast.LENGTH_SHORT).show();
                }
            }
        });

        orientation_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orientation only switches while a player exists and is playing, so tapping
                // before watch-now or while paused shows a toast.
                if (player != null && player.isPlaying()) {
                    if (isOrinention) {
                        ((ViewGroup.MarginLayoutParams) exo_pause.getLayoutParams()).bottomMargin = 100;

                        ((ViewGroup.MarginLayoutParams) exo_play.getLayoutParams()).bottomMargin = 100;

                        isOrinention = false;
                        ((MainActivity) getActivity()).onHideTablayout();
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay()
                                .getMetrics(displayMetrics);
                        int mHeight = displayMetrics.heightPixels;
                        int width = displayMetrics.widthPixels;
                        ViewGroup.LayoutParams params = ry_top_catchup_detail.getLayoutParams();
                        // Unlike fullscreen, landscape lets the top area fill its parent instead
                        // of using the measured display size.
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        ry_top_catchup_detail.setLayoutParams(params);
                        // The bottom bar gets fresh FrameLayout params pinned to the bottom, which
                        // replaces any other layout settings it had.
                        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params1.gravity = Gravity.BOTTOM;
                        params1.setMargins(0, 0, 0, 100);
                        ly_bottom_catchup.setLayoutParams(params1);
                    } else {
                        // Undoes each landscape step: margins back to 0, portrait requested, tab
                        // layout shown, and the top area back to 800 px.
                        isOrinention = true;
                        ((ViewGroup.MarginLayoutParams) exo_pause.getLayoutParams()).bottomMargin = 0;

                        ((ViewGroup.MarginLayoutParams) exo_play.getLayoutParams()).bottomMargin = 0;

                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        ((MainActivity) getActivity()).onShowTablayout();
                        ViewGroup.LayoutParams params = ry_top_catchup_detail.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = 800;
                        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params1.gravity = Gravity.BOTTOM;
                        params1.setMargins(0, 0, 0, 0);
                        ly_bottom_catchup.setLayoutParams(params1);
                        ry_top_catchup_detail.setLayoutParams(params);
                    }
                } else {
                    Toast.makeText(getActivity(), "Player is not playing please try after sometime", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }


    public void onPlay(String streamUrl, String catchup_id) {

        // Registers a "catchup" view for this id with the server. All three callbacks are empty,
        // so playback neither waits for nor reacts to the result.
        new SongVideopListenerAdded(getActivity(), new SongVideopListenerAdded.onSongVideoListener() {
            @Override
            public void onSongVideoAddedSuccess(String message) {
            }

            @Override
            public void onSongVideoAddedFailed(String msg) {

            }

            @Override
            public void onSongVideoAddedServerFailed(String msg) {

            }
        }).onSongVideo(sessionManager.getToken(), "catchup", catchup_id);

        // The first instance, built with an adaptive track selector and a default load control, is
        // released at once and replaced by a default instance, and only that second one is
        // attached to the view.
        com.google.android.exoplayer2.trackselection.ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getActivity());
        player = ExoPlayerFactory.newSimpleInstance(getActivity(), renderersFactory, trackSelector, new DefaultLoadControl());
        player.release();
        player = ExoPlayerFactory.newSimpleInstance(getActivity());

        playerView.setPlayer(player);

        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
        // Util.getUserAgent builds a user agent beginning with "Exo2" plus app and device details;
        // the data source reads the URL over HTTP(S) or locally.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "Exo2"), defaultBandwidthMeter);
        Uri uri = Uri.parse(streamUrl);
        Handler mainHandler = new Handler();

        // A progressive source plays a single media file at the URL, not an adaptive manifest.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(streamUrl));

        player.prepare(videoSource);
        // playWhenReady starts true and is later restored from what releasePlayer saved.
        player.setPlayWhenReady(playWhenReady);
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // Buffering shows the spinner, and ready hides both spinner and thumbnail; idle
                // and ended leave the views as they are.
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        break;
                    case Player.STATE_BUFFERING:
                        loading.setVisibility(View.VISIBLE);
                        break;
                    case Player.STATE_READY:
                        iv_catchup.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);
                        break;
                    case Player.STATE_ENDED:
                        break;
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
                System.out.println("Errror::::" + error.getMessage());
                // Only an error whose message equals "Source error", ignoring case, brings the
                // thumbnail back over the player; other errors are just printed.
                if (error.getMessage().equalsIgnoreCase("Source error")) {
                    iv_catchup.setVisibility(View.VISIBLE);
                }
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
        });
        // Seeks to the window and position saved by releasePlayer, then prepares the same source
        // again with resetPosition and resetState false so that seek is kept.
        player.seekTo(currentWindow, playbackPosition);
        player.prepare(videoSource, false, false);
    }

    @Override
    public void onCatchUpDetailSuccess(final String catchup_id, String catchup_title, String catchup_description, String catchup_image, final String catchup_video, String catchup_date, String catchup_time, String catchup_datetime, String catchup_price, String currency, String currency_symbol, final String catchup_artist_id, String catchup_artist_name, final String catchup_artist_image, String user_pay, String follow) {

        // The network reply can arrive after the fragment has left its activity; returning early
        // keeps the casts and Glide calls below from running without one.
        if (getActivity() == null) {
            return;
        }
        // The listener captures catchup_id and catchup_video from this reply, so a later tap plays
        // this item.
        ly_watchnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A playing player just shows a toast. An existing but stopped player is released
                // and rebuilt by onPlay. A null player, as on the first tap or after
                // releasePlayer, goes straight to onPlay.
                if (player != null) {
                    if (player.isPlaying()) {
                        Toast.makeText(getActivity(), "Already it's Playing", Toast.LENGTH_SHORT).show();
                    } else {
                        iv_catchup.setVisibility(View.GONE);
                        // Before video starts, any TopFragment audio player is stopped and
                        // MainActivity's drag view closed, whether or not it was playing.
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
                        ((MainActivity) getActivity()).onPauseFromVideo();
                        player.release();
                        onPlay(catchup_video, catchup_id);
                    }
                } else {
                    iv_catchup.setVisibility(View.GONE);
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
                    ((MainActivity) getActivity()).onPauseFromVideo();
                    onPlay(catchup_video, catchup_id);
                }
            }
        });
        // Only "1", ignoring case, counts as following; any other value, such as "0", shows
        // "Follow".
        if (follow.equalsIgnoreCase("1")) {
            txt_follow.setText("Following");
        } else {
            txt_follow.setText("Follow");
        }
        txt_artistname.setText(catchup_artist_name);
        txt_des.setText(catchup_description);
        txt_desmore.setText(catchup_description);
        // Artist image and thumbnail load asynchronously through Glide into the two image views.
        Glide.with(getActivity()).load(catchup_artist_image).into(iv_catchup_artist);
        Glide.with(getActivity()).load(catchup_image).into(iv_catchup);
        txt_stream_title.setText(catchup_title);
        // Read-more shows only for descriptions longer than 50 characters: 51 shows it, while 50
        // or an empty string hides it.
        if (catchup_description.equalsIgnoreCase("")) {
            txt_readmore_des.setVisibility(View.GONE);
        } else if (catchup_description.length() > 50) {
            txt_readmore_des.setVisibility(View.VISIBLE);
        } else {
            txt_readmore_des.setVisibility(View.GONE);
        }

        // Each tap sends the same request for this artist. Success always sets "Following" and
        // failure "Follow", while a server failure leaves the label and shows nothing.
        txt_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ArtistFollowUnfollowApi(getActivity(), new ArtistFollowUnfollowApi.onArtistFollowUnfollowListener() {
                    @Override
                    public void onArtistFollowUnfollowSuccess(String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        txt_follow.setText("Following");
                    }

                    @Override
                    public void onArtistFollowUnfollowFailed(String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        txt_follow.setText("Follow");
                    }

                    @Override
                    public void onArtistFollowUnfollowServerFailed(String msg) {

                    }
                }).onartistfollowunfollow(sessionManager.getToken(), catchup_artist_id);
            }
        });
    }

    @Override
    public void onCatchUpDetailFailed(String msg) {

    }

    @Override
    public void onCatchUpDetailServerFailed(String msg) {

    }

    /**
     * Only the read-more and close-description ids registered in onCreateView are handled; any
     * other id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_catchup_readmore_des:
                // The panel is made visible before sliding up so the animation can be seen;
                // sliding down hides it again when it ends.
                ly_des.setVisibility(View.VISIBLE);
                SlideToAboveDes();
                break;

            case R.id.iv_catchup_close_des:
                SlideToDownDes();
                break;


        }
    }

    /**
     * Only stops playback. onPause or onStop runs releasePlayer earlier in the lifecycle, so
     * player is normally null by now.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Saving window, position and playWhenReady before release lets the next onPlay resume there.
     * Nulling player sends the next watch-now tap down the fresh-player path.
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
    public void onPause() {
        super.onPause();
        // On API 23 and below the player is released at pause. From API 24 it waits for stop,
        // because a paused activity can still be visible in multi-window mode.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    /**
     * Moves the description panel down by 5.2 times its own height over 400 ms. Fill-after holds
     * it off-screen until onAnimationEnd replaces the translation with real layout changes.
     */
    public void SlideToDownDes() {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 5.2f);
        slide.setDuration(400);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        ly_des.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ly_des.clearAnimation();
                // New RelativeLayout params keep the panel's current size, push it down by a top
                // margin equal to its width and align it to the parent bottom, before hiding it.
                // These params assume the panel sits in a RelativeLayout.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ly_des.getWidth(), ly_des.getHeight());
                params.setMargins(0, ly_des.getWidth(), 0, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ly_des.setLayoutParams(params);
                ly_des.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Moves the description panel up by 5 times its own height over 400 ms. Fill-after keeps it
     * there until onAnimationEnd resets the translation and lays it out over the parent.
     */
    public void SlideToAboveDes() {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -5.0f);
        slide.setDuration(400);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        ly_des.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ly_des.clearAnimation();
                // Width and height are copied into brand new params, so the top margin and bottom
                // rule from SlideToDownDes are dropped. The panel then fills the parent aligned to
                // its top.
                ViewGroup.LayoutParams params = ly_des.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(params.width, params.height);
                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                ly_des.setLayoutParams(params1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


}
