/*
 * Lets the user paint a mask over a source image with finger strokes, keeps each stroke as a path,
 * and replays the strokes into an offscreen result bitmap. onTouch either pans and pinch-zooms a
 * shared zoom matrix or extends the current stroke. onDraw then applies the pending strokes to the
 * result bitmap, draws the source with the tinted mask on top, and fills a magnifier preview
 * canvas around the finger. Undo, redo and reset move paths between the all-path, recent-path and
 * undo lists. They also set flags that tell the next onDraw whether to rebuild the mask or replay
 * only recent paths, while listeners hear when buttons should turn on or off.
 */
package com.bramerel.suit.effecter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.widget.ImageView.ScaleType;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.activity.CutTouchPath;
import com.bramerel.suit.effecter.activity.SplashUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.obvivex.sysutillib.view.image.IgnoreRecycleImageView;

/**
 * 部分彩色(alpha)
 */
public class SplashView2 extends IgnoreRecycleImageView implements OnTouchListener{

	/**
	 * Both constructors store the context before init(), because init() reads it to load the
	 * circle drawable and the touch slop.
	 */
	public SplashView2(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SplashView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * srcBitmap is the image being coloured and maskBitmap the starting mask; dispose only drops
     * these references and never recycles them.
     */
    Bitmap srcBitmap;
    Bitmap maskBitmap;

    /**
     * resultBitmap holds the live mask, sized like srcBitmap and painted through resultCanvas;
     * previewCanvas is supplied by the caller for the magnifier.
     */
    Bitmap resultBitmap;
    Canvas previewCanvas = null;
    Canvas resultCanvas;
    Bitmap circleBitmap;
    private Paint circlePaint;
    private Paint normalPaint;
    private Paint whiteCirclePaint;
    Bitmap circleMaskBmp = null;
    public Paint sPaint;
    /**
     * allPathList holds every committed stroke in order for full replays, curPathList holds at
     * most one recent stroke for redo replays, and undoPaths is the stack that redo pops from.
     */
    ArrayList<CutTouchPath> allPathList = new ArrayList<CutTouchPath>();
    ArrayList<CutTouchPath> curPathList = new ArrayList<CutTouchPath>();
    ArrayList<CutTouchPath> undoPaths = new ArrayList<CutTouchPath>();
    /**
     * When true, the next onDraw rebuilds the mask from maskBitmap and replays all of allPathList.
     */
    private boolean useAllPath = false;
    /**
     * A list reaching this size drops its oldest entry, so with 2 curPathList is left holding one
     * path after each add.
     */
    private int curPathSize = 2;
    private CutTouchPath curPath = null;
    /**
     * mPath holds only the stroke segment added since the last draw; onDraw paints it and then
     * restarts it at the latest point.
     */
    private CutTouchPath mPath = new CutTouchPath();
    /**
     * Brush width in screen pixels; new strokes store it divided by the current zoom.
     */
    private int strockwidth = 30;
    private int previewDiffer = 30;
    private int previewBitmapWidth = 10;
    /**
     * Edge style currently applied to sPaint: 1 is a hard edge, 2 a blurred edge.
     */
    private int paintBrushStyle = 1;
    /**
     * touchStatus values: 1 just pressed, 2 drawing, 0 pressed with the preview already shown
     * once, 3 released; the magnifier draws only for 1 and 2.
     */
    private int touchStatus = 3;
    /**
     * redoType 1 asks onDraw to replay curPathList after a redo, 2 marks an undo whose full replay
     * should end useAllPath, and 0 means incremental drawing.
     */
    private int redoType = 0;
    /**
     * Stored on each new path: 1 adds to the mask, 2 erases it.
     */
    private int procMode = 1;
    private boolean isZoomMoveMode = false;
    private boolean isChanged = false;
    
    PointF curPointF = new PointF();
    PointF mMid = new PointF();
    PointF startPointF = new PointF();
    /**
     * Zoom is matrixScale plus accrualScale; pinches grow accrualScale, and each new press folds
     * it into matrixScale.
     */
    float accrualScale = 0.0f;
    float defMatrixScale = 1.0f;
    float matrixScale = 1.0f;
    float oldDist = 0;
    
    /**
     * orignalTranslate is the default pan that position resets return to; matrixTranslate is the
     * live pan.
     */
    float orignalTranslate[] = new float[]{0,0};
    float matrixTranslate[] = new float[]{0,0};
    
    /**
     * Left, top, right and bottom of the view rectangle after mapping through zoomMatrix; onTouch
     * uses them to turn touch points into unzoomed coordinates.
     */
    public float m_transformedPoints[] = new float[4];
    
    float currentScale = 1.0f;
    
    /**
     * zoomMatrix is the object returned by getImageMatrix, and onDraw uses it to draw srcBitmap
     * and resultBitmap.
     */
    Matrix zoomMatrix;
    /**
     * Makes the first onDraw call resetMatrix, so m_transformedPoints reflects the view's size
     * when drawing starts.
     */
    boolean isFirstDraw = true;
    
    private Paint maskPaint;
    
    /**
     * Pointer count seen on the previous event; a MOVE with a different count is skipped.
     */
    int backTouchCount = 0;

    private boolean isMoveMode = false;
    private boolean isBlackWhiteMode = false;
    
    private boolean isAddMode = true;
    private boolean isShowResultMode = false;
    
    /**
     * Cleared by dispose, after which onDraw stops right after the super call.
     */
    private boolean isRunning = true;
    
    /**
     * Last state sent to controlEnableListener for each button; each callback fires only when its
     * value flips.
     */
    boolean isEnableUnDoState = false;
    boolean isEnableReDoState = false;
    boolean isEnableResetState = false;
    boolean isEnablePositionResetState = false;
    
    Context mContext;
    
    private void init(){
		// Shared stroke paint: onDraw and the mode setters change its width, mask filter and
		// xfermode per path, so the drawing steps set what they need before use.
		sPaint = new Paint();
		sPaint.setColor(Color.WHITE);
		sPaint.setStrokeWidth(strockwidth);
		sPaint.setAlpha(255);
		sPaint.setAntiAlias(true);
		sPaint.setDither(true);
		sPaint.setStyle(Paint.Style.STROKE);
		sPaint.setStrokeJoin(Paint.Join.ROUND);// 设置外边缘
		sPaint.setStrokeCap(Paint.Cap.ROUND);// 形状
		
		circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeWidth(1);
        circlePaint.setColor(Color.WHITE);
        // DST_IN keeps the preview only where the circle mask is opaque, which clips the magnifier
        // to a disc.
        circlePaint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
        
        normalPaint = new Paint();
        normalPaint.setDither(true);
        normalPaint.setAntiAlias(true);
        
        whiteCirclePaint = new Paint();
        whiteCirclePaint.setAntiAlias(true);
        whiteCirclePaint.setStyle(Paint.Style.STROKE);
        whiteCirclePaint.setColor(Color.WHITE);
        whiteCirclePaint.setStrokeWidth(5);
        
        maskPaint = new Paint();
        // The colour matrix ignores the mask's RGB: red and blue become fixed fractions of its
        // alpha, green is zero, and output alpha is half the input. An opaque mask pixel (alpha
        // 255) therefore draws at about alpha 127 over the source.
        ColorMatrix cm = new ColorMatrix(new float[] {
				0, 0, 0, 0.957f, 0,
				0, 0, 0, 0, 0,
				0, 0, 0, 0.69f, 0,
				0, 0, 0, 0.5f, 0,});
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        maskPaint.setColorFilter(f);
        maskPaint.setAntiAlias(true);
        setFocusable(true);  
        setFocusableInTouchMode(true); 
        this.setOnTouchListener(this);
        
        // MATRIX scale type lets zoomMatrix place the image.
        this.setScaleType(ScaleType.MATRIX);
		circleBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.circle_cut);
		
		zoomMatrix = getImageMatrix();
		
		// The system touch slop in pixels replaces the default 3 and sets how far the finger must
		// move from the press point before drawing starts.
		minDis = ViewConfiguration.get(mContext).getScaledTouchSlop();
	}
	
