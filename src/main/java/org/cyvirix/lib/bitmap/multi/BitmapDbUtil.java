package org.cyvirix.lib.bitmap.multi;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.cyvirix.lib.bitmap.BitmapUtil;

/** Pictures for multi-photo screens: from assets, and the file path behind a media Uri. */
public class BitmapDbUtil {

    public static Bitmap getImageFromAssetsFile(Resources res, String fileName) {
        return BitmapUtil.getImageFromAssetsFile(res, fileName);
    }

    /** The file path of a media-store Uri, the Uri's own path for a file Uri, else null. */
    public static String imagelPathFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
