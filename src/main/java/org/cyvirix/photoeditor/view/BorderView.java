/*
 * Draws a photo inside a stroked outer border and an inner inset frame, and lets a horizontal drag
 * widen or narrow the inset. onDraw recomputes the border, inset and image rectangles from
 * borderWidth and insideMargin on every pass, so changing either field and invalidating is enough
 * to relayout. Touches are handled only while touchFlag is set. The first such touch discards the
 * centred prompt image and records that in preferences. Later drags go through a GestureDetector
 * whose listener locks one axis per gesture and feeds setInsideMargin.
 */
package org.cyvirix.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.cyvirix.lib.border.res.WBBorderRes;
import org.cyvirix.lib.util.DensityUtils;
import org.cyvirix.lib.util.PreferenceUtils;
import org.cyvirix.photoeditor.res.PhotoBorderRes;

public class BorderView extends View {

	/**
	 * Photo drawn in the inner area; while it is null or recycled nothing is drawn, not even the
	 * border.
	 */
	private Bitmap borderBitmap = null;
	public int viewWidth;
	public int viewHeight;
	private boolean initDone = false;
	Paint defaultPaint = new Paint();
	/**
	 * Created lazily on the first draw that has a bitmap, then reused with its edges overwritten
	 * on every pass.
	 */
	Rect imageRect;
	Matrix matrix = new Matrix();
	private GestureDetector gestureDetector;
	/**
	 * Set once per gesture by ScrollGestureListener: false when the first scroll step moved more
	 * along x than y, and only in that case is the margin adjusted.
	 */
	private boolean horizontalScroll;
	/**
	 * Stays true from the first scroll step until ACTION_UP, so a gesture keeps the axis chosen at
	 * its start.
	 */
	private boolean directionLocked;

	private int borderWidth = 0;
	private int borderColor = Color.BLACK;
	private int borderAlpha = 255;
	/**
	 * Pixel width of the inset frame stroke; setInsideMargin stores only values whose
	 * DensityUtils.px2dip result lies in the allowed range.
	 */
	private int insideMargin = 0;
	private int insetColor = Color.YELLOW;
	private int insetAlpha = 255;
	private Rect borderRect;
	private Rect insetRect;
	private Paint borderPaint;
	private Paint insetPaint;

	private PhotoBorderRes currentRes;
	/**
	 * Centred hint image shown while touchFlag is set, until the first touch recycles it.
	 */
	private Bitmap promptBitmap;
	private Context context;
	/**
	 * Gates both the prompt drawing and all touch handling.
	 */
	private boolean touchFlag;

