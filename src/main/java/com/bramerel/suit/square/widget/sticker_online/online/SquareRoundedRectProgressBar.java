/*
 * Draws a rounded bar whose filled width follows progress from 0 to 100, with the percentage
 * centred on it, or a set text once progress reaches 100. start() advances progress by one every
 * 30 ms, on its own, up to 70. setProgress only records the real value until then and afterwards
 * maps it onto 70 to 100. When progress is 100 and a text is set, each draw calls the
 * ProgressFinishListener.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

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

import com.bramerel.suit.square.R;

/**
 * 圆角矩形进度条，继承自View，需要的自定义属性在values/attrs里面修改
 */
public class SquareRoundedRectProgressBar extends View
{
    private int backColor;
    private int barColor;
    private int textColor;
    private float radius;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int progress = 0;


    private int targetProgress = 0;
    private String text = null;

    Handler progressHandler = new Handler();
    /**
     * Re-posts itself while progress is under 70, so it stops at exactly 70 after about 2.1 s; if
     * the real value had already reached 100 by then, the bar jumps straight to full.
     */
    Runnable progressRunnable = new Runnable()
    {

        @Override
        public void run()
        {

            progress++;
            if (progress < 70)
            {
                progressHandler.postDelayed(progressRunnable, 30);

            }

            if (progress >= 70 && targetProgress >= 100){
                progress = 100;
            }

            Log.d("ttt", "progress=" + progress);
            postInvalidate();
        }
    };

    public void start()
    {
        progressHandler.post(progressRunnable);
    }

    public SquareRoundedRectProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Colours and corner radius come from the view's XML attributes; an attribute missing from
        // the XML leaves its field at 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SquareRoundedRectProgressBar, defStyle, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++)
        {
            int attr = a.getIndex(i);
            if (attr == R.styleable.SquareRoundedRectProgressBar_backColor)
            {
                backColor = a.getColor(attr, Color.GRAY);
            }
            else if (attr == R.styleable.SquareRoundedRectProgressBar_barColor)
            {
                barColor = a.getColor(attr, Color.GREEN);
            }
            else if (attr == R.styleable.SquareRoundedRectProgressBar_textColor)
            {
                textColor = a.getColor(attr, Color.WHITE);
            }
            else if (attr == R.styleable.SquareRoundedRectProgressBar_radius)
            {
                radius = a.getDimensionPixelSize(attr, 0);
            }
        }
        a.recycle();
    }

    public SquareRoundedRectProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SquareRoundedRectProgressBar(Context context)
    {
        this(context, null);
    }

    @Override protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        paint.setColor(backColor);
        paint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);

        paint.setColor(barColor);
        paint.setStyle(Paint.Style.FILL);
        // Fill width is progress percent of the view width, e.g. 40 on a 300 px bar fills 120 px.
        rect = new RectF(0, 0, getMeasuredWidth() * progress / 100f, getMeasuredHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);

        paint.setColor(textColor);
        paint.setTextSize(getMeasuredHeight() / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        if (progress >= 100){
            progress = 100;
        }
        String progressText = progress + "%";
        // The finish listener fires on every draw while this condition holds, not just once.
        if (progress == 100 && text != null){
            progressText = text;

            if (progressListener != null){
                progressListener.onFinish();
            }
        }
        //原点是左下角，x坐标是文字中心点
        // 计算这个文字的中点，获得border
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // 计算文字baseline
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        // 使用这个baseline为原点绘制文字即可

        canvas.drawText(progressText, getMeasuredWidth() / 2f, baseline, paint);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Until the bar's own climb reaches 70, only the target is stored. After that, the real value
     * maps onto the last 30 points, e.g. 50 gives 70 + 15 = 85, and 100 or more gives 100.
     */
    public void setProgress(int trueProgress)
    {
        Log.d("ttt", "trueProgress=" + trueProgress);

        targetProgress = trueProgress;

        if (progress < 70){
            return;
        }

        progress = 70 + (int) (trueProgress * 0.30);
        if (trueProgress >= 100){
            progress = 100;
        }
        postInvalidate();
    }

    /**
     * The text replaces the percentage only once progress is 100.
     */
    public void setTextString(String str){
        text = str;
        Log.d("ttt", "str=" + str);
        postInvalidate();
    }

    public ProgressFinishListener progressListener = null;
    public void setonProgressListner(ProgressFinishListener l){
        progressListener = l;
    }

    public interface ProgressFinishListener{
        public void onFinish();
    }

}
