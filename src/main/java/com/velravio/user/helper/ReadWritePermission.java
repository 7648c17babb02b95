package com.velravio.user.helper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;

/**
 * Asks for storage read and write permission and calls onPermissionGrand once both are granted
 * (at once when they already are).
 */
public class ReadWritePermission {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final ComponentActivity activity;
    private final onPermissionListener listener;

    /**
     * anchor is the screen's view the caller hands in; nothing is shown on it.
     */
    public ReadWritePermission(ComponentActivity activity, View anchor, onPermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void requestPermission() {
        boolean granted = true;
        for (String permission : PERMISSIONS) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGrand();
            return;
        }
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("read_write_permission",
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        listener.onPermissionGrand();
                    }
                });
        launcher[0].launch(PERMISSIONS);
    }

    public interface onPermissionListener {
        void onPermissionGrand();
    }
}