	public BorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}

	public BorderView(Context context) {
		super(context);
		this.context = context;
		initPaints();
	}

	private void initPaints() {
		borderRect = new Rect();
		insetRect = new Rect();
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		insetPaint = new Paint();
		insetPaint.setColor(insetColor);
		insetPaint.setAntiAlias(true);
		gestureDetector = new GestureDetector(getContext(),
				new ScrollGestureListener());
	}

	public Bitmap getBitmap() {
		return borderBitmap;
	}

	public WBBorderRes getCurrentRes() {
		return currentRes;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();

		if (borderBitmap != null && !borderBitmap.isRecycled()) {
			if (imageRect == null) {
				imageRect = new Rect(0, 0, viewWidth, viewHeight);
			}
			// A stroke is centred on the rectangle edge, so insetting by half the width, rounded,
			// puts the stroke's outer edge at the view bounds; borderWidth 5 gives 5/2 + 0.5 =
			// 3.0, an inset of 3 px on each side.
			borderRect
					.set(0 + (int) ((float) borderWidth / 2.0f + 0.5f), 0
							+ (int) ((float) borderWidth / 2.0f + 0.5f),
							viewWidth
									- (int) ((float) borderWidth / 2.0f + 0.5f),
							viewHeight
									- (int) ((float) borderWidth / 2.0f + 0.5f));
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(borderWidth + 1);
			borderPaint.setColor(borderColor);
			borderPaint.setAlpha(borderAlpha);
			// The inset frame sits inside the border rectangle by half its own width, rounded the
			// same way: insideMargin 6 moves each edge in by 3.
			insetRect.left = borderRect.left
					+ (int) ((float) insideMargin / 2.0f + 0.5f);
			insetRect.top = borderRect.top
					+ (int) ((float) insideMargin / 2.0f + 0.5f);
			insetRect.right = borderRect.right
					- (int) ((float) insideMargin / 2.0f + 0.5f);
			insetRect.bottom = borderRect.bottom
					- (int) ((float) insideMargin / 2.0f + 0.5f);
			insetPaint.setStyle(Paint.Style.STROKE);
			insetPaint.setStrokeWidth(insideMargin + 1);
			insetPaint.setColor(insetColor);
			insetPaint.setAlpha(insetAlpha);
			// Inset frame first, then the border over it, then the photo over the inner area, so
			// each later layer covers any overlap.
			canvas.drawRect(insetRect, insetPaint);
			canvas.drawRect(borderRect, borderPaint);

			// Photo fills what is left after the full inset margin and half the border: in a 1000
			// px wide view with borderWidth 5 and insideMargin 6, left is 6 + 3 = 9 and right is
			// 991.
			imageRect.left = 0
					+ insideMargin
					+ (int) ((float) borderWidth / 2.0f + 0.5f);
			imageRect.right = viewWidth
					- insideMargin
					- (int) ((float) borderWidth / 2.0f + 0.5f);
			imageRect.top = 0
					+ insideMargin
					+ (int) ((float) borderWidth / 2.0f + 0.5f);
			imageRect.bottom = viewHeight
					- insideMargin
					- (int) ((float) borderWidth / 2.0f + 0.5f);
			canvas.drawBitmap(borderBitmap, null, imageRect, null);
		}

		// Draw the prompt image as a centered square
		if (touchFlag && promptBitmap != null && !promptBitmap.isRecycled()) {
			// The square's side is the shorter view dimension and it is centred on the longer one:
			// a 1080 x 1920 view gives side 1080, left 0 and top 420.
			int top;
			if (getWidth() > getHeight()) {
				top = getHeight();
			} else {
				top = getWidth();
			}
			int left = (getWidth() - top) / 2;
			int top1 = (getHeight() - top) / 2;

			canvas.drawBitmap(promptBitmap, null, new Rect(left, top1, top
					+ left, top + top1), null);

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchFlag) {
			// Once the prompt is gone the bitmap is null, so the preference write happens on the
			// first touch only.
			if (promptBitmap != null && !promptBitmap.isRecycled()) {
				promptBitmap.recycle();
				promptBitmap = null;
				PreferenceUtils.saveValue(getContext(), ".temp", "photoedit_border_prompt", "yes");
			}
			gestureDetector.onTouchEvent(event);
			// Unlocking on finger-up lets the next gesture choose its axis afresh.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				directionLocked = false;
			}
		}
		return true;
	}

	/**
	 * Turns scroll steps that are mainly along x into inset changes; onTouchEvent ignores what the
	 * detector returns.
	 */
	public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (e1 != null && e2 != null && getContext() != null) {
				if (directionLocked == false) {
					// The axis is decided from the first step only, while directionLocked is still
					// false.
					if (Math.abs(distanceX) > Math.abs(distanceY)) {
						horizontalScroll = false;
						directionLocked = true;
					} else {
						horizontalScroll = true;
						directionLocked = true;
					}
				}

				if (horizontalScroll == false) {
					// distanceX is the previous x minus the current x, so dragging right grows the
					// margin: a step of -20 gives 4.5, cast to 4, while +20 gives -3.5, cast
					// toward zero to -3.
					setInsideMargin((int) ((-distanceX) * 0.2f + 0.5f)
							+ insideMargin);
					invalidate();
				}

			}
			return false;
		}
	}

	/**
	 * Accepts a new inset in pixels only if currentRes is set and DensityUtils.px2dip of the value
	 * is within 16–40 for the resource named img_border_bd_3, or 0–40 otherwise; any other value
	 * leaves the margin unchanged, and nothing is redrawn here.
	 */
	public void setInsideMargin(int insideMargin) {
		if (currentRes != null) {
			if (currentRes.getName().equals("img_border_bd_3")) {
				if (DensityUtils.px2dip(getContext(), insideMargin) >= 16
						&& DensityUtils.px2dip(getContext(), insideMargin) <= 40) {
					this.insideMargin = insideMargin;
				}
			} else {
				if (DensityUtils.px2dip(getContext(), insideMargin) >= 0
						&& DensityUtils.px2dip(getContext(), insideMargin) <= 40) {
					this.insideMargin = insideMargin;
				}
			}
		}
	}

	/**
	 * Takes effect on the next draw and the next touch; nothing is invalidated here.
	 */
	public void setTouchFlag(boolean touchFlag) {
		this.touchFlag = touchFlag;
	}
}
