/*
 * Draws a rounded progress bar with a filled part and a centred percentage or label. Progress runs
 * in two phases: startAnimation advances it alone from 0 to 70, one step every 30 ms, and
 * setProgress then maps the real percentage onto 70–100. When the bar draws 100 with a label set,
 * it calls its ProgressCompleteListener once.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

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

import com.bramerel.suit.collage.R;

public class CollageRoundedRectProgressBar extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backColor;
    private int barColor;
    private int textColor;
    private float radius;

    int progress = 0;
    private int targetProgress = 0;
    private String text = null;
    private boolean completeNotified = false;

    Handler handler = new Handler();
    /**
     * Each run adds 1 and reschedules itself while below 70, so reaching 70 takes about 70 * 30 =
     * 2100 ms. If the target has already reached 100 by then, progress jumps straight to 100.
     */
    Runnable animator = new Runnable() {
        @Override
        public void run() {
            ++progress;
            if (progress < 70) {
                handler.postDelayed(animator, 30);
            }
            if (progress >= 70 && targetProgress >= 100) {
                progress = 100;
            }
            Log.d("ttt","progress="+progress);
            postInvalidate();
        }
    };
    public interface  ProgressCompleteListener {
        void onComplete();
    }
    public ProgressCompleteListener progressListener = null;
    public CollageRoundedRectProgressBar(Context context){
        this(context,null);
    }
    public CollageRoundedRectProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageRoundedRectProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only attributes set in XML are visited. Unset ones keep 0, which means a transparent
        // color or a zero radius.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CollageRoundedRectProgressBar, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if(attr == R.styleable.CollageRoundedRectProgressBar_backColor) {
                backColor = a.getColor(attr, Color.GRAY);
            } else if(attr == R.styleable.CollageRoundedRectProgressBar_barColor) {
                barColor = a.getColor(attr, Color.GREEN);
            } else if(attr == R.styleable.CollageRoundedRectProgressBar_textColor) {
                textColor = a.getColor(attr, Color.WHITE);
            } else if(attr == R.styleable.CollageRoundedRectProgressBar_radius) {
                radius = a.getDimensionPixelSize(attr, 0);
            }
        }
        a.recycle();
    }

    public void startAnimation() {
        handler.post(animator);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 背景
        paint.setColor(backColor);
        paint.setStyle(Paint.Style.FILL);
        RectF backRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(backRect, radius, radius, paint);
        // 进度
        paint.setColor(barColor);
        paint.setStyle(Paint.Style.FILL);
        // The filled width is progress percent of the measured width; 45 on a 400 px bar fills 180
        // px.
        RectF progRect = new RectF(0, 0, (float)getMeasuredWidth() * (float)progress / 100, getMeasuredHeight());
        canvas.drawRoundRect(progRect, radius, radius, paint);

        paint.setColor(textColor);
        paint.setTextSize(getMeasuredHeight() / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);

        if (progress >= 100) {
            progress = 100;
        }

        String str = progress + "%";

        // The listener fires once, the first time progress is 100 and a label is set.
        if (progress == 100 && text != null) {
            str = text;
            if (progressListener != null && !completeNotified) {
                completeNotified = true;
                progressListener.onComplete();
            }
        }
        // 参数一为基线中心点的x轴，第二个参数为基线中心点的y轴，第三个为画笔对象
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Places the baseline so that the text's top-to-bottom box is vertically centred in the
        // view.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        getMeasuredHeight();
        canvas.drawText(str, getMeasuredWidth() / 2.0f, baseline, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Before the animation reaches 70, only the target is stored. After that, 70 plus 30% of the
     * real value is shown, so 50 gives 70 + 15 = 85, and 100 or more gives 100.
     */
    public void setProgress(int trueProgress) {
        Log.d("ttt","trueProgress="+trueProgress);
        targetProgress = trueProgress;
        if (progress < 70) {
            return;
        }
        progress = 70 + (int)(trueProgress * 0.3);
        if (trueProgress >= 100) {
            progress = 100;
        }
        postInvalidate();
    }

    /**
     * The label replaces the percentage only once progress is 100.
     */
    public void setTextString(String str) {
        text = str;
        Log.d("ttt","str="+str);
        postInvalidate();
    }

    public void setonProgressListner(ProgressCompleteListener l) {
        progressListener = l;
    }
}
