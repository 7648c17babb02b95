/*
 * Reports whether the device currently has a connected active network. One shared instance is
 * created on first request and answers every later call by asking the system's ConnectivityManager
 * afresh each time.
 */
package com.velravio.user.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class InternetDetector {
    private static InternetDetector instance;
    private final Context context;

    private InternetDetector(Context context) {
        // The application context is kept because the instance is static and lives as long as the
        // process.
        this.context = context.getApplicationContext();
    }

    public static synchronized InternetDetector getInstance(Context context) {
        // Only the first caller's context is used; later calls ignore their argument.
        if (instance == null) {
            instance = new InternetDetector(context);
        }
        return instance;
    }

    /** NoInternet's name for isConnected. */
    public boolean isCheck() {
        return isConnected();
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network yields null, which counts as offline.
        return info != null && info.isConnected();
    }
}
