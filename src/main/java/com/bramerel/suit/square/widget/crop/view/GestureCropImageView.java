package com.bramerel.suit.square.widget.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.bramerel.suit.square.widget.crop.callback.CropBoundsChangeListener;
import com.bramerel.suit.square.widget.crop.callback.CropResultCallback;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The crop image view: the picture is fitted to cover the crop rectangle (centred in the view at
 * the target aspect ratio, 0 = the picture's own), can be zoomed by pinching and turned by
 * postRotate; cropAndSaveImage writes what lies under the rectangle to the output file.
 */
public class GestureCropImageView extends TransformImageView {
    private final RectF cropRect = new RectF();
    private float targetRatio;
    private boolean scaleEnabled = true;
    private float maxScaleMultiplier = 10f;
    private int maxX, maxY;
    private String outputPath;
    private CropBoundsChangeListener boundsListener;
    private final ScaleGestureDetector scaleDetector;

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                postScale(d.getScaleFactor());
                return true;
            }
        });
    }

    public void processStyledAttributes(TypedArray a) {
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener l) {
        boundsListener = l;
    }

    public void setCropRect(RectF rect) {
        cropRect.set(rect);
        setImageToWrapCropBounds();
    }

    public void setTargetAspectRatio(float ratio) {
        targetRatio = ratio;
        if (bitmap != null && ratio == 0) targetRatio = bitmap.getWidth() / (float) bitmap.getHeight();
        if (boundsListener != null) boundsListener.onCropAspectRatioChanged(targetRatio);
    }

    public void setCropBitmap(Bitmap bmp, String output) {
        bitmap = bmp;
        outputPath = output;
        setImageBitmap(bmp);
        setTargetAspectRatio(targetRatio);
        post(() -> {
            setImageToWrapCropBounds();
            if (listener != null) listener.onLoadComplete();
        });
    }

    /** Loads the picture at uri (at most 2048 px on its long side) to be cropped into output. */
    public void setImageUri(Uri uri, Uri output) throws Exception {
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (java.io.InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            android.graphics.BitmapFactory.decodeStream(in, null, o);
        }
        o.inSampleSize = 1;
        while ((Math.max(o.outWidth, o.outHeight) + o.inSampleSize - 1) / o.inSampleSize > 2048) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        try (java.io.InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            setCropBitmap(android.graphics.BitmapFactory.decodeStream(in, null, o), output.getPath());
        }
    }

    /** Turns the picture by the current angle and scales it to cover the crop rectangle, centred. */
    public void setImageToWrapCropBounds() {
        if (bitmap == null || cropRect.isEmpty()) return;
        float angle = getCurrentAngle();
        float zoom = Math.max(1f, getCurrentScale() / Math.max(1e-6f, coverScale(angle)));
        zoom = Math.min(zoom, maxScaleMultiplier);
        imageMatrix.reset();
        imageMatrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        imageMatrix.postRotate(angle);
        float s = coverScale(angle) * zoom;
        imageMatrix.postScale(s, s);
        imageMatrix.postTranslate(cropRect.centerX(), cropRect.centerY());
        setImageMatrix(imageMatrix);
    }

    private float coverScale(float angle) {
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Matrix m = new Matrix();
        m.postRotate(angle);
        RectF c = new RectF(cropRect);
        Matrix inv = new Matrix();
        m.invert(inv);
        c.offset(-cropRect.centerX(), -cropRect.centerY());
        inv.mapRect(c);
        return Math.max(c.width() / r.width(), c.height() / r.height());
    }

    public void cancelAllAnimations() {
    }

    public void setImageToWrapCropBoundsAnimDuration(long ms) {
    }

    public void setMaxBitmapSize(int size) {
    }

    public void setMaxScaleMultiplier(float m) {
        maxScaleMultiplier = m;
    }

    public void setScaleEnabled(boolean e) {
        scaleEnabled = e;
    }

    public void setRotateEnabled(boolean e) {
    }

    public void setMaxResultImageSizeX(int x) {
        maxX = x;
    }

    public void setMaxResultImageSizeY(int y) {
        maxY = y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (scaleEnabled) scaleDetector.onTouchEvent(e);
        if (e.getAction() == MotionEvent.ACTION_UP) setImageToWrapCropBounds();
        return true;
    }

    /** Draws the part under the crop rectangle (at most maxX x maxY) and writes it to the output file. */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, CropResultCallback cb) {
        try {
            float f = 1f / getCurrentScale();
            if (maxX > 0 && maxY > 0) f *= Math.min(1f, Math.min(maxX / (cropRect.width() * f), maxY / (cropRect.height() * f)));
            int w = Math.max(1, Math.round(cropRect.width() * f)), h = Math.max(1, Math.round(cropRect.height() * f));
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(out);
            Matrix m = new Matrix(imageMatrix);
            m.postTranslate(-cropRect.left, -cropRect.top);
            m.postScale(f, f);
            c.drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
            File file = new File(outputPath);
            try (FileOutputStream os = new FileOutputStream(file)) {
                out.compress(format, quality, os);
            }
            RectF img = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(img);
            cb.onSuccess(Uri.fromFile(file), Math.round((cropRect.left - img.left) * f), Math.round((cropRect.top - img.top) * f), w, h);
        } catch (Exception e) {
            cb.onFailure(e);
        }
    }
}
