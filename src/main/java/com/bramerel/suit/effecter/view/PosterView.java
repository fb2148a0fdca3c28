/*
 * Renders a body bitmap over loaded background, mask, frame and foreground bitmaps so that one
 * region of the body shows one treatment and the rest another: color against gray, or original
 * against a mosaic or polka-dot GPU filter. configWithJson names the decoration files, and
 * setBodyContent, updateBodyContent or setImageBitmap supplies the body. Unless setImageBitmap
 * already set them, the first draw with both a body and a background fits them to the view and
 * fixes two matrices. Each draw goes through one of two DrawHandle objects, chosen by the current
 * style mode: drawView paints on screen, and drawImage repeats the steps on another canvas, scaled
 * from canvasWidth, for saveEffect. Touch gestures drag, pinch-scale and rotate mMaskMatrix, and
 * also trace a path that the touch splash type draws through; setSplashInverse swaps which region
 * gets which treatment.
 */
package com.bramerel.suit.effecter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.File;

import org.obvivex.instafilter.GPUFilter;
import org.obvivex.instafilter.listener.OnPostFilteredListener;
import org.obvivex.instafilter.filter.gpu.l.GPUImagePixellateFilter;
import org.obvivex.instafilter.filter.gpu.l.GPUImagePolkaDotFilter;
import org.obvivex.sysutillib.bitmap.BitmapUtil;
import org.obvivex.sysutillib.view.redraw.ReDrawView;
import org.json.JSONObject;

/**
 * Relies on mPaint, canvasWidth, canvasHeight and the xfermodes inherited from ReDrawView. The
 * single mPaint is shared by every draw, which is why each step sets its color filter or xfermode
 * back to null right after use.
 */
public class PosterView extends ReDrawView implements IEffectInterface {
    /**
     * shape masks the body with the mask bitmap; touch shows the body only along the finger path
     * of the current gesture.
     */
    public enum SplashType {
        shape, touch
    }

    /**
     * B_W draws through bwDrawHandle, and the other two draw through filterDrawHandle using
     * filterBitmap.
     */
    public enum StyleMode {
        B_W, MOSAIC, POLKA_DOT
    }

    /**
     * One implementation per rendering style. drawView uses the view-space matrices directly,
     * while drawImage first scales copies of them by the ratio of the target canvas width to
     * canvasWidth.
     */
    private interface DrawHandle {
        void drawImage(Canvas canvas);

        void drawView(Canvas canvas);
    }

    /**
     * Gesture states for onTouchEvent. JUMP marks that a second finger has lifted, so the next
     * move only re-anchors mStart instead of translating by the distance to the remaining finger.
     */
    protected static final int DRAG = 1;
    protected static final int JUMP = 2;
    // 触屏动作
    // 无
    protected static final int NONE = 0;
    // 缩放
    protected static final int ZOOM = 3;

    /**
     * Minimum change in pixels on either axis before touch_move extends mPath; smaller moves are
     * dropped, and mX/mY stay at the last accepted point.
     */
    private static final float TOUCH_TOLERANCE = 4;

    /**
     * Filtered copy of mImageBitmap, set only from the asynchronous callbacks in setStyleMode, and
     * recycled when the style changes or destroy runs.
     */
    private Bitmap filterBitmap;

    private Bitmap mImageBitmap;

    /**
     * Each decoration has a file name from configWithJson, joined to prefixPath, and the bitmap
     * loaded from it. The B_W drawView reloads a bitmap from its name whenever the bitmap is null
     * or recycled.
     */
    private String mSplashFrameP;
    private Bitmap mSplashFrame;

    private String mSplashMaskP;
    private Bitmap mSplashMask;

    private String mSplashBgP;
    private Bitmap mSplashBg;

    private String mSplashFgP;
    private Bitmap mSplashFg;

    /**
     * mMaskMatrix places the body in B_W mode but the mask and frame in the filtered modes, and
     * touch gestures edit it. mImageMatrix places the background, mask, frame and foreground in
     * B_W mode but the body in the filtered modes.
     */
    private Matrix mMaskMatrix;
    private Matrix mImageMatrix;

    /**
     * myStyleMode picks the draw handle. requestedStyleMode holds the latest setStyleMode
     * argument, so a filter callback that finishes after a newer request is dropped.
     */
    private StyleMode myStyleMode = StyleMode.B_W;
    private StyleMode requestedStyleMode = StyleMode.B_W;
    private SplashType mSplashType = SplashType.shape;

    /**
     * Starts at 0, so the first loadSplashShape(0) call toggles mSplashInverse instead of building
     * the rectangle shape.
     */
    private int curShapeMode = 0;
    /**
     * When false, the unmasked body is gray (B_W) or filtered and the masked region shows the
     * original; true swaps the two treatments.
     */
    private boolean mSplashInverse;
    protected int mode = NONE;
    protected PointF mStart = new PointF();
    protected PointF mMid = new PointF();
    protected float oldDist, oldDegree;
    protected PointF mCurPoint = new PointF();
    private Path mPath;
    private float mX, mY;
    /**
     * Either 1 / scale1 from lazyTransMatrix or imagescale from setImageBitmap; resetMaskMatrix
     * applies it as its last step.
     */
    private float mImageScale = 1;
    /**
     * When it has a positive width and height, lazyTransMatrix fits and centers this rectangle
     * instead of the whole body, mapping it through mMaskMatrix like body coordinates.
     */
    private RectF personRect;
    private ColorMatrixColorFilter grayColorFilter;
    private String prefixPath;


