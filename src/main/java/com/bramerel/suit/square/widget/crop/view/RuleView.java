package com.bramerel.suit.square.widget.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The angle ruler inside MyHorizontalScrollView: marks for the values 0..18 (9 is the centre).
 * Scrolling the scroll view moves the value under the centre; the listener gets it.
 */
public class RuleView extends View {
    public interface ScaleListener {
        void onScale(float scrollerNum);
    }

    private static final int MAX = 18;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScaleListener scaleListener;
    private MyHorizontalScrollView scrollView;
    private float value = 9;

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(2);
    }

    private float unit() {
        return getResources().getDisplayMetrics().density * 20;
    }

    @Override
    protected void onMeasure(int w, int h) {
        int half = View.MeasureSpec.getSize(w) / 2;
        setMeasuredDimension((int) (half * 2 + unit() * MAX), View.MeasureSpec.getSize(h));
    }

    public void setScaleListener(ScaleListener l) {
        scaleListener = l;
    }

    public void setHorizontalScrollView(MyHorizontalScrollView v) {
        scrollView = v;
    }

    /** Shows value v under the centre (without telling the listener). */
    public void setDefaultScaleValue(float v) {
        value = v;
        if (scrollView != null) scrollView.post(() -> scrollView.scrollTo((int) (value * unit()), 0));
    }

    public void setScrollerChanged(int px, int dx, int oldPx, int oldDx) {
        value = Math.max(0, Math.min(MAX, px / unit()));
        if (scaleListener != null && px != oldPx) scaleListener.onScale(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = (getWidth() - unit() * MAX) / 2;
        for (int i = 0; i <= MAX; i++) {
            float x = start + i * unit();
            canvas.drawLine(x, getHeight() * (i % 9 == 0 ? 0.2f : 0.4f), x, getHeight() * 0.8f, paint);
        }
    }
}
