// Stand-in for the ThinDownloadManager library's util.Log (not served by Maven Central), written
// from the app's calls (Log.e with a message, and with a tag and a message); not the library's
// code. Writes to the Android log at error level.
package com.thin.downloadmanager.util;

public class Log {

    private static final String TAG = "ThinDownloadManager";

    public static void e(String message) {
        android.util.Log.e(TAG, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
