/*
 * View that composites a person-body bitmap over a background and, in that body's shape, shows a
 * texture with a gray, screen-blended copy of the body laid over it. configWithJson records the
 * asset folder, file names and background type; setBodyContent or updateBodyContent supplies the
 * body; onDraw then builds a fitting Matrix on the first draw and renders through innerDraw. Touch
 * events go to a UsualGestureDetector whose callbacks change that same Matrix, so the user can
 * drag, pinch and rotate the body. saveEffect reuses innerDraw to render an off-screen bitmap at a
 * chosen width with the Matrix scaled to match.
 */
package com.bramerel.suit.effecter.view.stuffBody;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.bramerel.suit.effecter.view.IEffectInterface;

import java.io.File;

import org.obvivex.sysutillib.bitmap.BitmapUtil;
import org.json.JSONObject;

public class StuffView extends View implements IEffectInterface {
    public StuffView(Context context) {
        super(context);
        init(context);
    }

    public StuffView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StuffView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Paint paint = new Paint();
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private PorterDuffXfermode xfermode1 = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private PorterDuffXfermode xfermode2 = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
    /**
     * Built once in init from getCmFloats and used only when creating the gray copy of the body.
     */
    private ColorMatrixColorFilter grayFilter;

    /**
     * 4x5 color matrix: each of R, G and B becomes 0.5R+0.5G+0.25B, and alpha becomes
     * 0.3(R+G+B)+0.1A; for example, opaque red (255,0,0,255) gives gray 127.5 and alpha
     * 0.3*255+0.1*255 = 102.
     */
    private float[] getCmFloats() {
        float[] results = new float[]{
                0.5f, 0.5f, 0.25f, 0, 0,
                0.5f, 0.5f, 0.25f, 0, 0,
                0.5f, 0.5f, 0.25f, 0, 0,
                0.3f, 0.3f, 0.3f, 0.1f, 0,
        };

        return results;
    }

