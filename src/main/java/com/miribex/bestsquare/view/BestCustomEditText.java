package com.miribex.bestsquare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class BestCustomEditText extends EditText {

    public BestCustomEditText(Context context) {
        super(context);
    }

    public BestCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Key events are passed on to the default pre-IME handling.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        return super.dispatchKeyEventPreIme(event);
    }

    // The back key is swallowed instead of closing the input
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
}
