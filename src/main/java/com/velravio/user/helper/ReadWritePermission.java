package com.velravio.user.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Asks for the storage permissions that downloads need. When they are already granted the
 * listener runs at once; otherwise the system prompt is shown and a note is put on the anchor view,
 * and the user taps again once the permission is given. Downloads are kept in the external storage
 * root, which from Android 11 only an app with all-files access may use: there the system's
 * all-files access page stands in for the prompt.
 */
public class ReadWritePermission {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Activity activity;
    private final View anchor;
    private final onPermissionListener listener;

    public ReadWritePermission(Activity activity, View anchor, onPermissionListener listener) {
        this.activity = activity;
        this.anchor = anchor;
        this.listener = listener;
    }

    public void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())) {
                listener.onPermissionGrand();
            } else {
                Snackbar.make(anchor, "Storage permission is needed to save downloads.", Snackbar.LENGTH_LONG).show();
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
            }
            return;
        }
        for (String p : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(anchor, "Storage permission is needed to save downloads.", Snackbar.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
                return;
            }
        }
        listener.onPermissionGrand();
    }

    public interface onPermissionListener {
        void onPermissionGrand();
    }
}
