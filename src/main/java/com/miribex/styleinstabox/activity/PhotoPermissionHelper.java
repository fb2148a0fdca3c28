package com.miribex.styleinstabox.activity;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.miribex.styleinstabox.R;

import permissions.dispatcher.PermissionUtils;

/**
 * Lets a photo picker load only when the photos may be read, asking for the permission first if
 * needed. A refusal leaves the picker open, empty, with a toast saying so. CollageAddPhotoSelector
 * calls it here; the other pickers' helpers hand on to check and isGranted.
 */
public final class PhotoPermissionHelper {
  private static final int REQUEST_PHOTOS = 1;

  private static final String[] PERMISSION_PHOTOS = Build.VERSION.SDK_INT >= 33
      ? new String[] {"android.permission.READ_MEDIA_IMAGES"}
      : new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private PhotoPermissionHelper() {
  }

  static void requestPhotoPermission(@NonNull CollageAddPhotoSelector target) {
    if (check(target)) {
      target.openPhotoPicker();
    }
  }

  static void onRequestPermissionsResult(@NonNull CollageAddPhotoSelector target, int requestCode,
      int[] grantResults) {
    if (isGranted(target, requestCode, grantResults)) {
      target.openPhotoPicker();
    }
  }

  /** True if the photos may be read; otherwise asks for the permission and answers false. */
  public static boolean check(@NonNull Activity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PHOTOS)) {
      return true;
    }
    target.requestPermissions(PERMISSION_PHOTOS, REQUEST_PHOTOS);
    return false;
  }

  /** True if this result answers check's request with a grant; a refusal shows the toast. */
  public static boolean isGranted(@NonNull Activity target, int requestCode, int[] grantResults) {
    if (requestCode != REQUEST_PHOTOS) {
      return false;
    }
    if (PermissionUtils.verifyPermissions(grantResults)) {
      return true;
    }
    Toast.makeText(target, R.string.ps_permission_denied, Toast.LENGTH_LONG).show();
    return false;
  }
}
