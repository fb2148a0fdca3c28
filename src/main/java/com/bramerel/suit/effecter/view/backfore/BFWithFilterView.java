/*
 * A custom View that composites a body image between a background and a foreground, with one of
 * several blend or filter effects chosen by an integer type read from JSON. configWithJson stores
 * the type, placement values and asset paths relative to a prefix directory. setBodyContent or
 * updateBodyContent hands in the body bitmap, and configBody may replace it with a GPU-filtered or
 * gradient-tinted copy. On each draw, lazyTransMatrix builds the body matrix once, and innerDraw
 * layers background, body and foreground. Gestures, layout width changes and saveEffect all work
 * from that shared matrix; saveEffect scales a copy of it to the requested output width.
 */
package com.bramerel.suit.effecter.view.backfore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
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
import com.bramerel.suit.effecter.view.stuffBody.UsualGestureDetector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.obvivex.instafilter.GPUFilter;
import org.obvivex.instafilter.listener.OnPostFilteredListener;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.l.GPUImageLookupFilter;
import org.obvivex.instafilter.filter.gpu.l.GPUImageToneCurveFilter;
import org.obvivex.sysutillib.bitmap.BitmapUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对body进行滤镜并叠加背景、前景产生的效果图
 */

public class BFWithFilterView extends View implements IEffectInterface, View.OnLayoutChangeListener {
    private Bitmap back, fore, bodyBitmap;
    /**
     * Maps body-bitmap coordinates to the view. It stays null until the first onDraw that has a
     * body, and updateBodyContent(…, true) sets it back to null. Gesture callbacks change it in
     * place, so the user's placement survives redraws.
     */
    private Matrix transform;
    /**
     * Each path is relative to prefixPath and joined with File.separator before loading.
     */
    private String prefixPath, backPath, forePath, acvPath, mapPath, multiPath;
    /**
     * filterType values acted on: 1 gray, 2 tone curve, 3 lookup, 4 screen blend, 5 white halo, 6
     * multiply overlay, 7 gradient tint, 8 no background in saved output, 9 user background, 10
     * foreground composited into the body shape. initPos 0 to 4 picks the starting anchor.
     */
    private int filterType, initPos;
    /**
     * Extra shrink factors for the fitted body scale. withPercent is checked first, so
     * heightPercent applies only when withPercent is not positive.
     */
    private float withPercent, heightPercent;
    private ColorMatrixColorFilter grayFilter;
    /**
     * Modes used by type: SCREEN for type 4, DST_IN for type 5, DST_ATOP for type 10 and MULTIPLY
     * for type 6.
     */
    private PorterDuffXfermode xfermode2 = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
    private PorterDuffXfermode xfermode1 = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private PorterDuffXfermode xfermode4 = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
    private PorterDuffXfermode xfermode3 = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);//正片叠底
    /**
     * Shared by every draw. innerDraw sets a color filter or xfermode for one step and clears it
     * afterwards, so later layers draw normally.
     */
    private Paint paint = new Paint();
    private RectF personRect;
    private Bitmap multiBitmap;
    /**
     * Corners of personRect as x,y pairs: [0,1] top-left, [2,3] top-right, [4,5] bottom-left,
     * [6,7] bottom-right.
     */
    private float[] personPoints;
    /**
     * Colors from "g_color", spread evenly across the gradient used by type 7.
     */
    private int[] gColors;
    private UsualGestureDetector gestureDetector;
    /**
     * Drawn only when filterType is 9.
     */
    private Bitmap userBg;


    /**
     * Every constructor ends in init, so the gesture detector and layout listener exist whichever
     * inflation path is used.
     */
    public BFWithFilterView(Context context) {
        super(context);
        init(context);
    }

    public BFWithFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BFWithFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The unfiltered bitmap is stored first. Types 2 and 3 then swap in the GPU result from the
     * callback and redraw. Type 7 tints in place, and every other case just redraws. If type 2 or
     * 3 has an empty path, the final else runs and the body is drawn unfiltered.
     */
    private void configBody(Bitmap whiteBitmap) {
        this.bodyBitmap = whiteBitmap;

        if (filterType == 2 && !TextUtils.isEmpty(acvPath)) {
            GPUImageFilter filter = createACVCurveFilter(getContext(), prefixPath + File.separator + acvPath);
            GPUFilter.asyncFilterForFilter(whiteBitmap, filter, new OnPostFilteredListener() {
                @Override
                public void postFiltered(Bitmap bmp) {
                    bodyBitmap = bmp;
                    invalidate();
                }
            });
        } else if (filterType == 3 && !TextUtils.isEmpty(mapPath)) {
            GPUImageFilter filter = createFilterForTwoInputFilter(getContext(), prefixPath + File.separator + mapPath, GPUImageLookupFilter.class);
            GPUFilter.asyncFilterForFilter(whiteBitmap, filter, new OnPostFilteredListener() {
                @Override
                public void postFiltered(Bitmap bmp) {
                    bodyBitmap = bmp;
                    invalidate();
                }
            });
        } else if (filterType == 7 && gColors != null) {
            try {
                // Canvas needs a mutable bitmap, so the tint works on an ARGB_8888 copy and the
                // incoming bitmap is not drawn on.
                Bitmap newBitmap = bodyBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(newBitmap);
                // An offscreen layer starts transparent. Drawing the body into it gives SRC_IN
                // body alpha to key on, instead of the whole target bitmap.
                int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
                canvas.drawBitmap(newBitmap, 0, 0, paint);
                Paint pGray = new Paint();
                // Horizontal gradient along the vertical middle, from the left edge to the right.
                // A null positions array spaces the colors evenly, and CLAMP holds the end colors.
                LinearGradient lg = new LinearGradient(0, canvas.getHeight() / 2.0f, canvas.getWidth(), canvas.getHeight() / 2.0f,
                        gColors, null, Shader.TileMode.CLAMP);
                pGray.setShader(lg);
                // SRC_IN keeps gradient pixels only where the layer already holds body pixels,
                // using their alpha. When restored onto the copy, this recolors the body shape
                // with the gradient.
                pGray.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), pGray);
                canvas.restoreToCount(sc);
                bodyBitmap = newBitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            invalidate();
        } else {
            invalidate();
        }
    }

    /**
     * Creates the filter class reflectively, so it needs a public no-argument constructor. The
     * image at path becomes its second input. If decoding returns null or anything throws, a plain
     * GPUImageFilter is returned, so the body passes through unchanged.
     */
    private static GPUImageFilter createFilterForTwoInputFilter(Context context, String path, Class<? extends org.obvivex.instafilter.filter.gpu.father.GPUImageTwoInputFilter> clazz) {
        GPUImageFilter filterGroup = new GPUImageFilter();
        try {
            org.obvivex.instafilter.filter.gpu.father.GPUImageTwoInputFilter filter = clazz.newInstance();
            Bitmap bmp;
            // try-with-resources closes the stream once decoding finishes, whether it succeeds or
            // not.
            try (FileInputStream in = new FileInputStream(new File(path))) {
                bmp = BitmapFactory.decodeStream(in);
            }
            if (bmp == null) {
                return filterGroup;
            }
            filter.setBitmap(bmp);
            filterGroup = filter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterGroup;
    }

    /**
     * Builds a tone-curve filter from a curve file. On an IOException a plain pass-through
     * GPUImageFilter is returned instead.
     */
    private static GPUImageFilter createACVCurveFilter(Context context, String acv) {
        GPUImageFilter filter = new GPUImageFilter();
        try {
            GPUImageToneCurveFilter acvFilter = new GPUImageToneCurveFilter();
            acvFilter.setFromCurveFileInputStream(new FileInputStream(new File(acv)));
            filter = acvFilter;
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return filter;
    }

    /**
     * Parses the i-th entry as a color string such as "#FF0000". A bad or missing entry yields 0,
     * which is fully transparent.
     */
    private int getColor(JSONArray array, int i) {
        int back = 0;
        try {
            back = Color.parseColor(array.getString(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return back;
    }

    /**
     * Reads the value as a string and then parses it, so both 2 and "2" give 2. A missing key or a
     * non-integer such as "2.0" gives 0.
     */
    private int getInt(JSONObject jsonObject, String s) {
        int back = 0;
        try {
            back = Integer.valueOf(jsonObject.getString(s));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return back;
    }

    /**
     * A missing key gives "". TextUtils.isEmpty treats that as "no asset", so the matching load or
     * filter is skipped.
     */
    private String getString(JSONObject jsonObject, String s) {
        String back = "";
        try {
            back = jsonObject.getString(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return back;
    }

    /**
     * A missing key gives 0, which lazyTransMatrix treats as "no extra shrink".
     */
    private float getFloat(JSONObject jsonObject, String s) {
        float back = 0f;
        try {
            back = Float.valueOf(jsonObject.getString(s));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return back;
    }

    /**
     * Scale and rotation are posted about the gesture's focal point in view coordinates. Until
     * transform is built the calls throw, the exception is caught, and the gesture is ignored.
     */
    private void init(Context context) {
        try {
            gestureDetector = new UsualGestureDetector(new UsualGestureDetector.UsualGListenerImpl() {
                @Override
                public void usualScale(float scale, float focusX, float focusY) {
                    try {
                        transform.postScale(scale, scale, focusX, focusY);
                        invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void usualTranslate(float dx, float dy) {
                    try {
                        transform.postTranslate(dx, dy);
                        invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void usualRotate(float angle, float cx, float cy) {
                    try {
                        transform.postRotate(angle, cx, cy);
                        invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            paint.setDither(true);
            paint.setAntiAlias(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addOnLayoutChangeListener(this);
    }

    /**
     * Shared by on-screen drawing and export. w and h are the target size, and isSave marks
     * export. Background, user background and foreground are stretched to w×h without keeping
     * their aspect ratio, while the body follows the given matrix.
     */
    private void innerDraw(Canvas canvas, Matrix transform, int w, int h, boolean isSave) {
        try {
            // Loaded on first use and again after destroy recycles it. Type 9 never loads it
            // because it uses userBg.
            if ((back == null || back.isRecycled()) && !TextUtils.isEmpty(backPath)) {
                if (filterType != 9)
                    back = BitmapUtil.loadBitmap(getContext(), prefixPath + File.separator + backPath);
            }
            if (back != null) {
                // Type 8 still shows the background on screen but leaves it out of the saved
                // bitmap.
                if (filterType != 8 || !isSave) {
                    canvas.drawBitmap(back, null, new RectF(0, 0, w, h), paint);
                }
            }
            if (filterType == 9 && userBg != null && !userBg.isRecycled()) {
                canvas.drawBitmap(userBg, null, new RectF(0, 0, w, h), paint);
            }
            // 白色图片模型
            if (filterType == 5 && personPoints != null) {
                Bitmap whiteBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas wCanvas = new Canvas(whiteBitmap);
                // A copy, so the 1.1× enlargement never changes the shared transform.
                Matrix tempM = new Matrix(transform);
                float[] pts2 = personPoints.clone();
                tempM.mapPoints(pts2);
                Path mPath = new Path();
                // Corners are visited top-left, top-right, bottom-right, bottom-left, so the quad
                // stays closed and follows any rotation.
                mPath.moveTo(pts2[0], pts2[1]);
                mPath.lineTo(pts2[2], pts2[3]);
                mPath.lineTo(pts2[6], pts2[7]);
                mPath.lineTo(pts2[4], pts2[5]);
                mPath.lineTo(pts2[0], pts2[1]);
                paint.setStyle(Paint.Style.FILL);
                RectF tempRect = new RectF(personRect);
                tempM.mapRect(tempRect);
                // Enlarges about the mapped rect's center. For example, a 200-px-wide mapped rect
                // becomes 220 px, reaching 10 px past each side.
                tempM.postScale(1.1f, 1.1f, tempRect.centerX(), tempRect.centerY());
                paint.setColor(Color.WHITE);
                wCanvas.drawPath(mPath, paint);
                // DST_IN keeps the existing white only where the enlarged body is opaque.
                paint.setXfermode(xfermode1);
                wCanvas.drawBitmap(bodyBitmap, tempM, paint);
                paint.setXfermode(null);
                canvas.drawBitmap(whiteBitmap, null, new RectF(0, 0, w, h), paint);
            }
            /////////////////////////////上面是背景处理////////////////////////////////////////////////
            if (filterType == 1) {
                // Saturation 0 gives a grayscale matrix. It is created once and reused by every
                // later draw.
                if (grayFilter == null) {
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);
                    grayFilter = new ColorMatrixColorFilter(cm);
                }
                paint.setColorFilter(grayFilter);
            }
            if (filterType == 4) {
                // SCREEN lightens the body into whatever background is already drawn.
                paint.setXfermode(xfermode2);
            }
            if (filterType == 6 && !TextUtils.isEmpty(multiPath)) {
                try {
                    if ((multiBitmap == null || multiBitmap.isRecycled()) && !TextUtils.isEmpty(multiPath)) {
                        multiBitmap = BitmapUtil.loadBitmap(getContext(), prefixPath + File.separator + multiPath);
                    }
                    // The body is drawn normally first. The multiply image is then stretched over
                    // the whole view, darkening both the background and the body.
                    canvas.drawBitmap(bodyBitmap, transform, paint);
                    paint.setXfermode(xfermode3);
                    canvas.drawBitmap(multiBitmap, null, new RectF(0, 0, w, h), paint);
                    paint.setXfermode(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (filterType != 10) {
                canvas.drawBitmap(bodyBitmap, transform, paint);
            }
            if (filterType == 1) {
                paint.setColorFilter(null);
            }
            if (filterType == 4) {
                paint.setXfermode(null);
            }

            // Like the background, this is loaded on first use and again after destroy.
            if ((fore == null || fore.isRecycled()) && !TextUtils.isEmpty(forePath)) {
                fore = BitmapUtil.loadBitmap(getContext(), prefixPath + File.separator + forePath);
            }

            if (fore != null) {
                // Inside a layer, DST_ATOP keeps the foreground only where the body is opaque,
                // placed over the body, and clears it elsewhere. The full foreground is still
                // drawn over the whole view afterwards.
                if (filterType == 10) {

                    int count = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
                    canvas.drawBitmap(fore, null, new RectF(0, 0, w, h), paint);
                    paint.setXfermode(xfermode4);
                    canvas.drawBitmap(bodyBitmap, transform, paint);
                    paint.setXfermode(null);
                    canvas.restoreToCount(count);
                }

                canvas.drawBitmap(fore, null, new RectF(0, 0, w, h), paint);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs its body only while transform is null and a usable body exists. The fit scale is the
     * smaller of the two view-to-body ratios. For example, a 1080×1920 view and a 400×800 person
     * rect give min(2.7, 2.4) = 2.4, and w_percent 0.5 then gives 2.4 × 0.5 × 0.9 = 1.08.
     */
    private void lazyTransMatrix(int w, int h) {
        if (bodyBitmap == null || bodyBitmap.isRecycled()) {
            return;
        }
        if (transform == null) {
            transform = new Matrix();
            int bodyW;
            int bodyH;
            boolean usePerson = false;
            if (personRect != null && personRect.width() > 0 && personRect.height() > 0) {
                bodyW = (int) personRect.width();
                bodyH = (int) personRect.height();
                usePerson = true;
            } else {
                bodyW = bodyBitmap.getWidth();
                bodyH = bodyBitmap.getHeight();
            }
            float xP = ((float) w) / bodyW;
            float yP = ((float) h) / bodyH;
            float min = Math.min(xP, yP);
            if (withPercent > 0) {
                min = min * withPercent;
                min = min * 0.9f;
            } else if (heightPercent > 0) {
                min = min * heightPercent;
                min = min * 0.9f;
            }
            transform.postScale(min, min);

            // 0 centers, 1 bottom-right, 2 top-right, 3 bottom-left and 4 top-left; any other
            // value leaves the body at the origin. For example, a centered 960-px-wide body in a
            // 1080-px view is shifted by 60.
            if (initPos == 0) {
                transform.postTranslate((w - bodyW * min) / 2, (h - bodyH * min) / 2);
            } else if (initPos == 1) {
                transform.postTranslate(w - bodyW * min, h - bodyH * min);
            } else if (initPos == 2) {
                transform.postTranslate(w - bodyW * min, 0);
            } else if (initPos == 3) {
                transform.postTranslate(0, h - bodyH * min);
            } else if (initPos == 4) {
                transform.postTranslate(0, 0);
            }

            // When a person rect is used, this final shift moves its mapped center to the view
            // center, so initPos has no lasting effect in that case.
            if (usePerson) {
                // 将人物区域移到视图中心
                RectF tempRect = new RectF(personRect);
                transform.mapRect(tempRect);
                float xRemain = w / 2.0f - tempRect.centerX();
                float yRemain = h / 2.0f - tempRect.centerY();
                transform.postTranslate(xRemain, yRemain);
            }
        }
    }


    /**
     * Only stores settings; it neither redraws nor resets the matrix. A background or foreground
     * that is already loaded is kept until destroy recycles it, even if its path changes.
     */
    @Override
    public void configWithJson(String prefixPath, String content) {
        try {
            this.prefixPath = prefixPath;
            JSONObject jsonObject = new JSONObject(content);
            filterType = getInt(jsonObject, "f_type");
            initPos = getInt(jsonObject, "init_pos");
            withPercent = getFloat(jsonObject, "w_percent");
            heightPercent = getFloat(jsonObject, "h_percent");
            acvPath = getString(jsonObject, "acvPath");
            mapPath = getString(jsonObject, "mapPath");
            backPath = getString(jsonObject, "backPath");
            forePath = getString(jsonObject, "forePath");
            multiPath = getString(jsonObject, "multiPath");

            // getJSONArray throws if "g_color" is absent. Because it is read last, every field
            // above is already set when the catch runs, and gColors keeps its earlier value.
            JSONArray colors = jsonObject.getJSONArray("g_color");
            if (colors != null && colors.length() > 0) {
                gColors = new int[colors.length()];
                for (int i = 0; i < colors.length(); i++) {
                    gColors[i] = getColor(colors, i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles and clears the lazily loaded assets. innerDraw reloads any of them whose path is
     * still set. The body and userBg are left alone.
     */
    @Override
    public void destroy() {
        try {
            if (this.back != null && !this.back.isRecycled()) {
                this.back.recycle();
                this.back = null;
            }
            if (this.fore != null && !this.fore.isRecycled()) {
                this.fore.recycle();
                this.fore = null;
            }
            if (this.multiBitmap != null && !this.multiBitmap.isRecycled()) {
                this.multiBitmap.recycle();
                this.multiBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the view has a positive size.
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        lazyTransMatrix(w, h);
        if (bodyBitmap == null) {
            return;
        }
        if (bodyBitmap.isRecycled()) {
            try {
                // A recycled body is reloaded from "just.tmp" in the app's external files
                // directory.
                bodyBitmap = BitmapUtil.loadBitmap(getContext(), getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "just" + ".tmp");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bodyBitmap == null || bodyBitmap.isRecycled()) {
            return;
        }
        innerDraw(canvas, transform, w, h, false);
    }


    /**
     * When the width changes between two positive values, the body matrix is scaled about the
     * origin by the ratio. For example, 1080 to 540 gives 0.5. A change in height alone is
     * ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (transform != null) {
            if ((oldRight - oldLeft) != (right - left) && oldRight - oldLeft > 0 && right - left > 0) {
                float p = right - left;
                p = p / (oldRight - oldLeft);
                transform.postScale(p, p);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Returns false if the detector throws, so the event is not consumed.
            return gestureDetector.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The output keeps the view's aspect ratio. For example, a 1080×1920 view saved at width 2160
     * gives p = 0.5625, outH = 3840 and factor 2. The on-screen matrix is copied and scaled so the
     * user's placement carries over without being changed; with no matrix yet, identity is used.
     */
    @Override
    public Bitmap saveEffect(int realOutWidth) {
        try {
            int w = getWidth();
            int h = getHeight();
            if (w <= 0 || h <= 0) {
                return null;
            }
            float p = ((float) w) / h;
            int outH = (int) (realOutWidth / p);
            float factor = ((float) realOutWidth) / w;
            Bitmap backBitmap = Bitmap.createBitmap(realOutWidth, outH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(backBitmap);
            Matrix tempMatrix = new Matrix();
            if (transform != null) {
                tempMatrix.set(transform);
                tempMatrix.postScale(factor, factor);
            }
            innerDraw(canvas, tempMatrix, backBitmap.getWidth(), backBitmap.getHeight(), true);
            return backBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setBodyContent(Bitmap body, RectF personRect) {
        // The rect is kept by reference. personPoints is rebuilt only for a non-null rect, and the
        // current transform is left in place.
        this.personRect = personRect;
        if (personRect != null) {
            personPoints = new float[8];
            personPoints[0] = personRect.left;
            personPoints[1] = personRect.top;
            personPoints[4] = personRect.left;
            personPoints[5] = personRect.bottom;
            personPoints[2] = personRect.right;
            personPoints[3] = personRect.top;
            personPoints[6] = personRect.right;
            personPoints[7] = personRect.bottom;
        }
        configBody(body);
    }

    /**
     * userBg appears only for type 9 and is not recycled by destroy.
     */
    public void setUserBg(Bitmap userBg) {
        this.userBg = userBg;
        invalidate();
    }

    @Override
    public void updateBodyContent(Bitmap bodyContent, boolean resetBody) {
        // Clearing transform makes the next onDraw fit and place the body again. Otherwise the
        // gesture placement is kept for the new bitmap.
        if (resetBody) {
            transform = null;
        }
        configBody(bodyContent);
    }
}
