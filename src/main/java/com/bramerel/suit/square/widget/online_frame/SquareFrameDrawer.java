package com.bramerel.suit.square.widget.online_frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws a square frame over a width x height canvas: an IMAGE frame is stretched over the whole
 * canvas; a NINE frame puts its four corners in the corners and stretches its four edges between
 * them, every piece sized by scale (1 = the piece's own size at a 720 px wide canvas).
 */
public class SquareFrameDrawer {

    public static void drawFrame(Context context, int width, int height, SquareFrameRes res, Canvas canvas, Paint paint, float scale) {
        if (res == null || width <= 0 || height <= 0) return;
        if (res.getFrameType() == SquareFrameRes.SquareFrameType.IMAGE) {
            Bitmap b = res.getLocalImageBitmap();
            if (b != null && !b.isRecycled()) canvas.drawBitmap(b, null, new Rect(0, 0, width, height), paint);
            return;
        }
        float k = scale * width / 720f;
        Bitmap lt = res.getLeftTopBitmap(), rt = res.getRightTopBitmap(), lb = res.getLeftBottomBitmap(), rb = res.getRightBottomBitmap();
        float cw = lt == null ? 0 : lt.getWidth() * k, ch = lt == null ? 0 : lt.getHeight() * k;
        draw(canvas, res.getTopBitmap(), new RectF(cw, 0, width - cw, side(res.getTopBitmap(), k, false)), paint);
        Bitmap bottom = res.getBottomBitmap();
        draw(canvas, bottom, new RectF(cw, height - side(bottom, k, false), width - cw, height), paint);
        draw(canvas, res.getLeftBitmap(), new RectF(0, ch, side(res.getLeftBitmap(), k, true), height - ch), paint);
        Bitmap right = res.getRightBitmap();
        draw(canvas, right, new RectF(width - side(right, k, true), ch, width, height - ch), paint);
        draw(canvas, lt, new RectF(0, 0, cw, ch), paint);
        draw(canvas, rt, new RectF(width - cw, 0, width, ch), paint);
        draw(canvas, lb, new RectF(0, height - ch, cw, height), paint);
        draw(canvas, rb, new RectF(width - cw, height - ch, width, height), paint);
    }

    private static float side(Bitmap b, float k, boolean vertical) {
        return b == null ? 0 : (vertical ? b.getWidth() : b.getHeight()) * k;
    }

    private static void draw(Canvas canvas, Bitmap b, RectF dst, Paint paint) {
        if (b != null && !b.isRecycled() && dst.width() > 0 && dst.height() > 0) canvas.drawBitmap(b, null, dst, paint);
    }
}
