/*
 * Provides an image resource with a preview icon and a screen-sized full image. The icon is made
 * by loading the resource's asset image at reduced size and screen-blending it over a fixed demo
 * photo. The full image is decoded at half resolution on screens narrower than 600 pixels. Both
 * methods fall back to the parent class when the image is not an asset.
 */
package com.miribex.styleinstabox.resource.size;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.miribex.styleinstabox.Application.InstaBoxApplication;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class SizeLeakRes extends WBImageRes {

    Paint mLeakPaint = new Paint();
    /**
     * SCREEN blending only lightens, using Sc + Dc - Sc*Dc per channel, so dark parts of the
     * overlay leave the demo photo visible and light parts brighten it.
     */
    PorterDuffXfermode modeDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);

    @Override
    public Bitmap getIconBitmap() {
        // Only the icon file name gates the preview, yet the preview itself is drawn from the
        // image file, not the icon file.
        if (getIconFileName() == null)
            return null;

        Bitmap bitmap = null;
        if (getImageType() == WBRes.LocationType.ASSERT) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A sample size of 4 decodes a quarter of each dimension: an 800x800 asset becomes
            // 200x200 before it is stretched over the demo photo.
            opts.inSampleSize = 4;
            opts.inJustDecodeBounds = false;
            Bitmap bmpLeak = BitmapUtil.getImageFromAssetsFile(getResources(), getImageFileName(), opts);
            Bitmap bmpOritmp = BitmapUtil.getImageFromAssetsFile(getResources(), "leak/img_leak_demo.jpg");
            // Canvas needs a mutable bitmap, so the decoded photo is copied, and the original is
            // recycled unless copy returned the same object.
            bitmap = bmpOritmp.copy(Bitmap.Config.ARGB_8888, true);
            if (bmpOritmp != bitmap) {
                if (bmpOritmp != null && !bmpOritmp.isRecycled()) {
                    bmpOritmp.recycle();
                }
            }

            if (bmpLeak != null) {
                mLeakPaint.setAntiAlias(true);
                mLeakPaint.setDither(true);
                mLeakPaint.setFilterBitmap(true);
                mLeakPaint.setXfermode(modeDuffXfermode);
                Canvas canvas = new Canvas(bitmap);
                // A null source rect draws the whole overlay, scaled to fill the full demo bitmap.
                canvas.drawBitmap(bmpLeak, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), mLeakPaint);
                bmpLeak.recycle();
            }

        } else {
            bitmap = super.getIconBitmap();
        }
        return bitmap;
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        Bitmap b;
        // Reads the imageType and imageFileName fields directly. A sample size of 2 halves each
        // side, so a 1080x1080 asset becomes 540x540, a quarter of the pixels.
        if (ScreenInfoUtil.screenWidth(InstaBoxApplication.getContext()) < 600 && imageType == WBRes.LocationType.ASSERT) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 2;
            opts.inJustDecodeBounds = false;
            b = BitmapUtil.getImageFromAssetsFile(this.getResources(), imageFileName, opts);
        } else {
            b = super.getLocalImageBitmap();
        }
        return b;
    }
}
