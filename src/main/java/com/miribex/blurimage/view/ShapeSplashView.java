/*
 * Shows one bitmap across the view and, inside a shape cut out by a mask bitmap, composites the
 * other bitmap over it, with an optional tinted frame drawn on top. Setting the image and a
 * BlurShape builds transformMatrix, which places the mask and frame relative to the image.
 * One-finger drags then move that matrix, and two-finger gestures scale and rotate it about the
 * fingers' midpoint. The shared renderer runs the same drawing steps on screen through
 * drawContent, and into another canvas through drawImageLayer, scaled to that canvas's width.
 * setSplashInverse swaps which bitmap is the background and which fills the shape.
 */
package com.miribex.blurimage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.miribex.blurimage.shape.BlurShape;

import org.obvivex.sysutillib.util.bitmap.BitmapUtil;

public class ShapeSplashView extends BMReDrawView {
   	/**
   	 * Starts as the identity matrix; each draw with a white frame border replaces it with a tint
   	 * matrix built from red, green and blue.
   	 */
   	ColorMatrix colorMatrix=new ColorMatrix(new float[]{
			   1, 0, 0, 0,0,
			   0, 1, 0, 0,0,
			   0, 0, 1, 0,0,
			   0,0,0,1, 0
	   });
	private int counter = 0;
	/**
	 * Scales the image by the factor given to setImageBitmap; shapeBitmap is drawn with the same
	 * matrix, so both bitmaps line up.
	 */
	private Matrix imageMatrix;
	/**
	 * Maps the mask and frame into view coordinates; updateMatrix rebuilds it from the shape, then
	 * gestures post translations, scales and rotations onto it.
	 */
	private Matrix transformMatrix;
	private Bitmap shapeBitmap;

	private Bitmap imageBitmap;
	private Bitmap maskBitmap;
	private Bitmap frameBitmap;
	private BlurShape curBlurShape;
	/**
	 * View scale from setImageBitmap, applied last in updateMatrix so the mask follows the image's
	 * on-screen size.
	 */
	private float scale = 1f;
	private ColorMatrixColorFilter grayFilter;
	/**
	 * False: shapeBitmap is the background and imageBitmap fills the mask. True: the two roles
	 * swap.
	 */
	private boolean inverted = false;

	public interface SplashEventListener {
		void onEvent(MotionEvent event);
	}

	private ShapeSplashView.SplashEventListener splashListener;

	private interface SplashRenderer {
		void drawView(Canvas canvas);

		void drawImage(Canvas canvas);
	}

	private ShapeSplashView.SplashRenderer renderer = new ShapeSplashView.SplashRenderer() {

		@Override
		public void drawView(Canvas canvas) {
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			// Background pass, drawn straight onto the canvas outside any layer.
			if (!inverted) {
				if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
					canvas.drawBitmap(shapeBitmap, imageMatrix, paint);// 当前图片
					paint.setColorFilter(null);
				}
			} else {
				if (imageBitmap != null && !imageBitmap.isRecycled()) {
					canvas.drawBitmap(imageBitmap, imageMatrix, paint);// 当前图片
					paint.setColorFilter(null);
				}
			}
			// A separate layer lets the srcInMode draw combine only with the mask pixels, not with
			// the background; restoreToCount then composites the layer back over the background.
			int layerID = canvas.saveLayer(0, 0, viewWidth, viewHeight, null,
					Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
							| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
							| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
							| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			if (maskBitmap != null && !maskBitmap.isRecycled()) {
				canvas.drawBitmap(maskBitmap, transformMatrix, paint);
			}
			if (inverted) {
				if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
					paint.setXfermode(srcInMode);
					canvas.drawBitmap(shapeBitmap, imageMatrix, paint);// 当前图片
					paint.setColorFilter(null);
					paint.setXfermode(null);
				}
			} else {
				if (imageBitmap != null && !imageBitmap.isRecycled()) {
					paint.setXfermode(srcInMode);
					canvas.drawBitmap(imageBitmap, imageMatrix, paint);// 当前图片
					paint.setColorFilter(null);
					paint.setXfermode(null);
				}
			}
			canvas.restoreToCount(layerID);
			Paint paint1 = new Paint();
			paint1.setAntiAlias(true);// 设置抗锯齿
			paint1.setFilterBitmap(true);
			if (showFrame) {
				if (frameBitmap != null && !frameBitmap.isRecycled()) {
					if (whiteFrameBorder) {
						// Zero RGB columns with the frame colour as offsets, e.g. colour #FF0000
						// gives red=255, green=0, blue=0, so every frame pixel turns (255,0,0) and
						// keeps its own alpha.
						colorMatrix=new ColorMatrix(new float[]{
								0, 0, 0, 0,red,
								0, 0, 0, 0,green,
								0, 0, 0, 0,blue,
								0,0,0,1, 0
						});
						paint1.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
					} else {
						paint1.setColorFilter(null);
					}
					canvas.drawBitmap(frameBitmap, transformMatrix, paint1);// 边框
				}
			}
		}

