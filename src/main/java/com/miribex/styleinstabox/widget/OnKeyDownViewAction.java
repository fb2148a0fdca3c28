/*
 * Callback contract for a view to handle a key press and report whether it consumed it.
 */
package com.miribex.styleinstabox.widget;

import android.view.KeyEvent;

public interface OnKeyDownViewAction {
    boolean onMyKeyDown(int keyCode, KeyEvent event);
}
