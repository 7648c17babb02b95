// Stand-in for the VideoPlayerManager library's Logger (not served by Maven Central), written
// from the app's calls (Logger.v with a tag and a message); not the library's code.
package com.volokh.danylo.video_player_manager.utils;

import android.util.Log;

public class Logger {

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
