/*
 * An EditText that intercepts keys before the input method sees them, and checks for the back key
 * in that hook. Every key, back included, is then passed to the default handling, so input
 * behavior matches a plain AppCompatEditText.
 */
package com.bramerel.suit.square.widget.snap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class ListenerKeyBackEditText extends AppCompatEditText {
    public ListenerKeyBackEditText(Context context) {
        super(context);
    }

    public ListenerKeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int action = event.getAction();
        }

        return super.onKeyPreIme(keyCode, event);
    }
}
