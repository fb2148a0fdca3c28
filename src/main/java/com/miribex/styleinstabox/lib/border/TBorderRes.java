package com.miribex.styleinstabox.lib.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.WBImageRes;

/**
 * A nine-piece border: four edge images stretched along the sides, four corner images, and the
 * inner insets (dp) by which the picture sits inside it. Paths are read from assets (ASSET) or
 * files.
 */
public class TBorderRes extends WBImageRes {
    private EResType resType = EResType.ASSET;
    private String leftUri, rightUri, topUri, bottomUri;
    private String leftTopCornorUri, rightTopCornorUri, leftBottomCornorUri, rightBottomCornorUri;
    private int innerPx, innerPy, innerPx2, innerPy2;

    public TBorderRes(Context context) {
        this.context = context;
    }

    public void setResType(EResType resType) { this.resType = resType; }
    public void setLeftUri(String uri) { leftUri = uri; }
    public void setRightUri(String uri) { rightUri = uri; }
    public void setTopUri(String uri) { topUri = uri; }
    public void setBottomUri(String uri) { bottomUri = uri; }
    public void setLeftTopCornorUri(String uri) { leftTopCornorUri = uri; }
    public void setRightTopCornorUri(String uri) { rightTopCornorUri = uri; }
    public void setLeftBottomCornorUri(String uri) { leftBottomCornorUri = uri; }
    public void setRightBottomCornorUri(String uri) { rightBottomCornorUri = uri; }
    public void setInnerPx(int px) { innerPx = px; }
    public void setInnerPy(int py) { innerPy = py; }
    public void setInnerPx2(int px2) { innerPx2 = px2; }
    public void setInnerPy2(int py2) { innerPy2 = py2; }

    /** True when the border has pieces to draw (the "ORI" and effect entries have none). */
    public boolean hasPieces() {
        return leftUri != null && leftUri.length() > 0;
    }

    /**
     * Draws the border around a picture of w x h pixels and returns the bordered bitmap: the
     * insets (innerPx left, innerPy top, innerPx2 right, innerPy2 bottom, scaled as dp on a
     * 320-wide picture) are added round it and the pieces are drawn over the added margin.
     */
    public Bitmap drawOn(Bitmap picture) {
        int w = picture.getWidth(), h = picture.getHeight();
        float unit = Math.max(w, h) / 320f;
        int l = (int) (innerPx * unit), t = (int) (innerPy * unit), r = (int) (innerPx2 * unit), b = (int) (innerPy2 * unit);
        Bitmap out = Bitmap.createBitmap(w + l + r, h + t + b, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(picture, l, t, null);
        int W = out.getWidth(), H = out.getHeight();
        piece(canvas, leftUri, new Rect(0, t, l, H - b));
        piece(canvas, rightUri, new Rect(W - r, t, W, H - b));
        piece(canvas, topUri, new Rect(l, 0, W - r, t));
        piece(canvas, bottomUri, new Rect(l, H - b, W - r, H));
        piece(canvas, leftTopCornorUri, new Rect(0, 0, l, t));
        piece(canvas, rightTopCornorUri, new Rect(W - r, 0, W, t));
        piece(canvas, leftBottomCornorUri, new Rect(0, H - b, l, H));
        piece(canvas, rightBottomCornorUri, new Rect(W - r, H - b, W, H));
        return out;
    }

    private void piece(Canvas canvas, String path, Rect dst) {
        if (path == null || path.length() == 0 || dst.isEmpty()) return;
        Bitmap bmp = resType == EResType.ASSET
                ? BitmapUtil.getImageFromAssetsFile(context.getResources(), path)
                : BitmapUtil.getImageFromFile(path);
        if (bmp == null) return;
        canvas.drawBitmap(bmp, null, dst, null);
        bmp.recycle();
    }
}
