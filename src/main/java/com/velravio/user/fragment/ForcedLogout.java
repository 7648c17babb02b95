package com.velravio.user.fragment;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.velravio.R;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;

/**
 * The forced sign-out the new screens share: a reply with the unauthenticated message means the
 * session was ended elsewhere, so it is cleared, the players are stopped and sign-in opens, the
 * steps HomeFragment takes inline.
 */
public class ForcedLogout {

    /**
     * Signs out when msg is the unauthenticated message; returns whether it was. msg is null for a
     * server error without a message.
     */
    public static boolean onUnauthenticated(FragmentActivity activity, String msg) {
        if (activity == null || !activity.getResources().getString(R.string.unauthenticated).equalsIgnoreCase(msg)) {
            return false;
        }
        SessionManager sessionManager = new SessionManager(activity);
        sessionManager.setToken("");
        sessionManager.setBoolenRemeder(String.valueOf(false));
        sessionManager.setCardNumber("");
        sessionManager.setMonthyear("");
        sessionManager.setCvc("");
        sessionManager.setZipcode("");
        if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
            new PlayerHelper(activity, new onPlayerListener() {
                @Override
                public void onSongComepleted() {

                }

                @Override
                public void onShuffleSongComepleted() {

                }
            }).PlayPauseBackgroud();
        } else if (PlayerHelper.mediaPlayer != null) {
            PlayerHelper.mediaPlayer.stop();
            PlayerHelper.mediaPlayer.reset();
            PlayerHelper.mediaPlayer.release();
            PlayerHelper.mediaPlayer = null;
        }
        if (TopFragment.mMediaPlayer != null) {
            TopFragment.mMediaPlayer.stop();
            TopFragment.mMediaPlayer.reset();
            TopFragment.mMediaPlayer.release();
            TopFragment.mMediaPlayer = null;
            MainActivity.dragView.close();
        }
        Toast.makeText(activity, "You are logged in from another device.", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        return true;
    }
}
