package org.obvivex.syslayerselector.color.straw;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import org.obvivex.syslayerselector.color.listener.OnColorChangedListener;
import org.obvivex.syslayerselector.widget.pointer.TouchPointView;

/**
 * The colour straw: while enabled, touches on the pointer view pick the colour of the bitmap under
 * the finger (the bitmap stretched over the pointer view) and report it. Touch lock is reported
 * true while a finger is down and false when it lifts.
 */
public class StrawHelper {

    public interface OnTouchLockListener {
        void onTouchLock(Boolean locked);
    }

    private final TouchPointView pointView;
    private OnTouchLockListener lockListener;
    private OnColorChangedListener colorListener;
    private Bitmap bitmap;

    public StrawHelper(Context context, TouchPointView pointView) {
        this.pointView = pointView;
        pointView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onPointTouch(event);
            }
        });
    }

    public void setListeners(OnTouchLockListener lockListener, OnColorChangedListener colorListener) {
        this.lockListener = lockListener;
        this.colorListener = colorListener;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setStrawEnabled(boolean enabled) {
        pointView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (!enabled) {
            pointView.setPoint(-1, -1, 0);
        }
    }

    private boolean onPointTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (lockListener != null) {
                    lockListener.onTouchLock(true);
                }
                pick(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                pick(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (lockListener != null) {
                    lockListener.onTouchLock(false);
                }
                return true;
            default:
                return false;
        }
    }

    private void pick(float x, float y) {
        if (bitmap == null || bitmap.isRecycled() || pointView.getWidth() == 0 || pointView.getHeight() == 0) {
            return;
        }
        int bx = (int) (x * bitmap.getWidth() / pointView.getWidth());
        int by = (int) (y * bitmap.getHeight() / pointView.getHeight());
        bx = Math.max(0, Math.min(bx, bitmap.getWidth() - 1));
        by = Math.max(0, Math.min(by, bitmap.getHeight() - 1));
        int color = bitmap.getPixel(bx, by);
        pointView.setPoint(x, y, color);
        if (colorListener != null) {
            colorListener.setBackgroundColor(color, false);
        }
    }
}
