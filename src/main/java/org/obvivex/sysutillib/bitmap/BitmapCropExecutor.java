package org.obvivex.sysutillib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import org.obvivex.sysutillib.crop.BitmapCropper;

/**
 * Decodes a picture Uri to a size bound off the main thread; see crop.BitmapCropper.
 */
public class BitmapCropExecutor {

    public static void cropBitmap(Context context, Uri uri, int maxSize, final OnBitmapCropListener listener) {
        BitmapCropper.cropBitmap(context, uri, maxSize, new org.obvivex.sysutillib.crop.OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                listener.onBitmapCropFinish(bitmap);
            }
        });
    }
}
