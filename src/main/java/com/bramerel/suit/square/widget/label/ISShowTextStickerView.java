/*
 * A text sticker view that also places bitmap stickers on the inherited canvasView. addStickerRes
 * checks a sticker resource, scales its bitmap and puts it at its destination rect scaled by the
 * same ratio, while addBitmapSticker sizes a bitmap to half the view width. Both register
 * non-empty tags with StickerTagManager and record them, and clearStickers releases every recorded
 * tag before clearing. invalidate is overridden with an empty body, so redraws go through
 * canvasView.invalidate and refresh.
 */
package com.bramerel.suit.square.widget.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.miribex.doodle.data.DoodleStickerRes;
import com.bramerel.suit.square.widget.sticker_online.OnlineSticker;
import com.bramerel.suit.square.widget.sticker_online.StickerTagManager;

import org.obvivex.systext.TextStickerView;

public class ISShowTextStickerView extends TextStickerView {

    /**
     * A tag is added once per sticker, so duplicates are possible and are released once each.
     */
    private final List<String> registeredTags = new ArrayList<>();

    public ISShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the scaled bitmap. When scaling made a new bitmap the source is recycled, so callers
     * must not touch the original afterwards.
     */
    private Bitmap scaleAndRecycle(Bitmap bitmap, float scale) {
        Bitmap ret = scaleBitmap(bitmap, scale);
        if (bitmap != ret && bitmap != null) {
            bitmap.recycle();
        }

        return ret;
    }

    private Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        float bitmapRatio = bitmap.getWidth() / ((float) getWidth());
        float viewRatio = bitmap.getHeight() / ((float) getHeight());

        int viewWRatio = bitmapRatio > viewRatio ? 1 : (bitmapRatio == viewRatio ? 0 : -1);
        // Both sides are multiplied by scale, truncated, and kept at least 1 pixel; 300x200 at 0.5
        // gives 150x100, and at 0.001 gives 1x1. Filtering is off.
        int width = (int) (bitmap.getWidth() * scale);
        int height = (int) (bitmap.getHeight() * scale);
        Bitmap ret = Bitmap.createScaledBitmap(bitmap, width < 1 ? 1 : width, height < 1 ? 1 : height, false);

        // createScaledBitmap can return the source itself when the size is unchanged, and then
        // nothing is recycled.
        if (bitmap != ret) {
            bitmap.recycle();
            bitmap = ret;
        }
        return bitmap;
    }

    @Override
    public void clearStickers() {
        // Releases every registered tag before the base class clears the stickers.
        for (String registeredTag : registeredTags) {
            StickerTagManager.release(registeredTag);
        }
        registeredTags.clear();
        super.clearStickers();
        // If the base class leaves a current OnlineSticker, its bitmap is recycled unless that has
        // already happened.
        if (currentSticker != null && currentSticker instanceof OnlineSticker) {
            Bitmap bmp = ((OnlineSticker) currentSticker).getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        System.gc();
    }

    @Override
    public int getStickerCount() {
        // Reports 0 when no canvas view exists.
        if (canvasView != null) {
            return canvasView.getStickersCount();
        }
        return 0;
    }

    public void addStickerRes(DoodleStickerRes sr, String tag, final float scaleRatio) {
        if (sr == null) {
            return;
        }
        final Bitmap srcbmp = sr.getStickerBitmap();
        final Rect src = sr.getSrcRect();
        final Rect dst = sr.getStickerRect();

        // Rejects a missing or recycled bitmap, empty rects, or a destination larger than the
        // source on either side; for example src 100x100 with dst 120x80 is dropped.
        if (srcbmp == null || srcbmp.isRecycled() || src == null || src.width() <= 0 || src.height() <= 0

                || dst == null || dst.width() <= 0 || dst.height() <= 0 || src.width() < dst.width() || src.height() < dst.height()) {
            return;
        }

        Matrix musrc = null;
        Matrix mudst = null;
        Matrix mscale = null;

        OnlineSticker sticker = new OnlineSticker(getWidth(), getHeight(), false, 0);
        sticker.tag = tag;
        // Only non-empty tags are registered. clearStickers releases every registered tag.
        if (!TextUtils.isEmpty(tag)) {
            StickerTagManager.register(tag);
            registeredTags.add(tag);
        }
        // From here on the resource's own bitmap may be recycled.
        sticker.setBitmap(scaleAndRecycle(srcbmp, scaleRatio));

        musrc = new Matrix();
        mudst = new Matrix();
        mscale = new Matrix();
        // Only the destination matrix carries a transform, a move to the rect's top-left times the
        // ratio; dst at (40,60) with ratio 0.5 lands at (20,30).
        mudst.postTranslate(dst.left * scaleRatio, dst.top * scaleRatio);
        canvasView.addSticker(sticker, musrc, mudst, mscale);

        if (canvasView.getVisibility() != View.VISIBLE) {
            canvasView.setVisibility(View.VISIBLE);
        }
        canvasView.invalidate();
        canvasView.refresh();
    }

    public void addBitmapSticker(Bitmap imgBmp, String tag) {
        OnlineSticker sticker = new OnlineSticker(getWidth());
        sticker.tag = tag;
        if (!TextUtils.isEmpty(tag)) {
            StickerTagManager.register(tag);
            registeredTags.add(tag);
        }
        sticker.setBitmap(imgBmp);

        // scale the sticker to half the view width
        float ratio = getWidth() / 2f / sticker.getStickerWidth();
        Matrix musrc = new Matrix();
        Matrix mudst = new Matrix();
        Matrix mscale = new Matrix();
        mscale.postScale(ratio, ratio);
        canvasView.addSticker(sticker, musrc, mudst, mscale);

        if (canvasView.getVisibility() != View.VISIBLE) {
            canvasView.setVisibility(View.VISIBLE);
        }
        canvasView.invalidate();
        canvasView.refresh();
    }

    @Override
    public void invalidate() {
    }
}
