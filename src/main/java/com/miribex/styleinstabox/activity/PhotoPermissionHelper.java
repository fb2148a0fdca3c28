package com.miribex.styleinstabox.activity;

import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.miribex.styleinstabox.R;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Runs CollageAddPhotoSelector.openPhotoPicker only when the photos may be read, asking for the
 * permission first if needed. A refusal leaves the picker open, empty, with a toast saying so.
 */
final class PhotoPermissionHelper {
  private static final int REQUEST_OPENPHOTOPICKER = 1;

  private static final String[] PERMISSION_OPENPHOTOPICKER = Build.VERSION.SDK_INT >= 33
      ? new String[] {"android.permission.READ_MEDIA_IMAGES"}
      : new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private static GrantableRequest PENDING_OPENPHOTOPICKER;

  private PhotoPermissionHelper() {
  }

  static void requestPhotoPermission(@NonNull CollageAddPhotoSelector target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENPHOTOPICKER)) {
      target.openPhotoPicker();
    } else {
      PENDING_OPENPHOTOPICKER = new OpenPhotoPickerPermissionRequest(target);
      target.requestPermissions(PERMISSION_OPENPHOTOPICKER, REQUEST_OPENPHOTOPICKER);
    }
  }

  static void onRequestPermissionsResult(@NonNull CollageAddPhotoSelector target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_OPENPHOTOPICKER:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_OPENPHOTOPICKER != null) {
          PENDING_OPENPHOTOPICKER.grant();
        }
      } else {
        Toast.makeText(target, R.string.ps_permission_denied, Toast.LENGTH_LONG).show();
      }
      PENDING_OPENPHOTOPICKER = null;
      break;
      default:
      break;
    }
  }

  private static final class OpenPhotoPickerPermissionRequest implements GrantableRequest {
    private final WeakReference<CollageAddPhotoSelector> weakTarget;

    private OpenPhotoPickerPermissionRequest(@NonNull CollageAddPhotoSelector target) {
      this.weakTarget = new WeakReference<CollageAddPhotoSelector>(target);
    }

    public void proceed() {
      CollageAddPhotoSelector target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_OPENPHOTOPICKER, REQUEST_OPENPHOTOPICKER);
    }

    public void cancel() {
    }

    @Override
    public void grant() {
      CollageAddPhotoSelector target = weakTarget.get();
      if (target == null) return;
      target.openPhotoPicker();
    }
  }
}
