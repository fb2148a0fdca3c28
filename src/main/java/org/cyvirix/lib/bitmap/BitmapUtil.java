package org.cyvirix.lib.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reading pictures from assets, drawables, files and content Uris. */
public class BitmapUtil {

    public static Bitmap getImageFromAssetsFile(Resources res, String fileName) {
        return getImageFromAssetsFile(res, fileName, (BitmapFactory.Options) null);
    }

    public static Bitmap getImageFromAssetsFile(Resources res, String fileName, int sampleSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize;
        return getImageFromAssetsFile(res, fileName, opts);
    }

    /** Null when the asset is missing or not a picture. */
    public static Bitmap getImageFromAssetsFile(Resources res, String fileName, BitmapFactory.Options opts) {
        if (res == null || fileName == null) {
            return null;
        }
        try (InputStream is = res.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(is, null, opts);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap getImageFromResourceFile(Resources res, int id) {
        if (res == null || id == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(res, id);
    }

    /** Null when the file is missing or not a picture. */
    public static Bitmap getImageFromFile(String path) {
        try (InputStream is = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decodes the picture at the Uri so that its longer side is at most maxSize: sampled while
     * decoding, then scaled down exactly. Null when it cannot be read.
     */
    public static Bitmap loadCroppedBitmap(Context context, Uri uri, int maxSize) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            try (InputStream is = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(is, null, opts);
            }
            int longer = Math.max(opts.outWidth, opts.outHeight);
            if (longer <= 0) {
                return null;
            }
            int sample = 1;
            while (longer / (sample * 2) >= maxSize) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bmp;
            try (InputStream is = context.getContentResolver().openInputStream(uri)) {
                bmp = BitmapFactory.decodeStream(is, null, opts);
            }
            if (bmp == null) {
                return null;
            }
            longer = Math.max(bmp.getWidth(), bmp.getHeight());
            if (longer <= maxSize) {
                return bmp;
            }
            float scale = (float) maxSize / longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
                    Math.max(1, Math.round(bmp.getHeight() * scale)), true);
            if (scaled != bmp) {
                bmp.recycle();
            }
            return scaled;
        } catch (Exception e) {
            return null;
        }
    }

    /** A copy scaled so that its shorter side is minSize. */
    public static Bitmap sampeMinZoomFromBitmap(Bitmap bmp, int minSize) {
        float scale = (float) minSize / Math.min(bmp.getWidth(), bmp.getHeight());
        return Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
                Math.max(1, Math.round(bmp.getHeight() * scale)), true);
    }

    /** Recycles the bitmap unless it is null or already recycled; asks for a collection if gc. */
    public static void ourBitmapRecycle(Bitmap bmp, boolean gc) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        if (gc) {
            System.gc();
        }
    }
}
