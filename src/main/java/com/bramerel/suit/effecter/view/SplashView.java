/*
 * An image view that lets the user paint a selection mask over a source bitmap with finger
 * strokes, and pan and pinch-zoom the picture. setImageBitmap creates resultBitmap at the source
 * size and seeds it with the given mask. onTouch turns single-finger moves into CutTouchPath
 * strokes in image coordinates, and onDraw burns them into resultBitmap, in white to add or with
 * CLEAR to erase, before drawing the mask as a tint over the source. Undo and redo move whole
 * strokes between allPathList and undoPaths and rebuild the mask on the next draw, and a
 * SplashControlStateListener hears each change of a button flag. zoomMatrix, its mapped corners in
 * m_transformedPoints and currentScale are shared by touch mapping, stroke width and drawing, so
 * resetMatrix must run after any change to scale or translation.
 */
package com.bramerel.suit.effecter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.activity.CutTouchPath;

import java.util.ArrayList;
import java.util.Iterator;

import org.obvivex.sysutillib.view.image.IgnoreRecycleImageView;

/**
 * Registers itself as its own touch listener in init, so every touch reaches onTouch; onDraw draws
 * srcBitmap itself through zoomMatrix.
 */
public class SplashView extends IgnoreRecycleImageView implements View.OnTouchListener {

    Context mContext;
    /**
     * Receives startPointF in image coordinates when a pointer lifts and on each pinch move, and
     * raw view coordinates each time a stroke grows. The magnifier preview is drawn only while it
     * is set.
     */
    private ColorSplashImageViewOnTouch mListener;
    SplashControlStateListener controlEnableListener;


    /**
     * Source image supplied by setImageBitmap; dispose only drops the reference and never recycles
     * it.
     */
    Bitmap srcBitmap;
    /**
     * Starting mask, drawn unscaled at the origin whenever resultBitmap is rebuilt: in
     * setImageBitmap, in the undo replay and in resetSplash.
     */
    Bitmap maskBitmap;
    /**
     * Working mask, the same size as srcBitmap: opaque pixels mark the selection. Strokes are
     * painted into it through resultCanvas in image coordinates.
     */
    Bitmap resultBitmap;
    Canvas resultCanvas;
    /**
     * Magnifier target set by setPreviewCanvas; the preview is skipped while it is null.
     */
    Canvas previewCanvas = null;
    /**
     * Ring image decoded in init and drawn in the centre of the magnifier at realwidth pixels;
     * dispose recycles it.
     */
    Bitmap circleBitmap;
    /**
     * Cached pw-by-pw bitmap holding a filled circle, used with DST_IN to cut the magnifier to a
     * disc.
     */
    Bitmap circleMaskBmp = null;
    /**
     * Every stroke still in effect, oldest first; after an undo, onDraw replays it on top of the
     * mask to rebuild resultBitmap.
     */
    ArrayList<CutTouchPath> allPathList = new ArrayList<CutTouchPath>();
    /**
     * Strokes waiting for a redo replay. Each add removes the oldest entry once the size reaches
     * curPathSize, so with the value 2 the list holds at most one stroke.
     */
    ArrayList<CutTouchPath> curPathList = new ArrayList<>();
    /**
     * Strokes removed by undo, newest last; redo takes from the end, and starting a new stroke
     * clears the list.
     */
    ArrayList<CutTouchPath> undoPaths = new ArrayList<CutTouchPath>();
    /**
     * Set by undo so that the next onDraw clears resultBitmap back to the mask and replays
     * allPathList.
     */
    private boolean useAllPath = false;
    private int curPathSize = 2;
    /**
     * Stroke drawn by the current finger, null between strokes; ACTION_UP clears it so the next
     * move starts a new path.
     */
    private CutTouchPath curPath = null;

    /**
     * Holds only the segments not yet burned into resultBitmap. onDraw draws it and then restarts
     * it at the last touch point, so each frame adds just the new part of the stroke.
     */
    private CutTouchPath mPath = new CutTouchPath();
    public Paint sPaint;

    /**
     * View coordinates of the ACTION_DOWN point. A move must leave this point by more than minDis
     * on either axis before any stroke starts.
     */
    private float lastX;
    private float lastY;

    /**
     * Brush width in screen pixels. A new stroke stores it divided by currentScale, so a 30 pixel
     * brush at scale 2 gives a 15 pixel stroke in the image.
     */
    private int strockwidth = 30;
    private int previewDiffer = 30;
    private int previewBitmapWidth = 10;

    private int paintBrushStyle = 1; //1 -- alias 2 -- blur(模糊)

    /**
     * 1 after ACTION_DOWN, 2 after a stroke segment is added, 3 after a pointer lifts, and 0 after
     * the first preview that follows a down; the preview is drawn only in states 1 and 2.
     */
    private int touchStatus = 3;

    /**
     * Cleared by dispose; onDraw then stops after the parent's drawing.
     */
    private boolean isRunning = true;
    //0 normal drawing, 1 redo, 2 undo
    private int redoType = 0;
    private int procMode = 1;//1 add, 2 erase


    /**
     * True from a second finger going down until a pointer lifts; moves then pan and scale instead
     * of painting.
     */
    private boolean isZoomMoveMode = false;

