/*
 * Wraps the app's default SharedPreferences as a process-wide singleton that stores and reads the
 * Base64 secret key under Constants.SECRET_KEY.
 */
package com.velravio.user.filehelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

    public static SharedPreferences myPrefs = null;
    public static final PrefUtils prefUtils = new PrefUtils();

    /**
     * The first context passed fixes myPrefs for the process; saveSecretKey and getSecretKey fail
     * with a NullPointerException if getInstance has never run.
     */
    public static PrefUtils getInstance(Context context) {
        if (myPrefs == null) {
            myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefUtils;
    }

    public void saveSecretKey(String secretKey) {
        SharedPreferences.Editor edit = myPrefs.edit();
        edit.putString(Constants.SECRET_KEY, secretKey);
        // commit writes to disk synchronously before returning.
        edit.commit();
    }

    public String getSecretKey(){
       return myPrefs.getString(Constants.SECRET_KEY,null);
    }
}
