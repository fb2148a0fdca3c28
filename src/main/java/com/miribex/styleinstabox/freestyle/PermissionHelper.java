package com.miribex.styleinstabox.freestyle;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Asks for the storage permission before the freestyle picker lists the photos. */
public class PermissionHelper {
    private static final int REQUEST_STORAGE = 20;
    private static final String PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;

    /** Lists the photos at once when allowed, otherwise asks first. */
    public static void checkPermission(FreePhotoSelector activity) {
        if (ContextCompat.checkSelfPermission(activity, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            activity.launchPhotoPicker();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, REQUEST_STORAGE);
        }
    }

    /** Lists the photos once the asked permission is granted. */
    public static void handlePermissionResult(FreePhotoSelector activity, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            activity.launchPhotoPicker();
        }
    }
}
