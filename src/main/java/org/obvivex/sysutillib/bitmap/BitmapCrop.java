package org.obvivex.sysutillib.bitmap;

import android.content.Context;
import android.net.Uri;

import org.obvivex.sysutillib.crop.BitmapCropper;

/**
 * Decodes a picture Uri to a size bound off the main thread; see crop.BitmapCropper.
 */
public class BitmapCrop {

    public static void cropBitmap(Context context, Uri uri, int maxSize, OnBitmapCropListener listener) {
        BitmapCropper.cropBitmap(context, uri, maxSize, listener);
    }
}
