/*
 * Full-screen player over the playback state kept in PlayerHelper's static fields and
 * NotificationService.isAd. onCreate stores itself in the static instance so the static
 * nextPlayer, prevPlayer, playerShuffle and playpausePlayer can reach the live screen; each passes
 * this layout's view ids to a PlayerHelper method, and the track-changing ones then hide the ad
 * panel and call MainActivity.trackChanged. The screen is first filled from the ad fields when an
 * ad is playing, otherwise from the queue entry at PlayerHelper.pos. NotificationService is sent
 * an action after play/pause and after an ad starts.
 */
package com.velravio.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.model.AudioModel;
import com.velravio.user.notification.NotificationService;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;

/**
 * The full player over the shared queue: track, artwork, seek bar, previous/play/next, repeat and
 * shuffle, and the audio ad with its link while one plays. Opened from the mini player.
 */
public class PlayerActivity extends AppCompatActivity {

    /**
     * True only between onResume and onPause, so it tells whether this screen is in the
     * foreground.
     */
    public static boolean activePlayer;
    /** The audio ad being played: title, image, audio URL, link label and click-through link. */
    public static String adTitle = "", adImage = "", ad_link = "", linklabel = "", redirectlink = "";
    /**
     * The most recently created player; the static controls act on its helper and its views.
     */
    static PlayerActivity instance;

    /**
     * Created in onCreate and bound to this activity's views; its listener forwards track
     * completion to MainActivity.songEnded.
     */
    private PlayerHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        instance = this;
        // songEnded gets false when a track finishes in normal order and true when it finishes
        // under shuffle.
        helper = new PlayerHelper(this, new onPlayerListener() {
            @Override
            public void onSongComepleted() {
                MainActivity.songEnded(false);
            }

            @Override
            public void onShuffleSongComepleted() {
                MainActivity.songEnded(true);
            }
        });
        findViewById(R.id.iv_player_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevPlayer();
            }
        });
        findViewById(R.id.iv_player_playpause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playpausePlayer();
            }
        });
        findViewById(R.id.iv_player_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPlayer();
            }
        });
        findViewById(R.id.iv_player_repeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat and shuffle both receive both icon ids, so the helper can redraw both
                // icons whenever either one is toggled.
                helper.repeat(R.id.iv_player_repeat, R.id.iv_player_shuffle);
            }
        });
        findViewById(R.id.iv_player_shuffle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.shuffle(R.id.iv_player_repeat, R.id.iv_player_shuffle);
            }
        });
        findViewById(R.id.btn_player_ad_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ad's click-through link with whatever app handles ACTION_VIEW for that
                // URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectlink)));
            }
        });
        ((ImageView) findViewById(R.id.iv_player_repeat)).setImageResource(PlayerHelper.isRepeat ? R.drawable.ic_pink_repeat : R.drawable.ic_white_repeat);
        ((ImageView) findViewById(R.id.iv_player_shuffle)).setImageResource(PlayerHelper.isShuffle ? R.drawable.ic_pink_shuffle : R.drawable.ic_white_shuffle);

        // An ad in play takes precedence: its title and image are shown instead of the queue
        // track.
        if (NotificationService.isAd) {
            showAd();
        } else if (PlayerHelper.songPlayList != null && PlayerHelper.songPlayList.size() > PlayerHelper.pos) {
            AudioModel track = PlayerHelper.songPlayList.get(PlayerHelper.pos);
            ((TextView) findViewById(R.id.txt_player_name)).setText(track.getAudioTitle());
            ((TextView) findViewById(R.id.txt_player_album)).setText(track.getAlbum());
            ((TextView) findViewById(R.id.txt_player_artist)).setText(track.getArtist());
            Glide.with(this).load(track.getAudioImage()).error(R.drawable.defautl).into((ImageView) findViewById(R.id.iv_player_image));
        }
        // The play/pause icon is set from the current playback state on every open.
        helper.checkPlayPause(R.id.iv_player_playpause);
        // The seek bar is wired only when a player exists and PlayerHelper.initialStage is false.
        if (PlayerHelper.mediaPlayer != null && !PlayerHelper.initialStage) {
            helper.seekbar(R.id.sb_player, R.id.txt_player_total, R.id.txt_player_current);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared again in onPause.
        activePlayer = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activePlayer = false;
    }

    public static void nextPlayer() {
        // Every id the helper needs is passed: title, album, artist, background, artwork,
        // play/pause, seek bar, both time labels, progress bar and the progress list.
        instance.helper.nextPlay(R.id.txt_player_name, R.id.txt_player_album, R.id.txt_player_artist, R.id.iv_player_bg,
                R.id.iv_player_image, R.id.iv_player_playpause, R.id.sb_player, R.id.txt_player_current, R.id.txt_player_total,
                R.id.pb_player, R.id.ry_player_progress);
        // Runs after the helper has switched tracks, so any ad panel is hidden and MainActivity
        // hears of the new track.
        instance.changed();
    }

    public static void prevPlayer() {
        instance.helper.prevPlay(R.id.txt_player_name, R.id.txt_player_album, R.id.txt_player_artist, R.id.iv_player_bg,
                R.id.iv_player_image, R.id.iv_player_playpause, R.id.sb_player, R.id.txt_player_current, R.id.txt_player_total,
                R.id.pb_player, R.id.ry_player_progress);
        instance.changed();
    }

    /** Plays the track at PlayerHelper.pos, the shuffle pick. */
    public static void playerShuffle() {
        instance.helper.shufflePlay(R.id.txt_player_name, R.id.txt_player_album, R.id.txt_player_artist, R.id.iv_player_bg,
                R.id.iv_player_image, R.id.iv_player_playpause, R.id.sb_player, R.id.txt_player_current, R.id.txt_player_total,
                R.id.pb_player, R.id.ry_player_progress);
        instance.changed();
    }

    public static void playpausePlayer() {
        instance.helper.PlayerPlayPause(R.id.iv_player_playpause, R.id.sb_player, R.id.txt_player_current,
                R.id.txt_player_total, R.id.pb_player, R.id.ry_player_progress);
        // After toggling, the play/pause action is sent to NotificationService so its notification
        // follows the new state.
        instance.startService(new Intent(instance, NotificationService.class)
                .setAction("com.marothiatechs.customnotification.action.paypauseforeground"));
    }

    private void changed() {
        // A track change ends ad display; the panel stays hidden until showAd runs again.
        findViewById(R.id.ly_player_ad).setVisibility(View.GONE);
        MainActivity.trackChanged();
    }

    /** Plays the ad MainActivity.adPlayer fetched (ad_link) and shows it with its link. */
    void playAd() {
        // The ad's details are shown before adPlay starts ad_link, and then NotificationService is
        // asked to refresh with the ad.
        showAd();
        helper.adPlay(ad_link, R.id.iv_player_playpause, R.id.sb_player, R.id.pb_player, R.id.ry_player_progress);
        startService(new Intent(this, NotificationService.class)
                .setAction("com.marothiatechs.customnotification.action.refreashad"));
    }

    private void showAd() {
        // Only the name field and the artwork are overwritten; album and artist keep their last
        // values, and Glide falls back to the default drawable if adImage fails to load.
        findViewById(R.id.ly_player_ad).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txt_player_name)).setText(adTitle);
        ((TextView) findViewById(R.id.btn_player_ad_link)).setText(linklabel);
        Glide.with(this).load(adImage).error(R.drawable.defautl).into((ImageView) findViewById(R.id.iv_player_image));
    }
}
