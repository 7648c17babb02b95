/*
 * Static pass-throughs between the two screens: the methods ending in Main call into
 * PlayerActivity, and those ending in Player call into MainActivity. Callers can thus trigger
 * shuffle, next, previous or play/pause without holding a reference to either activity.
 */
package com.velravio.user.playerhelper;

import android.content.Context;

import com.velravio.user.activity.MainActivity;
import com.velravio.user.activity.PlayerActivity;

public class Utility {

    public static void mainShuffle() {
        PlayerActivity.playerShuffle();
    }

    public static void nextMain() {
        PlayerActivity.nextPlayer();
    }

    public static void playpauseMain() {
        PlayerActivity.playpausePlayer();
    }

    public static void prevMain() {
        PlayerActivity.prevPlayer();
    }

    public static void playerShuffle() {
        MainActivity.mainShufflePlayer();
    }

    public static void nextPlayer() {
        MainActivity.mainNextPlayer();
    }

    public static void prevPlayer() {
        MainActivity.mainPrevPlayer();
    }

    /**
     * The only forwarder that takes an argument; the given Context is handed to MainActivity
     * unchanged.
     */
    public static void adPlayer(Context context) {
        MainActivity.adPlayer(context);
    }

    public static void playpausePlayer() {
        MainActivity.mainPlayPlayer();
    }

}
