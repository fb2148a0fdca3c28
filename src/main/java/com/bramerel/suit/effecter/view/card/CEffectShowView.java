/*
 * Image view that draws its drawable through the usual image-view padding and image-matrix steps
 * into an offscreen bitmap, then masks that bitmap with a rounded-rectangle shape so its corners
 * become transparent. The result is drawn onto the view canvas in place of the normal image-view
 * drawing, since super.onDraw is never called. The mask bitmap is cached across frames and rebuilt
 * only when the view size changes or the bitmap is no longer usable. When the drawable is a
 * CEffectDrawable, selection changes and window-visibility changes start or pause it, so it runs
 * only while selected or visible.
 */
package com.bramerel.suit.effecter.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import org.obvivex.sysutillib.screen.ScreenUtil;
import org.obvivex.sysutillib.view.image.IgnoreRecycleImageView;

public class CEffectShowView extends IgnoreRecycleImageView {

    public CEffectShowView(Context context) {
        super(context);
        init(context);
    }

    public CEffectShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CEffectShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Paint paint = new Paint();
    /**
     * DST_IN keeps the destination pixels only where the drawn source is opaque, so the
     * rounded-rectangle bitmap acts as an alpha mask.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    /**
     * Corner radius in pixels, converted from 10 dp in init; it sets both the x and y radius of
     * the mask.
     */
    private float conner;

    private void init(Context context) {
        conner = ScreenUtil.dip2px(context, 10.0F);
        // The mask is filled with white, but under DST_IN only its alpha counts: opaque inside the
        // rounded rectangle, transparent at the corners.
        paint.setColor(Color.WHITE);
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    protected void dispatchSetSelected(boolean selected) {
        // Selection alone decides the drawable's state here, so a selected view starts its effect
        // and a deselected one pauses it.
        super.dispatchSetSelected(selected);
        Drawable drawable = getDrawable();
        if (drawable instanceof CEffectDrawable) {
            if (selected) {
                ((CEffectDrawable) drawable).start();
            } else {
                ((CEffectDrawable) drawable).pause();
            }
        }
    }

    /**
     * Cached mask bitmap that matches the view size; see the rebuild check in onDraw.
     */
    private Bitmap connerBitmap;

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            int vwidth = getWidth(), vheight = getHeight();
            if (vwidth <= 0 || vheight <= 0) {
                return;
            }
            // A fresh ARGB_8888 buffer is made on every frame, so the masking never touches the
            // view's own canvas contents.
            Bitmap fontBit = Bitmap.createBitmap(vwidth, vheight, Bitmap.Config.ARGB_8888);
            Canvas fCanvas = new Canvas(fontBit);
            Drawable drawable = getDrawable();
            if (null == drawable) {
                return;
            }
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // A width or height of exactly 0 stops the draw; -1 (no intrinsic size) passes and is
            // drawn through the matrix as usual.
            if (intrinsicWidth == 0 || intrinsicHeight == 0) {
                return;     // nothing to draw
            }
            final Matrix drawMatrix = getImageMatrix();
            final int paddingTop = getPaddingTop();
            final int paddingLeft = getPaddingLeft();
            final boolean fits = getCropToPadding();
            // Follows the image view's own draw order: clip to the padded area when
            // crop-to-padding is on, shift by the padding, then apply the image matrix.
            if (drawMatrix != null || paddingTop != 0 || paddingLeft != 0) {
                int saveCount = fCanvas.getSaveCount();
                fCanvas.save();
                if (fits) {
                    final int sX = getScrollX(), sY = getScrollY();
                    fCanvas.clipRect(sX + paddingLeft, sY + paddingTop,
                            sX + getRight() - getLeft() - getPaddingRight(),
                            sY + getBottom() - getTop() - getPaddingBottom());
                }
                fCanvas.translate(paddingLeft, paddingTop);
                if (drawMatrix != null) {
                    fCanvas.concat(drawMatrix);
                }
                drawable.draw(fCanvas);
                // Restoring to the saved count removes the clip and transforms before the mask is
                // drawn in the buffer's plain coordinates.
                fCanvas.restoreToCount(saveCount);
            } else {
                drawable.draw(fCanvas);
            }

            // The mask is reused while it matches the view; for example, a 300x200 view keeps one
            // mask until it is resized, which builds a new one.
            if (connerBitmap == null || connerBitmap.isRecycled() || connerBitmap.getWidth() != vwidth || connerBitmap.getHeight() != vheight) {
                Bitmap cBitmap = Bitmap.createBitmap(vwidth, vheight, Bitmap.Config.ARGB_8888);
                Canvas cCanvas = new Canvas(cBitmap);
                cCanvas.drawRoundRect(new RectF(0, 0, vwidth, vheight), conner, conner, paint);
                connerBitmap = cBitmap;
            }

            // The mask is applied with DST_IN and the xfermode is then cleared, so the final copy
            // to the view canvas is an ordinary draw.
            paint.setXfermode(xfermode);
            fCanvas.drawBitmap(connerBitmap, null, new RectF(0, 0, vwidth, vheight), paint);
            paint.setXfermode(null);
            canvas.drawBitmap(fontBit, null, new RectF(0, 0, vwidth, vheight), paint);
        } catch (Exception e) {
            // Any exception ends the draw for this frame only, leaving the view blank until the
            // next invalidate.
            e.printStackTrace();
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only VISIBLE counts as visible here; INVISIBLE and GONE both pause the effect.
        super.onWindowVisibilityChanged(visibility);
        Drawable drawable = getDrawable();
        if (drawable instanceof CEffectDrawable) {
            if (visibility == View.VISIBLE) {
                ((CEffectDrawable) drawable).start();
            } else {
                ((CEffectDrawable) drawable).pause();
            }
        }
    }
}
