package com.miribex.styleinstabox.effecter;

import androidx.annotation.NonNull;

import com.miribex.styleinstabox.activity.PhotoPermissionHelper;

/** Runs CutPhotoSelector.selectPhotoDefault only when the photos may be read (PhotoPermissionHelper). */
final class CutPhotoHelper {
  private CutPhotoHelper() {
  }

  static void handleBack(@NonNull CutPhotoSelector target) {
    if (PhotoPermissionHelper.check(target)) {
      target.selectPhotoDefault();
    }
  }

  static void handlePermission(@NonNull CutPhotoSelector target, int requestCode,
      int[] grantResults) {
    if (PhotoPermissionHelper.isGranted(target, requestCode, grantResults)) {
      target.selectPhotoDefault();
    }
  }
}
