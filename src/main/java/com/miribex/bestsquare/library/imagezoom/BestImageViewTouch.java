/*
 * Shows a bitmap that the user can pan, pinch-zoom and rotate by touch, runs it through a chain of
 * image effects, and can render the same composition into a square output bitmap. onDraw and
 * renderSquare both pass the source through applyEffects (overlay layer, then border), then
 * through one branch of a fixed chain: page blur, fold shadow, edge fade, or the
 * shadow/overlay/spin/blur-background path in applyShadowEffects. onDraw keeps that processed
 * result in cachedBitmap. Setters such as setBorderRes or setMosaicIntensity recycle the cache and
 * invalidate, so the next draw rebuilds it. A shape set through setShapeRes clips the image with a
 * mask and strokes an outline over it, and touch events also switch the grid lines drawn on top.
 */
package com.miribex.bestsquare.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.miribex.bestsquare.color.ColorFilterFactory;
import com.miribex.bestsquare.lib.border.BorderBitmapInfo;
import com.miribex.bestsquare.lib.border.BorderBuilder;
import com.miribex.bestsquare.lib.border.BorderEffect;
import com.miribex.bestsquare.shape.ShapeRes;
import com.miribex.libbestsquare.R;

import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.filter.cpu.normal.FastBlurFilter;
import org.cyvirix.lib.screen.DensityUtils;
import org.cyvirix.lib.resource.WBRes;

/**
 * ImageViewTouch通过ImageViewTouchBase使用多点触摸缩放和平移功能来扩展ImageView
 */
public class BestImageViewTouch extends BestImageViewTouchBase {

