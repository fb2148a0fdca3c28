package org.obvivex.syssnap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Reports when the soft keyboard opens or closes, seen as this layout losing or regaining height.
 */
public class KeyboardLayout extends RelativeLayout {

    public interface OnSizeChangedListener {
        /** keyboardHeight is the height this layout lost to the keyboard, 0 when it is hidden. */
        void onSizeChanged(boolean isShow, int width, int height, int keyboardHeight);
    }

    private OnSizeChangedListener listener;
    private int fullHeight;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fullHeight = Math.max(fullHeight, h);
        int keyboardHeight = fullHeight - h;
        if (listener != null) {
            listener.onSizeChanged(keyboardHeight > 0, w, h, keyboardHeight);
        }
    }
}
