package com.garnobex.ai.utis.bitmap;

/** org.cyvirix.lib.bitmap.OnBitmapCropListener under the AI module's package. */
public interface OnBitmapCropListener extends org.cyvirix.lib.bitmap.OnBitmapCropListener {
}
