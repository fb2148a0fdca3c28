/*
 * A custom horizontal seek bar that draws a background track, a filled progress track and a thumb
 * from drawables. Progress is held as a percent in progressValue, and the thumb centre is held in
 * pixels in thumbX. onMeasure sets trackLength to the width minus the thumb width and places the
 * thumb from progressValue. Touch events clamp the finger x into the track, turn it back into a
 * percent, and report it to an OnSeekChangeListener on the maxValue scale. The listener gets
 * onSeekStart on a down that hits the thumb, onSeekProgress on down and move, and onSeekStop on up
 * or cancel.
 */
package com.miribex.blurimage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miribex.blurimage.R;

import java.math.BigDecimal;

import org.obvivex.sysutillib.util.ScreenUtil;

public class BlurSeekBar2 extends View {

    private Context context;
    private Drawable trackNormal;
    private Drawable trackProgress;
    private Drawable thumb;

    private int trackWidth;
    private int trackHeight;

    private int viewHeight;


    /**
     * The x of the thumb centre in pixels, kept between thumbWidth/2 and trackLength +
     * thumbWidth/2.
     */
    private double thumbX = 0.0;
    /**
     * A percent of maxValue from 0 to 100, rounded to two decimals.
     */
    private double progressValue = 0.0;

    /**
     * The scale used by getProgress and by the listener; the default is 100.
     */
    private double maxValue = 100;


    private static final int TOUCH_STATUS_NONE = 0;
    private static final int TOUCH_STATUS_THUMB = 1;


