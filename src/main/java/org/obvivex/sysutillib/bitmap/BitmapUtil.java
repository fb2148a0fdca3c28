package org.obvivex.sysutillib.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;

public class BitmapUtil {

    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }

    /** Decodes a file; null when it is missing or not a picture. */
    public static Bitmap loadBitmap(Context context, String path) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    /** Scales to the given width, keeping the aspect ratio; the source is left as it is. */
    public static Bitmap scaleToWidth(Bitmap src, int width) {
        if (src == null || src.isRecycled() || width <= 0) {
            return null;
        }
        int height = Math.max(1, Math.round(src.getHeight() * (width / (float) src.getWidth())));
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /** The picture's size (outWidth, outHeight) without decoding it; null when unreadable. */
    public static BitmapFactory.Options readBitmapOptions(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
        return options;
    }
}