		@Override
		public void drawImage(Canvas canvas) {
			int width = canvas.getWidth();
			int height = canvas.getHeight();
			// Ratio of the target canvas to the view, e.g. a 2000-wide canvas and a 1000-wide view
			// give rat 2, doubling every placement.
			float rat = (float) width / viewWidth;
			Matrix imageM = new Matrix();
			// Copies are scaled so imageMatrix and transformMatrix, which the on-screen drawing
			// keeps using, stay unchanged.
			imageM.set(imageMatrix);
			Matrix transM = new Matrix();
			transM.set(transformMatrix);
			imageM.postScale(rat, rat);
			transM.postScale(rat, rat);
			if (!inverted) {
				if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
					canvas.drawBitmap(shapeBitmap, imageM, paint);// 当前图片
					paint.setColorFilter(null);
				}
			} else {
				if (imageBitmap != null && !imageBitmap.isRecycled()) {
					canvas.drawBitmap(imageBitmap, imageM, paint);// 当前图片
					paint.setColorFilter(null);
				}
			}

			int id = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

			if (maskBitmap != null && !maskBitmap.isRecycled()) {
				canvas.drawBitmap(maskBitmap, transM, paint);
			}
			if (inverted) {
				if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
					paint.setXfermode(srcInMode);
					canvas.drawBitmap(shapeBitmap, imageM, paint);// 当前图片
					paint.setColorFilter(null);
					paint.setXfermode(null);
				}
			} else {
				if (imageBitmap != null && !imageBitmap.isRecycled()) {
					paint.setXfermode(srcInMode);
					canvas.drawBitmap(imageBitmap, imageM, paint);// 当前图片
					paint.setColorFilter(null);
					paint.setXfermode(null);
				}
			}
			canvas.restoreToCount(id);
			paint.setXfermode(null);
			if (showFrame) {
				if (frameBitmap != null && !frameBitmap.isRecycled()) {

					if (whiteFrameBorder) {
						colorMatrix=new ColorMatrix(new float[]{
								0, 0, 0, 0,red,
								0, 0, 0, 0,green,
								0, 0, 0, 0,blue,
								0,0,0,1, 0
						});
						paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
					} else {
						paint.setColorFilter(null);
					}
					canvas.drawBitmap(frameBitmap, transM, paint);// 边框
					// The frame here shares paint, so its tint is cleared to keep it off later
					// draws with that paint.
					paint.setColorFilter(null);
				}
			}
		}
	};

	public ShapeSplashView(Context context) {
		this(context, null);
	}

	public ShapeSplashView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShapeSplashView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGrayFilter();
	}


	protected int touchMode = 0;
	protected PointF lastPoint = new PointF();
	protected PointF center = new PointF();
	protected PointF touchPoint = new PointF();
	protected float lastSpacing;
	protected float lastAngle;
	private Path strokePath = new Path();
	private float lastX, lastY;
	private boolean showFrame = true;

	@Override
	@SuppressLint("DrawAllocation")
	public void drawContent(Canvas canvas) {
		renderer.drawView(canvas);
	}

	public BlurShape getCurBlurShapeRes() {
		return curBlurShape;
	}

	public void setShapeBitmap(Bitmap bitmap) {
		this.shapeBitmap = bitmap;
		this.invalidate();
	}

	/**
	 * Reads pointers 0 and 1, so it is called only while two fingers are down: on pointer-down and
	 * in mode 3.
	 */
	private double fingerSpacing(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Ignores moves under 4 px on both axes. Otherwise it curves from the previous point, used as
	 * the control, to the midpoint, e.g. last (0,0) and p (10,0) end the curve at (5,0).
	 */
	private void addSmoothPoint(PointF p) {
		float dx = Math.abs(p.x - lastX);
		float dy = Math.abs(p.y - lastY);

		if (dx >= 4 || dy >= 4) {
			strokePath.quadTo(
					lastX, lastY,
					(p.x + lastX) / 2,
					(p.y + lastY) / 2);
			lastX = p.x;
			lastY = p.y;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (splashListener != null) {
			splashListener.onEvent(event);
		}
		touchPoint.set(event.getX(), event.getY());
		try {
			// Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
			// finger.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					startPath(touchPoint);
					// Modes: 0 idle, 1 one-finger drag, 2 just after a finger lifted, 3 two-finger
					// pinch and rotate.
					touchMode = 1;
					lastPoint.set(touchPoint.x, touchPoint.y);
					break;
				case MotionEvent.ACTION_MOVE:
					addSmoothPoint(touchPoint);
					float dx = touchPoint.x - lastPoint.x;
					float dy = touchPoint.y - lastPoint.y;
					if(touchMode==1){
						translate(dx, dy);
						lastPoint.set(touchPoint.x, touchPoint.y);
					}

					// After a finger lifts, the next move only resets lastPoint, so the remaining
					// finger's jump from the old position doesn't move the shape.
					if (touchMode == 2) {
						touchMode = 1;
						lastPoint.set(touchPoint.x, touchPoint.y);
					}
					if (touchMode == 3) {
						float newSpacing = (float) fingerSpacing(event);
						midPoint(center, event);
						// Relative factor since the last move, e.g. spacing going from 100 to 120
						// scales by 1.2 about the current midpoint.
						float cScale = newSpacing / lastSpacing;
						scale(cScale);
						lastSpacing = newSpacing;
						float newAngle = fingerAngle(event);
						// Change in the line between the fingers, in degrees, applied about the
						// same midpoint.
						float dA = newAngle - lastAngle;
						rotate(dA);
						lastAngle = newAngle;
					}
					break;
				case MotionEvent.ACTION_UP:
					endPath();
					touchMode = 0;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// A new pointer at index 0 replaces the old first finger, so the drag origin
					// moves to it.
					if (event.getActionIndex() < 1) {
						lastPoint.set(touchPoint.x, touchPoint.y);
					}
					lastSpacing = (float) fingerSpacing(event);
					lastAngle = fingerAngle(event);
					touchMode = 3;
					midPoint(center, event);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 2;
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Consumes every event, even when the gesture step throws and the exception is printed.
		return true;
	}

	private void startPath(PointF p) {
		strokePath.reset();
		strokePath.moveTo(p.x, p.y);
		lastX = p.x;
		lastY = p.y;
	}


	/**
	 * The path is cleared on finger up, so it only lives for one stroke.
	 */
	private void endPath() {
		strokePath.lineTo(lastX, lastY);
		strokePath.reset();
	}

	public void drawImageLayer(Canvas canvas) {
		renderer.drawImage(canvas);
	}

	private void initGrayFilter() {
		ColorMatrix mCM = new ColorMatrix();
		mCM.setSaturation(0.0f);
		grayFilter = new ColorMatrixColorFilter(mCM);
	}

	private void midPoint(PointF result, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		result.set(x / 2, y / 2);
	}

	private float fingerAngle(MotionEvent event) {
		double deltaX = (event.getX(0) - event.getX(1));
		double deltaY = (event.getY(0) - event.getY(1));
		double radius = Math.atan2(deltaY, deltaX);
		return (float) Math.toDegrees(radius);
	}

	private int frameColor = Color.WHITE;
	private float red=255,green=255,blue=255;
	private boolean whiteFrameBorder = false;

	public void setFrameColor(String color) {
		try {
			// Strings over 7 characters, such as an #AARRGGBB value, fall back to white; an
			// unparsable colour throws and is ignored, leaving the previous channels.
			if (color.length() > 7) {
				frameColor = Color.WHITE;
			} else {
				frameColor = Color.parseColor(color);
			}
			red=Color.red(frameColor);
			green=Color.green(frameColor);
			blue=Color.blue(frameColor);
			invalidate();
		} catch (Exception e) {
		}
	}

	/**
	 * Replaces imageMatrix and rebuilds transformMatrix, so any earlier drag, pinch or rotation of
	 * the shape is dropped.
	 */
	public void setImageBitmap(Bitmap bitmap, float scale) {
		this.imageBitmap = bitmap;
		imageMatrix = new Matrix();
		imageMatrix.postScale(scale, scale);
		this.scale = scale;
		updateMatrix();
	}

	// Places the mask/frame relative to the image according to the current shape, then applies the view scale
	private void updateMatrix() {
		transformMatrix = new Matrix();
		if (imageBitmap != null && !imageBitmap.isRecycled() && maskBitmap != null && !maskBitmap.isRecycled()) {
			int imageWidth = imageBitmap.getWidth();
			int imageHeight = imageBitmap.getHeight();
			float targetW, targetMaskW;
			// Sizes the shape from the shorter image side, e.g. 800x600 with size ratio 0.5 gives
			// targetW 300 against the mask's height.
			if (imageWidth > imageHeight) {
				targetW = imageHeight * curBlurShape.getSizeRatio();
				targetMaskW = maskBitmap.getHeight();
			} else {
				targetW = imageWidth * curBlurShape.getSizeRatio();
				targetMaskW = maskBitmap.getWidth();
			}
			// A 200 px mask edge gives scale 1.5.
			float scale = targetW / targetMaskW;
			transformMatrix.postScale(scale, scale);
			float[] maskImageSize = new float[]{maskBitmap.getWidth(), maskBitmap.getHeight()};
			// Under the pure scale above, mapping the mask size gives its scaled size, e.g.
			// 200x200 becomes 300x300.
			transformMatrix.mapPoints(maskImageSize);
			// Centres the mask on the shape's centre ratios, e.g. 0.5 on 800x600 gives an offset
			// of (400-150, 300-150) = (250, 150).
			transformMatrix.postTranslate(
					curBlurShape.getCenterXRatio() * imageWidth - maskImageSize[0] * 0.5f,
					curBlurShape.getCenterYRatio() * imageHeight - maskImageSize[1] * 0.5f);
			// Rotates about that same image-space centre, so the shape turns in place.
			transformMatrix.postRotate(curBlurShape.getRotation(), curBlurShape.getCenterXRatio() * imageWidth
					, curBlurShape.getCenterYRatio() * imageHeight);
		}
		// Runs even without a mask, so transformMatrix always exists after this call.
		transformMatrix.postScale(this.scale, this.scale);
	}

	public void setIsWhiteFrameBorder(boolean isWhiteFrameBorder) {
		this.whiteFrameBorder = isWhiteFrameBorder;
		invalidate();
	}


	public void setOnEffectSplashShapeViewEvent(SplashEventListener splashListener) {
		this.splashListener = splashListener;
	}

	public void setSplashInverse() {
		inverted = !inverted;
		invalidate();
	}

	/**
	 * Recycles the old mask and frame before loading new ones; if loading throws, the exception is
	 * swallowed and the view keeps whatever was assigned before the failure.
	 */
	public void setBlurShape(BlurShape blurShape) {
		try {
			if (this.maskBitmap != null && !this.maskBitmap.isRecycled()) {
				this.maskBitmap.recycle();
			}
			this.maskBitmap = null;
			if (this.frameBitmap != null && !this.frameBitmap.isRecycled()) {
				this.frameBitmap.recycle();
			}
			this.frameBitmap = BitmapUtil.loadBitmap(getResources(), blurShape.getFrameRes());
			this.maskBitmap = BitmapUtil.loadBitmap(getResources(), blurShape.getMaskRes());
			this.curBlurShape = blurShape;
			updateMatrix();
			invalidate();
		} catch (Exception e) {

		}
	}

	/**
	 * Pivots on center, which midPoint updates during a pinch; transformMatrix must exist, so this
	 * needs setImageBitmap or setBlurShape to have run first.
	 */
	public void rotate(float degrees) {
		transformMatrix.postRotate(degrees, center.x, center.y);
		invalidate();

	}

	public void scale(float scale) {
		transformMatrix.postScale(scale, scale, center.x, center.y);
		invalidate();

	}

	/**
	 * Offsets are in view pixels and are posted after the shape's placement and view scale.
	 */
	public void translate(float dx, float dy) {
		transformMatrix.postTranslate(dx, dy);
		invalidate();

	}

	public void setShowFrame(boolean showFrame) {
		this.showFrame = showFrame;
		invalidate();
	}
}
