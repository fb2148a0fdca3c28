package com.bramerel.suit.collage.widget.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws a frame around a w x h area: the corners at the four corners and the edges stretched
 * between them. The frame's thickness is scale x a tenth of the shorter side.
 */
public class FrameDrawer {
    public static void drawFrame(Context context, int width, int height, BorderRenderer r, Canvas canvas, Paint paint, float scale) {
        if (r == null || width <= 0 || height <= 0) {
            return;
        }
        float t = Math.max(1f, Math.min(width, height) / 10f * scale);
        draw(canvas, r.topEdge, new RectF(t, 0, width - t, t), paint);
        draw(canvas, r.bottomEdge, new RectF(t, height - t, width - t, height), paint);
        draw(canvas, r.leftEdge, new RectF(0, t, t, height - t), paint);
        draw(canvas, r.rightEdge, new RectF(width - t, t, width, height - t), paint);
        draw(canvas, r.leftTop, new RectF(0, 0, t, t), paint);
        draw(canvas, r.rightTop, new RectF(width - t, 0, width, t), paint);
        draw(canvas, r.leftBottom, new RectF(0, height - t, t, height), paint);
        draw(canvas, r.rightBottom, new RectF(width - t, height - t, width, height), paint);
    }

    private static void draw(Canvas canvas, Bitmap bmp, RectF dst, Paint paint) {
        if (bmp != null && !bmp.isRecycled()) {
            canvas.drawBitmap(bmp, null, dst, paint);
        }
    }
}
