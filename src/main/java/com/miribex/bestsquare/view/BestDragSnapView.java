package com.miribex.bestsquare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Snap texts over the picture: full-width text bars that are dragged up and down. A tap on a bar
 * reports it for editing; the end of a drag reports the snap done.
 */
public class BestDragSnapView extends FrameLayout {

    public interface OnSnapListener {
        void onSnapTextClicked(DragSnapTextView view);

        void onSnapDone();
    }

    private OnSnapListener listener;

    public BestDragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSnapListener(OnSnapListener listener) {
        this.listener = listener;
    }

    public boolean hasTextView(DragSnapTextView view) {
        return view != null && indexOfChild(view) >= 0;
    }

    public boolean removeTextView(DragSnapTextView view) {
        if (!hasTextView(view)) {
            return false;
        }
        removeView(view);
        return true;
    }

    /** Adds a bar a third of the way down, each further one lower. */
    public void addSnapText(CharSequence text, int textColor, int backgroundColor) {
        final DragSnapTextView view = new DragSnapTextView(getContext(), textColor, backgroundColor);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTranslationY(getHeight() / 3f + getChildCount() * pad * 8);
        view.setOnTouchListener(new OnTouchListener() {
            float downY, startTranslation;
            final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = e.getRawY();
                        startTranslation = v.getTranslationY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float max = Math.max(0, getHeight() - v.getHeight());
                        v.setTranslationY(Math.max(0, Math.min(max, startTranslation + e.getRawY() - downY)));
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (listener != null) {
                            if (Math.abs(e.getRawY() - downY) < slop) {
                                listener.onSnapTextClicked(view);
                            } else {
                                listener.onSnapDone();
                            }
                        }
                        return true;
                }
                return false;
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