    /**
     * Reads the value as a string and parses it; a missing key or a non-integer text returns 0,
     * which innerDraw treats as the gradient background.
     */
    private int getInt(JSONObject object, String key) {
        try {
            String s = object.getString(key);
            return Integer.valueOf(s);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Returns an empty string on failure, which the TextUtils.isEmpty checks in innerDraw treat as
     * no file to load.
     */
    private String getString(JSONObject object, String key) {
        try {
            return object.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    private void init(Context context) {
        try {
            // Each callback post-multiplies the shared transform in view coordinates and redraws;
            // before the first draw transform is still null, so the exception is caught and that
            // gesture step is dropped.
            gestureDetector = new UsualGestureDetector(new UsualGestureDetector.UsualGListenerImpl() {
                @Override
                public void usualRotate(float degree, float pivotX, float pivotY) {
                    try {
                        transform.postRotate(degree, pivotX, pivotY);
                        invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void usualScale(float scale, float pivotX, float pivotY) {
                    try {
                        transform.postScale(scale, scale, pivotX, pivotY);
                        invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void usualTranslate(float distanceX, float distanceY) {
                    try {
                        transform.postTranslate(distanceX, distanceY);
                        invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            paint.setDither(true);
            paint.setAntiAlias(true);
            float[] floats = getCmFloats();
            grayFilter = new ColorMatrixColorFilter(floats);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * File names read from the JSON, both resolved relative to prefixPath.
     */
    private String bgPath;
    private String back;
    private String prefixPath;
    private int type;

    /**
     * stuff is the texture as loaded, stuffResult is that texture redrawn at view size and cached,
     * grayBitmap is the gray copy at the body's own size, and bgBit is the type 1 background.
     */
    private Bitmap stuff;
    private Bitmap bodyBitmap;
    private Bitmap grayBitmap;
    private Bitmap bgBit;
    private Bitmap bgBitmap;
    private Bitmap stuffResult;

    private UsualGestureDetector gestureDetector;
    private Matrix transform;
    private RectF personRect;

    /**
     * Set whenever a new body arrives so that the next innerDraw rebuilds grayBitmap from it.
     */
    private boolean forceBody = false;

    private void innerDraw(Canvas canvas, Matrix matrix, int vwidth, int vheight) {
        if (type == 0) {
            canvas.drawColor(Color.WHITE);
            // Type 0 draws a vertical shadow from semi-transparent black at the top to fully
            // transparent at one third of the height, over white.
            paint.setShader(new LinearGradient(vwidth / 2f, 0, vwidth / 2f, vheight / 3f, new int[]{0x88000000, 0x00000000}, new float[]{0, 1}, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, vwidth, vheight, paint);
            paint.setShader(null);
        } else if (type == 1) {
            canvas.drawColor(Color.WHITE);
            // The background is loaded on first use and reloaded if it has been recycled; an empty
            // bgPath leaves plain white.
            if (bgBit == null || bgBit.isRecycled()) {
                if (!TextUtils.isEmpty(bgPath)) {
                    bgBit = BitmapUtil.loadBitmap(getContext(), prefixPath + File.separator + bgPath);
                }
            }
            if (bgBit != null && !bgBit.isRecycled()) {
                canvas.drawBitmap(bgBit, null, new RectF(0, 0, vwidth, vheight), paint);
            }
        }

        if (bodyBitmap == null) {
            return;
        }

        if (bodyBitmap.isRecycled()) {
            try {
                // A recycled body is reloaded from "just.tmp" in the app's external files folder;
                // if that fails, the early return below leaves only the background drawn.
                bodyBitmap = BitmapUtil.loadBitmap(getContext(), getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "just.tmp");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (bodyBitmap == null || bodyBitmap.isRecycled()) {
            return;
        }
        // The layer keeps the following blend modes acting on the body's pixels alone, so SRC_IN
        // and SCREEN do not pick up the background.
        int ll = canvas.saveLayer(0, 0, vwidth, vheight, null, Canvas.ALL_SAVE_FLAG);
        // After this draw the layer's alpha equals the body's alpha, which is what SRC_IN clips
        // against.
        canvas.drawBitmap(bodyBitmap, matrix, paint);

        if (stuff == null || stuff.isRecycled()) {
            if (!TextUtils.isEmpty(back)) {
                stuff = BitmapUtil.loadBitmap(getContext(), prefixPath + File.separator + back);
            }
        }

        if (stuff != null) {
            // The texture is stretched to the current size once and cached; later draws scale the
            // cached bitmap into each target rectangle.
            if (stuffResult == null || stuffResult.isRecycled()) {
                Bitmap cBitmap = Bitmap.createBitmap(vwidth, vheight, Bitmap.Config.ARGB_8888);
                Canvas tmp = new Canvas(cBitmap);
                tmp.drawBitmap(stuff, null, new RectF(0, 0, vwidth, vheight), paint);
                paint.setXfermode(xfermode);
                tmp.drawRect(0, 0, cBitmap.getWidth(), cBitmap.getHeight(), paint);
                paint.setShader(null);
                paint.setXfermode(null);
                stuffResult = cBitmap;
            }
        }

        if (stuffResult != null && !stuffResult.isRecycled()) {
            // SRC_IN keeps the texture only where the layer already has body pixels, replacing the
            // body's colours with the texture.
            paint.setXfermode(xfermode1);
            canvas.drawBitmap(stuffResult, null, new RectF(0, 0, vwidth, vheight), paint);
            paint.setXfermode(null);
        }
        // The gray copy is built at the body's own size so that drawing it with the same matrix
        // lines it up exactly with the body.
        if (grayBitmap == null || grayBitmap.isRecycled() || forceBody) {
            forceBody = false;
            Bitmap cBitmap = Bitmap.createBitmap(bodyBitmap.getWidth(), bodyBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tmp = new Canvas(cBitmap);
            paint.setColorFilter(grayFilter);
            tmp.drawBitmap(bodyBitmap, null, new RectF(0, 0, cBitmap.getWidth(), cBitmap.getHeight()), paint);
            paint.setColorFilter(null);
            grayBitmap = cBitmap;
        }

        if (grayBitmap != null && !grayBitmap.isRecycled()) {
            // SCREEN gives s + d - s*d per channel, so it only lightens: the gray body adds its
            // shading on top of the texture.
            paint.setXfermode(xfermode2);
            canvas.drawBitmap(grayBitmap, matrix, paint);
            paint.setXfermode(null);
        }
        // Restoring merges the layer onto the background drawn before it.
        canvas.restoreToCount(ll);
    }

    /**
     * Runs only while transform is null, so gestures are kept across frames until
     * updateBodyContent discards it. Example: a 1080x1920 view and a 1000x2000 body give xs=1.08,
     * ys=0.96 and scale=0.864, so trX=(1080-864)/2=108 and trY=1920-1728=192, which centres the
     * body horizontally at the bottom edge. With a valid personRect the fit uses the rect's size
     * instead, then shifts so that the mapped rect's centre lands on the view centre.
     */
    private void lazyTransMatrix(int vwidth, int vheight) {
        if (bodyBitmap == null || bodyBitmap.isRecycled() || transform != null) {
            return;
        }
        int width = bodyBitmap.getWidth();
        int height = bodyBitmap.getHeight();
        boolean border = false;
        if (personRect != null && personRect.width() > 0 && personRect.height() > 0) {
            width = (int) personRect.width();
            height = (int) personRect.height();
            border = true;
        }
        transform = new Matrix();
        float xs = vwidth / (float) width;
        float ys = vheight / (float) height;
        float scale = Math.min(xs, ys) * 0.9f;
        transform.postScale(scale, scale);
        float trX = (vwidth - scale * width) / 2f;
        float trY = vheight - scale * height;
        transform.postTranslate(trX, trY);
        if (border) {
            RectF box = new RectF(personRect);
            transform.mapRect(box);
            float xTrans = box.centerX() - vwidth / 2f;
            float yTans = box.centerY() - vheight / 2f;
            transform.postTranslate(-xTrans, -yTans);
        }
    }

    @Override
    public void configWithJson(String path, String json) {
        try {
            // Only records paths and type; the bitmaps are loaded lazily by innerDraw, and those
            // already loaded are kept.
            this.prefixPath = path;
            JSONObject object = new JSONObject(json);
            this.back = getString(object, "backPath");
            this.bgPath = getString(object, "bgPath");
            this.type = getInt(object, "type");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        try {
            // Only the texture is released; if the view draws again, innerDraw reloads it from
            // back.
            if (stuff != null && !stuff.isRecycled()) {
                stuff.recycle();
                stuff = null;
            }
        } catch (Exception e) {
        e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            int vwidth = getWidth();
            int vheight = getHeight();
            // A zero-sized view draws nothing and does not create the transform yet.
            if (vwidth > 0 && vheight > 0) {
                lazyTransMatrix(vwidth, vheight);
                innerDraw(canvas, transform, vwidth, vheight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // All touches go to the detector, which returns true, so the view keeps receiving the
            // rest of the gesture.
            return gestureDetector.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public Bitmap saveEffect(int target) {
        try {
            int vwidth = getWidth();
            int vheight = getHeight();
            if (vwidth > 0 && vheight > 0) {
                // The height keeps the view's aspect ratio: for a target of 720 on a 1080x1920
                // view, 720/0.5625 = 1280.
                Bitmap cBitmap = Bitmap.createBitmap(target, (int) (target / (vwidth / (float) vheight)), Bitmap.Config.ARGB_8888);
                Canvas tmp = new Canvas(cBitmap);
                Matrix cmatrix = new Matrix();
                // Without a transform the identity matrix draws the body at its natural size from
                // the top-left.
                if (transform != null) {
                    cmatrix.set(transform);
                    // Maps view coordinates to output pixels; 720/1080 ≈ 0.667 in the example
                    // above.
                    float scale = target / (float) vwidth;
                    cmatrix.postScale(scale, scale);
                }
                innerDraw(tmp, cmatrix, cBitmap.getWidth(), cBitmap.getHeight());
                return cBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setBodyContent(Bitmap bodyBitmap, RectF personRect) {
        // transform is not reset here, so a new personRect affects the fit only while transform is
        // still null.
        this.personRect = personRect;
        this.bodyBitmap = bodyBitmap;
        this.forceBody = true;
        invalidate();
    }

    @Override
    public void updateBodyContent(Bitmap bodyBitmap, boolean transform) {
        this.bodyBitmap = bodyBitmap;
        this.forceBody = true;
        // Passing true drops the current transform, so the next draw refits the body and earlier
        // gestures are discarded.
        if (transform) {
            this.transform = null;
        }
        invalidate();
    }
}
