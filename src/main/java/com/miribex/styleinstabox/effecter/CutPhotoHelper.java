package com.miribex.styleinstabox.effecter;

import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.miribex.styleinstabox.R;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Runs CutPhotoSelector.selectPhotoDefault only when the photos may be read, asking for the
 * permission first if needed. A refusal leaves the picker open, empty, with a toast saying so.
 */
final class CutPhotoHelper {
  private static final int REQUEST_SELECTPHOTODEFAULT = 1;

  private static final String[] PERMISSION_SELECTPHOTODEFAULT = Build.VERSION.SDK_INT >= 33
      ? new String[] {"android.permission.READ_MEDIA_IMAGES"}
      : new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private static GrantableRequest PENDING_SELECTPHOTODEFAULT;

  private CutPhotoHelper() {
  }

  static void handleBack(@NonNull CutPhotoSelector target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTODEFAULT)) {
      target.selectPhotoDefault();
    } else {
      PENDING_SELECTPHOTODEFAULT = new SelectPhotoDefaultPermissionRequest(target);
      target.requestPermissions(PERMISSION_SELECTPHOTODEFAULT, REQUEST_SELECTPHOTODEFAULT);
    }
  }

  static void handlePermission(@NonNull CutPhotoSelector target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SELECTPHOTODEFAULT:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_SELECTPHOTODEFAULT != null) {
          PENDING_SELECTPHOTODEFAULT.grant();
        }
      } else {
        Toast.makeText(target, R.string.ps_permission_denied, Toast.LENGTH_LONG).show();
      }
      PENDING_SELECTPHOTODEFAULT = null;
      break;
      default:
      break;
    }
  }

  private static final class SelectPhotoDefaultPermissionRequest implements GrantableRequest {
    private final WeakReference<CutPhotoSelector> weakTarget;

    private SelectPhotoDefaultPermissionRequest(@NonNull CutPhotoSelector target) {
      this.weakTarget = new WeakReference<CutPhotoSelector>(target);
    }

    public void proceed() {
      CutPhotoSelector target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SELECTPHOTODEFAULT, REQUEST_SELECTPHOTODEFAULT);
    }

    public void cancel() {
    }

    @Override
    public void grant() {
      CutPhotoSelector target = weakTarget.get();
      if (target == null) return;
      target.selectPhotoDefault();
    }
  }
}
