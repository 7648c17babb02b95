package com.velravio.user.videoplayerhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Inline video player of a post card: an ExoPlayer PlayerView with its controls. The source is
 * loaded when the user presses play; the player is released when the view leaves the window and
 * made again when it comes back.
 */
public class AndExoPlayerView extends FrameLayout {
    private final PlayerView playerView;
    private SimpleExoPlayer player;
    private String source;

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerView = new PlayerView(context);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSource(String url) {
        source = url;
        if (player == null) {
            player = new SimpleExoPlayer.Builder(getContext()).build();
            playerView.setPlayer(player);
        }
        player.setMediaItem(MediaItem.fromUri(url));
    }

    public void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (player == null && source != null) {
            setSource(source);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }
}