    private static final int[] emptyState = new int[]{};
    /**
     * The state set on the thumb drawable while it is being dragged; emptyState restores it on
     * release.
     */
    private static final int[] pressedFocusedState = new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused,};

    private OnSeekChangeListener seekListener;

    public BlurSeekBar2(Context context) {
        this(context, null);
    }

    public BlurSeekBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurSeekBar2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.BlurSeekbartyle);
        // The seekbar_progress attribute goes straight into progressValue, so it is read as a
        // percent and not on the maxValue scale.
        progressValue = (double) arr.getInteger(R.styleable.BlurSeekbartyle_seekbar_progress, 0);
        maxValue = (double) arr.getInteger(R.styleable.BlurSeekbartyle_seekbar_max, 100);
        arr.recycle();
        initDrawables();
    }

    /**
     * Rounds half-up to two decimals from the exact binary value of the double. For example, 0.125
     * becomes 0.13.
     */
    public static double roundTo2(double src) {
        BigDecimal d = new BigDecimal(src);
        d = d.setScale(2, BigDecimal.ROUND_HALF_UP);
        return d.doubleValue();
    }

    /**
     * Takes the width from the size part of the spec only, whatever its mode.
     */
    private int resolveSize(int wms) {
        int widthSize = 0;
        int widthMode = MeasureSpec.getMode(wms);
        int sw = MeasureSpec.getSize(wms);
        widthSize = sw;
        return widthSize;
    }

    private void invalidateView() {
        invalidate();
    }

    private int thumbY = 0;

    private int trackLength = 0;

    /**
     * Checks only the y coordinate: any touch in the band from thumbY to thumbY + viewHeight
     * counts as a thumb hit, wherever it lands on x.
     */
    public int hitThumb(MotionEvent event) {
        int boundsTop = thumbY;
        int boundsBottom = boundsTop + viewHeight;
        if ((event.getY() >= boundsTop && event.getY() <= boundsBottom)) {
            return TOUCH_STATUS_THUMB;
        }
        return TOUCH_STATUS_NONE;
    }

    public void initDrawables() {
        Resources r = getResources();
        trackNormal = r.getDrawable(R.drawable.seekbar_not_srcoll_bg);
        this.trackProgress = r.getDrawable(R.drawable.seekbar_has_srcoll_bg);
        this.thumb = r.getDrawable(R.drawable.seekbar_thumb2);
        // These 300dp and 2dp values are defaults; onMeasure replaces trackWidth with the measured
        // width.
        this.trackWidth = ScreenUtil.dpToPx(context, (float) 300);
        this.trackHeight = ScreenUtil.dpToPx(context, (float) 2);
        // onMeasure needs the thumb's intrinsic size, so this must run before the first measure;
        // the constructor makes sure it does.
        thumbWidth = thumb.getIntrinsicWidth();
        thumbHeight = thumb.getIntrinsicHeight();
    }

    private int touchState = TOUCH_STATUS_NONE;

    public int getProgress() {
        // Converts the percent to the maxValue scale and adds 0.99 before truncating, which rounds
        // most fractions up. For example, progressValue 33.33 with maxValue 10 gives 3.333 + 0.99
        // = 4.323, so the result is 4.
        return (int) (progressValue * 0.01f * maxValue + 0.99);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#4e8795"));
        paint.setAntiAlias(true);
        paint.setAlpha(0xff);
        paint.setTextSize(40);
        // Centres the track vertically. For example, viewHeight 100 and trackHeight 4 give
        // trackTop 48 and trackBottom 52.
        int trackTop = (int) (viewHeight / 2.0f - trackHeight / 2.0f);
        int trackBottom = trackTop + trackHeight;
        // The background track runs from thumbWidth/2 to trackWidth - thumbWidth/2. These are the
        // two furthest points the thumb centre can reach, since trackLength is trackWidth -
        // thumbWidth.
        trackNormal.setBounds((int) (thumbWidth / 2.0f), trackTop, (int) (trackWidth - thumbWidth / 2.0f), trackBottom);
        trackNormal.draw(canvas);
        // The filled track stretches from the left end up to the thumb centre.
        trackProgress.setBounds((int) (thumbWidth / 2.0f), trackTop, (int) thumbX, trackBottom);
        trackProgress.draw(canvas);
        // The thumb is centred on thumbX and drawn from thumbY downward at its intrinsic height.
        thumb.setBounds((int) (thumbX - thumbWidth / 2.0f), thumbY, (int) (thumbX + thumbWidth / 2.0f), thumbY + thumbHeight);
        thumb.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int wms, int hms) {
        super.onMeasure(wms, hms);
        // Layout values are worked out from the measured size. For example, width 600 and
        // thumbWidth 40 give trackLength 560, and progressValue 50 gives thumbX = 280 + 20 = 300.
        int widthSize = resolveSize(wms);
        int heightSize = getMeasuredHeight();
        trackWidth = widthSize;
        viewHeight = heightSize;
        trackLength = widthSize - thumbWidth;
        thumbX = roundTo2(((progressValue / 100) * trackLength)) + (thumbWidth / 2.0f);
        // Centres the thumb vertically in the measured height.
        thumbY = (int) (viewHeight / 2.0f - thumbHeight / 2.0f);
        setMeasuredDimension(widthSize, heightSize);
    }

    private int thumbWidth;
    private int thumbHeight;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Only a down inside the thumb's vertical band starts a drag and fires
                // onSeekStart.
                touchState = hitThumb(event);
                if (touchState == TOUCH_STATUS_THUMB) {
                    thumb.setState(pressedFocusedState);
                    if (seekListener != null)
                        seekListener.onSeekStart();
                    // Clamps the finger x to the thumb centre's range. With thumbWidth 40 and
                    // trackWidth 600, x = 10 gives 20, x = 590 gives 580, and x = 250 is used as
                    // is.
                    if (event.getX() < 0 || event.getX() <= (thumbWidth / 2.0f)) {
                        thumbX = (thumbWidth / 2.0f);
                    } else {
                        if (event.getX() >= (trackWidth - thumbWidth / 2.0f)) {
                            thumbX = trackLength + thumbWidth / 2.0f;
                        } else {
                            thumbX = roundTo2(event.getX());
                        }
                    }
                    // Turns the pixel position back into a percent. For example, thumbX 300 with
                    // thumbWidth 40 and trackLength 560 gives 280 * 100 / 560 = 50.
                    progressValue = roundTo2((thumbX - thumbWidth / 2.0f) * 100 / trackLength);
                    invalidateView();
                    // Reports on the maxValue scale, with the same round-up as getProgress.
                    if (seekListener != null)
                        seekListener.onSeekProgress(this, (int) (progressValue * 0.01f * maxValue + 0.99));
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // A move that started outside the band can still pick up the thumb once the finger
                // enters the band.
                if (touchState != TOUCH_STATUS_THUMB) {
                    touchState = hitThumb(event);
                }
                if (touchState == TOUCH_STATUS_THUMB) {
                    if (event.getX() < 0 || event.getX() <= (thumbWidth / 2.f)) {
                        thumbX = (thumbWidth / 2.0f);
                    } else {
                        if (event.getX() >= (trackWidth - thumbWidth / 2.0f)) {
                            thumbX = trackLength + thumbWidth / 2.0f;
                        } else {
                            thumbX = roundTo2(event.getX());
                        }
                    }
                }
                // This runs even when no drag is active, so every move sends onSeekProgress, with
                // the old value if the thumb did not move.
                progressValue = roundTo2((thumbX - thumbWidth / 2.0f) * 100 / trackLength);
                invalidateView();
                if (seekListener != null)
                    seekListener.onSeekProgress(this, (int) (progressValue * 0.01f * maxValue + 0.99));
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Releases the pressed look and reports the final value through onSeekStop,
                // whether or not a drag happened.
                thumb.setState(emptyState);
                progressValue = roundTo2((thumbX - thumbWidth / 2.0f) * 100 / trackLength);
                invalidateView();
                if (seekListener != null)
                    seekListener.onSeekStop(this, (int) (progressValue * 0.01f * maxValue + 0.99));
                break;
            }
        }
        // Consumes every event, so move and up events keep coming after any down, even one that
        // missed the thumb.
        return true;
    }

    /**
     * Callbacks for drag start, ongoing progress and release; the progress values are on the
     * maxValue scale.
     */
    public interface OnSeekChangeListener {
        void onSeekStart();

        void onSeekProgress(BlurSeekBar2 seekbar, int progress);

        void onSeekStop(BlurSeekBar2 seekbar, int progress);
    }

    public void setOnSeekBarChangeListener(OnSeekChangeListener l) {
        this.seekListener = l;
    }

    /**
     * Stores progress as a percentage of maxValue in progressValue and places the thumb using
     * progress / maxValue.
     */
    public void setProgress(double progress) {
        this.progressValue = roundTo2(progress * 100 / maxValue);
        // Uses trackLength, which is 0 before the first measure, so an early call puts thumbX at
        // thumbWidth/2. onMeasure later places the thumb again from progressValue.
        thumbX = roundTo2((progress / maxValue) * trackLength) + (thumbWidth / 2.0f);
        invalidateView();
    }
}
