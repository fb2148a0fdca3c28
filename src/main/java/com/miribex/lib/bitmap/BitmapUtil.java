package com.miribex.lib.bitmap;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/** The bitmap helper under the older package name, with the orientation reads only it serves. */
public class BitmapUtil extends org.cyvirix.lib.bitmap.BitmapUtil {

    /** The rotation in degrees that an EXIF orientation value stands for. */
    public static float exifOrientationToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case 6:
                return 90;
            case 3:
                return 180;
            case 8:
                return 270;
            default:
                return 0;
        }
    }

    /** The media store's orientation of the picture behind the Uri, 0 when it has none. */
    public static int getOrientation(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * Decodes a picture no smaller than reqWidth x reqHeight where it can be, sampled down by a
     * power of two: the first stream is read for the size, the second for the pixels. Both are
     * closed.
     */
    public static Bitmap sampledBitmapFromStream(InputStream boundsStream, InputStream stream, int reqWidth,
            int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(boundsStream, null, options);
        boundsStream.close();
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
        stream.close();
        return bitmap;
    }
}
