/*
 * Lets the user drag text labels up and down over this layout and then paints them into another
 * canvas at that canvas's scale. Labels are added as full-width children pinned to the top. Each
 * touch goes to hitTest and then to a GestureDetector, whose onDown records the label under the
 * finger. Later scroll, long-press and double-tap callbacks act on that same label, so onDown must
 * run first in each gesture. drawSnapInCanvas reads each label's position and colours back to
 * repaint it, with embedded icon tokens drawn as bitmaps.
 */
package com.miribex.styleinstabox.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.widget.sticker.SnapManager;
import com.miribex.styleinstabox.widget.sticker.SnapRes;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

/**
 * 拖动标签
 */
public class DragSnapView extends RelativeLayout
{
	public interface OnSnapListener
	{
		void longPressSnap();
		void doubleTapSnap(DragSnapTextView textView);
	}

	private Context context;
	private GestureDetector gestureDetector;
	private int textSize = 19;

	private OnSnapListener onSnapListener;
	private int snapHeight;

	/**
	 * 画布
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 */
	public DragSnapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnTouchListener(new MyOnTouchListener());
		this.context = context;
		gestureDetector = new GestureDetector(getContext(), new MySimpleOnGestureListener());
		// Every label has this fixed height, which also bounds how far down a label can be
		// dragged.
		snapHeight = ScreenInfoUtil.dip2px(context, 30f);
	}

	/**
	 * 添加标签
	 * 
	 * @param charSequence
	 *            　内容
	 * @param textcolor
	 *            　标签颜色
	 * @param backgroundcolor
	 *            　标签背景颜色
	 */
	public void addSnapView(CharSequence charSequence, int textcolor, int backgroundcolor)
	{
		DragSnapTextView txtView = new DragSnapTextView(context, textcolor, backgroundcolor);
		txtView.setText(charSequence);
		txtView.setTextSize(textSize);
		txtView.setGravity(Gravity.CENTER);
		txtView.setSingleLine(true);
		// Each label spans the full parent width and starts at the top, with topMargin as its only
		// position.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, snapHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.topMargin = 0;
		addView(txtView, lp);
	}

	/**
	 * Removes the label only on confirm, then tells the listener through longPressSnap; cancel
	 * leaves it in place.
	 */
	protected void dialogCancel(final DragSnapTextView textView)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(R.string.dialog_snap_message);
		builder.setTitle(R.string.tips);
		builder.setPositiveButton(R.string.dialog_ok, new android.content.DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				removeView(textView);
				if (onSnapListener != null)
				{
					onSnapListener.longPressSnap();
				}
				dialog.dismiss();
				invalidate();
			}
		});

		builder.setNegativeButton(R.string.dialog_cancel, new android.content.DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Returns the first matching child in child order, or null. The hit box is 10dp narrower on
	 * the right and 10dp taller below than the label.
	 */
	public DragSnapTextView hitTest(float x, float y)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View view = getChildAt(i);
			if (view instanceof DragSnapTextView)
			{
				DragSnapTextView textView = (DragSnapTextView) view;
				LayoutParams lp = (LayoutParams) textView.getLayoutParams();
				int offset = ScreenInfoUtil.dip2px(getContext(), 10);
				RectF rect = new RectF(lp.leftMargin, lp.topMargin, lp.leftMargin + textView.getWidth() - offset, lp.topMargin + textView.getHeight() + offset);
				if (rect.contains(x, y))
				{
					return textView;
				}
			}
		}
		return null;

	}

	private class MyOnTouchListener implements OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Consumes the event only when it lands on a label, so touches elsewhere pass on to
			// other views, but the detector sees every event.
			boolean returnFlag = false;
			DragSnapTextView textView = hitTest(event.getX(), event.getY());
			if (textView != null)
			{
				returnFlag = true;
			}
			gestureDetector.onTouchEvent(event);
			return returnFlag;
		}

	}

	private class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener
	{

		/**
		 * Set on every onDown and read by the later callbacks of the same gesture; null when the
		 * press missed all labels.
		 */
		private DragSnapTextView textView;

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{

			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			if (textView != null)
			{
				LayoutParams lp = (LayoutParams) textView.getLayoutParams();
				// Moving the finger up gives a positive distanceY, so topMargin 100 with distanceY
				// 30 becomes 70; the result is then clamped to 0 through getHeight() - snapHeight.
				lp.topMargin = (int) (lp.topMargin - distanceY);
				if (lp.topMargin < 0)
				{
					lp.topMargin = 0;
				}
				if (lp.topMargin > getHeight() - snapHeight)
				{
					lp.topMargin = getHeight() - snapHeight;
				}
				textView.setLayoutParams(lp);
				invalidate();
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e)
		{
			if (textView != null)
			{
				dialogCancel(textView);
			}
		}

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			if (textView != null && onSnapListener != null)
			{
				onSnapListener.doubleTapSnap(textView);
			}
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e)
		{
			textView = hitTest(e.getX(), e.getY());
			// Returning false here still lets the detector go on to report scroll, long-press and
			// tap events.
			return false;
		}

	}

	public void drawSnapInCanvas(Canvas canvas)
	{
		float widthXX = ScreenInfoUtil.dip2px(context, 25f);
		
		Matrix matrix = new Matrix();
		// Maps view coordinates onto the target canvas: a 1080x1920 view drawn into a 2160x3840
		// canvas scales by 2, so a label at topMargin 100 with height 90 lands at 200 to 380.
		matrix.setScale(canvas.getWidth() / (float) (getWidth()), canvas.getHeight() / (float) (getHeight()));
		SnapManager manager = new SnapManager(context);

		for (int i = 0; i < getChildCount(); i++)
		{
			View view = getChildAt(i);
			if (view instanceof DragSnapTextView)
			{
				LayoutParams lp = (LayoutParams) view.getLayoutParams();
				float[] rectPoints = new float[4];
				rectPoints[0] = lp.leftMargin;
				rectPoints[1] = lp.topMargin;
				rectPoints[2] = lp.leftMargin + view.getWidth();
				rectPoints[3] = lp.topMargin + view.getHeight();
				matrix.mapPoints(rectPoints);

				Paint textPaint = new Paint();
				textPaint.setColor(((DragSnapTextView) view).getDragSnapTextViewTextColor());
				textPaint.setAntiAlias(true);
				// Uses the same sp size as the on-screen labels, scaled by the matrix, so text
				// keeps its proportion to the label box.
				textPaint.setTextSize(matrix.mapRadius(ScreenInfoUtil.sp2px(getContext(), textSize)));
				textPaint.setTextAlign(Paint.Align.CENTER);

				Paint bgPaint = new Paint();
				bgPaint.setStyle(Paint.Style.FILL);
				bgPaint.setColor(((DragSnapTextView) view).getDragSnapTextViewTextBackgroundColor());
				bgPaint.setAntiAlias(true);
				Rect rect = new Rect((int) rectPoints[0], (int) rectPoints[1], (int) rectPoints[2], (int) rectPoints[3]);
				canvas.drawRect(rect, bgPaint);
				Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
				
				// Centres the font's top-to-bottom span vertically: with height 60, top -40 and
				// bottom 10, the offset is (60 - 40 - 10) / 2 + 40 = 45, so the glyphs span 5 to
				// 55.
				int baseline = rect.top + (rect.height() + fontMetrics.top - fontMetrics.bottom) / 2 - fontMetrics.top;
				String text = ((DragSnapTextView) view).getText() + "";
				// Icons are embedded in the text as "[cyvirix_xxx" tokens, each terminated by "_cyvirix]"
				String[] textArr = text.split("_cyvirix]");
				// First pass only measures the row so it can be centred; the second pass draws it.
				int totalWidth = 0;
				int m = 0;
				if (textArr != null && textArr.length > 0)
				{
					for (m = 0; m < textArr.length; m++)
					{
						String item = textArr[m];
						if (item.contains("[cyvirix_"))
						{
							if (item.length() > "[cyvirix_xxx".length())
							{
								totalWidth = (int) (totalWidth + textPaint.measureText(item.substring(0, item.length() - "[cyvirix_xxx".length())));
								// Each icon counts as a fixed width scaled by the canvas-to-view
								// width ratio, and the text before the token is measured without
								// the token.
								totalWidth += ScreenInfoUtil.dip2px(getContext(), (int)(rect.width() * 25f / view.getWidth()));
							}
							else
							{
								totalWidth += ScreenInfoUtil.dip2px(getContext(), (int)(rect.width() * 25f / view.getWidth()));
							}
						}
						else
						{
							totalWidth = (int) (totalWidth + textPaint.measureText(item));
						}
					}
				}

				// Centres the row within the rect's width, counted from x = 0, and advances as
				// each piece is drawn.
				float left = (rect.width() - totalWidth) / 2f;
				if (textArr != null && textArr.length > 0)
				{
					for (m = 0; m < textArr.length; m++)
					{
						String item = textArr[m];
						if (item.contains("[cyvirix_"))
						{
							try
							{
								int index = item.indexOf("[cyvirix_");
								if (index > 0)
								{
									
									String leftStr = item.substring(0, index);
									float textsize = textPaint.measureText(leftStr);
									// The paint is centre-aligned, so each piece is drawn at half
									// its width past the current left edge.
									canvas.drawText(leftStr, (textsize / 2f) + left, baseline, textPaint);
									left += textsize;
								}
								// The last three characters of the piece are the resource index,
								// so "[cyvirix_012" gives 12. Anything non-numeric falls into the
								// empty catch, and the rest of that piece is skipped.
								int pos = Integer.parseInt(item.substring(item.length() - 3, item.length()));
								SnapRes res = manager.getRes(pos);
								// The icon is square, sized from 25dp scaled by the same width
								// ratio as the text.
								int sample=(int)(rect.width() * widthXX / view.getWidth());
								Bitmap bitmap = res.getIconBitmap(sample, sample);
								int baseline1 = rect.top + (int) ((rect.height() - bitmap.getHeight()) / 2f);
								if (bitmap != null && !bitmap.isRecycled())
								{
									int width = bitmap.getWidth();
									canvas.drawBitmap(bitmap, left, baseline1, null);
									left += width;
									if (bitmap != null && !bitmap.isRecycled())
									{
										// Each icon bitmap is loaded for this draw only and is
										// recycled as soon as it is drawn.
										bitmap.recycle();
									}
								}
								
								// Draws any text after the 12-character token, dropping its last
								// character.
								if (index + "[cyvirix_xxx".length() < item.length())
								{
									String rightStr = item.substring(index + "[cyvirix_xxx".length(), item.length() - 1);
									float textsize = textPaint.measureText(rightStr);
									canvas.drawText(rightStr, (textsize / 2f) + left, baseline, textPaint);
									left += textsize;
								}
							}
							catch (Exception exception)
							{
								
							}
						}
						else
						{
							float textsize = textPaint.measureText(item);
							canvas.drawText(item, (textsize / 2f) + left, baseline, textPaint);
							left += textsize;
						}
					}
				}
			}
		}

	}

	/**
	 * @return the onSnapListener
	 */
	public OnSnapListener getOnSnapListener()
	{
		return onSnapListener;
	}

	/**
	 * @param onSnapListener
	 *            the onSnapListener to set
	 */
	public void setOnSnapListener(OnSnapListener onSnapListener)
	{
		this.onSnapListener = onSnapListener;
	}

	/**
	 * Returns true only if this exact instance is a direct child and was removed; null or foreign
	 * labels give false.
	 */
	public boolean removeTextView(DragSnapTextView textView)
	{
		if (textView != null)
		{
			for (int i = 0; i < getChildCount(); i++)
			{
				View view = getChildAt(i);
				if (view instanceof DragSnapTextView)
				{
					if (textView == ((DragSnapTextView) view))
					{
						removeView(textView);
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Compares by identity, not by text, so an equal-looking label that was added separately does
	 * not match.
	 */
	public boolean containsTextView(DragSnapTextView textView)
	{
		if (textView != null)
		{
			for (int i = 0; i < getChildCount(); i++)
			{
				View view = getChildAt(i);
				if (view instanceof DragSnapTextView)
				{
					if (textView == ((DragSnapTextView) view))
					{
						return true;
					}
				}
			}
		}
		return false;
	}
}
