package com.miribex.doodle.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes a brush picture at 1/sample of its size; null when it can't be read.
 */
public class BitmapUtil1 {
    private static BitmapFactory.Options options(int sample) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = Math.max(1, sample);
        return o;
    }

    public static Bitmap getBitmapFromAssets(Context context, String path, int sample) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options(sample));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getBitmapFromCache(Context context, String path, int sample) {
        return BitmapFactory.decodeFile(path, options(sample));
    }
}
