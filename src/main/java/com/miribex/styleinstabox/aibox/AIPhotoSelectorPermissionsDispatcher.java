package com.miribex.styleinstabox.aibox;

import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.miribex.styleinstabox.R;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Runs AIPhotoSelector.openSystemGallery only when the photos may be read, asking for the
 * permission first if needed. A refusal leaves the picker open, empty, with a toast saying so.
 */
final class AIPhotoSelectorPermissionsDispatcher {
  private static final int REQUEST_OPENSYSTEMGALLERY = 1;

  private static final String[] PERMISSION_OPENSYSTEMGALLERY = Build.VERSION.SDK_INT >= 33
      ? new String[] {"android.permission.READ_MEDIA_IMAGES"}
      : new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private static GrantableRequest PENDING_OPENSYSTEMGALLERY;

  private AIPhotoSelectorPermissionsDispatcher() {
  }

  static void openGalleryWithPermissionCheck(@NonNull AIPhotoSelector target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENSYSTEMGALLERY)) {
      target.openSystemGallery();
    } else {
      PENDING_OPENSYSTEMGALLERY = new AIPhotoSelectorOpenSystemGalleryPermissionRequest(target);
      target.requestPermissions(PERMISSION_OPENSYSTEMGALLERY, REQUEST_OPENSYSTEMGALLERY);
    }
  }

  static void onRequestPermissionsResult(@NonNull AIPhotoSelector target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_OPENSYSTEMGALLERY:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_OPENSYSTEMGALLERY != null) {
          PENDING_OPENSYSTEMGALLERY.grant();
        }
      } else {
        Toast.makeText(target, R.string.ps_permission_denied, Toast.LENGTH_LONG).show();
      }
      PENDING_OPENSYSTEMGALLERY = null;
      break;
      default:
      break;
    }
  }

  private static final class AIPhotoSelectorOpenSystemGalleryPermissionRequest implements GrantableRequest {
    private final WeakReference<AIPhotoSelector> weakTarget;

    private AIPhotoSelectorOpenSystemGalleryPermissionRequest(@NonNull AIPhotoSelector target) {
      this.weakTarget = new WeakReference<AIPhotoSelector>(target);
    }

    public void proceed() {
      AIPhotoSelector target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_OPENSYSTEMGALLERY, REQUEST_OPENSYSTEMGALLERY);
    }

    public void cancel() {
    }

    @Override
    public void grant() {
      AIPhotoSelector target = weakTarget.get();
      if (target == null) return;
      target.openSystemGallery();
    }
  }
}