    /**
     * Set when a stroke segment, an undo or a redo changes the mask, and cleared only by
     * resetSplash.
     */
    private boolean isChanged = false;
    /**
     * Last touch point in view coordinates, used to turn each move into a translation delta.
     */
    PointF curPointF = new PointF();
    /**
     * Midpoint of the first two pointers, recorded at each second-finger down.
     */
    PointF mMid = new PointF();
    /**
     * Last stroke point in image coordinates: the down point, then each point that extended the
     * stroke. It is also the centre of the magnifier and the point passed to the touch-up
     * callback.
     */
    PointF startPointF = new PointF();
    /**
     * Scale change from the ongoing pinch, added to matrixScale before clamping. It is folded into
     * matrixScale and zeroed on each new down or second-finger down.
     */
    float accrualScale = 0;
    /**
     * Scale restored by resetPosition and resetSplash; set by setDefaultScale.
     */
    float defMatrixScale = 1;
    float matrixScale = 1;
    /**
     * Finger distance at the previous pinch move; zero means the next move sets a fresh baseline
     * instead of scaling.
     */
    float oldDist = 0f;

    /**
     * Default translation set by setDefaultTranslate and restored by the reset methods.
     */
    float[] orignalTranslate = new float[]{0, 0};
    float[] matrixTranslate = new float[]{0, 0};

    /**
     * The view corners (0,0) and (width,height) mapped through zoomMatrix by resetMatrix, stored
     * as left, top, right, bottom; onTouch uses them to map touches back to image coordinates.
     */
    public float[] m_transformedPoints = new float[4];
    /**
     * The view's own image matrix, fetched in init. resetMatrix rebuilds it in place, and all
     * drawing of srcBitmap and resultBitmap goes through it.
     */
    Matrix zoomMatrix;
    /**
     * Clamped scale from the last resetMatrix, used to keep new strokes the same width on screen.
     */
    float currentScale = 1;

    /**
     * Width and height are zero before layout, so the first onDraw recomputes the matrix once real
     * sizes exist.
     */
    boolean isFirstDraw = true;

    /**
     * Pointer count seen at the last event. A move with a different count is skipped, so the frame
     * in which fingers change produces no jump.
     */
    int backTouchCount = 0;
    /**
     * Set by setMoveMode; single-finger moves then pan instead of painting.
     */
    private boolean isMoveMode = false;
    /**
     * Shows only the mask on black, in place of the tinted mask over the source.
     */
    private boolean isBlackWhiteMode = false;
    /**
     * Chooses the transfer mode sPaint is left with after a replay: none when adding, CLEAR when
     * erasing.
     */
    private boolean isAddMode = true;
    /**
     * Draws only the selected part of the source and ignores new strokes.
     */
    private boolean isShowResultMode = false;

    /**
     * DST_IN paint that keeps the preview only where circleMaskBmp is opaque.
     */
    private Paint circlePaint;
    private Paint normalPaint;
    private Paint whiteCirclePaint;
    /**
     * Draws resultBitmap as a translucent tint over the source; its color matrix is set in init.
     */
    private Paint maskPaint;
    //button control
    boolean isEnableUnDoState = false;
    /**
     * These four flags mirror the button states last sent to controlEnableListener; each callback
     * fires only when its flag flips.
     */
    boolean isEnableReDoState = false;
    boolean isEnableResetState = false;
    boolean isEnablePositionResetState = false;

    /**
     * Resets a canvas to the starting mask by clearing every pixel to transparent and drawing
     * maskBitmap at the origin. With no usable mask it returns before clearing, so the canvas
     * keeps its current content.
     */
    private void drawMaskBmp(Canvas canvas) {
        if (maskBitmap == null || maskBitmap.isRecycled()) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(maskBitmap, 0, 0, null);

    }

    /**
     * Touch feedback callbacks. The first receives startPointF in image coordinates; the second
     * receives view coordinates each time a stroke grows.
     */
    public interface ColorSplashImageViewOnTouch {
        void onColorSplashImageViewSinglePointerTouchUp(PointF pointF);

        void onTouchPointer(PointF pF);
    }

