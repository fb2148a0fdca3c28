package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The tag editor's root: tells when the soft keyboard takes or gives back height. */
public class KeyboardLayout extends org.obvivex.syssnap.KeyboardLayout {

    public interface onSizeChangedListener {
        /** listHeight: the height the keyboard takes, 0 when it is hidden. */
        void onBraydenChanged(boolean showKeyboard, int w, int h, int listHeight);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(final onSizeChangedListener listener) {
        super.setOnSizeChangedListener(listener::onBraydenChanged);
    }
}
