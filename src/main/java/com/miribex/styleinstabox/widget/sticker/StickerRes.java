/*
 * Image resource for one sticker that can also decode its icon and image directly from a file
 * path. Each loader checks the location type: CACHE treats the stored file name as a path and
 * reads it through getCacheBitmap, while asset and resource types go through BitmapUtil or the
 * superclass. The sticker managers create entries as ASSERT and switch them to CACHE for
 * downloaded materials.
 */
package com.miribex.styleinstabox.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;

public class StickerRes extends WBImageRes {
    @Override
    public Bitmap getLocalImageBitmap() {
        Bitmap thumb = null;

        // A missing location type yields null instead of reaching the superclass.
        if (imageType == null) {
            thumb = null;
        } else if (imageType == WBRes.LocationType.CACHE) {
            // Sample size 1 decodes the cached file at full resolution.
            thumb = getCacheBitmap(context, getImageFileName(), 1);
        } else {
            thumb = super.getLocalImageBitmap();
        }

        return thumb;
    }

    @Override
    public void getImageBitmap(Context context, OnResImageLoadListener listener) {
        // A null type reports failure; no later branch matches null, so the listener is not also
        // given a bitmap.
        if (imageType == null) {
            if (listener != null)
                listener.onImageLoadFaile();
        }
        // RES and ASSERT both load imageFileName through the assets loader.
        if (imageType == WBRes.LocationType.RES) {
            if (listener != null) {
                Bitmap bmp = BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName);
                listener.onImageLoadFinish(bmp);
            }
        } else if (imageType == WBRes.LocationType.ASSERT) {
            if (listener != null) {
                Bitmap bmp = BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName);
                listener.onImageLoadFinish(bmp);
            }
        } else if (imageType == WBRes.LocationType.CACHE) {
            // Decodes even when there is no listener, and the listener may receive null when the
            // file is missing or unreadable; types not matched here call neither callback.
            Bitmap bmp = getCacheBitmap(context, getImageFileName(), 1);
            if (listener != null) {
                listener.onImageLoadFinish(bmp);
            }
        }
    }

    public Bitmap getIconBitmap() {

        Bitmap thumb = null;
        if (getIconFileName() == null) {

        } else {
            // CACHE icons come from disk, RES uses the icon id, ASSERT uses the asset name, and
            // any other type leaves the result null.
            if (getIconType() == WBRes.LocationType.CACHE) {
                thumb = getCacheBitmap(context, getIconFileName(), 1);
            } else {
                if (getIconFileName() != null) {
                    if (getIconType() == WBRes.LocationType.RES) {
                        thumb = BitmapUtil.getImageFromResourceFile(getResources(), getIconID());
                    } else if (getIconType() == WBRes.LocationType.ASSERT) {
                        thumb = BitmapUtil.getImageFromAssetsFile(getResources(), getIconFileName(), 2);
                    }
                }
            }
        }
        return thumb;
    }

    /**
     * Returns null, after printing the stack trace, when opening or reading throws an IOException,
     * for example for a missing file.
     */
    private Bitmap getCacheBitmap(Context context, String fileName, int sampleSize) {
        Bitmap image = null;
        InputStream is;
        try {
            is = new FileInputStream(fileName);
            if (is != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                options.inPurgeable = true;
                options.inInputShareable = true;
                // ARGB_8888 keeps the alpha channel, so the transparent areas of a sticker survive
                // decoding.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                image = BitmapFactory.decodeStream(is, null, options);
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

}