    public PosterView(Context context) {
        this(context, null);
    }

    public PosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSplashInverse = false;
        mPath = new Path();
        
        initColorMatrix();
    }

    /**
     * Parses the string value of the key; a missing key or unparsable text is logged and yields 0.
     */
    private float getFloat(JSONObject data, String key) {
        float value = 0;
        try {
            value = Float.valueOf(data.getString(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same as getFloat but for integers, again yielding 0 on any failure.
     */
    private int getInt(JSONObject data, String key) {
        int value = 0;
        try {
            value = Integer.valueOf(data.getString(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Yields an empty string when the key is absent, and the reload checks in drawView treat an
     * empty name as no layer.
     */
    private String getString(JSONObject data, String key) {
        String value = "";
        try {
            value = data.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    
    /**
     * Saturation 0 maps every color to gray; the one filter built here is reused by every gray
     * draw.
     */
    private void initColorMatrix() {
    	ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);// 饱和度 0 为灰色
        grayColorFilter = new ColorMatrixColorFilter(colorMatrix);
    }

    /**
     * prefixPath is stored before parsing, so the loads below and later reloads use it even when
     * the JSON is malformed.
     */
    @Override
    public void configWithJson(String prefixPath, String jdata) {
        try {
        	
            this.prefixPath = prefixPath;
            JSONObject data = new JSONObject(jdata);

            mSplashFrameP = getString(data, "s_frame");// 框
            mSplashMaskP = getString(data, "s_mask");// 遮罩
            mSplashBgP = getString(data, "s_bg");
            mSplashFgP = getString(data, "s_fg");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A separate try, so names parsed before a JSON failure are still used. If one BitmapUtil.loadBitmap call
        // throws, the ones after it are skipped, and drawView retries any that are still missing.
        try {
            mSplashFrame = BitmapUtil.loadBitmap(getContext(), this.prefixPath + File.separator + mSplashFrameP);
            mSplashMask = BitmapUtil.loadBitmap(getContext(), this.prefixPath + File.separator + mSplashMaskP);
            mSplashBg = BitmapUtil.loadBitmap(getContext(), this.prefixPath + File.separator + mSplashBgP);
            mSplashFg = BitmapUtil.loadBitmap(getContext(), this.prefixPath + File.separator + mSplashFgP);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the decoration and filtered bitmaps. mSplashFrame is recycled but keeps its
     * reference, so the recycled check in the B_W drawView reloads it from its name on the next
     * draw; mImageBitmap is not recycled here.
     */
    @Override
    public void destroy() {
        if (null != mSplashMask && !mSplashMask.isRecycled()) {
            mSplashMask.recycle();
        }
        mSplashMask = null;
        if (null != mSplashFrame && !mSplashFrame.isRecycled()) {
            mSplashFrame.recycle();
        }
        if (null != filterBitmap && !filterBitmap.isRecycled()) {
            filterBitmap.recycle();
        }
        if (null != mSplashBg && !mSplashBg.isRecycled()) {
            mSplashBg.recycle();
            mSplashBg = null;
        }
        if (null != mSplashFg && !mSplashFg.isRecycled()) {
            mSplashFg.recycle();
            mSplashFg = null;
        }
        filterBitmap = null;
    }

    /**
     * Gray-against-color rendering: a full copy of the body is drawn first, then a second copy
     * limited by the mask or the touch path, each with the opposite gray setting.
     */
    private DrawHandle bwDrawHandle = new DrawHandle() {
    	public void drawImage(Canvas canvas) {
            final int viewWidth = canvas.getWidth();
            final int viewHeight = canvas.getHeight();
            // Ratio from view space to the target canvas: canvasWidth 540 and a 1080-wide save
            // bitmap give 2, doubling every matrix. m1 and m2 are copies, so the view matrices
            // stay unchanged.
            float preScale = (float) viewWidth / canvasWidth;

            Matrix m1 = new Matrix();
            m1.set(mImageMatrix);

            Matrix m2 = new Matrix();
            m2.set(mMaskMatrix);

            m1.postScale(preScale, preScale);
            m2.postScale(preScale, preScale);

            // The background goes first, under everything else.
            if (null != mSplashBg && !mSplashBg.isRecycled()) {
                canvas.drawBitmap(mSplashBg, m1, mPaint);
                mPaint.setColorFilter(null);
            }

            // Base copy of the body, gray unless the inverse is on.
            if (mImageBitmap != null && !mImageBitmap.isRecycled()) {
            	if(!mSplashInverse) {
    	        	mPaint.setColorFilter(grayColorFilter);
                }
            	
                canvas.drawBitmap(mImageBitmap, m2, mPaint);
                mPaint.setColorFilter(null);
            }

            // The second copy is drawn in its own layer, so compositing with the mask through
            // dstInXfermode affects only that copy and not the background and base copy below;
            // restoreToCount then merges the layer back.
            if (mSplashType == SplashType.shape) {
            	int saveFlags = Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG;
                int layer = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, saveFlags);
            	
            	if (mImageBitmap != null && !mImageBitmap.isRecycled()) {
            		if(mSplashInverse) {
            			mPaint.setColorFilter(grayColorFilter);
                    }
                    canvas.drawBitmap(mImageBitmap, m2, mPaint);
                    mPaint.setColorFilter(null);
                }
            	
                if (null != mSplashMask && !mSplashMask.isRecycled()) {
                    mPaint.setXfermode(dstInXfermode);
                    canvas.drawBitmap(mSplashMask, m1, mPaint);
                    mPaint.setXfermode(null);
                }
                
                 canvas.restoreToCount(layer);
                
                // The frame and foreground are drawn after the layer is restored, so the mask does
                // not touch them.
                if (null != mSplashFrame && !mSplashFrame.isRecycled()) {
                    canvas.drawBitmap(mSplashFrame, m1, mPaint);
                }
                if (null != mSplashFg && !mSplashFg.isRecycled()) {
                    canvas.drawBitmap(mSplashFg, m1, mPaint);
                    mPaint.setColorFilter(null);
                }
            }
            
            // Touch mode paints the current stroke into a layer and then composites the body onto
            // it through srcInXfermode. mPath is reset on ACTION_UP, so this shows something only
            // while a finger is down.
            if (mSplashType == SplashType.touch) {
            	int saveFlags = Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG;
                int layer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(),
                        null, saveFlags);
            	
                // mPaint carries the stroke style, width, joins and caps set by setSplashType.
                canvas.drawPath(mPath, mPaint);
                mPaint.setXfermode(srcInXfermode);

                if (mSplashInverse) {
                    mPaint.setColorFilter(grayColorFilter);
                }
                canvas.drawBitmap(mImageBitmap, mImageMatrix, mPaint);
                mPaint.setColorFilter(null);

                mPaint.setXfermode(null);
                canvas.restoreToCount(layer);
            }

        }
        
        // Same layering as drawImage but in view space, with mImageMatrix for the decorations,
        // mMaskMatrix for the body, and lazy reloading of each decoration.
        public void drawView(Canvas canvas) {
        	
        	// Bitmaps recycled by destroy or loadSplashShape are fetched again through BitmapUtil.loadBitmap with
        	// their configured names. An empty name, from a missing JSON key, skips this, and that
        	// layer is simply not drawn.
        	if ((null == mSplashBg || mSplashBg.isRecycled())&&!TextUtils.isEmpty(mSplashBgP)) {
                mSplashBg = BitmapUtil.loadBitmap(getContext(), prefixPath + File.separator + mSplashBgP);
            }
            if (null != mSplashBg && !mSplashBg.isRecycled()) {
                canvas.drawBitmap(mSplashBg, mImageMatrix, mPaint);
                mPaint.setColorFilter(null);
            }
        	
        	if (mImageBitmap != null && !mImageBitmap.isRecycled()) {
        		
        		if(!mSplashInverse) {
        			mPaint.setColorFilter(grayColorFilter);
                }

                canvas.drawBitmap(mImageBitmap, mMaskMatrix, mPaint);
                mPaint.setColorFilter(null);
            }

            if (mSplashType == SplashType.shape) {
                int saveFlags = Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG;
                int layer = canvas.saveLayer(0, 0, canvasWidth, canvasHeight, null, saveFlags);
                
                if (mImageBitmap != null && !mImageBitmap.isRecycled()) {
                	if(mSplashInverse) {
                		mPaint.setColorFilter(grayColorFilter);
                    }
                    canvas.drawBitmap(mImageBitmap, mMaskMatrix, mPaint);
                    mPaint.setColorFilter(null);
                }
                
                // After loadSplashShape switches to a non-zero shape, the mask and frame are null
                // or recycled, so this reload, and the frame reload below, bring back the
                // configured files.
                if ((null == mSplashMask || mSplashMask.isRecycled())&&!TextUtils.isEmpty(mSplashMaskP)) {
                    mSplashMask = BitmapUtil.loadBitmap(getContext(), prefixPath + File.separator + mSplashMaskP);
                }
                // 转换颜色
                if (null != mSplashMask && !mSplashMask.isRecycled()) {
                    mPaint.setXfermode(dstInXfermode);
                    canvas.drawBitmap(mSplashMask, mImageMatrix, mPaint);
                    mPaint.setXfermode(null);
                }

                canvas.restoreToCount(layer);

                if ((null == mSplashFrame || mSplashFrame.isRecycled())&&!TextUtils.isEmpty(mSplashFrameP)) {
                    mSplashFrame = BitmapUtil.loadBitmap(getContext(), prefixPath + File.separator + mSplashFrameP);
                }
                if (null != mSplashFrame && !mSplashFrame.isRecycled()) {
                    canvas.drawBitmap(mSplashFrame, mImageMatrix, mPaint);
                }

                if ((null == mSplashFg || mSplashFg.isRecycled()) && !TextUtils.isEmpty(mSplashFgP)) {
                    mSplashFg = BitmapUtil.loadBitmap(getContext(), prefixPath + File.separator + mSplashFgP);
                }
                if (null != mSplashFg && !mSplashFg.isRecycled()) {
                    canvas.drawBitmap(mSplashFg, mImageMatrix, mPaint);
                    mPaint.setColorFilter(null);
                }
            }
            
            if (mSplashType == SplashType.touch) {
            	int saveFlags = Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG;
                int layer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(),
                        null, saveFlags);
            	
                canvas.drawPath(mPath, mPaint);
                mPaint.setXfermode(srcInXfermode);

                if (mSplashInverse) {
                    mPaint.setColorFilter(grayColorFilter);
                }
                canvas.drawBitmap(mImageBitmap, mImageMatrix, mPaint);
                mPaint.setColorFilter(null);

                mPaint.setXfermode(null);
                canvas.restoreToCount(layer);
            }

        }
    };
    
    /**
     * Filtered rendering: the base is filterBitmap, or the original when the inverse is on, and
     * the masked region shows the other bitmap. No background or foreground is drawn and nothing
     * is reloaded; a null filterBitmap while a filter is still running leaves that part empty.
     */
    private DrawHandle filterDrawHandle = new DrawHandle() {
        public void drawImage(Canvas canvas) {
            final int viewWidth = canvas.getWidth();
            final int viewHeight = canvas.getHeight();
            float preScale = (float) viewWidth / canvasWidth;

            Matrix m1 = new Matrix();
            m1.set(mImageMatrix);

            Matrix m2 = new Matrix();
            m2.set(mMaskMatrix);

            m1.postScale(preScale, preScale);
            m2.postScale(preScale, preScale);

            // Base layer, chosen by the inverse flag.
            if (!mSplashInverse) {
                if (null != filterBitmap && !filterBitmap.isRecycled()) {
                    canvas.drawBitmap(filterBitmap, m1, mPaint);
                    mPaint.setColorFilter(null);
                }
            } else {
                if (mImageBitmap != null && !mImageBitmap.isRecycled()) {
                    canvas.drawBitmap(mImageBitmap, m1, mPaint);
                    mPaint.setColorFilter(null);
                }
            }

            if (mSplashType == PosterView.SplashType.shape) {
                int saveFlags = Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG;
                int layer = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, saveFlags);
                // The mask is painted into the layer first, and the bitmap drawn next through
                // srcInXfermode is combined with it, so the order of these two draws matters.
                if (null != mSplashMask && !mSplashMask.isRecycled()) {
                    canvas.drawBitmap(mSplashMask, m2, mPaint);
                }

                if (mSplashInverse) {
                    if (null != filterBitmap && !filterBitmap.isRecycled()) {
                        mPaint.setXfermode(srcInXfermode);
                        canvas.drawBitmap(filterBitmap, m1, mPaint);
                        mPaint.setColorFilter(null);
                        mPaint.setXfermode(null);
                    }
                } else {
                    if (null != mImageBitmap && !mImageBitmap.isRecycled()) {
                        mPaint.setXfermode(srcInXfermode);
                        canvas.drawBitmap(mImageBitmap, m1, mPaint);

                        mPaint.setColorFilter(null);
                        mPaint.setXfermode(null);
                    }
                }
                canvas.restoreToCount(layer);

                // Here the frame follows m2, the mask matrix, so it moves together with the mask.
                if (null != mSplashFrame && !mSplashFrame.isRecycled()) {
                    canvas.drawBitmap(mSplashFrame, m2, mPaint);
                }
            }
            if (mSplashType == SplashType.touch) {
            	int saveFlags = Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG;
                int layer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(),
                        null, saveFlags);
            	
                canvas.drawPath(mPath, mPaint);
                mPaint.setXfermode(srcInXfermode);

                if (mSplashInverse) {
                    mPaint.setColorFilter(grayColorFilter);
                }
                canvas.drawBitmap(mImageBitmap, mImageMatrix, mPaint);
                mPaint.setColorFilter(null);

                mPaint.setXfermode(null);
                canvas.restoreToCount(layer);
            }

        }
        
        // View-space version of drawImage. The mask and frame follow mMaskMatrix, so drag, pinch
        // and rotate move the masked region over a fixed body in this mode, while in B_W they move
        // the body under a fixed mask.
        public void drawView(Canvas canvas) {
            if (!mSplashInverse) {
                if (null != filterBitmap && !filterBitmap.isRecycled()) {
                    canvas.drawBitmap(filterBitmap, mImageMatrix, mPaint);
                    mPaint.setColorFilter(null);
                }
            } else {
                if (mImageBitmap != null && !mImageBitmap.isRecycled()) {
                    canvas.drawBitmap(mImageBitmap, mImageMatrix, mPaint);
                    mPaint.setColorFilter(null);
                }
            }

            if (mSplashType == SplashType.shape) {
                int saveFlags = Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG;
                int layer = canvas.saveLayer(0, 0, canvasWidth, canvasHeight, null, saveFlags);
                if (null != mSplashMask && !mSplashMask.isRecycled()) {
                    canvas.drawBitmap(mSplashMask, mMaskMatrix, mPaint);
                }
                if (mSplashInverse) {
                    if (null != filterBitmap && !filterBitmap.isRecycled()) {
                        mPaint.setXfermode(srcInXfermode);
                        canvas.drawBitmap(filterBitmap, mImageMatrix, mPaint);
                        mPaint.setColorFilter(null);
                        mPaint.setXfermode(null);
                    }
                } else {
                    if (null != mImageBitmap && !mImageBitmap.isRecycled()) {

                        mPaint.setXfermode(srcInXfermode);
                        canvas.drawBitmap(mImageBitmap, mImageMatrix, mPaint);
                        mPaint.setColorFilter(null);
                        mPaint.setXfermode(null);
                    }
                }
                canvas.restoreToCount(layer);

                if (null != mSplashFrame && !mSplashFrame.isRecycled()) {
                    canvas.drawBitmap(mSplashFrame, mMaskMatrix, mPaint);
                }
            }
            if (mSplashType == SplashType.touch) {
            	int saveFlags = Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG;
                int layer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(),
                        null, saveFlags);
            	
                canvas.drawPath(mPath, mPaint);
                mPaint.setXfermode(srcInXfermode);

                if (mSplashInverse) {
                    mPaint.setColorFilter(grayColorFilter);
                }
                canvas.drawBitmap(mImageBitmap, mImageMatrix, mPaint);
                mPaint.setColorFilter(null);

                mPaint.setXfermode(null);
                canvas.restoreToCount(layer);
            }

        }
    };
    
    /**
     * Builds mImageMatrix and mMaskMatrix once, the first time a body and a background are both
     * available. Later calls return at the mImageMatrix check, so a new body or view size keeps
     * the old fit.
     */
    private void lazyTransMatrix(int viewWidth, int viewHeight) {

        try {
        	// Tried on every draw while the background is missing; a failure is logged and the
        	// check below then returns.
        	if ((null == mSplashBg || mSplashBg.isRecycled())) {
                mSplashBg = BitmapUtil.loadBitmap(getContext(), prefixPath + File.separator + mSplashBgP);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (mImageBitmap == null ||mImageBitmap.isRecycled() || mSplashBg == null
                || mSplashBg.isRecycled() || mImageMatrix != null) {
            return;
        }

        int bgWidth = mSplashBg.getWidth();
        int bgHeight = mSplashBg.getHeight();
        
        
        float scale1 = 1;        
        	float bgvh = viewHeight / (float) viewWidth;
        	float bgdh = bgHeight / (float) bgWidth;
        	
            // Contain fit: compare the height/width ratios of view and background, and scale by
            // the side that limits. A 1080x1920 view (1.78) and a 1000x1000 background (1.0) give
            // scale1 = 1000/1080 ≈ 0.926, so 1/scale1 ≈ 1.08 spreads a 1080x1080 background across
            // the full width.
            if (bgvh > bgdh) {
            	scale1 = bgWidth / (float) viewWidth;
            } else {
            	scale1 = bgHeight / (float) viewHeight;
            }
        
        
        	boolean isHaveHead = false;
            int maskWidth, maskHeight;
            // Fit the person rectangle when it has size, otherwise the whole body.
            if (personRect == null || personRect.width() <= 0 || personRect.height() <= 0) {
                maskWidth = mImageBitmap.getWidth();
                maskHeight = mImageBitmap.getHeight();
            } else {
            	isHaveHead = true;
            	maskWidth = (int) personRect.width();
                maskHeight = (int) personRect.height();
            }

            float maskscale = 1;
            float maskvh = viewHeight / (float) viewWidth;
            float maskdh = maskHeight / (float) maskWidth;
            // Same contain fit as for the background, applied to the body or the person rectangle.
            if (maskvh > maskdh) {
                float scale = maskWidth / (float) viewWidth;
                maskscale = scale;
            } else {
                float scale = maskHeight / (float) viewHeight;
                maskscale = scale;
            }
        
        mImageMatrix = new Matrix();
        mMaskMatrix = new Matrix();

        // mImageMatrix gets a scale only, so the background sits at the top-left corner of the
        // view.
        mImageScale = 1.0f / scale1;

        // The body is scaled by 1/maskscale, centered horizontally, and placed so its fitted
        // height ends at the bottom edge of the view. A 1080x1920 view with a 540x960 body gives
        // maskscale 0.5, scale 2 and translation (0, 0).
        mMaskMatrix.postScale(1.0f / maskscale, 1.0f / maskscale);
        mMaskMatrix.postTranslate((viewWidth - maskWidth / maskscale) / 2,
                viewHeight - maskHeight / maskscale);

        mImageMatrix.postScale(1.0f / scale1, 1.0f / scale1);

        	// The person rectangle is mapped through the fitted matrix and shifted so its center
        	// lands on the view center. A mapped center of (400, 1500) in a 1080x1920 view shifts
        	// by (140, -540).
        	if(isHaveHead) {
                // 将人物区域中心移到视图中心
                RectF sRectF = new RectF(personRect);

                Matrix matrix = new Matrix(mMaskMatrix);
                matrix.mapRect(sRectF);

                float aimcx = viewWidth / 2.0f;
                mMaskMatrix.postTranslate(-(sRectF.centerX() - aimcx),
                        -(sRectF.centerY() - viewHeight / 2.0f));
            }
        

    }
    /**
     * Zero-size canvases are skipped. lazyTransMatrix must run before drawing because both handles
     * read the matrices, and exceptions from drawing are logged rather than thrown.
     */
    @Override
    @SuppressLint("DrawAllocation")
    public void drawView(Canvas canvas) {
        
        try {
        	final int viewWidth = canvas.getWidth();
            final int viewHeight = canvas.getHeight();
            if (viewWidth <= 0 || viewHeight <= 0) {
                return;
            }

            lazyTransMatrix(viewWidth, viewHeight);
            
            if (myStyleMode == StyleMode.B_W) {
            	bwDrawHandle.drawView(canvas);
            } else {
            	filterDrawHandle.drawView(canvas);
            }
            

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does not call lazyTransMatrix, so it relies on an earlier drawView having built the
     * matrices; saveEffect calls it to render into its bitmap.
     */
    public void drawImage(Canvas canvas) {
    	
    	if (myStyleMode == StyleMode.B_W) {
        	bwDrawHandle.drawImage(canvas);
        } else {
        	filterDrawHandle.drawImage(canvas);
        }
        
    }

    /**
     * 加载具体的框KEY
     */
    public void loadSplashShape(int curShapeMode) {

        // Picking the current shape again toggles mSplashInverse instead of reloading.
        // setBodyContent and updateBodyContent load mode 1 only when another mode is current.
        if (curShapeMode == this.curShapeMode) {
            setSplashInverse();
            return;
        }

        // For any new mode, the current mask and frame are recycled. Mode 0 then builds its own
        // pair, while other modes leave the mask null and the frame recycled, so the B_W drawView
        // reloads the configured files.
        if (null != mSplashMask && !mSplashMask.isRecycled()) {
            mSplashMask.recycle();
        }
        mSplashMask =null;
        if (null != mSplashFrame && !mSplashFrame.isRecycled()) {
            mSplashFrame.recycle();
        }

        if (curShapeMode == 0) {
            // Mode 0 builds a 68x90 mask filled white inside a 1-pixel margin, and a 68x90 frame
            // that is white except for its inside, which is cleared through clearXfermode, leaving
            // a 1-pixel white border. mPaint stays white afterwards.
            mSplashMask = Bitmap.createBitmap(68, 90,Bitmap.Config.ARGB_8888);
            mSplashFrame = Bitmap.createBitmap(68,90, Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(mSplashMask);
            Canvas frameCanvas = new Canvas(mSplashFrame);
            mPaint.setColor(Color.WHITE);
            mCanvas.drawRect(1, 1, 67, 89, mPaint);
            frameCanvas.drawColor(Color.WHITE);
            mPaint.setXfermode(clearXfermode);
            frameCanvas.drawRect(1, 1, 67, 89, mPaint);
            mPaint.setXfermode(null);
        }
        // Recorded after building, so the equality check above compares against the last loaded
        // mode.
        this.curShapeMode = curShapeMode;

        invalidate();
    }

    /**
     * Consumes every event by returning true, and on each event handles both the stroke tracking
     * for touch splashes and the drag, zoom and rotation of mMaskMatrix. Exceptions are logged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        mCurPoint.set(event.getX(), event.getY());
        try {

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(mCurPoint);
                    mode = DRAG;
                    mStart.set(mCurPoint.x, mCurPoint.y);
                    break;
                // After one of two fingers lifts, the remaining finger may be far from mStart;
                // JUMP makes the next move re-anchor first.
                case MotionEvent.ACTION_POINTER_UP:
                    mode = JUMP;
                    break;

                case MotionEvent.ACTION_MOVE:
                /* DRAG 拖拽图片 */

                    touch_move(mCurPoint);

                    // Offset from the last anchor. In DRAG the anchor moves to the current point
                    // after each translate, so every offset is a per-move delta.
                    float offx = mCurPoint.x - mStart.x;
                    float offy = mCurPoint.y - mStart.y;
                    if (mode == DRAG) {
                        postTranslate(offx, offy);

                        mStart.set(mCurPoint.x, mCurPoint.y);
                    }
                    // Checked after the DRAG branch, so the move that clears JUMP does not also
                    // translate.
                    if (mode == JUMP) {
                        mode = DRAG;
                        mStart.set(mCurPoint.x, mCurPoint.y);
                    }

                    if (mode == ZOOM) {

                        float newDist = (float) spacing(event);
                        midPoint(mMid, event);

                        // Ratio of the current to the previous finger spacing, applied about the
                        // midpoint: a spacing of 200 and then 250 scales by 1.25. oldDist is
                        // updated on each move, so the scales compound.
                        float scale = newDist / oldDist;
                        postScale(scale);
                        oldDist = newDist;

                        float newDegree = rotation(event);

                        // Angle change since the last move. A wrap from 179 to -179 degrees gives
                        // -358, which postRotate applies as the same turn as +2.
                        float degree = newDegree - oldDegree;
                        postRotation(degree);
                        oldDegree = newDegree;
                    }

                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // mStart is re-anchored only when the new pointer has index 0.
                    if (event.getActionIndex() < 1) {
                        mStart.set(mCurPoint.x, mCurPoint.y);
                    }
                    oldDist = (float) spacing(event);
                    oldDegree = rotation(event);
                    mode = ZOOM;
                    midPoint(mMid, event);
                    break;

                // touch_up clears mPath, so a touch splash vanishes when the finger lifts.
                case MotionEvent.ACTION_UP:
                    touch_up();
                    mode = NONE;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    // 计算两个触屏点的中间点
    private void midPoint(PointF point, MotionEvent event) {
        // Uses only pointers 0 and 1; any further fingers are ignored.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    /**
     * Scaling and rotation pivot on mMid, the last midpoint of a two-finger gesture; all three
     * helpers need mMaskMatrix to be built already.
     */
    public void postScale(float scale){
        mMaskMatrix.postScale(scale,scale,mMid.x,mMid.y);
        invalidate();
    }
    public void postRotation(float degree){
        mMaskMatrix.postRotate(degree,mMid.x,mMid.y);
        invalidate();
    }
    public void postTranslate(float offx,float offy){
        mMaskMatrix.postTranslate(offx,offy);
        invalidate();
    }
    // 重置蒙板
    private void resetMaskMatrix() {
        // Rebuilds mMaskMatrix from the body and mask sizes for the current shape mode, working in
        // body-bitmap units, and then scales by mImageScale. Without a usable body and mask, only
        // mImageScale is applied.
        mMaskMatrix = new Matrix();
        if (mImageBitmap == null ||mImageBitmap.isRecycled() || mSplashMask == null
                || mSplashMask.isRecycled()) {
            mMaskMatrix.postScale(mImageScale, mImageScale);
            return;
        }

        int sw = mImageBitmap.getWidth();
        int sh = mImageBitmap.getHeight();

        // Default scale makes the mask half as wide as the body, or half as tall when the body is
        // landscape. An 800x600 body with a 68x90 mask gives 600/180 ≈ 3.33, a mask of about
        // 227x300.
        float scale1 = sw / (mSplashMask.getWidth() * 2.0f);

        if (sw > sh) {
            scale1 = sh / (mSplashMask.getHeight() * 2.0f);
        }

        // Mode 2 scales the mask width to the shorter side of the body and centers it along the
        // longer side. A 600x800 body with a 68-wide mask gives a scale of about 8.82 and a shift
        // down by 100.
        if (curShapeMode == 2) {
            float scale = 1f;

            if (sw < sh) {
                scale = sw / (float) (mSplashMask.getWidth());
                mMaskMatrix.postScale(scale, scale);

                mMaskMatrix.postTranslate(0, (sh - sw) / 2.0f);

            } else {
                scale = sh / (float) (mSplashMask.getWidth());
                mMaskMatrix.postScale(scale, scale);

                mMaskMatrix.postTranslate((sw - sh) / 2.0f, 0);
            }

        }else if(curShapeMode ==4||curShapeMode ==5||curShapeMode ==6){
            // Modes 4 to 6 fit the mask to the shorter side divided by 1.3, then center it by
            // mapping the mask's far corner, which gives its scaled size, and halving the space
            // left over.
            if (sw < sh) {
                float hcale = sw / 1.3f / (mSplashMask.getWidth());
                mMaskMatrix.postScale(hcale, hcale);
                float[] src = new float[]{mSplashMask.getWidth(), mSplashMask.getHeight()};
                mMaskMatrix.mapPoints(src);
                mMaskMatrix.postTranslate((sw - src[0]) / 2, (sh - src[1]) / 2);

            } else {

                float hcale = sh / 1.3f / (mSplashMask.getHeight());
                mMaskMatrix.postScale(hcale, hcale);
                float[] src = new float[]{mSplashMask.getWidth(), mSplashMask.getHeight()};
                mMaskMatrix.mapPoints(src);
                mMaskMatrix.postTranslate((sw - src[0]) / 2, (sh - src[1]) / 2);

            }

        } else {

            // Other modes use the half-size mask, shifted by a fifth of the width and a quarter of
            // the height, then rotated by -15 degrees about the origin.
            mMaskMatrix.postScale(scale1, scale1);

            mMaskMatrix.postTranslate(sw / 5.0f, sh / 4.0f);
            mMaskMatrix.postRotate(-15);
        }

        // Converts body-bitmap units to view units with the same scale as the background.
        mMaskMatrix.postScale(mImageScale, mImageScale);
    }

    /**
     * Replaces the body and the person rectangle. The matrices are not rebuilt, because
     * lazyTransMatrix returns once mImageMatrix exists.
     */
    @Override
    public void setBodyContent(Bitmap mBodyBitmap, RectF personRect) {
        this.mImageBitmap = mBodyBitmap;
        this.personRect = personRect;
        // The guard avoids the same-mode toggle of mSplashInverse in loadSplashShape.
        if (this.curShapeMode != 1) {
            loadSplashShape(1);
        }
        invalidate();
    }


    /**
     * 切换黑白效果
     */
    public void setSplashInverse() {
        // Also reached when loadSplashShape is asked for the shape that is already current.
        mSplashInverse = !mSplashInverse;
        invalidate();
    }

    /**
     * 获取计算两个触屏点的角度
     */
    private float rotation(MotionEvent event) {
        // Angle in degrees, from -180 to 180, of the vector from pointer 1 to pointer 0.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    // 计算两个触屏间的距离
    private double spacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return Math.sqrt(dx * dx + dy * dy);
    }

    private void touch_move(PointF pointf) {
        float dx = Math.abs(pointf.x - mX);
        float dy = Math.abs(pointf.y - mY);
        // Each quadratic segment uses the previous point as its control and the midpoint as its
        // end, which smooths the line. A last point of (100,100) and a new point of (110,104) add
        // a curve ending at (105,102).
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (pointf.x + mX) / 2, (pointf.y + mY) / 2);
            mX = pointf.x;
            mY = pointf.y;
        }
    }

    private void touch_start(PointF pointf) {
        // Each new gesture starts a fresh path at the down point.
        mPath.reset();
        mPath.moveTo(pointf.x, pointf.y);
        mX = pointf.x;
        mY = pointf.y;
    }

    private void touch_up() {
        // The final lineTo is wiped by the reset right after it, so nothing of the stroke remains
        // once the finger lifts.
        mPath.lineTo(mX, mY);
        mPath.reset();
    }

    /**
     * Same as setBodyContent, but keeps the previous personRect.
     */
    @Override
    public void updateBodyContent(Bitmap mImageBitmap, boolean isReLoad) {
        this.mImageBitmap = mImageBitmap;
        if (this.curShapeMode != 1) {
            loadSplashShape(1);
        }
        invalidate();
    }

    /**
     * Renders the current effect into a new bitmap saveWidth pixels wide with the aspect ratio of
     * the view. Returns null when the view has no size or rendering fails.
     */
    @Override
    public Bitmap saveEffect(int saveWidth) {
        Bitmap saveBitmap = null;
        try {
            final int viewWidth = getWidth();
            final int viewHeight = getHeight();
            if (viewWidth <= 0 || viewHeight <= 0) {
                return saveBitmap;
            }
            int resultWidth = saveWidth;
            // A 540x960 view with saveWidth 1080 gives a ratio of 0.5625 and a height of 1920; the
            // int cast truncates any fraction.
            int resultHeight = (int) (resultWidth / (viewWidth / (float) viewHeight));
            saveBitmap = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(saveBitmap);
            Matrix matrix = new Matrix();
            if(mImageMatrix != null) {
	            matrix.set(mImageMatrix);
	            float scale = resultWidth / (float)viewWidth;
				matrix.postScale(scale, scale);
            }
            // drawImage scales the view matrices itself, by the width of this bitmap divided by
            // canvasWidth.
            drawImage(mCanvas);
        } catch (Exception e) {
            e.printStackTrace();
            saveBitmap = null;
        }
        return saveBitmap;
    }

    //-----------------for filter-----------------

    public void setImageBitmap(Bitmap destBitmap, float maskscale, float imagescale) {
        // Sets both matrices directly to plain scales; because mImageMatrix is then non-null,
        // lazyTransMatrix does not override them.
        mImageBitmap = destBitmap;
        mImageMatrix = new Matrix();
        mImageMatrix.postScale(imagescale, imagescale);
        mImageScale = imagescale;

        mMaskMatrix = new Matrix();
        mMaskMatrix.postScale(maskscale, maskscale);
    }

    /**
     * Touch mode turns the shared paint into a 12-pixel stroke with round joins and caps for
     * drawing mPath; the shape branch changes no paint settings.
     */
    public void setSplashType(PosterView.SplashType mSplashType) {
        this.mSplashType = mSplashType;
        if (this.mSplashType == SplashType.touch) {
            mPaint.setStyle(Paint.Style.STROKE);// 设置画笔为描边
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(12);
        }
    }
    
    public void setStyleMode(StyleMode mode) {
    	// Recorded before the early return, so asking for the current mode still cancels a pending
    	// result of another mode. From B_W, request MOSAIC and then B_W before the filter
    	// finishes: the mosaic callback sees B_W and discards its bitmap.
    	requestedStyleMode = mode;
    	if(myStyleMode == mode) {
    		return;
    	}
    	
    	// B_W switches at once and frees the filtered copy.
    	if (mode == StyleMode.B_W) {
    		myStyleMode = StyleMode.B_W;
    		if (null != filterBitmap && !filterBitmap.isRecycled()) {
    			filterBitmap.recycle();
    			filterBitmap=null;
            }
    		
    		invalidate();
    	} else if(mode == StyleMode.MOSAIC) {
    		// Filter modes need a live body; without one the request is recorded but nothing
    		// changes.
    		if (mImageBitmap ==null || mImageBitmap.isRecycled()) {
    			return;
    		}
    		
    		// The old filtered bitmap is freed before the new one exists. While switching from
    		// mosaic to polka dot, filterDrawHandle therefore draws without a filtered layer until
    		// the callback arrives.
    		if (null != filterBitmap && !filterBitmap.isRecycled()) {
                filterBitmap.recycle();
                filterBitmap = null;
            }
    		
            GPUImagePixellateFilter mosaicFilter = new GPUImagePixellateFilter();
            mosaicFilter.setSquareCells(true);
            mosaicFilter.setFractionalWidthOfAPixel(0.04f);
            // myStyleMode changes only in the callback, once the filtered bitmap has arrived.
            GPUFilter.asyncFilterForFilter(mImageBitmap, mosaicFilter, new OnPostFilteredListener() {
                @Override
                public void postFiltered(Bitmap destBitmap) {
                    if (requestedStyleMode != StyleMode.MOSAIC) {
                        return;
                    }
                    filterBitmap = destBitmap;
                    myStyleMode = StyleMode.MOSAIC;
                    invalidate();
                }
            });
    		
    	} else if(mode == StyleMode.POLKA_DOT) {
    		if (mImageBitmap ==null || mImageBitmap.isRecycled()) {
    			return;
    		}
    		
    		if (null != filterBitmap && !filterBitmap.isRecycled()) {
                filterBitmap.recycle();
                filterBitmap = null;
            }
    		
    		GPUImagePolkaDotFilter dotFilter = new GPUImagePolkaDotFilter();
    		dotFilter.setSquareCells(true);
    		dotFilter.setFractionalWidthOfAPixel(0.04f);
    		dotFilter.setDotScaling(0.8f);
    		// Handled like the mosaic callback, but matched against POLKA_DOT.
    		GPUFilter.asyncFilterForFilter(mImageBitmap, dotFilter, new OnPostFilteredListener() {
                @Override
                public void postFiltered(Bitmap destBitmap) {
                    if (requestedStyleMode != StyleMode.POLKA_DOT) {
                        return;
                    }
                    filterBitmap = destBitmap;
                    myStyleMode = StyleMode.POLKA_DOT;
                    invalidate();
                }
            });
    	}
    }

}