	/**
	 * Replaces the whole canvas content with maskBitmap: it clears first so earlier strokes
	 * vanish, then draws the mask at the origin. With no usable mask the canvas is left untouched.
	 */
	private void drawMaskBmp(Canvas canvas){
		if(maskBitmap != null && !maskBitmap.isRecycled()){
			canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			canvas.drawBitmap(maskBitmap, 0, 0, null);
		}
	}

    private void recycleBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Stops drawing and drops the bitmap and path references. resultBitmap is recycled only when
     * isMergeImage is true, so a caller that got it from getResultBitmap can keep using it
     * otherwise; circleBitmap and circleMaskBmp are recycled either way.
     */
    public void dispose(boolean isMergeImage) {
    	isRunning = false;
        this.srcBitmap = null;
        this.maskBitmap = null;
        this.curPath = null;
        this.resultCanvas = null;
        this.previewCanvas = null;
        if (isMergeImage) {
            recycleBitmap(resultBitmap);
        }
        this.resultBitmap = null;
        recycleBitmap(circleBitmap);
        if(this.circleMaskBmp != null && !this.circleMaskBmp.isRecycled()){
        	this.circleMaskBmp.recycle();
        }
        this.circleMaskBmp = null;
    }

    /**
     * Builds a new bitmap of the source cut out by the mask. The source is drawn first, then
     * resultBitmap with DST_IN keeps source pixels only where the mask has alpha. Both bitmaps
     * must already be set, no zoom is applied, and sPaint's xfermode is left null afterwards.
     */
    public Bitmap getForeResultBitmap() {
    	Bitmap bmp = Bitmap.createBitmap(srcBitmap.getWidth(),
                srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Matrix mtrix = new Matrix();
        // The offscreen layer keeps DST_IN limited to the source just drawn into it.
        int layerID = canvas.saveLayer(0, 0, canvas.getWidth(),
                canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        sPaint.setXfermode(null);
        canvas.drawBitmap(srcBitmap, mtrix, sPaint);
        sPaint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
        canvas.drawBitmap(resultBitmap, mtrix, sPaint);
        sPaint.setXfermode(null);
        canvas.restoreToCount(layerID);
        return bmp;
    }

    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    /**
     * True when any stroke still in allPathList was drawn in add mode (path mode 1); undone
     * strokes are not counted, and erase-only edits give false.
     */
    public boolean hasAddPath() {
        if (allPathList != null) {
            for (CutTouchPath path : allPathList) {
                if (path != null) {
                    if (path.getPathMode() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public boolean isShowResultMode() {
        return isShowResultMode;
    }
    
    /**
     * Draws one frame: it applies pending strokes to resultBitmap according to useAllPath and
     * redoType, then shows the picture, then fills the magnifier preview.
     */
    @Override
    public void onDraw(Canvas canvas) {
    	// Failures in super.onDraw are printed and ignored, so the mask drawing still runs.
    	try {
			super.onDraw(canvas);
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
        if(!isRunning) return;
        try {
			// Result mode shows only the source where the mask has alpha. It draws on a layer so
			// DST_IN does not touch what is already on the canvas, and it applies no pending
			// strokes.
			if(isShowResultMode){
				if(isFirstDraw){
					isFirstDraw = false;
					resetMatrix();
				}
				if (srcBitmap != null && !srcBitmap.isRecycled()){
					// Recreates the mask from maskBitmap when the result bitmap is missing or
					// recycled.
					if (resultBitmap == null || resultBitmap.isRecycled()) {
						 resultBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),
				                 srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				         resultCanvas = new Canvas(resultBitmap);
				         drawMaskBmp(resultCanvas);
				     }
					 if (resultBitmap != null && !resultBitmap.isRecycled()){
						 int layerID = canvas.saveLayer(0, 0, canvas.getWidth(),
				                 canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG
				                         | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				                         | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				                         | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
						 
						 // sPaint must carry a null xfermode here; setShowResultMode clears it.
						 canvas.drawBitmap(srcBitmap, zoomMatrix, sPaint);		         
						 sPaint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
				         canvas.drawBitmap(resultBitmap, zoomMatrix, sPaint);
				         sPaint.setXfermode(null);
				         canvas.restoreToCount(layerID);		         
					 }
				}					
				return;
			}
			
			if(isBlackWhiteMode){
				canvas.drawColor(Color.BLACK);
			}else{
				canvas.drawColor(Color.TRANSPARENT);
			}
			
			
			if(isFirstDraw){
				isFirstDraw = false;
				resetMatrix();
			}
			if (srcBitmap != null && !srcBitmap.isRecycled()){
				if (resultBitmap == null || resultBitmap.isRecycled()) {
					 resultBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),
			                 srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			         resultCanvas = new Canvas(resultBitmap);
			         drawMaskBmp(resultCanvas);
			     }
				 if (resultBitmap != null && !resultBitmap.isRecycled()){
					// While panning or zooming, pending strokes are held back and only the picture
					// is redrawn.
					if(!isZoomMoveMode && !isMoveMode){
						ArrayList<CutTouchPath> tempPathList=curPathList;
						// setPaintEdgeStyle changes paintBrushStyle for each path below, so the
						// user's style is saved here and restored at the end.
						int mPaintBrushStyle = this.paintBrushStyle;
						// Full replay after an undo or a restore: the mask is reset from
						// maskBitmap and each stored stroke is redrawn with its own width, edge
						// style and add or erase mode.
						if (useAllPath) {
							drawMaskBmp(resultCanvas);
							Iterator<CutTouchPath> pathIterator = allPathList
									.iterator();
							while (pathIterator.hasNext()) {
								CutTouchPath curPath = pathIterator.next();
								if (curPath != null && !curPath.isEmpty()) {
									int paintEdgeStyle = curPath.getEdgeMode();
									setPaintEdgeStyle(paintEdgeStyle);
									// Blurred strokes are drawn 5 pixels narrower but at least 1
									// wide; for example, width 30 gives 25 and width 4 gives 1.
									if (paintEdgeStyle == 2) {
										if (curPath.getStrockWidth() - 5 < 1.0f) {
											sPaint.setStrokeWidth(1);
										} else {
											sPaint.setStrokeWidth(curPath
													.getStrockWidth() - 5);
										}
									} else {
										sPaint.setStrokeWidth(curPath
												.getStrockWidth());
									}
									if (curPath.getPathMode() == 1) {
										sPaint.setXfermode(null);
									} else {
										sPaint.setXfermode(new PorterDuffXfermode(
												Mode.CLEAR));
									}
									resultCanvas.drawPath(curPath, sPaint);
								}
							}
							// Puts back the xfermode for the current add or erase mode before new
							// strokes arrive.
							if (isAddMode) {
								sPaint.setXfermode(null);
							} else {
								sPaint.setXfermode(new PorterDuffXfermode(
										Mode.CLEAR));
							}
							// Only a pending undo (redoType 2) turns full replay off again.
							if(redoType == 2){
								useAllPath = false;
							}
							if(controlEnableListener != null){
								controlEnableListener.onProcessFinish();
							}
						} else if (redoType == 1) {
							Iterator<CutTouchPath> pathIterator = tempPathList
									.iterator();
							while (pathIterator.hasNext()) {
								CutTouchPath curPath = pathIterator.next();
								if (curPath == null || curPath.isEmpty()) {
									continue;
								}
								int paintEdgeStyle = curPath.getEdgeMode();
								setPaintEdgeStyle(paintEdgeStyle);
								if (paintEdgeStyle == 2) {
									if (curPath.getStrockWidth() - 5 < 1) {
										sPaint.setStrokeWidth(1);
									} else {
										sPaint.setStrokeWidth(curPath
												.getStrockWidth() - 5);
									}
								} else {
									sPaint.setStrokeWidth(curPath
											.getStrockWidth());
								}
								if (curPath.getPathMode() == 1) {
									sPaint.setXfermode(null);
								} else {
									sPaint.setXfermode(new PorterDuffXfermode(
											Mode.CLEAR));
								}
								resultCanvas.drawPath(curPath, sPaint);
							}
							if (isAddMode) {
								sPaint.setXfermode(null);
							} else {
								sPaint.setXfermode(new PorterDuffXfermode(
										Mode.CLEAR));
							}
							if(controlEnableListener != null){
								controlEnableListener.onProcessFinish();
							}
						} else {
							// Incremental drawing paints the new segment in mPath with the current
							// stroke's width and whatever xfermode sPaint has now. mPath then
							// restarts at the last touch point, so the next segment continues from
							// there.
							if (mPath != null && !mPath.isEmpty()) {
								if (curPath != null && !curPath.isEmpty()) {
									int paintEdgeStyle = curPath.getEdgeMode();
									setPaintEdgeStyle(paintEdgeStyle);
									if (paintEdgeStyle == 2) {
										float curWidth = curPath.getStrockWidth() - 5;
										if (curWidth < 1) {
											curWidth = 1;
										}
										sPaint.setStrokeWidth(curWidth);
									} else {
										sPaint.setStrokeWidth(curPath
												.getStrockWidth());
									}
									resultCanvas.drawPath(mPath, sPaint);
									mPath.reset();
									mPath.moveTo(startPointF.x, startPointF.y);
								}
							}
						}
						// A pending redo is consumed by every draw that runs outside pan or zoom.
						redoType = 0;
						this.setPaintEdgeStyle(mPaintBrushStyle);
					}
					
					// Black-and-white mode shows only the mask; otherwise the source is drawn with
					// the tinted mask on top.
					if (isBlackWhiteMode) {
						canvas.drawBitmap(resultBitmap, zoomMatrix, null);
					}else{
						canvas.drawBitmap(srcBitmap, zoomMatrix, null);
						canvas.drawBitmap(resultBitmap, zoomMatrix, maskPaint);
					}

					// The magnifier draws only while a press or stroke is active and a preview
					// canvas was supplied.
					if (mListener != null) {
						if (touchStatus != 1 && touchStatus != 2)
							return;
						if (previewCanvas == null)
							return;
						// With no stroke in progress, the last stored stroke supplies the width;
						// with none stored, no preview is drawn.
						CutTouchPath curPath = this.curPath;
						if (curPath == null || curPath.isEmpty()) {
							if (this.allPathList.size() > 0) {
								curPath = this.allPathList
										.get(this.allPathList.size() - 1);
							} else {
								return;
							}
						}
						if (previewCanvas != null) {
							// The preview is treated as square, and its width is used as the side.
							int height = previewCanvas.getWidth();
							float temPaintStrockWidth = curPath.getStrockWidth();
							// The source area shown is the stroke width taken as a percentage of
							// the preview side. For example, width 30 on a 200-pixel preview shows
							// a 60-pixel square around the finger, stretched to fill the preview.
							int temStrockwidth = (int) (temPaintStrockWidth / 100
									* height);

							// strockDiffer is the diameter of the brush circle in the preview, 100
							// by default. When the area is wider than the source, the area is
							// clamped and the circle grows by the same ratio; for example, 1200
							// over a 1000-wide source gives 120.
							int strockDiffer = 100;
							if (temStrockwidth > this.srcBitmap.getWidth()) {
								strockDiffer = temStrockwidth * 100
										/ this.srcBitmap.getWidth();
								temStrockwidth = this.srcBitmap.getWidth();
							} else if (temStrockwidth > this.srcBitmap
									.getHeight()) {
								strockDiffer = temStrockwidth * 100
										/ this.srcBitmap.getHeight();
								temStrockwidth = this.srcBitmap.getHeight();
							}

							// Draws the source patch and its tinted mask scaled to the whole
							// preview.
							previewCanvas.drawColor(Color.BLACK);
							Rect temBitmapRect = new Rect(
									(int) (startPointF.x - (float) temStrockwidth
											/ 2.0f),
									(int) (startPointF.y - (float) temStrockwidth
											/ 2.0f),
									(int) (startPointF.x + temStrockwidth / 2.0f),
									(int) (startPointF.y + temStrockwidth / 2.0f));
							Rect temCanvasRect = new Rect(0, 0,
									previewCanvas.getWidth(),
									previewCanvas.getHeight());
							previewCanvas.drawBitmap(this.srcBitmap,
									temBitmapRect, temCanvasRect, null);
							previewCanvas.drawBitmap(this.resultBitmap,
									temBitmapRect, temCanvasRect, maskPaint);

							// The circlebitmap padding
							if (circleBitmap != null
									&& !circleBitmap.isRecycled()) {
								// Centres the circle image, with side strockDiffer, in the
								// preview.
								previewCanvas.drawBitmap(
										this.circleBitmap,
										new Rect(
												0,
												0,
												this.circleBitmap.getWidth(),
												this.circleBitmap.getHeight()),
										new Rect((int) ((height - strockDiffer) / 2.0f),
												(int) ((height - strockDiffer) / 2.0f),
												(int) ((height + strockDiffer) / 2.0f),
												(int) ((height + strockDiffer) / 2.0f)),
										normalPaint);
							}
							if (circleMaskBmp == null || circleMaskBmp.isRecycled() ||
							        circleBitmap.getWidth() != height) {
							    recycleBitmap(this.circleMaskBmp);
							    // Builds a white filled disc the size of the preview; it is drawn
							    // with DST_IN to cut the preview to a circle.
							    this.circleMaskBmp = Bitmap.createBitmap(height, height,
							            Config.ARGB_4444);
							    Canvas tmpCanvas = new Canvas(circleMaskBmp);
							    tmpCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
							    Paint tmpCircPain = new Paint();
							    tmpCircPain.setStyle(Style.FILL);
							    tmpCircPain.setColor(Color.WHITE);
							    tmpCanvas.drawCircle(height / 2.0f, height / 2.0f, height / 2.0f - 1,
							            tmpCircPain);
							}
                            previewCanvas.drawBitmap(this.circleMaskBmp, 0, 0, circlePaint);
                            // A white ring 5 pixels wide outlines the magnifier.
                            previewCanvas.drawCircle(height / 2.0f, height / 2.0f, height / 2.0f - 3, whiteCirclePaint);
						}
						// After the first preview of a press, status 0 stops further previews
						// until the finger draws.
						if (this.touchStatus == 1) {
							this.touchStatus = 0;
						}
					}
				 }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Throwable e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Moves the newest undone stroke back into allPathList and curPathList. redoType 1 then makes
     * the next draw paint just that stroke over the current mask instead of replaying all of them.
     * An empty undo stack does nothing.
     */
    public void onRedoClicked(){
    	if(undoPaths.size() > 0){
    		allPathList.add(undoPaths.remove(undoPaths.size() - 1));
        	curPathList.add(allPathList.get(allPathList.size() - 1));
        	// With curPathSize 2 this trims the list to the redone path; for example, [A] plus B
        	// gives [B].
        	if(curPathList.size() >= curPathSize){
        		curPathList.remove(0);
        	}
        	redoType = 1;
        	if(undoPaths.size() == 0){
        		isEnableReDoState = false;
        		if(controlEnableListener != null){
            		controlEnableListener.onReDoStateChanged(isEnableReDoState);
            	}
        	}
        	
        	if(!isEnableUnDoState){
        		isEnableUnDoState = true;
        		if(controlEnableListener != null){
            		controlEnableListener.onUnDoStateChanged(isEnableUnDoState);
            	}
        	}
        	isChanged = true;
    		invalidate();
    	}
    }

    /**
     * The press position in screen pixels, set only on ACTION_DOWN; once the finger leaves the
     * slop around it, every later move draws.
     */
    private float lastX;
    private float lastY;
    private float minDis = 3.0f;
    /**
     * Set once a second finger touches and cleared only on ACTION_UP, so the finger left after a
     * pinch cannot draw.
     */
    private boolean usedTwo = false;
    /**
     * Routes each event to pinch-zoom, one-finger pan or stroke drawing, and always consumes it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	int touchCount = event.getPointerCount();
    	// Maps the touch into unzoomed view coordinates from the mapped view corners. At scale 2,
    	// centred in a 1000-pixel-wide view, the corners are -500 and 1500, so a touch at x 0
    	// becomes 250 and x 500 stays 500.
    	float trueTouchX = (event.getX() - m_transformedPoints[0]) / (m_transformedPoints[2] - m_transformedPoints[0]) * getWidth();
        float trueTouchY = (event.getY() - m_transformedPoints[1]) / (m_transformedPoints[3] - m_transformedPoints[1]) * getHeight();
        float touchX = trueTouchX;
        float touchY = trueTouchY;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        	lastX = event.getX();
        	lastY = event.getY();
        	// Folds any pinch scale into the base scale, so the new gesture starts from it.
        	matrixScale += accrualScale;
			touchStatus = 1;
			isZoomMoveMode = false;
			curPointF.set(event.getX(), event.getY());
			startPointF.set(touchX, touchY);
			accrualScale = 0.0f;
			backTouchCount = 1;
			resetMatrix();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if(touchCount >= 1){
				// A second finger switches to zoom mode; oldDist 0 makes the first MOVE take the
				// finger spacing as its baseline.
				usedTwo = true;
				isZoomMoveMode = true;
				matrixScale += accrualScale;
				accrualScale = 0.0f;
				oldDist = 0;
				midPoint(mMid, event);
				backTouchCount = touchCount;
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			// When fingers are added or lifted, the first MOVE with the new count only records it,
			// so no pan or zoom delta is computed across the change.
			if(backTouchCount != touchCount){
				backTouchCount = touchCount;
				return true;
			}
			if (isZoomMoveMode) {
				// The listener gets the last stroke point on every zoom move, as it does on finger
				// lift.
				if (mListener != null) {
					mListener
							.onColorSplashImageViewSinglePointerTouchUp(startPointF);
				}
				if(touchCount > 1){
					if(oldDist == 0){
						oldDist = spacing(event);
						curPointF.set(event.getX(), event.getY());
					}
					float newDist = spacing(event);
					// Scale changes add up rather than multiply: spacing going from 100 to 110
					// gives ratio 1.1 and adds 0.1 to accrualScale.
					float newScale = newDist / oldDist;
					accrualScale += newScale - 1;
					oldDist = newDist;
					
					// The pan follows the first pointer's movement since the previous MOVE.
					matrixTranslate[0] += event.getX() - curPointF.x;
					matrixTranslate[1] += event.getY() - curPointF.y;
					curPointF.set(event.getX(), event.getY());
					resetMatrix();
					
					if(!isEnableResetState){
						isEnableResetState = true;
						if(controlEnableListener != null){
							controlEnableListener.onResetStateChanged(isEnableResetState);
						}
					}
					
					if(!isEnablePositionResetState){
						isEnablePositionResetState = true;
						if(controlEnableListener != null){
							controlEnableListener.onPositionStateChanged(isEnablePositionResetState);
						}
					}
					
					invalidate();
				}
			}else if(isMoveMode){
				// In move mode a single finger shifts the translation by its delta.
				float dx = event.getX() - curPointF.x;
				float dy = event.getY() - curPointF.y;
				matrixTranslate[0] += dx;
				matrixTranslate[1] += dy;
				curPointF.set(event.getX(), event.getY());
				
				resetMatrix();
				
				if(!isEnableResetState){
					isEnableResetState = true;
					if(controlEnableListener != null){
						controlEnableListener.onResetStateChanged(isEnableResetState);
					}
				}
				
				if(!isEnablePositionResetState){
					isEnablePositionResetState = true;
					if(controlEnableListener != null){
						controlEnableListener.onPositionStateChanged(isEnablePositionResetState);
					}
				}
				
				invalidate();
			}else {
				float gapX = event.getX();
				float gapY = event.getY();
				if((Math.abs(gapX - lastX) > minDis) || (Math.abs(gapY - lastY) > minDis)){
					// No drawing happens after a pinch in the same gesture or while the result is
					// shown.
					if(usedTwo || isShowResultMode) break;
					// The first qualifying move starts a stroke. It takes the current add or erase
					// mode, the edge style and a width divided by zoom (30 at scale 2 stores 15),
					// joins both lists, and clears the redo stack.
					if (curPath == null) {
						curPath = new CutTouchPath();
						curPath.reset();
						undoPaths.clear();
						curPath.setPathMode(this.procMode);
						curPath.setEdgeMode(paintBrushStyle);
						curPath.setStrockWidth(strockwidth/currentScale);
						curPathList.add(curPath);
						allPathList.add(curPath);
						if (curPathList.size() >= curPathSize) {
							this.curPathList.remove(0);
						}
						mPath.reset();
						// Both paths start at the mapped point: mPath is the part drawn next,
						// curPath the whole stroke kept for replay.
						mPath.moveTo(touchX, touchY);
						curPath.moveTo(touchX, touchY);
						if(isEnableReDoState){
			        		isEnableReDoState = false;
			        		if(controlEnableListener != null){
			            		controlEnableListener.onReDoStateChanged(isEnableReDoState);
			            	}
			        	}
						
						if(!isEnableResetState){
							isEnableResetState = true;
							if(controlEnableListener != null){
								controlEnableListener.onResetStateChanged(isEnableResetState);
							}
						}
						
						if(!isEnableUnDoState){
			        		isEnableUnDoState = true;
			        		if(controlEnableListener != null){
			            		controlEnableListener.onUnDoStateChanged(isEnableUnDoState);
			            	}
			        	}
						resetMatrix();
					}
					
					// Distance from the previous stroke point, in unzoomed coordinates.
					float yGap = Math.abs(this.startPointF.y - touchY);
					float xGap = Math.abs(this.startPointF.x - touchX);
					// small moves only record the point without extending the stroke
					if (xGap < 3.0f && yGap < 3.0f) {
						mPath.addPoint(touchX, touchY);
						break;
					}
					if (mListener != null) {
						PointF tPointF = new PointF(event.getX(),
								event.getY());
						mListener.onTouchPointer(tPointF);
					}
					
					// The segment ends at the touch point, with the midpoint of the previous and
					// current points as control.
					float mX = (touchX + startPointF.x) / 2.0f;
					float mY = (touchY + startPointF.y) / 2.0f;
					
					mPath.quadTo(mX, mY, touchX, touchY);
					curPath.quadTo(mX, mY, touchX, touchY);
					
					mPath.addPoint(touchX, touchY);
					// Status 2 keeps the magnifier showing, and the current point becomes both the
					// start of the next segment and the magnifier centre.
					this.touchStatus = 2;
					curPointF.set(event.getX(), event.getY());
					this.startPointF.set(touchX, touchY);
					isChanged = true;
					invalidate();
				}
			}
			break;
        case MotionEvent.ACTION_POINTER_UP:
        	
			// Lifting one of several fingers ends zoom mode; usedTwo still blocks drawing until
			// all fingers are up.
			isZoomMoveMode = false;
			if(mListener != null){
				mListener.onColorSplashImageViewSinglePointerTouchUp(startPointF);
			}
			touchStatus = 3;
			
			break;
        case MotionEvent.ACTION_UP:
        	// Releasing ends the stroke, so the next qualifying move starts a new path.
        	curPath = null;
			usedTwo = false;
			touchStatus = 3;
			curPointF.set(event.getX(), event.getY());
			
			if(mListener != null){
				mListener.onColorSplashImageViewSinglePointerTouchUp(startPointF);
			}
			
			break;
        }
        return true;
    }
    
    /**
     * Midpoint of the first two pointers; the event must hold at least two.
     */
    private void midPoint(PointF object,MotionEvent event){
		float x = event.getX(0)+event.getX(1);
		float y = event.getY(0)+event.getY(1);
		object.set(x/2, y/2);
	}
    
    /**
     * Straight-line distance between the first two pointers.
     */
    private float spacing(MotionEvent event){
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x*x + y*y);
	}

    /**
     * Moves the newest stroke onto the redo stack and asks the next draw for a full rebuild from
     * maskBitmap, since a stroke already painted into the bitmap can only be taken out by
     * redrawing the rest. mPath is cleared so no pending segment gets painted. An empty list does
     * nothing.
     */
    public void onUndoClicked(){
    	if(this.allPathList.size() > 0){
    		undoPaths.add(allPathList.remove(allPathList.size() - 1));
    		
    		// Removes the recent path too, so a later redo replay does not draw the undone stroke.
    		if(curPathList.size() > 0){
    			curPathList.remove(curPathList.size() - 1);
    		}
    		
    		useAllPath = true;
    		redoType = 2;
    		mPath.reset();
    		
    		if(!isEnableReDoState){
    			isEnableReDoState = true;
        		if(controlEnableListener != null){
            		controlEnableListener.onReDoStateChanged(isEnableReDoState);
            	}
        	}
    		
    		if(allPathList.size() == 0){
    			isEnableUnDoState = false;
        		if(controlEnableListener != null){
            		controlEnableListener.onUnDoStateChanged(isEnableUnDoState);
            	}
        	}
    		isChanged = true;
    		invalidate();
    	}
    }
    
    /**
     * Recomputes the matrix with the zoom centred on the view.
     */
    public void resetMatrix(){
    	resetMatrix(true, 0, 0);
    }
    
    /**
     * 初始化
     */
    public void resetPosition(){
    	// Returns pan and zoom to their defaults without touching any stroke, then turns the
    	// position-reset button off.
    	matrixTranslate[0] = orignalTranslate[0];
        matrixTranslate[1] = orignalTranslate[1];
        accrualScale = 0.0f;
        matrixScale = defMatrixScale;
        resetMatrix();
        invalidate();
    	if(isEnablePositionResetState){
    		isEnablePositionResetState = false;
    		if(controlEnableListener != null){
				controlEnableListener.onPositionStateChanged(isEnablePositionResetState);
			}
    	}
    }
    
    /**
     * 重置
     */
    public void resetSplash(){
    	// Discards every stroke, the undo history and the stroke in progress, restores the mask
    	// from maskBitmap and the default view, and turns all four buttons off; isChanged goes
    	// back to false.
    	allPathList.clear();
    	undoPaths.clear();
    	curPathList.clear();
    	curPath = null;
    	matrixTranslate[0] = orignalTranslate[0];
        matrixTranslate[1] = orignalTranslate[1];
        accrualScale = 0.0f;
        matrixScale = defMatrixScale;
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
			drawMaskBmp(resultCanvas);
        }
        resetMatrix();
        invalidate();
        
        if(isEnableUnDoState){
			isEnableUnDoState = false;
    		if(controlEnableListener != null){
        		controlEnableListener.onUnDoStateChanged(isEnableUnDoState);
        	}
		}
        
        if(isEnableReDoState){
        	isEnableReDoState = false;
    		if(controlEnableListener != null){
        		controlEnableListener.onReDoStateChanged(isEnableReDoState);
        	}
		}
        
        if(isEnableResetState){
			isEnableResetState = false;
    		if(controlEnableListener != null){
        		controlEnableListener.onResetStateChanged(isEnableResetState);
        	}
		}
        
        if(isEnablePositionResetState){
			isEnablePositionResetState = false;
			if(controlEnableListener != null){
				controlEnableListener.onPositionStateChanged(isEnablePositionResetState);
			}
		}
        
        isChanged = false;
    }
    
    /**
     * Clamps total zoom to 0.5..10, then builds zoomMatrix as a scale about the view centre (or
     * fx, fy) followed by the pan. It maps the view rectangle through the matrix for onTouch. An
     * out-of-range value resets accrualScale; for example, 1 + -0.7 = 0.3 becomes matrixScale 0.5.
     */
    public void resetMatrix(boolean isCenter, float fx, float fy){
    	m_transformedPoints[0] = 0;
        m_transformedPoints[1] = 0;
        m_transformedPoints[2] = getWidth();
        m_transformedPoints[3] = getHeight();
        
        float tmpScale = matrixScale + accrualScale;
        if(tmpScale < 0.5f){
        	accrualScale = 0;
        	matrixScale = 0.5f;
        	tmpScale = 0.5f;
        }
        if(tmpScale > 10.0f){
        	accrualScale = 0;
        	matrixScale = 10.0f;
        	tmpScale = 10.0f;
        }

        if(isCenter){
        	zoomMatrix.setScale(tmpScale, tmpScale, m_transformedPoints[2] / 2, m_transformedPoints[3] / 2);
        }else{
        	zoomMatrix.setScale(tmpScale, tmpScale, fx, fy);
        }
        
		zoomMatrix.postTranslate(matrixTranslate[0], matrixTranslate[1]);
		zoomMatrix.mapPoints(m_transformedPoints);
		// currentScale divides new stroke widths, so a stroke matches the on-screen brush size.
		currentScale = tmpScale;
    }
    
    /**
     * Button-state callbacks, each sent only when its state changes; onProcessFinish follows a
     * full or redo replay in onDraw.
     */
    public interface SplashControlStateListener{
		public void onUnDoStateChanged(boolean state);
		public void onReDoStateChanged(boolean state);
		public void onResetStateChanged(boolean state);
		public void onPositionStateChanged(boolean state);
		public void onProcessFinish();
	}
    
	/**
	 * Touch callbacks: onTouchPointer gets the screen point of each drawn move, and the other gets
	 * the last stroke point in unzoomed coordinates on finger lift or zoom.
	 */
	public interface ColorSplashImageViewOnTouch {

        public void onColorSplashImageViewSinglePointerTouchUp(PointF point);

        public void onTouchPointer(PointF point);
    }

    private ColorSplashImageViewOnTouch mListener;
    
    public void setColorSplashImageViewOnTouchListener(ColorSplashImageViewOnTouch listener){
    	mListener = listener;
    }
    
    SplashControlStateListener controlEnableListener;
    
    public void setControlStateListener(SplashControlStateListener focListener){
    	controlEnableListener = focListener;
    }

    /**
     * Passes the path lists and current paths to the SplashUtils singleton, so restoreData can
     * later rebuild the same edit.
     */
    public void saveTmpData() {
        SplashUtils.getInstance().setData(allPathList, curPathList, undoPaths, curPath, mPath);
    }

    /**
     * Appends whatever SplashUtils holds to this view's lists and sets useAllPath when strokes
     * exist, so the next draw replays all of them over the mask. The pending paths are added into
     * this view's own path objects.
     */
    public void restoreData() {
        if (SplashUtils.getInstance().getAllPathList() != null) {
            allPathList.addAll(SplashUtils.getInstance().getAllPathList());
            useAllPath = true;
        }

        if (SplashUtils.getInstance().getCurPathList() != null) {
            curPathList.addAll(SplashUtils.getInstance().getCurPathList());
        }

        if (SplashUtils.getInstance().getUndoPaths() != null) {
            undoPaths.addAll(SplashUtils.getInstance().getUndoPaths());
        }
        if (SplashUtils.getInstance().getCurTouchPath() != null) {
            curPath = new CutTouchPath();
            curPath.addPath(SplashUtils.getInstance().getCurTouchPath());
        }
        if (SplashUtils.getInstance().getmPath() != null) {
            mPath.addPath(SplashUtils.getInstance().getmPath());
        }

        invalidate();
    }

    /**
     * Maps the caller's style to the internal edge style: 1 or 3 give blurred edges (2) with a
     * 5-pixel blur, and any other value a hard edge (1).
     */
    public void setPaintBrushStyle(int paintBrushStyle) {
        if (paintBrushStyle == 1 || paintBrushStyle == 3) {
            this.paintBrushStyle = 2;
            sPaint.setMaskFilter(new BlurMaskFilter(5, Blur.NORMAL));
        } else {
            this.paintBrushStyle = 1;
            sPaint.setMaskFilter(null);
        }

    }

    /**
     * Switches sPaint's blur only when the style differs from the one already applied; values
     * other than 1 and 2 are recorded without changing the paint.
     */
    public void setPaintEdgeStyle(int setPaintEdgeStyle) {
        if (this.paintBrushStyle == setPaintEdgeStyle) {

        } else {
            if (setPaintEdgeStyle == 1) {
                sPaint.setMaskFilter(null);
            } else if (setPaintEdgeStyle == 2) {
                sPaint.setMaskFilter(new BlurMaskFilter(5, Blur.NORMAL));
            }
            this.paintBrushStyle = setPaintEdgeStyle;
        }

    }

    /**
     * Sets the source and the starting mask, then builds a fresh result from the mask. A null or
     * recycled source leaves srcBitmap null, and onDraw draws no image until a valid one is set.
     */
    public void setImageBitmap(Bitmap sourceBitmap, Bitmap maskBmp) {
        this.srcBitmap = sourceBitmap;
        this.maskBitmap = maskBmp;
        if (srcBitmap != null && !srcBitmap.isRecycled()){
            resultBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),
                    srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            resultCanvas = new Canvas(resultBitmap);
            drawMaskBmp(resultCanvas);
        } else {
            this.srcBitmap = null;
        }
    }

    /**
     * Sets the scale that position resets return to and applies it now, dropping any pinch scale.
     */
    public void setDefaultScale(float scale){
    	defMatrixScale = scale;
    	accrualScale = 0.0f;
        matrixScale = defMatrixScale;
        resetMatrix();
        invalidate();
    }
    
    /**
     * Sets both the default and the current pan; nothing is invalidated here.
     */
    public void setDefaultTranslate(float x, float y){
    	orignalTranslate[0] = x;
    	orignalTranslate[1] = y;
    	
    	matrixTranslate[0] = x;
    	matrixTranslate[1] = y;
    	resetMatrix();
    }

    public void setMoveMode(boolean isMoveMode){
    	this.isMoveMode = isMoveMode;
    }
    
    public void setBlackAndWhiteMode(boolean isBlackWhiteMode){
    	this.isBlackWhiteMode = isBlackWhiteMode;
    	isShowResultMode = false;
    	invalidate();
    }
    
    /**
     * Add mode draws new strokes normally, while erase mode uses CLEAR so strokes remove mask
     * pixels; either choice leaves result and move modes.
     */
    public void setAddMode(boolean isAddMode){
    	this.isAddMode = isAddMode;
    	isShowResultMode = false;
    	isMoveMode = false;
    	if(isAddMode){
    		this.procMode = 1;
			sPaint.setXfermode(null);
		} else {
			sPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
			this.procMode = 2;
		}
    	invalidate();
    }
    
    /**
     * The result view draws the source with sPaint, so its xfermode is cleared here.
     */
    public void setShowResultMode(boolean isShowResultMode){
    	this.isShowResultMode = isShowResultMode;
    	sPaint.setXfermode(null);
    	invalidate();
    }

    /**
     * The magnifier draws into this canvas and uses its width as the side of a square.
     */
    public void setPreviewCanvas(Canvas previewCanvas, int previewBitmapWidth) {
        this.previewCanvas = previewCanvas;
        this.previewBitmapWidth = previewBitmapWidth;
    }

    /**
     * Also updates the width of a stroke in progress.
     */
    public void setStrokeWidth(int strockwidth) {
        this.strockwidth = strockwidth;
        if (this.curPath != null) {
            this.curPath.setStrockWidth(strockwidth);
        }
    }

}