    public SplashView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Builds the paints, registers the view as its own touch listener and loads the ring bitmap;
     * both constructors run it.
     */
    private void init() {
        // Stroke paint for the mask: opaque white with round joins and caps. Its transfer mode and
        // blur filter are switched per stroke during replay.
        sPaint = new Paint();
        sPaint.setColor(Color.WHITE);
        sPaint.setStrokeWidth(strockwidth);
        sPaint.setAlpha(255);
        sPaint.setAntiAlias(true);
        sPaint.setDither(true);
        sPaint.setStyle(Paint.Style.STROKE);
        sPaint.setStrokeJoin(Paint.Join.ROUND);
        sPaint.setStrokeCap(Paint.Cap.ROUND);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeWidth(1);
        circlePaint.setColor(Color.WHITE);
        // DST_IN keeps existing preview pixels only where the drawn bitmap is opaque, so drawing a
        // filled circle trims the preview to that circle.
        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        normalPaint = new Paint();
        normalPaint.setDither(true);
        normalPaint.setAntiAlias(true);
        whiteCirclePaint = new Paint();
        whiteCirclePaint.setAntiAlias(true);

        whiteCirclePaint.setStyle(Paint.Style.STROKE);
        whiteCirclePaint.setColor(Color.WHITE);
        whiteCirclePaint.setStrokeWidth(5);

        maskPaint = new Paint();
        // Each output channel reads only the mask's alpha: red becomes 0.957 times alpha, green 0,
        // blue 0.69 times alpha and alpha half of itself. An opaque mask pixel therefore turns
        // into a half-transparent colored one, and transparent pixels stay transparent.
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{0.0f, 0, 0, 0.957f, 0,
                0, 0.0f, 0, 0, 0,
                0, 0.0f, 0, 0.69f, 0,
                0, 0, 0, 0.5f, 0f});
        ColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        maskPaint.setColorFilter(filter);
        maskPaint.setAntiAlias(true);

        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        // MATRIX scale type makes ImageView apply its image matrix as it is, and zoomMatrix then
        // controls that matrix.
        setScaleType(ImageView.ScaleType.MATRIX);
        circleBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.circle_cut);
        zoomMatrix = getImageMatrix();
        // Touch slop replaces the 3 pixel default of minDis. Field initializers run before the
        // constructor body, so this value is the one kept.
        minDis = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    /**
     * Distance in view pixels a move must travel from the down point before painting starts.
     */
    private float minDis = 3f;

    /**
     * Stops drawing and drops every bitmap and canvas reference. circleBitmap and circleMaskBmp
     * are always recycled. resultBitmap is recycled only when releaseResultBitmap is true, so a
     * caller that took it from getResultBitmap can pass false and keep using it.
     */
    public void dispose(boolean releaseResultBitmap) {
        isRunning = false;
        srcBitmap = null;
        maskBitmap = null;
        curPath = null;
        resultCanvas = null;
        previewCanvas = null;
        if (releaseResultBitmap) {
            recycleBitmap(resultBitmap);
        }
        resultBitmap = null;
        recycleBitmap(circleBitmap);
        if (circleMaskBmp != null && !circleMaskBmp.isRecycled()) {
            circleMaskBmp.recycle();
        }
        circleMaskBmp = null;
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }


    /**
     * Returns a new full-size bitmap, without zoom, holding the source only where resultBitmap is
     * opaque and transparent elsewhere. srcBitmap and resultBitmap must be set first, and sPaint
     * is left with no transfer mode afterwards.
     */
    public Bitmap getForeResultBitmap() {

        Bitmap result = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The offscreen layer makes DST_IN act only on the source drawn into it.
        int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        sPaint.setXfermode(null);
        canvas.drawBitmap(srcBitmap, new Matrix(), sPaint);
        // DST_IN scales the source's alpha by the mask's alpha: a pixel under mask alpha 0
        // vanishes, and one under alpha 255 stays as it is.
        sPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(resultBitmap, new Matrix(), sPaint);
        sPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);
        return result;
    }

    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    /**
     * The preview width used for drawing is read from the canvas itself in onDraw.
     */
    public void setPreviewCanvas(Canvas previewCanvas, int size) {
        this.previewCanvas = previewCanvas;
        this.previewBitmapWidth = size;
    }

    /**
     * True when at least one stroke still in allPathList adds to the mask (path mode 1). Undone
     * strokes and erase strokes don't count, so a history of erases alone returns false.
     */
    public boolean hasAddPath() {
        boolean flag = false;
        if (allPathList != null) {
            Iterator<CutTouchPath> it = allPathList.iterator();
            while (it.hasNext()) {
                CutTouchPath path = it.next();
                if (path != null) {
                    if (path.getPathMode() == 1) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public boolean isShowResultMode() {
        return isShowResultMode;
    }

    /**
     * In result mode, draws the source clipped by the mask. Otherwise it first brings resultBitmap
     * up to date, with a full replay after undo, a redo replay or the newest segment of the live
     * stroke. It then draws the mask over the source and finally paints the magnifier. Any
     * exception or error is printed and swallowed.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            // The parent's drawing is wrapped so that an error there still lets this view draw its
            // own layers.
            super.onDraw(canvas);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // After dispose no bitmaps remain, so the view draws nothing of its own.
        if (!isRunning) {
            return;
        }

        try {
            if (isShowResultMode) //显示结果模式
            {
                if (isFirstDraw) {
                    isFirstDraw = false;
                    resetMatrix();
                }

                if (srcBitmap == null || srcBitmap.isRecycled()) {
                    return;
                }

                // A missing or recycled working mask is rebuilt from maskBitmap at the source
                // size, which drops any strokes burned into the old one.
                if (resultBitmap == null || resultBitmap.isRecycled()) {
                    resultBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    resultCanvas = new Canvas(resultBitmap);
                    drawMaskBmp(resultCanvas);
                }

                if (resultBitmap == null || resultBitmap.isRecycled()) {
                    return;
                }

                // The layer isolates the DST_IN step below, so it clips only the source drawn into
                // the layer and not the view's background.
                int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null,
                        Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                canvas.drawBitmap(srcBitmap, zoomMatrix, sPaint);
                sPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); //keep the source image only where the result mask is opaque
                canvas.drawBitmap(resultBitmap, zoomMatrix, sPaint);
                sPaint.setXfermode(null);
                canvas.restoreToCount(saveCount);
            } else {
                //draw background color
                if (isBlackWhiteMode) {
                    canvas.drawColor(Color.BLACK);
                } else {
                    canvas.drawColor(Color.TRANSPARENT);
                }

                if (isFirstDraw) {
                    isFirstDraw = false;
                    resetMatrix();
                }

                if (srcBitmap == null || srcBitmap.isRecycled()) {
                    return;
                }


                if (resultBitmap == null || resultBitmap.isRecycled()) {
                    resultBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    resultCanvas = new Canvas(resultBitmap);
                    drawMaskBmp(resultCanvas);
                }

                if (resultBitmap == null || resultBitmap.isRecycled()) {
                    return;
                }

                //只有不在移动模式下 才绘制轨迹
                if (!isZoomMoveMode && !isMoveMode) {
                    // Local copy of the field; the redo loop iterates this list.
                    ArrayList<CutTouchPath> curPathList = this.curPathList;
                    // Saved because setPaintEdgeStyle below overwrites paintBrushStyle for each
                    // replayed stroke; the user's brush style is restored after the replay.
                    int stylePaint = this.paintBrushStyle;
                    if (useAllPath) //重新绘制全部,不是复原就是UNDO
                    {
                        // The replay starts from a clean mask, so the removed stroke vanishes and
                        // the rest are redrawn in order, each with its own width, edge and add or
                        // erase mode.
                        drawMaskBmp(resultCanvas);
                        Iterator<CutTouchPath> it = allPathList.iterator();
                        while (it.hasNext()) {
                            CutTouchPath tmpPath = it.next();
                            if (tmpPath != null && !tmpPath.isEmpty()) {
                                int mode = tmpPath.getEdgeMode();
                                setPaintEdgeStyle(mode);
                                // Blurred strokes are drawn 5 pixels thinner but never below 1: a
                                // width of 12 becomes 7, and 4 becomes 1.
                                if (mode == 2) {
                                    float strokeWid = tmpPath.getStrockWidth() - 5;
                                    if (strokeWid < 1) {
                                        strokeWid = 1;
                                    }
                                    sPaint.setStrokeWidth(strokeWid);
                                } else {
                                    sPaint.setStrokeWidth(tmpPath.getStrockWidth());
                                }
                                if (tmpPath.getPathMode() == 1) //add path
                                {
                                    sPaint.setXfermode(null);
                                } else //drawClear
                                {
                                    sPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                }
                                resultCanvas.drawPath(tmpPath, sPaint);
                            }
                        }
                        // Restores the transfer mode the live stroke needs, since the loop leaves
                        // whichever mode the last stroke used.
                        if (isAddMode) {
                            sPaint.setXfermode(null);
                        } else {
                            sPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        }

                        // The full replay is switched off only when undo started it. redoType is
                        // reset below, so later frames go back to drawing the live stroke.
                        if (redoType == 2) {
                            useAllPath = false;
                        }
                        if (controlEnableListener != null) {
                            controlEnableListener.onProcessFinish();
                        }
                    } else if (redoType == 1) //redo操作
                    {
                        // Redo draws the returned stroke over the current mask without clearing
                        // it; that stroke is the newest in history, so the pixels match a full
                        // replay.
                        Iterator<CutTouchPath> it = curPathList.iterator();
                        while (it.hasNext()) {
                            CutTouchPath tmpPath = it.next();
                            if (tmpPath != null && !tmpPath.isEmpty()) {
                                int mode = tmpPath.getEdgeMode();
                                setPaintEdgeStyle(mode);
                                if (mode == 2) {
                                    float strokeWid = tmpPath.getStrockWidth() - 5;
                                    if (strokeWid < 1) {
                                        strokeWid = 1;
                                    }
                                    sPaint.setStrokeWidth(strokeWid);
                                } else {
                                    sPaint.setStrokeWidth(tmpPath.getStrockWidth());
                                }
                                if (tmpPath.getPathMode() == 1) //add path
                                {
                                    sPaint.setXfermode(null);
                                } else //drawClear
                                {
                                    sPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                }
                                resultCanvas.drawPath(tmpPath, sPaint);
                            }
                        }
                        if (isAddMode) {
                            sPaint.setXfermode(null);
                        } else {
                            sPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        }
                        if (controlEnableListener != null) {
                            controlEnableListener.onProcessFinish();
                        }

                    } else {
                        // mPath holds only the segments added since the last frame. It is drawn
                        // with sPaint's current transfer mode, set by setAddMode or restored after
                        // a replay, and with curPath's width and edge. Afterwards it restarts at
                        // startPointF, so the next segment joins the previous one.
                        if (mPath != null && !mPath.isEmpty()) {
                            if (curPath != null && !curPath.isEmpty()) {
                                int mode = curPath.getEdgeMode();
                                setPaintEdgeStyle(mode);
                                if (mode == 2) {
                                    float strokeWid = curPath.getStrockWidth() - 5;
                                    if (strokeWid < 1) {
                                        strokeWid = 1;
                                    }
                                    sPaint.setStrokeWidth(strokeWid);
                                } else {
                                    sPaint.setStrokeWidth(curPath.getStrockWidth());
                                }
                                //draw add Path
                                resultCanvas.drawPath(mPath, sPaint);
                                mPath.reset();
                                mPath.moveTo(startPointF.x, startPointF.y);
                            }
                        }
                    }
                    // Each branch above ends with redoType back at normal drawing, and the saved
                    // brush style is put back.
                    redoType = 0;
                    setPaintEdgeStyle(stylePaint);
                }

                // Black-and-white mode shows the raw mask; otherwise the mask is laid over the
                // source through maskPaint.
                if (isBlackWhiteMode) {
                    canvas.drawBitmap(resultBitmap, zoomMatrix, null);
                } else {
                    canvas.drawBitmap(srcBitmap, zoomMatrix, null);
                    canvas.drawBitmap(resultBitmap, zoomMatrix, maskPaint);
                }
                //draw pre bmp
                if (mListener != null && (touchStatus == 1 || touchStatus == 2) && previewCanvas != null) {
                    // The magnifier follows the current stroke, or the latest stroke in history
                    // when none is active. With no stroke at all it returns before drawing
                    // anything.
                    CutTouchPath previewPath = curPath;
                    if (previewPath == null || previewPath.isEmpty()) {
                        if (allPathList.size() > 0) {
                            previewPath = allPathList.get(allPathList.size() - 1);
                        } else {
                            return;
                        }
                    }
                    if (previewCanvas != null) {
                        int pw = previewCanvas.getWidth();
                        // The source square is the stroke width taken as a percentage of the
                        // preview width. A 200 pixel preview and a 15 pixel stroke give pre 0.15
                        // and a 30 pixel square around startPointF, stretched over the whole
                        // preview.
                        float pre = previewPath.getStrockWidth() / (float) 100;
                        int needWidth = (int) ((float) pw * pre);

                        // realwidth is the ring size in preview pixels. When the square is wider
                        // than the source, it is cut to the source size and the ring grows in
                        // proportion: a needed width of 300 on a 200 pixel wide source gives
                        // realwidth 150 and a 200 pixel square. The height is checked only when
                        // the width did not overflow.
                        int realwidth = 100;
                        if (needWidth > srcBitmap.getWidth()) {
                            realwidth = needWidth * 100 / srcBitmap.getWidth();
                            needWidth = srcBitmap.getWidth();
                        } else if (needWidth > srcBitmap.getHeight()) {
                            realwidth = needWidth * 100 / srcBitmap.getHeight();
                            needWidth = srcBitmap.getHeight();
                        }
                        // Black clears the previous preview frame before the new one is drawn.
                        previewCanvas.drawColor(Color.BLACK);
                        Rect src = new Rect((int) (startPointF.x - (float) needWidth / 2), (int) (startPointF.y - (float) needWidth / 2), (int) (startPointF.x + (float) needWidth / 2), (int) (startPointF.y + (float) needWidth / 2));
                        Rect dst = new Rect(0, 0, previewCanvas.getWidth(), previewCanvas.getHeight());
                        previewCanvas.drawBitmap(srcBitmap, src, dst, null);
                        previewCanvas.drawBitmap(resultBitmap, src, dst, maskPaint);
                        if (circleBitmap != null && !circleBitmap.isRecycled()) {
                            previewCanvas.drawBitmap(circleBitmap, new Rect(0, 0, circleBitmap.getWidth(), circleBitmap.getHeight())
                                    , new Rect((int) ((pw - realwidth) / 2f), (int) ((pw - realwidth) / 2f), (int) ((pw + realwidth) / 2f), (int) ((pw + realwidth) / 2f)), normalPaint);
                        }


                        // The disc mask is built at pw by pw and reused. It is rebuilt when it is
                        // missing or recycled, or when circleBitmap's width is not pw. The
                        // circle's radius is pw/2 - 1, so its edge stays inside the bitmap.
                        if (circleMaskBmp == null || circleMaskBmp.isRecycled() || circleBitmap.getWidth() != pw) {
                            recycleBitmap(circleMaskBmp);
                            circleMaskBmp = Bitmap.createBitmap(pw, pw, Bitmap.Config.ARGB_4444);
                            Canvas canvas2 = new Canvas(circleMaskBmp);
                            canvas2.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            Paint circlePaint = new Paint();
                            circlePaint.setStyle(Paint.Style.FILL);
                            circlePaint.setColor(Color.WHITE);
                            canvas2.drawCircle(pw / 2f, pw / 2f, pw / 2f - 1, circlePaint);
                        }

                        previewCanvas.drawBitmap(circleMaskBmp, 0, 0, circlePaint); //clip the preview to a circle
                        // A 5 pixel white ring of radius pw/2 - 3 is drawn over the trimmed edge.
                        previewCanvas.drawCircle(pw / 2f, pw / 2f, pw / 2f - 3, whiteCirclePaint);
                    }
                    // State 1 means the finger just went down. After one preview it becomes 0, so
                    // no further preview appears until a move sets state 2.
                    if (touchStatus == 1) {
                        touchStatus = 0;
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the most recently undone stroke back to the end of allPathList and queues it in
     * curPathList, so the next onDraw draws just that stroke onto the mask. Redo is disabled once
     * undoPaths is empty, and undo is enabled; with nothing to redo the call does nothing.
     */
    public void onRedoClicked() {
        if (undoPaths.size() > 0) {
            CutTouchPath path = undoPaths.remove(undoPaths.size() - 1);
            allPathList.add(path);
            curPathList.add(allPathList.get(allPathList.size() - 1));
            // With curPathSize 2 this keeps only the newest entry: a list of two drops its first.
            if (curPathList.size() >= curPathSize) {
                curPathList.remove(0);
            }
            redoType = 1;
            if (undoPaths.size() == 0) {
                isEnableReDoState = false;
                if (controlEnableListener != null) {
                    controlEnableListener.onReDoStateChanged(isEnableReDoState);
                }
            }

            if (!isEnableUnDoState) {
                isEnableUnDoState = true;
                if (controlEnableListener != null) {
                    controlEnableListener.onUnDoStateChanged(isEnableUnDoState);
                }
            }
            isChanged = true;
            invalidate();
        }
    }

    /**
     * Set when a second finger goes down and cleared only by ACTION_UP, so painting stays off for
     * the rest of a gesture that ever used two fingers, even after one finger lifts.
     */
    private boolean usedTwo = false;

    /**
     * Maps each event to image coordinates, then handles it by phase: a down records the start, a
     * second pointer enters pinch mode, moves pan, pinch or paint, and the last up ends the
     * stroke. It always consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int curCount = event.getPointerCount();
        final float curX = event.getX();
        final float curY = event.getY();
        int actionMasked = event.getActionMasked();
        // map the touch point from view coordinates into image coordinates
        float ctx = (curX - m_transformedPoints[0]) / (m_transformedPoints[2] - m_transformedPoints[0]);
        // The view x is mapped back through the zoom as its fraction across the mapped image box
        // times the view width. With width 1000, scale 2 about the centre and no translation, the
        // box spans -500 to 1500, so a touch at x 0 maps to 250 and one at 500 stays 500. The
        // mapping uses the matrix as it stood before this event.
        ctx = ctx * getWidth();
        float cty = (curY - m_transformedPoints[1]) / (m_transformedPoints[3] - m_transformedPoints[1]);
        cty = cty * getHeight();

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Folds the last pinch into the base scale, so each gesture starts from the
                // settled scale.
                matrixScale += accrualScale;
                touchStatus = 1;
                isZoomMoveMode = false;
                curPointF.set(event.getX(), event.getY());
                startPointF.set(ctx, cty);
                accrualScale = 0;
                backTouchCount = 1;
                resetMatrix();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:

                // A pointer-down event always carries at least two pointers, so this branch always
                // runs; oldDist 0 makes the first pinch move set the baseline distance.
                if (curCount >= 1) {
                    usedTwo = true;
                    isZoomMoveMode = true;
                    matrixScale += accrualScale;
                    accrualScale = 0;
                    oldDist = 0;
                    midPoint(mMid, event);
                    backTouchCount = curCount;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Dropping curPath makes the next qualifying move start a new stroke.
                curPath = null;
                usedTwo = false;
                touchStatus = 3;
                curPointF.set(event.getX(), event.getY());
                if (mListener != null) {
                    mListener.onColorSplashImageViewSinglePointerTouchUp(startPointF);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Only pinch mode ends here. usedTwo stays set, so the remaining finger paints
                // nothing until all fingers lift, though it still pans in move mode.
                isZoomMoveMode = false;
                if (mListener != null) {
                    mListener.onColorSplashImageViewSinglePointerTouchUp(startPointF);
                }
                touchStatus = 3;
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move after a pointer-count change only resyncs the count, so deltas
                // are never taken between different fingers.
                if (backTouchCount != curCount) {
                    backTouchCount = curCount;
                    return true;
                }

                //自定义move
                if (isZoomMoveMode) {
                    if (mListener != null) {
                        mListener.onColorSplashImageViewSinglePointerTouchUp(startPointF);
                    }
                    //move
                    //scale
                    if (curCount > 1) {
                        // The first move of a pinch records the finger distance and the primary
                        // point as the baseline, which gives a ratio of 1 and no scale change.
                        if (oldDist == 0) {
                            oldDist = spacing(event);
                            curPointF.set(event.getX(), event.getY());
                        }
                        final float newDist = spacing(event);
                        // Scale grows by the relative change in finger distance: going from 200 to
                        // 220 pixels adds 0.1 to accrualScale. The translation follows the primary
                        // pointer only.
                        float tmp = newDist / oldDist;
                        accrualScale += tmp - 1;
                        oldDist = newDist;
                        matrixTranslate[0] += event.getX() - curPointF.x;
                        matrixTranslate[1] += event.getY() - curPointF.y;
                        curPointF.set(event.getX(), event.getY());
                        resetMatrix();
                        // The reset and position buttons are enabled on the first zoom or pan;
                        // later moves send nothing because the flags are already set.
                        if (!isEnableResetState) {
                            isEnableResetState = true;
                            if (controlEnableListener != null) {
                                controlEnableListener.onResetStateChanged(isEnableResetState);
                            }
                        }
                        if (!isEnablePositionResetState) {
                            isEnablePositionResetState = true;
                            if (controlEnableListener != null) {
                                controlEnableListener.onPositionStateChanged(isEnablePositionResetState);
                            }
                        }
                        invalidate();
                    }
                } else {
                    // Move mode pans by the finger's delta in view coordinates and never paints.
                    if (isMoveMode) {
                        float dxx = event.getX() - curPointF.x;
                        float dyy = event.getY() - curPointF.y;
                        matrixTranslate[0] += dxx;
                        matrixTranslate[1] += dyy;
                        curPointF.set(event.getX(), event.getY());
                        resetMatrix();
                        if (!isEnableResetState) {
                            isEnableResetState = true;
                            if (controlEnableListener != null) {
                                controlEnableListener.onResetStateChanged(isEnableResetState);
                            }
                        }
                        if (!isEnablePositionResetState) {
                            isEnablePositionResetState = true;
                            if (controlEnableListener != null) {
                                controlEnableListener.onPositionStateChanged(isEnablePositionResetState);
                            }
                        }
                        invalidate();
                    } else {
                        final float x = event.getX();
                        final float y = event.getY();
                        // Nothing is painted until the finger leaves the down point by more than
                        // minDis on either axis. lastX and lastY are not updated, so once past
                        // that distance every later move passes.
                        if (Math.abs(x - lastX) > minDis || Math.abs(y - lastY) > minDis) {

                            if (!usedTwo) {
                                if (isShowResultMode) {
                                    return true;
                                }
                                // The first qualifying move starts a stroke with the current add
                                // or erase mode, edge style and width scaled to the image, and
                                // appends it to history, which enables undo. Starting a stroke
                                // also clears the redo list and disables redo.
                                if (curPath == null) {
                                    curPath = new CutTouchPath();
                                    curPath.reset();
                                    //clear undo path list
                                    undoPaths.clear();
                                    curPath.setPathMode(procMode);
                                    curPath.setEdgeMode(paintBrushStyle);
                                    curPath.setStrockWidth(strockwidth / currentScale);
                                    curPathList.add(curPath);
                                    allPathList.add(curPath);
                                    if (curPathList.size() >= curPathSize) {
                                        curPathList.remove(0);
                                    }
                                    mPath.reset();
                                    mPath.moveTo(ctx, cty);
                                    curPath.moveTo(ctx, cty);

                                    if (isEnableReDoState) {
                                        isEnableReDoState = false;
                                        if (controlEnableListener != null) {
                                            controlEnableListener.onReDoStateChanged(isEnableReDoState);
                                        }
                                    }

                                    if (!isEnableResetState) {
                                        isEnableResetState = true;
                                        if (controlEnableListener != null) {
                                            controlEnableListener.onResetStateChanged(isEnableResetState);
                                        }
                                    }

                                    if (!isEnableUnDoState) {
                                        isEnableUnDoState = true;
                                        if (controlEnableListener != null) {
                                            controlEnableListener.onUnDoStateChanged(isEnableUnDoState);
                                        }
                                    }
                                    resetMatrix();
                                }
                                // Segments shorter than 3 image pixels on both axes are not added;
                                // the stroke waits until the finger gets farther from the last
                                // stroke point.
                                float dux = Math.abs(startPointF.y - cty);
                                float dvu = Math.abs(startPointF.x - ctx);
                                if (dvu >= 3 || dux >= 3) {
                                    if (mListener != null) {
                                        mListener.onTouchPointer(new PointF(event.getX(), event.getY()));
                                    }
                                    // cx holds the y midpoint and cy the x midpoint, so quadTo's
                                    // control point, passed as (cy, cx), is the midpoint between
                                    // the previous and current stroke points.
                                    float cx = (startPointF.y + cty) / 2;
                                    float cy = (startPointF.x + ctx) / 2;
                                    mPath.quadTo(cy, cx, ctx, cty);

                                    curPath.quadTo(cy, cx, ctx, cty);
                                    touchStatus = 2;
                                    curPointF.set(event.getX(), event.getY());
                                    // The new point becomes the start of the next segment and the
                                    // centre of the magnifier.
                                    startPointF.set(ctx, cty);
                                    isChanged = true;
                                    invalidate();
                                }
                                mPath.addPoint(ctx, cty);
                            } else {
                                return true;
                            }
                        }
                    }
                }

                break;
        }
        return true;

    }

    /**
     * Moves the newest stroke from allPathList to undoPaths and asks onDraw for a full replay from
     * the mask, which rebuilds resultBitmap without that stroke. It also drops the newest queued
     * redo entry and any unburned live segments, enables redo, and disables undo once history is
     * empty.
     */
    public void onUndoClicked() {
        if (allPathList.size() > 0) {
            ArrayList<CutTouchPath> curPathList = this.curPathList;
            CutTouchPath path = allPathList.remove(allPathList.size() - 1);
            undoPaths.add(path);
            if (curPathList.size() > 0) {
                curPathList.remove(curPathList.size() - 1);
            }
            useAllPath = true;
            redoType = 2;
            mPath.reset();
            if (!isEnableReDoState) {
                isEnableReDoState = true;
                if (controlEnableListener != null) {
                    controlEnableListener.onReDoStateChanged(isEnableReDoState);
                }
            }

            if (allPathList.size() == 0) {
                isEnableUnDoState = false;
                if (controlEnableListener != null) {
                    controlEnableListener.onUnDoStateChanged(isEnableUnDoState);
                }
            }
            isChanged = true;
            invalidate();
        }
    }

    /**
     * Rebuilds the matrix with the scale centred on the view.
     */
    public void resetMatrix() {
        resetMatrix(true, 0, 0);
    }

    /**
     * Returns pan and zoom to the defaults without touching strokes, and disables the position
     * button if it was enabled.
     */
    public void resetPosition() {
        matrixTranslate[0] = orignalTranslate[0];
        matrixTranslate[1] = orignalTranslate[1];
        accrualScale = 0;
        matrixScale = defMatrixScale;
        resetMatrix();
        invalidate();
        if (isEnablePositionResetState) {
            isEnablePositionResetState = false;
            if (controlEnableListener != null) {
                controlEnableListener.onPositionStateChanged(isEnablePositionResetState);
            }
        }
    }

    public void restoreData() {

    }

    public void saveTmpData() {

    }

    /**
     * Discards all strokes, undo history and zoom, redraws the mask into resultBitmap, and sends a
     * disabled state for each of the four buttons that was enabled.
     */
    public void resetSplash() {
        allPathList.clear();
        undoPaths.clear();
        curPathList.clear();
        curPath = null;
        matrixTranslate[0] = orignalTranslate[0];
        matrixTranslate[1] = orignalTranslate[1];
        accrualScale = 0;
        matrixScale = defMatrixScale;
        // resultCanvas exists only once a usable source has been set, so the mask is redrawn only
        // in that case.
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            drawMaskBmp(resultCanvas);
        }
        resetMatrix();
        invalidate();

        if (isEnableUnDoState) {
            isEnableUnDoState = false;
            if (controlEnableListener != null) {
                controlEnableListener.onUnDoStateChanged(isEnableUnDoState);
            }
        }
        if (isEnableReDoState) {
            isEnableReDoState = false;
            if (controlEnableListener != null) {
                controlEnableListener.onReDoStateChanged(isEnableReDoState);
            }
        }
        if (isEnableResetState) {
            isEnableResetState = false;
            if (controlEnableListener != null) {
                controlEnableListener.onResetStateChanged(isEnableResetState);
            }
        }
        if (isEnablePositionResetState) {
            isEnablePositionResetState = false;
            if (controlEnableListener != null) {
                controlEnableListener.onPositionStateChanged(isEnablePositionResetState);
            }
        }
        isChanged = false;
    }

    /**
     * Sets the brush width in screen pixels for new strokes. A stroke in progress gets the raw
     * value, not divided by currentScale as at stroke start.
     */
    public void setStrokeWidth(int width) {
        this.strockwidth = width;
        if (curPath != null) {
            curPath.setStrockWidth(width);
        }
    }

    /**
     * The result branch draws the source with sPaint, so its transfer mode is cleared first to
     * draw normally.
     */
    public void setShowResultMode(boolean isShow) {
        this.isShowResultMode = isShow;
        sPaint.setXfermode(null);
        this.invalidate();
    }

    public void setMoveMode(boolean isMove) {
        this.isMoveMode = isMove;
    }

    /**
     * Switching black-and-white on or off also leaves result mode.
     */
    public void setBlackAndWhiteMode(boolean isTrue) {
        isBlackWhiteMode = isTrue;
        isShowResultMode = false;
        this.invalidate();
    }

    /**
     * procMode is stored in each new stroke, while sPaint's transfer mode is what the live
     * segments are drawn with. The call also leaves result and move modes.
     */
    public void setAddMode(boolean addMode) {
        this.isAddMode = addMode;
        isShowResultMode = false;
        isMoveMode = false;
        if (addMode) {
            procMode = 1;
            sPaint.setXfermode(null);
        } else {
            procMode = 2;
            sPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        this.invalidate();
    }

    public void setColorSplashImageViewOnTouchListener(
            ColorSplashImageViewOnTouch listener) {
        mListener = listener;
    }


    public void setControlStateListener(SplashControlStateListener listener) {
        controlEnableListener = listener;
    }

    /**
     * Takes the source and its starting mask and creates a fresh ARGB_8888 resultBitmap at the
     * source size with the mask drawn on it; the stroke lists are left as they are. A null or
     * recycled source sets srcBitmap to null, and onDraw then draws nothing of its own.
     */
    public void setImageBitmap(Bitmap bitmap, Bitmap mask) {
        srcBitmap = bitmap;
        maskBitmap = mask;
        if (bitmap != null && !bitmap.isRecycled()) {

            resultBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            resultCanvas = new Canvas(resultBitmap);
            //画上蒙版
            drawMaskBmp(resultCanvas);

        } else {
            srcBitmap = null;
        }
    }

    /**
     * Inputs 1 and 3 select the blurred edge, stored as 2 with a 5 pixel blur; any other value
     * selects the hard edge, stored as 1. New strokes record the stored value.
     */
    public void setPaintBrushStyle(int style) {
        if (style != 1 && style != 3) //alias
        {
            paintBrushStyle = 1;
            sPaint.setMaskFilter(null);
        } else {
            paintBrushStyle = 2;
            sPaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));

        }
    }

    /**
     * Switches sPaint's edge filter to a stored style and records it in paintBrushStyle. The early
     * return relies on paintBrushStyle matching the filter currently on sPaint. A style other than
     * 1 or 2 is recorded without changing the filter.
     */
    public void setPaintEdgeStyle(int style) {
        if (paintBrushStyle == style) {
            return;
        }
        if (style == 1) //alias
        {
            sPaint.setMaskFilter(null);
        } else if (style == 2) {
            sPaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));
        }
        paintBrushStyle = style;
    }

    /**
     * Distance in view pixels between pointers 0 and 1; the event must carry at least two
     * pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Sets both the restore value and the current translation, then rebuilds the matrix without
     * redrawing.
     */
    public void setDefaultTranslate(float x, float y) {
        orignalTranslate[0] = x;
        orignalTranslate[1] = y;
        matrixTranslate[0] = x;
        matrixTranslate[1] = y;
        resetMatrix();
    }

    /**
     * Sets the restore scale and applies it at once, dropping any pinch in progress.
     */
    public void setDefaultScale(float sc) {
        defMatrixScale = sc;
        accrualScale = 0;
        matrixScale = defMatrixScale;
        resetMatrix();
        invalidate();
    }

    /**
     * Clamps the scale to the range 0.5 to 10, scales about the view centre or about (cx, cy),
     * then translates. When the clamp applies, the clamped value becomes matrixScale and
     * accrualScale is zeroed, so pinching past a limit doesn't build up: matrixScale 9.5 with
     * accrualScale 1 gives 10. Finally it maps the view corners into m_transformedPoints for
     * onTouch.
     */
    public void resetMatrix(boolean useDefaultCenter, float cx, float cy) {
        m_transformedPoints[0] = 0;
        m_transformedPoints[1] = 0;
        m_transformedPoints[2] = getWidth();
        m_transformedPoints[3] = getHeight();
        float currentScaleValue = matrixScale + accrualScale;
        if (currentScaleValue < 0.5f) {
            currentScaleValue = 0.5f;
            matrixScale = currentScaleValue;
            accrualScale = 0;
        }
        if (currentScaleValue > 10) {
            currentScaleValue = 10;
            accrualScale = 0;
            matrixScale = currentScaleValue;
        }

        if (useDefaultCenter) {
            zoomMatrix.setScale(currentScaleValue, currentScaleValue, m_transformedPoints[2] / 2, m_transformedPoints[3] / 2);
        } else {
            zoomMatrix.setScale(currentScaleValue, currentScaleValue, cx, cy);
        }
        // postTranslate applies after scaling, so the translation is in screen pixels at any zoom.
        zoomMatrix.postTranslate(matrixTranslate[0], matrixTranslate[1]);
        zoomMatrix.mapPoints(m_transformedPoints);
        currentScale = currentScaleValue;
    }

    /**
     * Each of the four state methods is called with the new value when the view flips its flag;
     * onProcessFinish is called after onDraw replays strokes for an undo or a redo.
     */
    public interface SplashControlStateListener {
        void onUnDoStateChanged(boolean isEnable);

        void onReDoStateChanged(boolean isEnable);

        void onPositionStateChanged(boolean isEnable);

        void onResetStateChanged(boolean isEnable);

        void onProcessFinish();

    }
}
