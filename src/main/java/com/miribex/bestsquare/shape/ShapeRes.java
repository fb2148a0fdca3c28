package com.miribex.bestsquare.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.miribex.bestsquare.activity.BeSquareActivity;

import org.cyvirix.lib.resource.WBRes;

/**
 * A shape the photo is cut to. Its outline is a path in a 306-unit square; its bounds are given
 * in the 612-unit square the image view maps to the view, and its mask is a square of the
 * canvas's size, opaque inside the shape.
 */
public class ShapeRes extends WBRes {
    private final String kind;

    /** kind: none, circle, heart, star, diamond or round. */
    public ShapeRes(String kind) {
        this.kind = kind;
        setName(kind);
    }

    public Path getShapePath() {
        Path p = new Path();
        switch (kind) {
            case "circle":
                p.addCircle(153, 153, 120, Path.Direction.CW);
                break;
            case "heart":
                p.moveTo(153, 270);
                p.cubicTo(20, 180, 20, 40, 153, 90);
                p.cubicTo(286, 40, 286, 180, 153, 270);
                p.close();
                break;
            case "star":
                for (int i = 0; i < 10; i++) {
                    double a = Math.PI / 2 + i * Math.PI / 5;
                    float r = i % 2 == 0 ? 130 : 55;
                    float x = (float) (153 + r * Math.cos(a));
                    float y = (float) (163 - r * Math.sin(a));
                    if (i == 0) p.moveTo(x, y); else p.lineTo(x, y);
                }
                p.close();
                break;
            case "diamond":
                p.moveTo(153, 23);
                p.lineTo(283, 153);
                p.lineTo(153, 283);
                p.lineTo(23, 153);
                p.close();
                break;
            case "round":
                p.addRoundRect(new RectF(33, 33, 273, 273), 40, 40, Path.Direction.CW);
                break;
            default:
                return null;
        }
        return p;
    }

    private RectF bounds612() {
        RectF r = new RectF(0, 0, 306, 306);
        Path p = getShapePath();
        if (p != null) {
            p.computeBounds(r, true);
        }
        return new RectF(r.left * 2, r.top * 2, r.right * 2, r.bottom * 2);
    }

    public float getShapeLeft() {
        return bounds612().left;
    }

    public float getShapeTop() {
        return bounds612().top;
    }

    public float getShapeRight() {
        return bounds612().right;
    }

    public float getShapeBottom() {
        return bounds612().bottom;
    }

    /** The mask at the square canvas's size (BeSquareActivity.viewSize), as the image view draws it. */
    public Bitmap getMaskBitmap(Context context) {
        int size = BeSquareActivity.viewSize > 0 ? BeSquareActivity.viewSize : 612;
        return draw(size, Color.TRANSPARENT, Color.BLACK);
    }

    @Override
    public Bitmap getIconBitmap() {
        return draw(120, Color.DKGRAY, Color.WHITE);
    }

    private Bitmap draw(int size, int background, int fill) {
        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(background);
        Path p = getShapePath();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fill);
        if (p == null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(size / 20f);
            canvas.drawLine(size / 4f, size / 4f, size * 3 / 4f, size * 3 / 4f, paint);
            return bmp;
        }
        Matrix m = new Matrix();
        m.setScale(size / 306f, size / 306f);
        p.transform(m);
        canvas.drawPath(p, paint);
        return bmp;
    }
}
