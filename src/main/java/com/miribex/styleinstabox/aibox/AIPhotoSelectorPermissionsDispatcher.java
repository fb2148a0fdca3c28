package com.miribex.styleinstabox.aibox;

import androidx.annotation.NonNull;

import com.miribex.styleinstabox.activity.PhotoPermissionHelper;

/** Runs AIPhotoSelector.openSystemGallery only when the photos may be read (PhotoPermissionHelper). */
final class AIPhotoSelectorPermissionsDispatcher {
  private AIPhotoSelectorPermissionsDispatcher() {
  }

  static void openGalleryWithPermissionCheck(@NonNull AIPhotoSelector target) {
    if (PhotoPermissionHelper.check(target)) {
      target.openSystemGallery();
    }
  }

  static void onRequestPermissionsResult(@NonNull AIPhotoSelector target, int requestCode,
      int[] grantResults) {
    if (PhotoPermissionHelper.isGranted(target, requestCode, grantResults)) {
      target.openSystemGallery();
    }
  }
}
