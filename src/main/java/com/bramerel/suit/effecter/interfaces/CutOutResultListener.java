/*
 * Reports a cutout's outcome: the mask bitmap, or an error message.
 */
package com.bramerel.suit.effecter.interfaces;

import android.graphics.Bitmap;

public interface CutOutResultListener {
    public void onCutSuc(Bitmap bitmap);
    public void onCutFail(String error);
}
