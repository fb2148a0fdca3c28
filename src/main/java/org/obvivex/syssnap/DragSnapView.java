package org.obvivex.syssnap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A caption bar over a picture: one line of text across the full width, dragged up and down by
 * touch. A tap on the bar reports it for editing, a long press removes it; drawOnCanvas paints it
 * onto an output canvas at the same relative place.
 */
public class DragSnapView extends FrameLayout {

    public interface OnSnapListener {
        void onSnapRemoved();

        void onSnapTextClick(TextView view);
    }

    private static final float TEXT_SIZE_SP = 18f;
    private TextView snapTextView;
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.parseColor("#88000000");
    private OnSnapListener listener;
    private final GestureDetector gestureDetector;
    private boolean dragging;

    public DragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                dragging = hitSnap(e.getY());
                return dragging;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (dragging) {
                    moveSnap(snapTextView.getTranslationY() - dy);
                }
                return dragging;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (dragging && listener != null) {
                    listener.onSnapTextClick(snapTextView);
                }
                return dragging;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (dragging) {
                    removeView(snapTextView);
                    snapTextView = null;
                    dragging = false;
                    if (listener != null) {
                        listener.onSnapRemoved();
                    }
                }
            }
        });
        // taps in quick succession are each a tap, not a double tap
        gestureDetector.setOnDoubleTapListener(null);
    }

    private boolean hitSnap(float y) {
        if (snapTextView == null) {
            return false;
        }
        float top = snapTextView.getTop() + snapTextView.getTranslationY();
        return y >= top && y <= top + snapTextView.getHeight();
    }

    private void moveSnap(float y) {
        float max = Math.max(0, getHeight() - snapTextView.getHeight());
        snapTextView.setTranslationY(Math.max(0, Math.min(y, max)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnSnapListener(OnSnapListener listener) {
        this.listener = listener;
    }

    /** Sets the bar's text; the first text creates the bar, a third of the way down. */
    public void setSnapText(CharSequence text) {
        if (snapTextView == null) {
            snapTextView = new TextView(getContext());
            snapTextView.setGravity(Gravity.CENTER);
            snapTextView.setSingleLine(true);
            snapTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
            snapTextView.setTextColor(textColor);
            snapTextView.setBackgroundColor(backgroundColor);
            int padding = (int) (6 * getResources().getDisplayMetrics().density);
            snapTextView.setPadding(padding, padding, padding, padding);
            addView(snapTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            snapTextView.setTranslationY(getHeight() / 3f);
        }
        snapTextView.setText(text);
    }

    public void setSnapTextColor(int color) {
        textColor = color;
        if (snapTextView != null) {
            snapTextView.setTextColor(color);
        }
    }

    public void setSnapBackgroundColor(int color) {
        backgroundColor = color;
        if (snapTextView != null) {
            snapTextView.setBackgroundColor(color);
        }
    }

    public boolean containsTextView(TextView view) {
        return view != null && view == snapTextView && view.getParent() == this;
    }

    /** True when the view is this bar's text, which the caller may then edit. */
    public boolean canEditText(TextView view) {
        return containsTextView(view);
    }

    /** Paints the bar onto a canvas of any size, scaled from this view's size. */
    public void drawOnCanvas(Canvas canvas) {
        if (snapTextView == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float sx = canvas.getWidth() / (float) getWidth();
        float sy = canvas.getHeight() / (float) getHeight();
        float top = (snapTextView.getTop() + snapTextView.getTranslationY()) * sy;
        float bottom = top + snapTextView.getHeight() * sy;
        Paint bg = new Paint();
        bg.setColor(backgroundColor);
        canvas.drawRect(new RectF(0, top, canvas.getWidth(), bottom), bg);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(textColor);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(snapTextView.getTextSize() * sx);
        Paint.FontMetrics fm = text.getFontMetrics();
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(String.valueOf(snapTextView.getText()), canvas.getWidth() / 2f, baseline, text);
    }
}
