/*
 * Draws a white teardrop outline and the progress number, which slides from left to right as
 * progress rises. initView builds the path, paints and sizes once at construction. onDraw reads
 * the progress field on each pass, measures its text and places it. setProgress only stores the
 * value, so the number shown changes when the view next draws.
 */
package com.bramerel.suit.collage.widget.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import org.obvivex.sysutillib.screen.ScreenUtil;

public class CollageFrameAdjustSeekBar extends View {
	private Path path = new Path();
	private Paint textPaint;
	private Paint fillPaint;
	private int iconSize;
	private int textSize;
	private Rect textBounds = new Rect();
	private int progress = 0;

	public CollageFrameAdjustSeekBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CollageFrameAdjustSeekBar(Context context) {
		super(context);
		initView();
	}

	public CollageFrameAdjustSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// Both sizes are dp converted to pixels; iconSize is the width of the slot the number is
		// centered in.
		iconSize = ScreenUtil.dpToPx(getContext(), 16);
		textSize = ScreenUtil.dpToPx(getContext(), 6);
		{
			// Teardrop-shaped thumb outline
			path.reset();
			// Raw canvas units spanning about 0.5 to 30.5 across and 0.5 to 35.9 down, drawn at
			// the origin and not scaled to iconSize.
			path.moveTo(15.583014f, 35.909817f);
			path.cubicTo(15.848468f, 35.527893f, 16.204662f, 35.059753f, 16.666103f, 34.508442f);
			path.cubicTo(18.16894f, 32.712917f, 20.311506f, 30.637423f, 23.261782f, 28.266882f);
			path.cubicTo(27.721245f, 25.564703f, 30.5f, 20.760565f, 30.5f, 15.472715f);
			path.cubicTo(30.5f, 7.2033954f, 23.784784f, 0.5f, 15.5f, 0.5f);
			path.cubicTo(7.2152157f, 0.5f, 0.5f, 7.2033954f, 0.5f, 15.472715f);
			path.cubicTo(0.5f, 20.050333f, 2.5719862f, 24.287315f, 6.070813f, 27.114172f);
			path.lineTo(6.8847866f, 27.771818f);
			path.lineTo(6.8312354f, 27.783339f);
			path.cubicTo(6.986763f, 27.908974f, 7.199525f, 28.07996f, 7.524801f, 28.341122f);
			path.cubicTo(9.014606f, 29.537275f, 9.92376f, 30.281368f, 10.955957f, 31.167046f);
			path.cubicTo(11.404114f, 31.551586f, 11.826534f, 31.922607f, 12.223146f, 32.28094f);
			path.cubicTo(13.86767f, 33.766743f, 15.009871f, 34.967793f, 15.583014f, 35.909817f);
			path.close();
		}

		{
			textPaint = new TextPaint();
			textPaint.setAntiAlias(true);
			textPaint.setColor(Color.parseColor("#ff484848"));
			textPaint.setTextSize(textSize);
		};
		{
			fillPaint = new Paint();
			fillPaint.setColor(Color.parseColor("#ffffffff"));
			fillPaint.setStyle(Paint.Style.FILL);
		};
		// Insets the content by half an icon on each side; onDraw positions by getWidth and does
		// not read this padding.
		setPadding(iconSize / 2, 0, iconSize / 2, 0);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(path, fillPaint);
		String txt = String.valueOf(progress);
		textPaint.getTextBounds(txt, 0, txt.length(), textBounds);
		float total = 1.0f * progress / 100;
		// Centers the text in an iconSize-wide slot that moves from the left edge at 0 to the
		// right edge at 1. E.g. iconSize 48, text width 12, width 300, progress 50: 18 - 24 = -6,
		// then -6 + 150 = 144; at progress 100 it is 18 - 48 + 300 = 270. The first term uses
		// integer division.
		float offsetTotal = (iconSize - textBounds.width()) / 2 - iconSize * total;
		offsetTotal = offsetTotal + getWidth() * total;
		// Baseline sits half the text height below the vertical center, so the digits look
		// centered.
		float y = getHeight() / 2f + textBounds.height() / 2f;
		getWidth();
		int circleRadius = iconSize / 2;
		if (total > 0) {
			canvas.drawText(txt, offsetTotal, y, textPaint);
			textBounds.offsetTo((int) offsetTotal, (int) y);
		} else {
			// Progress 0 or below: the text is centered in the first slot.
			canvas.drawText(txt, (iconSize - textBounds.width()) / 2, y, textPaint);
		}
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
