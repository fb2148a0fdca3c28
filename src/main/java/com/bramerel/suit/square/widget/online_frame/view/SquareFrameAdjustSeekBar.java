/*
 * Draws a white bubble outline and, over it, the current progress number, placing the text by its
 * share of 100. Every constructor runs init, which builds the outline, the paints and the
 * horizontal padding once. Callers store a value with setProgress, and onDraw reads it the next
 * time the view draws.
 */
package com.bramerel.suit.square.widget.online_frame.view;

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

public class SquareFrameAdjustSeekBar extends View {
    private Path outlinePath = new Path();
    private Paint textPaint;
    private Paint fillPaint;
    /**
     * 16dp converted to pixels; half of it becomes the left and right padding, and onDraw also
     * uses it to shift the text.
     */
    private int sidePadding;
    private int textSize;
    private Rect textBounds = new Rect();

    public SquareFrameAdjustSeekBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        sidePadding = ScreenUtil.dip2px(getContext(), 16);
        textSize = ScreenUtil.dip2px(getContext(),6);
        // bubble-shaped thumb outline
        outlinePath.reset();
        // The outline spans about 0.5 to 30.5 across and 0.5 to 35.9 down in canvas units, and is
        // drawn at those fixed coordinates with no scaling to density or view size.
        outlinePath.moveTo(15.583014f, 35.909817f);
        outlinePath.cubicTo(15.848468f, 35.527893f, 16.204662f, 35.059753f, 16.666103f, 34.508442f);
        outlinePath.cubicTo(18.16894f, 32.712917f, 20.311506f, 30.637423f, 23.261782f, 28.266882f);
        outlinePath.cubicTo(27.721245f, 25.564703f, 30.5f, 20.760565f, 30.5f, 15.472715f);
        outlinePath.cubicTo(30.5f, 7.2033954f, 23.784784f, 0.5f, 15.5f, 0.5f);
        outlinePath.cubicTo(7.2152157f, 0.5f, 0.5f, 7.2033954f, 0.5f, 15.472715f);
        outlinePath.cubicTo(0.5f, 20.050333f, 2.5719862f, 24.287315f, 6.070813f, 27.114172f);
        outlinePath.lineTo(6.8847866f, 27.771818f);
        outlinePath.lineTo(6.8312354f, 27.783339f);
        outlinePath.cubicTo(6.986763f, 27.908974f, 7.199525f, 28.07996f, 7.524801f, 28.341122f);
        outlinePath.cubicTo(9.014606f, 29.537275f, 9.92376f, 30.281368f, 10.955957f, 31.167046f);
        outlinePath.cubicTo(11.404114f, 31.551586f, 11.826534f, 31.922607f, 12.223146f, 32.28094f);
        outlinePath.cubicTo(13.86767f, 33.766743f, 15.009871f, 34.967793f, 15.583014f, 35.909817f);
        outlinePath.close();
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#ff484848"));
        textPaint.setTextSize(textSize);
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#ffffffff"));
        fillPaint.setStyle(Paint.Style.FILL);
        // Half of sidePadding goes on each side; at 16dp and density 3 that is 48 px, so 24 px
        // each.
        setPadding(sidePadding / 2, 0, sidePadding / 2, 0);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(outlinePath, fillPaint);
        String text = String.valueOf(progress);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Progress becomes a fraction of 100. The text start is pulled left by that share of
        // sidePadding, then moved right by that share of the full width, and the first term uses
        // integer division. With sidePadding 48, text width 20, progress 50 and width 300: (48 -
        // 20) / 2 = 14, start 14 - 24 = -10, end -10 + 150 = 140.
        float percent = (progress * 1.0f / 100);
        float textDrawStart = (sidePadding - textBounds.width()) / 2 - sidePadding * percent;
        float textDrawEnd = textDrawStart + getWidth() * percent;
        // The baseline is the vertical centre plus half the text height, so the glyphs sit roughly
        // centred.
        float y = (float) getHeight() / 2 + (float) textBounds.height() / 2;
        float textAreaLeft = getWidth();
        int textAreaRight = sidePadding / 2;
        // Zero or negative progress takes the else branch and draws at the padding-centred x,
        // which is 14 in the example above.
        if (percent > 0) {
            canvas.drawText(text, textDrawEnd, y, textPaint);
            textBounds.offsetTo((int) textDrawEnd, (int) y);
        } else {
            canvas.drawText(text, (sidePadding - textBounds.width()) / 2, y, textPaint);
        }
    }

    private int progress = 0;

    /**
     * Only stores the value; onDraw reads it on the next draw.
     */
    public void setProgress(int pro) {
        progress = pro;
    }

    public SquareFrameAdjustSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SquareFrameAdjustSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
