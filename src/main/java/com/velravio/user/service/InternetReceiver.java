package com.velravio.user.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries NoInternet's connectivity reports (666 offline, 1100 online) back to the screen that
 * asked for them, on the handler's thread.
 */
public class InternetReceiver<T> extends ResultReceiver {
    private NoInternetReceiver receiver;

    public InternetReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(NoInternetReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }

    public interface NoInternetReceiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
