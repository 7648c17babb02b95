package com.velravio.user.helper;

import android.app.Application;
import android.content.Context;

/**
 * The application. Holds the context that CheckLoginTokenApi and CheckSubscriptionApi build their
 * request queues from.
 */
public class AppController extends Application {

    public static Context mActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        mActivity = this;
    }
}
