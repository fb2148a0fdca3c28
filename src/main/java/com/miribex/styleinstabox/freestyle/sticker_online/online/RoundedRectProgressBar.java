/*
 * Draws a rounded progress bar with a centred percentage or overlay text. The shown value,
 * displayProgress, runs ahead of the real one. startProgress ticks it by one every 30 ms up to 70,
 * and setProgress then maps real progress 0..100 onto 70..100. Once it shows 100 with overlay text
 * set, the next draw shows the text and calls the listener once.
 */
package com.miribex.styleinstabox.freestyle.sticker_online.online;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.miribex.styleinstabox.R;

public class RoundedRectProgressBar extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 边框颜色
    private int backgroundColor;
    //边框的遮罩层颜色
    private int progressColor;
    // 进度百分比颜色
    private int textColor;
    // 边框的圆角半径;
    private float cornerRadius;
    // 进度
    int displayProgress = 0;
    private int actualProgress = 0;
    private String overlayText = null;
    private boolean completeNotified = false;

    Handler handler = new Handler();

    public RoundedRectProgressBar(Context context) {
        this(context, null);
    }

    public RoundedRectProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRectProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are matched by their index in the styleable: 0 background, 1 progress, 2
        // corner radius, 3 text colour. A colour not set in XML stays 0, which is fully
        // transparent.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundedRectProgressBar, defStyleAttr, 0);
        int n = array.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case 0:
                    backgroundColor = array.getColor(attr, Color.GRAY);
                    break; 
                case 1:
                    progressColor = array.getColor(attr, Color.GREEN);
                    break;
                case 3:
                    textColor = array.getColor(attr, Color.WHITE);
                    break;
                case 2:
                    cornerRadius = array.getDimensionPixelSize(attr, 0);
                    break;
            }
        }
        array.recycle();
    }

    public interface ProgressListener {
        public void onComplete();
    }


    public void startProgress() {
        handler.post(progressRunnable);
    }

    /**
     * Each run adds one and reposts itself while below 70, so the bar reaches 70 in about 70 * 30
     * ms = 2.1 s. If the real progress is already 100 by then, it jumps straight to 100.
     */
    Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            displayProgress++;
            if (displayProgress < 70) {
                handler.postDelayed(progressRunnable, 30);
            }
            if (displayProgress >= 70 && actualProgress >= 100) {
                displayProgress = 100;
            }
            Log.d("ttt", "progress=" + displayProgress);
            postInvalidate();
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        RectF backgroundRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);

        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);
        // Fill width is proportional; e.g. a 400 px bar at 45 fills 180 px.
        RectF progressRect = new RectF(0, 0, getMeasuredWidth() * displayProgress / 100f, getMeasuredHeight());
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);



        paint.setColor(textColor);
        paint.setTextSize(getMeasuredHeight() / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        if (displayProgress >= 100)
            displayProgress = 100;
        String text = displayProgress + "%";
        if (displayProgress == 100 && overlayText != null) {
            text = overlayText;
            // Fires once, on the first draw at 100 with text set.
            if (progressListener != null && !completeNotified) {
                completeNotified = true;
                progressListener.onComplete();
            }

        }

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centres the text vertically; e.g. height 60 with top -20 and bottom 5 gives (60 - 5 -
        // 20) / 2 + 20 = 37.
        int baseline = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;

        int extra = getMeasuredHeight();
        canvas.drawText(text, getMeasuredWidth() / 2f, baseline, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置进度
     */
    public void setProgress(int trueProgress) {
        Log.d("ttt", "trueProgress=" + trueProgress);
        actualProgress = trueProgress;
        // Until the animation reaches 70, only the real value is stored; the tick later uses it to
        // jump to 100. After that, e.g. real 50 shows 50*0.3 + 70 = 85.
        if (displayProgress < 70)
            return;
        displayProgress = (int) (trueProgress * 0.3) + 70;
        if (trueProgress >= 100)
            displayProgress = 100;
        postInvalidate();
    }

    public void setTextString(String str) {
        // The text replaces "100%" only once the bar shows 100.
        overlayText = str;
        Log.d("ttt", "str=" + str);
        postInvalidate();
    }

    public ProgressListener progressListener = null;

    public void setonProgressListner(ProgressListener listener) {
        this.progressListener = listener;
    }
}
