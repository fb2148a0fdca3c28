package org.cyvirix.lib.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmap helpers under the names the square editor and the home screen use. */
public class BitmapUtils {

    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapUtil.getImageFromResourceFile(res, id);
    }

    public static Bitmap loadFromAssets(Resources res, String fileName) {
        return BitmapUtil.getImageFromAssetsFile(res, fileName);
    }

    public static Bitmap loadBitmap(Resources res, String fileName) {
        return BitmapUtil.getImageFromAssetsFile(res, fileName);
    }

    /** A round icon of the given size; the source is left as it is. */
    public static Bitmap makeIconBitmap(Bitmap src, int size) {
        return BitmapCircle.cropCircle(src, size);
    }

    /** A copy whose longer side is maxSize, or the bitmap itself when it is already smaller. */
    public static Bitmap resizeBitmap(Bitmap src, int maxSize) {
        int longer = Math.max(src.getWidth(), src.getHeight());
        if (longer <= maxSize) {
            return src;
        }
        float scale = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
    }

    /** A copy whose shorter side is minSize. */
    public static Bitmap scaleBitmap(Bitmap src, int minSize) {
        return BitmapUtil.sampeMinZoomFromBitmap(src, minSize);
    }
}