    protected boolean doubleTapEnabled = true;   // 默认开启双击缩放
    protected boolean scaleEnabled = true;       // 默认开启缩放
    protected boolean scrollEnabled = true;      // 默认开启滚动
    private boolean rotateEnabled = true;        // 默认开启旋转
    private int radius = 30;                     // 半径
    private float defaultScale = 1;            // 默认缩放
    protected int touchSlop;                         // 防抖动距离
    protected int touchMode;                         // 触控模式
    protected float scaleStep;                       // 缩放比率
    /**
     * Called with 0 from messageHandler after each touch-down that reaches onTouchEvent while
     * touch is unlocked.
     */
    public ResultListener listener;                // 操作监听
    protected boolean lockTouch = false;             // 锁定生成的图片不移动
    protected boolean showGridLine = false;      // 是否绘制网格线
    private int viewWidth;                           // view的宽
    private int viewHeight;                          // view的高
    /**
     * Written as a side effect of computeFitScale and read by applySpinBlur, so computeFitScale
     * must run before the canvas translations that use it.
     */
    private int offsetX;                             // 旋转叠加时的横向偏移
    private int offsetY;                             // 旋转叠加时的纵向偏移
    /**
     * Toggles between 0 and 1 when rotateImage(180, true) runs; setSquareMode and setFillMode read
     * it to replay the flip after resetting the matrix.
     */
    private int flip180State = 0;                    // 翻转180的状态
    /**
     * Same 0/1 toggle as flip180State, but for rotateImage(0, true) calls.
     */
    private int flip0State = 0;                       // 翻转0度的状态
    /**
     * Processed bitmap drawn by onDraw in place of the source; null means it must be rebuilt on
     * the next draw. Code that frees it first checks that it is not sourceBitmap, so the view's
     * own image is never recycled through this field.
     */
    private Bitmap cachedBitmap;
    /**
     * Border resource consumed by applyBorder, which casts it to BorderEffect; null skips the
     * border step.
     */
    private WBRes borderRes;
    private Context context;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the view. Message 0 comes from touch-down and notifies the listener; message 1
     * comes from touch-up and is ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                handlerTriggered = true;
                if (listener != null) {
                    listener.onResult(0);
                }
            } else if (msg.what == 1) {
            }
        }
    };
    private boolean handlerTriggered = false; // 判断正在点击
    private int pendingCount = 0;
    boolean pendingRedraw = false; // 重新绘制
    /**
     * Refreshed from getImageBitmap at the start of onDraw and renderSquare. Cleanup code compares
     * intermediates against it so the view's own bitmap is not recycled.
     */
    Bitmap sourceBitmap;
    /**
     * Overlay image stretched over the whole bitmap by applyLeakImage. This view owns it:
     * setLeakImageBitmap and recycleBitmaps recycle it.
     */
    private Bitmap leakBitmap;
    private int pageEffectIntensity = 0; // 拖影效果强度，0=不启用
    private int mosaicIntensity = 0; // 边缘渐隐宽度，0=不启用
    /**
     * Stored as 0.3 + 0.65 × the value given to setFoldEffectIntensity, and used only when above
     * 0.3. Input 0 therefore leaves the fold effect off, and input 1 stores 0.95.
     */
    private float foldEffectIntensity = (float) (0.0); // 折叠效果强度
    /**
     * Its transfer mode, set by setLeakPaintXfermode, decides how the overlay blends with the
     * image in applyLeakImage.
     */
    Paint leakPaint = new Paint();
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG); // 抗锯齿
    int alpha = 255;
    int extraOffset = 0;
    Paint drawPaint = new Paint();  // 主要用于绘制
    /**
     * setIsShowShadow sets this to 4 dp converted to pixels, or to 0; non-zero sends
     * applyShadowEffects down its shadow branch.
     */
    int shadowRadius = 0;          // 阴影宽度，为0表示不显示阴影
    Paint maskPaint = new Paint(); // 主要用于绘制阴影，遮罩
    /**
     * Replaced in setIsShowShadow with a filter of radius shadowRadius, or with null when the
     * shadow is off. A null filter is only passed on while shadowRadius is 0, and the shadow
     * branch never reads it then.
     */
    BlurMaskFilter shadowFilter = new BlurMaskFilter(15, Blur.OUTER);  // 阴影模糊
    PorterDuffXfermode dstInMode = new PorterDuffXfermode(Mode.DST_IN); // 按遮罩取交集
    Paint unusedPaint = new Paint();  // 无用的画笔
    PorterDuffXfermode multiplyMode = new PorterDuffXfermode(Mode.MULTIPLY); // 正片叠加
    /**
     * Replaced and recycled by setShapeRes; drawn with DST_IN, so only image pixels under its
     * opaque pixels remain.
     */
    private Bitmap shapeMask = null;                                          // 形状为模版
    PorterDuffXfermode srcInMode = new PorterDuffXfermode(Mode.SRC_IN);     // 取两层绘图交集。显示上层。
    /**
     * Shape outline in view pixels, scaled in setShapeRes; non-null also triggers the one-time
     * initial scale in onDraw.
     */
    Path shapePath = null;                                                    // 形状路径
    /**
     * These four edges are written by setShapeSrcwh and turned into displayRect by getInitedScale.
     */
    float bitmapLeft = 0;                                                     // view中左端点
    float bitmapTop = 0;                                                      // view中上端点
    float bitmapRight = 0;                                                    // view中右端点
    float bitmapBottom;                                                       // view中下端点
    /**
     * Null means the initial shape scale has not been applied yet. setShapeRes clears it and
     * getInitedScale fills it, so onDraw adds the extra scale only on the first draw after a shape
     * change.
     */
    RectF displayRect = null;                                                  // 展示框
    /**
     * Copy of the matrix used in the latest onDraw; getShapeInitMatrix returns this same instance,
     * which later draws overwrite.
     */
    private Matrix shapeInitMatrix = new Matrix();                            // 矩阵
    private Paint borderPaint = new Paint();                                 // 边框绘制
    /**
     * Small blurred copy of the source built by setBlurBgGradientShader; onDraw recycles it
     * whenever blurOverlay is off.
     */
    Bitmap blurredBitmap = null;                                              // 模糊图
    Paint blurBgPaint = null;                                                  // 模糊绘制
    float blurHue = 0;                                                       // 色相
    Shader blurBgShader = null;                                                // 着色
    /**
     * applySpinBlur draws two tilted copies at plus and minus (this + 1) degrees, so the default 3
     * gives ±4 degrees.
     */
    private float shapeAngle = 3;                                             // 旋转叠加角度
    private float defaultAngle = 1f;                                          // 默认角度
    /**
     * The next three flags pick the branch in applyShadowEffects; overlay is tested before
     * overlapping, and overlapping before blurOverlay.
     */
    boolean showShadow = false;                                               // 显示阴影
    boolean overlay = false;                                                  // 能否叠加
    boolean blurOverlay = false;                                              // 能否模糊
    boolean overlapping = false;                                              // 能否覆盖


    /**
     * Only this constructor stores the context argument in the context field.
     */
    public BestImageViewTouch(Context ctx) {
        super(ctx);

        this.context = ctx;
    }

    public BestImageViewTouch(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public BestImageViewTouch(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    /**
     * Frees the processed cache unless it is the source bitmap itself; the next onDraw rebuilds it
     * from the current effect settings.
     */
    public void releaseCache() {
        if (cachedBitmap != null && !cachedBitmap.isRecycled() && cachedBitmap != sourceBitmap) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        // 防抖动
        ViewConfiguration config = ViewConfiguration.get(getContext());
        touchSlop = config.getScaledTouchSlop();

        touchMode = 1;

        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onBitmapChanged(Drawable drawable, Matrix matrix, float baseScale, float maxScale) {
        super.onBitmapChanged(drawable, matrix, baseScale, maxScale);

        // Sets the zoom step to a third of the base class's maximum scale, e.g. a max scale of 3
        // gives a step of 1.
        scaleStep = this.getMaxScale() / 3;
    }

    public boolean getDoubleTapEnabled() {
        return doubleTapEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    // 判断两个手指的距离，双指缩放时使用
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Rotates corner about axis by angle degrees with the standard 2D rotation formula, then
     * truncates to int. Example: corner (100, 0), axis (50, 50), 90° → x = 0 + 50 + 50 = 100, y =
     * 50 + 0 + 50 = 100, giving (100, 100).
     */
    private Point rotatePoint(PointF corner, PointF axis, double angle) {
        double rangle = Math.toRadians(angle);
        float x = (corner.x - axis.x) * (float) Math.cos(rangle) - (corner.y - axis.y) * (float) Math.sin(rangle) + axis.x;
        float y = (corner.x - axis.x) * (float) Math.sin(rangle) + (corner.y - axis.y) * (float) Math.cos(rangle) + axis.y;
        return new Point((int) x, (int) y);
    }

    // 翻转并旋转图像
    public void rotateImage(float angle, boolean modifyFillMode) {
        transformMatrix.postScale(1, -1, getWidth() / 2, getHeight() / 2);
        updateMatrix(transformMatrix);
        transformMatrix.postRotate(angle, getWidth() / 2, getHeight() / 2);
        updateMatrix(transformMatrix);
        setImageMatrix(getImageViewMatrix());

        if (modifyFillMode) {
            if (angle == 180) {
                flip180State++;
                flip180State %= 2;
            }
            if (angle == 0) {
                flip0State++;
                flip0State %= 2;
            }
        }
    }

    // 设置中点坐标
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    // 双指旋转单位为degree
    private float angleBetween(MotionEvent event) {
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        double radius = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radius);
    }

    /**
     * Rotates the four corners of a width × height box about its centre and measures the rotated
     * extent along the shorter side. It returns shorter side ÷ extent and writes offsetX/offsetY
     * as half the growth on each axis. Example: 100 × 100 at 45° takes the else branch; the x
     * values truncate to -20 and 120, so extent 140, scale 100/140 ≈ 0.714, offsetX = (int)(20 +
     * 0.5) = 20 and offsetY = 20.
     */
    private float computeFitScale(float alpha, float width, float height) {
        float maxY, minY;
        float maxX, minX;
        float scale = 1.0f;

        Point leftUp = rotatePoint(new PointF(0, 0), new PointF(width / 2, height / 2), alpha);
        Point rightUp = rotatePoint(new PointF(width, 0), new PointF(width / 2, height / 2), alpha);
        Point rightDown = rotatePoint(new PointF(width, height), new PointF(width / 2, height / 2), alpha);
        Point leftDown = rotatePoint(new PointF(0, height), new PointF(width / 2, height / 2), alpha);

        if (width > height) {
            maxY = Math.max(Math.max(leftUp.y, rightUp.y), Math.max(rightDown.y, leftDown.y));
            minY = Math.min(Math.min(leftUp.y, rightUp.y), Math.min(rightDown.y, leftDown.y));
            scale = height / (maxY - minY);

            offsetX = (int) ((width * (maxY - minY) / height - width) / 2 + 0.5f);
            offsetY = (int) (((maxY - minY) - height) / 2 + 0.5f);
        } else {
            maxX = Math.max(Math.max(leftUp.x, rightUp.x), Math.max(rightDown.x, leftDown.x));
            minX = Math.min(Math.min(leftUp.x, rightUp.x), Math.min(rightDown.x, leftDown.x));
            scale = width / (maxX - minX);

            offsetX = (int) (((maxX - minX) - width) / 2 + 0.5f);
            offsetY = (int) ((height * (maxX - minX) / width - height) / 2 + 0.5f);
        }
        return scale;
    }


    /**
     * Applies the overlay layer and then the border, in that order, and recycles each replaced
     * intermediate unless it is the source. With neither set, it returns the input unchanged. The
     * caller owns the result whenever it differs from sourceBitmap.
     */
    private Bitmap applyEffects(Bitmap inputBitmap) {
        Bitmap resultBitmap = inputBitmap;
        Bitmap tempBitmap;

        if (leakBitmap != null) {
            tempBitmap = resultBitmap;
            resultBitmap = applyLeakImage(resultBitmap);
            if (resultBitmap != tempBitmap && tempBitmap != sourceBitmap && tempBitmap != null && !tempBitmap.isRecycled()) {
                tempBitmap.recycle();
            }
        }

        if (borderRes != null) {
            tempBitmap = resultBitmap;
            resultBitmap = applyBorder(resultBitmap);
            if (resultBitmap != tempBitmap) {
                if (tempBitmap != sourceBitmap && tempBitmap != null && !tempBitmap.isRecycled()) {
                    tempBitmap.recycle();
                }
            }
        }

        return resultBitmap;
    }


    /**
     * Builds a border bitmap for the input's size and stretches it to exactly that size, then
     * recycles the builder's bitmap. The input is drawn into the rect inset by the border's
     * paddings with DST_ATOP: inside that rect the border stays where it is opaque and the photo
     * fills where it is transparent, and pixels outside the rect keep the border. It returns the
     * new bitmap, which applyEffects then treats as the replacement.
     */
    private Bitmap applyBorder(Bitmap sparseBitmap) {
        if (borderRes != null) {
            BorderEffect effect = ((BorderEffect) borderRes);
            if (effect.getBorderName() != "b00") {
                BorderBitmapInfo bbi = BorderBuilder.buildBorder(getContext(), sparseBitmap.getWidth(), sparseBitmap.getHeight(), effect);
                int padl = bbi.getPaddingLeft();
                int padr = bbi.getPaddingRight();
                int padt = bbi.getPaddingTop();
                int padb = bbi.getPaddingBottom();
                Rect borderRect = new Rect(padl, padt, sparseBitmap.getWidth() - padr, sparseBitmap.getHeight() - padb);

                Bitmap borderBmp = bbi.getBitmap();
                Bitmap border = Bitmap.createScaledBitmap(borderBmp, sparseBitmap.getWidth(), sparseBitmap.getHeight(), false);
                borderBmp.recycle();
                Canvas canvas = new Canvas(border);
                canvas.setDrawFilter(drawFilter);
                borderPaint.setAntiAlias(true);
                borderPaint.setDither(true);
                borderPaint.setFilterBitmap(true);
                borderPaint.setXfermode(new PorterDuffXfermode(Mode.DST_ATOP));
                canvas.drawBitmap(sparseBitmap, null, borderRect, borderPaint);

                return border;
            }
        }
        return sparseBitmap;
    }

    // 叠加图层特效
    private Bitmap applyLeakImage(Bitmap sparseBitmap) {
        Bitmap outputBitmap;

        if (sparseBitmap != null && leakBitmap != null) {
            outputBitmap = sparseBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(outputBitmap);
            canvas.setDrawFilter(drawFilter);
            Rect drawRect = new Rect(0, 0, outputBitmap.getWidth(), outputBitmap.getHeight());
            canvas.drawBitmap(leakBitmap, null, drawRect, leakPaint);
        } else {
            outputBitmap = sparseBitmap;
        }

        return outputBitmap;
    }

    // 边缘渐隐效果
    private Bitmap applyEdgeFade(Bitmap sparseBitmap) {
        if (sparseBitmap == null || sparseBitmap.isRecycled()) {
            return sparseBitmap;
        }

        Bitmap resultBitmap = Bitmap.createBitmap(sparseBitmap.getWidth(), sparseBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resultBitmap);

        Paint maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);

        Rect targetRect = new Rect(0, 0, sparseBitmap.getWidth(), sparseBitmap.getHeight());

        canvas.drawRect(targetRect, maskPaint);
        canvas.drawBitmap(sparseBitmap, null, targetRect, maskPaint);

        Paint gradientPaint = new Paint();

        int fadeWidth = mosaicIntensity;
        // The fade is at least 10 px wide: mosaicIntensity 4 gives 10 and 25 gives 25. The callers
        // reach this only when the intensity is above 0.
        fadeWidth = fadeWidth < 10 ? 10 : fadeWidth;

        int width = sparseBitmap.getWidth();
        int height = sparseBitmap.getHeight();

        gradientPaint.setShader(new LinearGradient(0, 0, fadeWidth, 0, 0x00FFFFFF, 0xFFFFFFFF, Shader.TileMode.CLAMP));
        gradientPaint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
        canvas.drawRect(0, 0, fadeWidth, height, gradientPaint);

        gradientPaint.setShader(new LinearGradient(width - fadeWidth, 0, width, 0, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRect(width - fadeWidth, 0, width, height, gradientPaint);

        gradientPaint.setShader(new LinearGradient(0, 0, 0, fadeWidth, 0x00FFFFFF, 0xFFFFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, fadeWidth, gradientPaint);

        gradientPaint.setShader(new LinearGradient(0, height - fadeWidth, 0, height, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRect(0, height - fadeWidth, width, height, gradientPaint);

        return resultBitmap;
    }

    /**
     * Maps the shape's bounds from units of 612 into view pixels, then sizes a rect with the
     * bitmap's aspect ratio that covers the shape in both directions and is centred on it.
     * Example: a 400 × 300 px shape and a 2000 × 1000 bitmap give a first width of 300 × 2 = 600;
     * that is not below 400, so the rect is 600 × 300 and centred horizontally. It relies on
     * getImageBitmap being non-null.
     */
    private void setShapeSrcwh(ShapeRes sr) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float bitmapwidth = (float) (getImageBitmap().getWidth());
        float bitmapheight = (float) (getImageBitmap().getHeight());
        float width = 612;
        float height = 612;
        // 形状坐标
        float x = sr.getShapeLeft();
        float y = sr.getShapeTop();
        float w = sr.getShapeRight();
        float h = sr.getShapeBottom();

        float shapeWidth;
        float shapeHeight;
        // Example: with a view 1080 px wide, a shape left of 153 maps to 1080 × 153 / 612 = 270
        // px.
        x = viewWidth * (x / width);
        w = viewWidth * (w / width);
        y = viewHeight * (y / height);
        h = viewHeight * (h / height);
        RectF rectSrc = new RectF(x, y, w, h);  // 形状外边界
        RectF rectShape = new RectF(x, y, w, h);    // 形状外边界
        if (bitmapwidth > bitmapheight) {
            shapeWidth = (rectSrc.bottom - rectSrc.top) * bitmapwidth / bitmapheight;  // 显示等比例放大
            bitmapLeft = rectShape.centerX() - shapeWidth / 2;
            bitmapTop = rectShape.top;
            bitmapRight = rectShape.centerX() + shapeWidth / 2;
            bitmapBottom = rectShape.bottom;
            // The height-fit was narrower than the shape, so it switches to a width-fit, which
            // then leaves the rect taller than the shape.
            if ((rectShape.bottom - rectShape.top) * (bitmapwidth / bitmapheight) < rectShape.right - rectShape.left) {
                shapeHeight = (rectShape.right - rectShape.left) * (bitmapheight / bitmapwidth);
                bitmapLeft = rectShape.left;
                bitmapTop = rectShape.centerY() - shapeHeight / 2;
                bitmapRight = rectShape.right;
                bitmapBottom = rectShape.centerY() + shapeHeight / 2;
            }
        } else {
            shapeHeight = (rectShape.right - rectShape.left) * bitmapheight / bitmapwidth;
            bitmapLeft = rectShape.left;
            bitmapTop = rectShape.centerY() - shapeHeight / 2;
            bitmapRight = rectShape.right;
            bitmapBottom = rectShape.centerY() + shapeHeight / 2;
            // Mirror of the landscape case: when the width-fit is shorter than the shape, it
            // switches to a height-fit.
            if ((rectShape.right - rectShape.left) * (bitmapheight / bitmapwidth) < rectShape.bottom - rectShape.top) {
                shapeWidth = (rectShape.bottom - rectShape.top) * (bitmapwidth / bitmapheight);
                bitmapLeft = rectShape.centerX() - shapeWidth / 2;
                bitmapTop = rectShape.top;
                bitmapRight = rectShape.centerX() + shapeWidth / 2;
                bitmapBottom = rectShape.bottom;
            }
        }
    }

    /**
     * Renders the current view composition into a new targetSize × targetSize bitmap that the
     * caller owns. It uses the same effect priority as onDraw but builds fresh intermediates
     * instead of using the cache, and recycles them before returning. It returns null when the
     * effect chain yields no usable bitmap.
     */
    public Bitmap renderSquare(int targetSize) {

        sourceBitmap = getImageBitmap();
        Bitmap result = null;

        Bitmap originBitmap = sourceBitmap;
        originBitmap = applyEffects(originBitmap);

        if (originBitmap != null && !originBitmap.isRecycled()) {
        } else {
            return null;
        }

        Bitmap fromBitmap = originBitmap;
        Bitmap outputBitmap = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
        result = outputBitmap;
        Canvas canvas = new Canvas(outputBitmap);
        Matrix transform = new Matrix();
        transform.set(getImageViewMatrix());
        // The view matrix is scaled from view pixels to output pixels, e.g. view width 1080 and
        // target 2160 give 2×.
        float scale = (float) targetSize / getWidth();

        Paint p = new Paint();

        BitmapBlurFilter blurFilter;

        // Same order as in onDraw: page blur wins, then a fold above 0.3, then edge fade, and
        // otherwise the shadow/overlay path. The blur filter receives 100 minus the intensity.
        if (pageEffectIntensity > 0) {
            blurFilter = new BitmapBlurFilter(null, false);
            fromBitmap = blurFilter.apply(fromBitmap, 100 - pageEffectIntensity);
        } else if (foldEffectIntensity > 0.3f) {
            // 应用图像折叠效果
            FoldShadowFilter shadowFilter = new FoldShadowFilter(getContext());
            fromBitmap = shadowFilter.apply(fromBitmap, foldEffectIntensity);
        } else if (mosaicIntensity > 0) {
            fromBitmap = applyEdgeFade(fromBitmap);
        } else {
            fromBitmap = BestImageViewTouch.this.applyShadowEffects(fromBitmap, fromBitmap.getWidth(), fromBitmap.getHeight(), shadowFilter);
        }

        // The layer keeps the DST_IN mask limited to the image just drawn; the outline is drawn
        // after restoring the layer, so the mask does not clip it.
        int count = canvas.saveLayer(0, 0, targetSize, targetSize, p, Canvas.ALL_SAVE_FLAG);

        transform.postScale(scale, scale);
        canvas.drawBitmap(fromBitmap, transform, p);

        // 形状处理
        Bitmap tmpMaskbmp = null;
        Bitmap src = shapeMask;
        if (src != null) { // 形状遮罩
            int idewid = src.getWidth();  // 遮罩尺寸
            // The mask is scaled from its own width to targetSize, and a square of that width is
            // taken from it, e.g. a 612-px mask for a 1224 output uses a factor of 2.
            float fScale = (float) targetSize / idewid; // 缩放比例。目标是targetSize
            Matrix matrix = new Matrix();
            matrix.postScale(fScale, fScale);
            tmpMaskbmp = Bitmap.createBitmap(src, 0, 0, idewid, idewid, matrix, true);
            Rect deRect = new Rect(0, 0, targetSize, targetSize);
            p.setXfermode(dstInMode); // 按遮罩取交集
            canvas.drawBitmap(tmpMaskbmp, deRect, deRect, p);

            p.setXfermode(null);
            if (tmpMaskbmp != null && !tmpMaskbmp.isRecycled()) {
                tmpMaskbmp.recycle();
            }
        }

        canvas.restoreToCount(count);
        // shapePath is in view pixels, so a copy gets the same view-to-output scale before the
        // 3-px white stroke is drawn.
        if (this.shapePath != null) {
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);

            Path tmpPath = new Path();
            tmpPath.addPath(this.shapePath);
            tmpPath.transform(matrix);
            p.setColor(Color.argb(255, 255, 255, 255));
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(3f);
            canvas.drawPath(tmpPath, p);
            tmpPath.reset();
        }

        // Both intermediates are recycled only when they are not the view's own bitmap.
        if (fromBitmap != sourceBitmap) {
            fromBitmap.recycle();
        }

        if (originBitmap != sourceBitmap) {
            originBitmap.recycle();
        }

        transform.postScale(1 / scale, 1 / scale);

        return result;
    }

    /**
     * Builds a same-size bitmap: the image itself, then two copies tilted by plus and minus
     * (shapeAngle + 1) degrees, shrunk by computeFitScale's factor and shifted by its offsets,
     * each drawn in its own saved layer. It returns null for a null or recycled input.
     */
    public Bitmap applySpinBlur(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        float alpha = shapeAngle;

        // Must run before the translations below, because it also sets offsetX and offsetY.
        float scaleWidth = computeFitScale(alpha, bitmap.getWidth(), bitmap.getHeight());

        Bitmap target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);

        Paint blurPaint = new Paint();
        blurPaint.setAntiAlias(true);
        blurPaint.setFilterBitmap(true);

        canvas.drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), blurPaint);

        int saveId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        canvas.rotate(alpha + 1, canvas.getWidth() / 2, canvas.getHeight() / 2);
        canvas.scale(scaleWidth, scaleWidth, canvas.getWidth() / 2, canvas.getHeight() / 2);
        canvas.translate(offsetX, offsetY);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, (int) (bitmap.getWidth() * scaleWidth + 0.5f), (int) (bitmap.getHeight() * scaleWidth + 0.5f)), blurPaint);


        canvas.restoreToCount(saveId);

        saveId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        canvas.rotate(-alpha - 1, canvas.getWidth() / 2, canvas.getHeight() / 2);
        canvas.scale(scaleWidth, scaleWidth, canvas.getWidth() / 2, canvas.getHeight() / 2);
        canvas.translate(offsetX, offsetY);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, (int) (bitmap.getWidth() * scaleWidth + 0.5f), (int) (bitmap.getHeight() * scaleWidth + 0.5f)), blurPaint);

        canvas.restoreToCount(saveId);

        // A last untilted copy, shrunk by the same factor and shifted toward the centre, is drawn
        // over the two tilted copies.
        saveId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.scale(scaleWidth, scaleWidth, canvas.getWidth() / 2, canvas.getHeight() / 2);
        canvas.translate(bitmap.getWidth() * (1 - scaleWidth) / 2, bitmap.getHeight() * (1 - scaleWidth) / 2);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, (int) (bitmap.getWidth() * scaleWidth + 0.5f), (int) (bitmap.getHeight() * scaleWidth + 0.5f)), blurPaint);

        canvas.restoreToCount(saveId);

        return target;
    }

    /**
     * Returns the input unchanged when the view has no size yet. Without a shadow, overlay draws
     * three nested copies and the other flags delegate to applySpinBlur or applyBlurBackground;
     * with no flag set the input comes back as is. With a shadow, the image is drawn inset by
     * shadowRadius over a blurred shadow made from its alpha.
     */
    public Bitmap applyShadowEffects(Bitmap sparseBitmap, int newWidth, int newHeight, BlurMaskFilter maskFilter) {
        if (getWidth() < 1 || getHeight() < 1) return sparseBitmap;

        Bitmap resultBitmap = sparseBitmap;
        Bitmap shrinkBitmap;
        if (shadowRadius == 0) {
            if (overlay) {
                resultBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                canvas.drawBitmap(sparseBitmap, 0, 0, null);

                drawPaint.setAntiAlias(true);
                drawPaint.setFilterBitmap(true);
                // Each nested copy is inset by a further 1/20 of the size, e.g. 1000 px wide gives
                // insets of 50, 100 and 150.
                int offsetX = resultBitmap.getWidth() / 20;
                int offsetY = resultBitmap.getHeight() / 20;
                canvas.drawBitmap(sparseBitmap, null, new RectF(offsetX, offsetY, newWidth - offsetX, newHeight - offsetY), drawPaint);
                canvas.drawBitmap(sparseBitmap, null, new RectF(offsetX * 2, offsetY * 2, newWidth - offsetX * 2, newHeight - offsetY * 2), drawPaint);
                canvas.drawBitmap(sparseBitmap, null, new RectF(offsetX * 3, offsetY * 3, newWidth - offsetX * 3, newHeight - offsetY * 3), drawPaint);
            } else if (overlapping) {
                resultBitmap = applySpinBlur(sparseBitmap);
            } else if (blurOverlay) {
                resultBitmap = applyBlurBackground(sparseBitmap);
            }
        } else {
            // Equals shadowRadius, since the radius is already an int; e.g. 8 leaves an 8-px
            // margin on each side for the shadow.
            int shadX = (int) (1 * shadowRadius + 0.5f);
            int shadY = (int) (1 * shadowRadius + 0.5f);

            resultBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

            maskPaint.setAntiAlias(true);
            maskPaint.setFilterBitmap(true);
            maskPaint.setMaskFilter(maskFilter);
            maskPaint.setColor(0xFF000000);

            Canvas maskCanvas = new Canvas(resultBitmap);
            drawPaint.setAntiAlias(true);
            drawPaint.setFilterBitmap(true);
            Bitmap bmp = sparseBitmap;
            // The shrunken copy supplies the shadow's shape so the blur fits within the margin;
            // intermediates that are no longer needed are recycled as they are replaced.
            shrinkBitmap = applyShapeInset(bmp);
            bmp = shrinkBitmap;
            if (overlapping) {
                bmp = applySpinBlur(bmp);
                // 回收中间的缩小图
                if (shrinkBitmap != null && !shrinkBitmap.isRecycled() && shrinkBitmap != sparseBitmap && shrinkBitmap != bmp) {
                    shrinkBitmap.recycle();
                    shrinkBitmap = null;
                }
            } else if (blurOverlay) {
                bmp = applyBlurBackground(bmp);
                if (shrinkBitmap != null && !shrinkBitmap.isRecycled() && shrinkBitmap != sparseBitmap && shrinkBitmap != bmp) {
                    shrinkBitmap.recycle();
                    shrinkBitmap = null;
                }
            }

            // extractAlpha writes into this array the offset at which the extracted alpha sits
            // relative to bmp.
            int[] offset = {bmp.getWidth() / 2, bmp.getHeight() / 2};

            Bitmap shadow = bmp.extractAlpha(maskPaint, offset); // 将bmp中alpha通道分离出来，生成阴影绘制


            // Clearing the filter keeps the blur from applying to the shadow draw and to later
            // uses of the shared maskPaint.
            maskPaint.setMaskFilter(null); // 重置遮罩过滤器

            // The processed bitmap is shown when spin or blur was applied; otherwise the original
            // is drawn and the shrunken copy served only the shadow.
            if (overlapping || blurOverlay) {
                maskCanvas.drawBitmap(bmp, null, new RectF(shadX - 1, shadY - 1, newWidth - shadX, newHeight - shadY), drawPaint);
            } else {
                maskCanvas.drawBitmap(sparseBitmap, null, new RectF(shadX - 1, shadY - 1, newWidth - shadX, newHeight - shadY), drawPaint);
            }
            maskCanvas.drawBitmap(shadow, 0, 0, maskPaint);

            if (bmp != shadow && bmp != sparseBitmap) {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }

            if (overlay) {
                // The nested copies step inward from the shadow margin: with newWidth 1000 and
                // shadX 8, the step is 984 / 20 = 49.
                int offsetX = (newWidth - 2 * shadX) / 20;
                int offsetY = (newHeight - 2 * shadY) / 20;
                maskCanvas.drawBitmap(sparseBitmap, null, new RectF(shadX + offsetX, shadY + offsetY, newWidth - shadX - offsetX, newHeight - shadY - offsetY), drawPaint);
                maskCanvas.drawBitmap(sparseBitmap, null, new RectF(shadX + offsetX * 2, shadY + offsetY * 2, newWidth - shadX - offsetX * 2, newHeight - shadY - offsetY * 2), drawPaint);
                maskCanvas.drawBitmap(sparseBitmap, null, new RectF(shadX + offsetX * 3, shadY + offsetY * 3, newWidth - shadX - offsetX * 3, newHeight - shadY - offsetY * 3), drawPaint);
            }

            if (shadow != sparseBitmap) {
                shadow.recycle();
            }
        }

        return resultBitmap;
    }

    // 在模糊背景上绘制缩小的图片
    public Bitmap applyBlurBackground(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);

        if (blurBgPaint == null) {
            blurBgPaint = new Paint();
            blurBgPaint.setAntiAlias(true);
            blurBgPaint.setFilterBitmap(true);
        }
        // When either is missing, setBlurBgGradientShader(null) builds the blurred thumbnail and
        // its shader; that call also drops any cachedBitmap and invalidates the view.
        if (blurBgShader == null || blurredBitmap == null) {
            setBlurBgGradientShader(null);
        }
        blurBgPaint.setShader(blurBgShader);

        // The shader is first rendered at the thumbnail's size and then stretched to the target
        // through blurBgPaint, whose hue filter applies here. Without a thumbnail, the mirrored
        // source shader fills a source-sized rect. With neither, the input itself is used as the
        // background.
        if (blurredBitmap != null) {
            Bitmap background = Bitmap.createBitmap(blurredBitmap.getWidth(), blurredBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(background).drawRect(new Rect(0, 0, blurredBitmap.getWidth(), blurredBitmap.getHeight()), blurBgPaint);
            canvas.drawBitmap(background, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), blurBgPaint);
            background.recycle();
        } else if (sourceBitmap != null) {
            canvas.drawRect(new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), blurBgPaint);
        } else {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), drawPaint);
        }

        int insetX = width / 20;
        int insetY = height / 20;
        canvas.drawBitmap(bitmap, null, new RectF(insetX, insetY, width - insetX, height - insetY), null);

        return target;
    }

    // 按阴影宽度缩小图片
    public Bitmap applyShapeInset(Bitmap sparseBitmap) {
        if (sparseBitmap == null) {
            return null;
        }

        Bitmap outputBitmap;

        {
            outputBitmap = Bitmap.createScaledBitmap(sparseBitmap, sparseBitmap.getWidth() - shadowRadius * 2, sparseBitmap.getHeight() - shadowRadius * 2, false);
        }

        return outputBitmap;
    }

    /**
     * Returns the live field rather than a copy, so its value changes on every onDraw.
     */
    public Matrix getShapeInitMatrix() {
        return shapeInitMatrix;
    }

    // 绘制核心类
    @Override
    public void onDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT > 19) {
            canvas.setDrawFilter(drawFilter);
        }

        sourceBitmap = getImageBitmap();
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }

        Matrix m = new Matrix();

        m.set(getImageViewMatrix());

        drawPaint.setAntiAlias(true);
        drawPaint.setFilterBitmap(true);
        drawPaint.setDither(true);

        // 未开启滤镜时，重置背景状态
        if (!blurOverlay && blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }

        // Only the first matching effect builds the cache; the intermediate from applyEffects is
        // recycled once it is neither the source nor the cache.
        if (pageEffectIntensity > 0) {
            if (cachedBitmap == null) {
                Bitmap originBitmap = sourceBitmap;
                originBitmap = applyEffects(originBitmap);

                BitmapBlurFilter blurFilter = new BitmapBlurFilter(null, false);
                cachedBitmap = blurFilter.apply(originBitmap, 100 - pageEffectIntensity);

                if (originBitmap != null && !originBitmap.isRecycled() && originBitmap != sourceBitmap && originBitmap != cachedBitmap) {
                    originBitmap.recycle();
                }
            }
        } else if (foldEffectIntensity > 0.3f) {
            if (cachedBitmap == null) {
                Bitmap originBitmap = sourceBitmap;
                originBitmap = applyEffects(originBitmap);

                // 应用图像折叠效果
                FoldShadowFilter shadowFilter = new FoldShadowFilter(getContext());
                cachedBitmap = shadowFilter.apply(originBitmap, foldEffectIntensity);

                if (originBitmap != null && !originBitmap.isRecycled() && originBitmap != sourceBitmap && originBitmap != cachedBitmap) {
                    originBitmap.recycle();
                }
            }
        } else if (mosaicIntensity > 0) {
            if (cachedBitmap == null) {
                Bitmap originBitmap = sourceBitmap;
                originBitmap = applyEffects(originBitmap);

                Bitmap retBitmap = applyEdgeFade(originBitmap);
                // When no effect changed the bitmap, the cache stays null and the source is drawn
                // directly; this check then runs again on each draw, cheaply, because applyEffects
                // returns the source.
                if (sourceBitmap != retBitmap) {
                    cachedBitmap = retBitmap;
                }
                if (originBitmap != null && !originBitmap.isRecycled() && originBitmap != sourceBitmap && originBitmap != cachedBitmap) {
                    originBitmap.recycle();
                }
            }
        } else {
            if (cachedBitmap == null) {
                Bitmap originBitmap = sourceBitmap;
                originBitmap = applyEffects(originBitmap);

                Bitmap retBitmap = BestImageViewTouch.this.applyShadowEffects(originBitmap, originBitmap.getWidth(), originBitmap.getHeight(), shadowFilter);
                if (sourceBitmap != retBitmap) {
                    cachedBitmap = retBitmap;
                }
                if (originBitmap != null && !originBitmap.isRecycled() && originBitmap != sourceBitmap && originBitmap != cachedBitmap) {
                    originBitmap.recycle();
                }
            }
        }

        // The layer isolates the image so the DST_IN mask below removes pixels of the image only,
        // not of what lies behind the view.
        int ncount = canvas.saveLayer(0, 0, getWidth(), getHeight(), drawPaint, Canvas.ALL_SAVE_FLAG);

        if (cachedBitmap != null) {
            // getInitedScale also fills displayRect, so this extra scale around the view centre is
            // applied only on the first draw after setShapeRes.
            if (shapePath != null && displayRect == null) {
                m.postScale(getInitedScale(), getInitedScale(), getWidth() / 2, getHeight() / 2);
                shapeInitMatrix.set(m);
                canvas.drawBitmap(cachedBitmap, m, drawPaint);
            } else {
                shapeInitMatrix.set(m);
                canvas.drawBitmap(cachedBitmap, m, drawPaint);
            }
        } else {
            if (shapePath != null && displayRect == null) {
                m.postScale(getInitedScale(), getInitedScale(), getWidth() / 2, getHeight() / 2);
                shapeInitMatrix.set(m);
                canvas.drawBitmap(sourceBitmap, m, drawPaint);
            } else {
                shapeInitMatrix.set(m);
                canvas.drawBitmap(sourceBitmap, m, drawPaint);
            }
        }

        // 形状蒙版
        if (shapeMask != null) {
            // The mask is drawn with DST_IN over the view rect, so the image survives only where
            // the mask is opaque.
            Rect deRect = new Rect(0, 0, getWidth(), getHeight());
            drawPaint.setXfermode(dstInMode);
            canvas.drawBitmap(shapeMask, deRect, deRect, drawPaint);
            drawPaint.setXfermode(null);
        }

        canvas.restoreToCount(ncount);

        // 形状绘制
        if (shapePath != null) {

            drawPaint.setColor(Color.argb(255, 255, 255, 255));
            drawPaint.setStyle(Paint.Style.STROKE);
            drawPaint.setStrokeWidth(3f);
            canvas.drawPath(shapePath, drawPaint);
        }

        // Draws three lines per direction at quarter steps of the view, the middle one in
        // R.color.selected_color; e.g. a width of 1080 places lines at 270, 540 and 810.
        if (showGridLine) {
            Paint p = new Paint();
            p.setColor(Color.WHITE);             // 线条颜色
            p.setStrokeJoin(Paint.Join.ROUND);    // 转折角设定为圆形
            p.setStrokeCap(Paint.Cap.ROUND);      // 线头样式为圆形
            p.setStrokeWidth(1);                  // 线条宽度

            float x = (float) getWidth() / 4;
            float perx = x;
            for (int i = 0; i < 3; i++) {
                if (i == 1) {
                    p.setColor(getResources().getColor(R.color.selected_color));
                } else {
                    p.setColor(Color.WHITE);
                }
                canvas.drawLine(0, perx, getWidth(), perx, p);
                perx += x;
            }
            float y = (float) getHeight() / 4;
            float pery = y;
            for (int i = 0; i < 3; i++) {
                if (i == 1) {
                    p.setColor(getResources().getColor(R.color.selected_color));
                } else {
                    p.setColor(Color.WHITE);
                }
                canvas.drawLine(pery, 0, pery, getHeight(), p);
                pery += y;
            }
        }
    }

    /**
     * While lockTouch is set, it returns false so the event goes to other handlers. Otherwise the
     * first switch toggles the grid and posts handler messages, the second updates the gesture
     * mode (1 drag, 2 after a finger lifts, 3 pinch), and every event ends with a redraw and
     * returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;

        if (!lockTouch) {

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    showGridLine = true;
                    messageHandler.sendEmptyMessage(0);
                    break;
                case MotionEvent.ACTION_UP:
                    showGridLine = false;
                    messageHandler.sendEmptyMessage(1);
                    break;
            }

            try {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // 单指滑动，移动图片
                        showGridLine = true;
                        mode = 1;
                        lastPoint.set(event.getX(), event.getY());
                        Log.v("ImageViewTouchBase", "ACTION_DOWN mode == DRAG");
                        break;
                    case MotionEvent.ACTION_MOVE:
                    	// 根据模式，处理不同事件
                        showGridLine = true;
                        // Drag: pans by the movement since the last event, then stores the new
                        // position as the reference.
                        if (mode == 1) { // 按住移动
                            float deltaX = event.getX() - lastPoint.x;
                            float deltaY = event.getY() - lastPoint.y;
                            panBy(deltaX, deltaY);

                            lastPoint.set(event.getX(), event.getY());
                            Log.v("ImageViewTouchBase", "drag + event x = " + String.valueOf(event.getX()) + " event y = " + String.valueOf(event.getY()));
                        }

                        // After a finger lifts, the first move only re-anchors lastPoint to the
                        // remaining finger so the image does not jump, then drag resumes.
                        if (mode == 2) { // 按住跳出
                            mode = 1;

                            lastPoint.set(event.getX(), event.getY());
                            Log.v("ImageViewTouchBase", "jump + event x = " + String.valueOf(event.getX()) + " event y = " + String.valueOf(event.getY()));
                        }

                        if (mode == 3) { // 缩放模式
                            if (scaleEnabled) {
                                float newDist = spacing(event);
                                // oldDist 0 would divide by zero, so that frame only records the
                                // spacing. Ratios below 0.2 are skipped, but oldDist still
                                // updates; e.g. 200 → 220 calls zoomBy(1.1).
                                if (oldDist != 0) {
                                    float scale = newDist / oldDist;

                                    if (scale >= 0.2f) {
                                        zoomBy(scale);
                                    }
                                }
                                oldDist = newDist;
                            }

                            if (rotateEnabled) {
                                float newAngle = angleBetween(event);
                                rotateBy(newAngle - oldAngle);
                                oldAngle = newAngle;
                            }
                            break;
                        }
                        // 非缩放模式下继续执行多指按下的处理
                    case MotionEvent.ACTION_POINTER_DOWN:
                        showGridLine = true;
                        int idx = event.getActionIndex();
                        // Only a second or later finger starts a pinch, recording the baseline
                        // spacing, angle and midpoint that later moves compare against.
                        if (idx >= 1) {
                            oldDist = spacing(event);
                            oldAngle = angleBetween(event);
                            mode = 3;
                            midPoint(zoomCenter, event);
                        }
                        Log.v("ImageViewTouchBase", "ACTION_POINTER_DOWN mode == ZOOM idx = " + String.valueOf(idx));
                        break;
                    case MotionEvent.ACTION_UP:
                        showGridLine = false;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        showGridLine = false;
                        mode = 2;
                        Log.v("ImageViewTouchBase", "ACTION_POINTER_UP mode == JUMP");
                        break;
                }
            } catch (Exception e) {
                System.out.println("error:" + e.getMessage());
            }
            invalidate(); // 刷新显示更改

            ret = true;
        }

        return ret;
    }

    /**
     * Applies zoomBy and redraws; setZoomSilently does the same without invalidating.
     */
    public void setZoom(float scale) {
        zoomBy(scale);
        invalidate();
    }

    /**
     * Forwards its argument to rotateBy and redraws.
     */
    public void setBaseZoom(float scale) {
        rotateBy(scale);
        invalidate();
    }

    public void setZoomSilently(float scale) {
        zoomBy(scale);
    }

    /**
     * Returns the larger of the display-rect-to-bitmap ratios, so the image covers the rect; e.g.
     * 600 × 300 over 2000 × 1000 gives 0.3 on both. It needs sourceBitmap set and setShapeSrcwh
     * run first, and it also sets displayRect.
     */
    public float getInitedScale() {
        displayRect = new RectF(bitmapLeft, bitmapTop, bitmapRight, bitmapBottom);
        float bitmapWScale = (displayRect.right - displayRect.left) / sourceBitmap.getWidth();
        float bitmapHScale = (displayRect.bottom - displayRect.top) / sourceBitmap.getHeight();
        if (bitmapWScale >= bitmapHScale) {
            return bitmapWScale;
        } else {
            return bitmapHScale;
        }
    }

    public void setShowGridLine(boolean showGridLine) {
        this.showGridLine = showGridLine;
        invalidate();
    }

    // 生成模糊背景着色器
    public void setBlurBgGradientShader(Shader shader) {
        if (blurredBitmap == null) {
            if (sourceBitmap == null) {
                sourceBitmap = getImageBitmap();
            }
            if (sourceBitmap != null) {
                Bitmap smallBitmap = BitmapUtils.resizeBitmap(sourceBitmap, 300);
                try {
                    blurredBitmap = FastBlurFilter.blur(smallBitmap, 20, true);

                    if (blurredBitmap != smallBitmap) {
                        if (smallBitmap != null && !smallBitmap.isRecycled()) {
                            smallBitmap.recycle();
                        }
                    }
                } catch (Exception e2) {
                } catch (Throwable e) {
                }
            }
        }

        if (blurredBitmap != null) {
            BitmapShader bitmapShader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (shader != null) {
                blurBgShader = new ComposeShader(bitmapShader, shader, Mode.MULTIPLY);
            } else {
                blurBgShader = bitmapShader;
            }
        } else if (sourceBitmap != null) {
            BitmapShader bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            if (shader != null) {
                blurBgShader = new ComposeShader(bitmapShader, shader, Mode.MULTIPLY);
            } else {
                blurBgShader = bitmapShader;
            }
        }

        // 底图变更，刷新图片
        if (cachedBitmap != null && !cachedBitmap.isRecycled() && cachedBitmap != sourceBitmap) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        invalidate();
    }

    /**
     * blurBgPaint exists only after applyBlurBackground has run once, so calling this earlier
     * throws. A value of 0 removes the hue filter.
     */
    public void setBlurBgHueColorFilter(float alpha) {
        blurHue = alpha;
        if (alpha != 0) {
            blurBgPaint.setColorFilter(ColorFilterFactory.createHueFilter(alpha));
        } else {
            blurBgPaint.setColorFilter(null);
        }

        // 底图变更，刷新图片
        if (cachedBitmap != null && !cachedBitmap.isRecycled() && cachedBitmap != sourceBitmap) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        invalidate();
    }

    /**
     * Passing null removes the border on the next rebuild.
     */
    public void setBorderRes(WBRes borderRes) {
        this.borderRes = borderRes;

        // 底图变更，刷新图片
        if (cachedBitmap != null && !cachedBitmap.isRecycled() && cachedBitmap != sourceBitmap) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        invalidate();
    }

    /**
     * Resets the matrix, calls zoomBy with the reciprocal of the current scale (e.g. 2 gives 0.5),
     * then replays any stored flips without toggling them.
     */
    public void setSquareMode() {
        resetMatrix();
        float scale = 1 / getScale();
        zoomBy(scale);

        if (flip180State == 1) {
            rotateImage(180, false);
        }
        if (flip0State == 1) {
            rotateImage(0, false);
        }
    }

    /**
     * Resets the matrix and zooms by the ratio that makes the image fill the layout box; it needs
     * a drawable. Portrait: layout 1000 × 1000 and image 600 × 1200 give 1000 / (600 / 1.2) = 2.
     * Landscape 1200 × 600 also gives 1000 / (600 / 1.2) = 2. A square image takes the landscape
     * branch.
     */
    public void setFillMode() {
        resetMatrix();

        float w = layoutWidth;
        float h = layoutHeight;

        Drawable drawable = getDrawable();
        float imageW = drawable.getIntrinsicWidth();
        float imageH = drawable.getIntrinsicHeight();
        float scale = 1.0f;

        if (imageH > imageW) {
            // 竖图
            float imageRatio = imageW / w;             // 宽比例
            float scaleW = w / (imageW / (imageH / h));
            scale = scaleW;
        } else {
            // 横图
            float scaleH = h / (imageH / (imageW / w));
            scale = scaleH;
        }
        zoomBy(scale);

        if (flip180State == 1) {
            rotateImage(180, false);
        }
        if (flip0State == 1) {
            rotateImage(0, false);
        }
    }

    /**
     * The setters that follow share this step: they drop the processed cache unless it is the
     * source, so the next onDraw rebuilds it with the new value.
     */
    public void setPageEffectIntensity(int pageEffectIntensity) {
        this.pageEffectIntensity = pageEffectIntensity;

        // 底图变更，刷新图片
        if (cachedBitmap != null && !cachedBitmap.isRecycled() && cachedBitmap != sourceBitmap) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        invalidate();
    }

    public void setMosaicIntensity(int intensity) {
        this.mosaicIntensity = intensity;

        // 底图变更，刷新图片
        if (cachedBitmap != null && !cachedBitmap.isRecycled() && cachedBitmap != sourceBitmap) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        invalidate();
    }

    /**
     * Example: intensity 0 stores 0.3, which keeps the fold off, and 0.5 stores 0.625.
     */
    public void setFoldEffectIntensity(float intensity) {
        // 底图变更，刷新图片
        if (cachedBitmap != null && !cachedBitmap.isRecycled() && cachedBitmap != sourceBitmap) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        this.foldEffectIntensity = 0.3f + 0.65f * intensity;
        invalidate();
    }

    // 设置叠加图层的混合模式
    public void setLeakPaintXfermode(PorterDuffXfermode xfermode) {
        leakPaint.setAntiAlias(true);
        leakPaint.setDither(true);
        leakPaint.setFilterBitmap(true);

        leakPaint.setXfermode(xfermode);
        invalidate();
    }

    /**
     * Takes ownership of the new overlay and recycles the previous one unless it is the same
     * instance; null removes the overlay.
     */
    public void setLeakImageBitmap(Bitmap leakBitmap) {
        if (this.leakBitmap != leakBitmap) {
            if (this.leakBitmap != null && !this.leakBitmap.isRecycled()) {
                this.leakBitmap.recycle();
                this.leakBitmap = null;
            }
        }

        this.leakBitmap = leakBitmap;

        // 叠加图片变更，刷新图片
        if (cachedBitmap != null && !cachedBitmap.isRecycled() && cachedBitmap != sourceBitmap) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        invalidate();
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    // 将图片移动到底部
    public void setBottom() {
        // Each of these alignment methods reads the current bitmap bounds and pans by the gap to
        // the chosen view edge.
        RectF r = getBitmapRect();
        float dx = 0;
        float dy = (float) getHeight() - r.bottom;

        panBy(dx, dy);
    }

    // 将图片移动到中心
    public void setCenter() {
        RectF r = getBitmapRect();
        float dx = -r.left;
        float dy = -r.top;
        // Averages the left and right gaps, e.g. view 1000 and image 100..700 → (300 - 100) / 2 =
        // 100, giving 200..800.
        float deltaX = ((getWidth() - r.right) + dx) / 2;
        float deltaY = ((getHeight() - r.bottom) + dy) / 2;
        panBy(deltaX, deltaY);
    }

    // 将图片移动到左边
    public void setLeft() {
        RectF r = getBitmapRect();
        float dx = -r.left;
        float dy = 0;

        panBy(dx, dy);
    }

    // 将图片移动到右边
    public void setRight() {
        RectF r = getBitmapRect();
        float dx = (float) getWidth() - r.right;
        float dy = 0;

        panBy(dx, dy);
    }

    // 将图片移动到顶部
    public void setTop() {
        RectF r = getBitmapRect();
        float dx = 0;
        float dy = -r.top;

        panBy(dx, dy);
    }

    public void setLockTouch(boolean lockTouch) {
        this.lockTouch = lockTouch;
    }

    // 将模版应用到背景上
    public void setShapeRes(ShapeRes sr, Context context) {
        if (this.shapePath != null) {
            this.shapePath.reset();
        }
        Path sp = new Path();
        if (sr != null) {
            if (sr.getShapePath() == null) {
                if (shapeMask != null) {
                    shapeMask.recycle();
                    shapeMask = null;
                }
                shapePath = null;
            } else if (sr.getShapePath() != null) {
                sp.addPath(sr.getShapePath());
                Matrix ma = new Matrix();
                float scale = (float) getWidth() / 306;
                ma.setScale(scale, scale);
                sp.transform(ma);
                this.shapePath = sp;

                if (shapeMask != null) {
                    shapeMask.recycle();
                    shapeMask = null;
                }
                shapeMask = sr.getMaskBitmap(context);
                setShapeSrcwh(sr);
            }
        } else {
            if (this.shapePath != null) {
                if (shapeMask != null) {
                    shapeMask.recycle();
                    shapeMask = null;
                }
                shapePath = null;
            }
        }
        this.displayRect = null;
        invalidate();
    }

    public boolean getIsBlurOverlay() {
        return blurOverlay;
    }

    public void setIsOverlay(boolean isOverlay) {
        // 底图变更，刷新图片
        if (cachedBitmap != null && !cachedBitmap.isRecycled() && cachedBitmap != sourceBitmap) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        this.overlay = isOverlay;
        invalidate();
    }

    public void setIsBlurOverlay(boolean isBlur) {
        // 底图变更，刷新图片
        if (cachedBitmap != null && !cachedBitmap.isRecycled() && cachedBitmap != sourceBitmap) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        this.blurOverlay = isBlur;
        invalidate();
    }

    /**
     * Same cache drop as the other effect toggles before storing the flag that selects
     * applySpinBlur.
     */
    public void setIsOverlapping(boolean isPlaybleo) {
        // 底图变更，刷新图片
        if (cachedBitmap != null && !cachedBitmap.isRecycled() && cachedBitmap != sourceBitmap) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        this.overlapping = isPlaybleo;
        invalidate();
    }

    /**
     * Frees the cache, the overlay and the blurred thumbnail, and recycles the source only when a
     * separate output bitmap was passed in. sourceBitmap ends up null in every case.
     */
    public void recycleBitmaps(Bitmap outputBitmap) {
        if (cachedBitmap != null) {
            if (!cachedBitmap.isRecycled()) {
                cachedBitmap.recycle();
            }
            cachedBitmap = null;
        }

        if (sourceBitmap != null && outputBitmap != null && outputBitmap != sourceBitmap) {

            if (!sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
            sourceBitmap = null;
        }
        sourceBitmap = null;

        if (leakBitmap != null && !leakBitmap.isRecycled()) {
            leakBitmap.recycle();
            leakBitmap = null;
        }
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }

    public int getRadius() {
        return radius;
    }

    /**
     * On, the radius is 4 dp in pixels with a matching outer blur filter; off, both are cleared so
     * applyShadowEffects skips the shadow branch.
     */
    public void setIsShowShadow(boolean isShow) {
        showShadow = isShow;

        // 底图变更，刷新图片
        if (cachedBitmap != null && !cachedBitmap.isRecycled() && cachedBitmap != sourceBitmap) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        if (showShadow == true) {
            shadowRadius = DensityUtils.dip2px(getContext(), 4f);
            shadowFilter = new BlurMaskFilter(shadowRadius, Blur.OUTER);
        } else {
            shadowRadius = 0;
            shadowFilter = null;
        }

        invalidate();
    }

    public int getPageEffectIntensity() {
        return pageEffectIntensity;
    }

    /**
     * Receives 0 after every touch-down while touch is unlocked.
     */
    public interface ResultListener {
        void onResult(int result);
    }
}
