package org.obvivex.sysutillib.bitmap;

/**
 * The crop listener under the package the effecter screens import; see crop.OnBitmapCropListener.
 */
public interface OnBitmapCropListener extends org.obvivex.sysutillib.crop.OnBitmapCropListener {
}
