package com.miribex.styleinstabox.freestyle;

import com.miribex.styleinstabox.activity.PhotoPermissionHelper;

/** Lists the freestyle picker's photos only when they may be read (PhotoPermissionHelper). */
public class PermissionHelper {
    /** Lists the photos at once when allowed, otherwise asks first. */
    public static void checkPermission(FreePhotoSelector activity) {
        if (PhotoPermissionHelper.check(activity)) {
            activity.launchPhotoPicker();
        }
    }

    /** Lists the photos once the asked permission is granted. */
    public static void handlePermissionResult(FreePhotoSelector activity, int requestCode, int[] grantResults) {
        if (PhotoPermissionHelper.isGranted(activity, requestCode, grantResults)) {
            activity.launchPhotoPicker();
        }
    }
}
