/*
 * Reports an enhance step's outcome, either a bitmap or an error with its code, each with
 * processedTimer and an isFromServer flag.
 */
package com.bramerel.suit.effecter.interfaces;

import android.graphics.Bitmap;

import org.cyvirix.aiimage.AIImageError;

public interface EnhanceProcessListener {

    public void onImageProcessed(Bitmap bitmap, long processedTimer, boolean isFromServer);

    public void onImageProcessFailed(AIImageError error, AIImageError.AIImageErrorCode ecode, long processedTimer, boolean isFromServer);
}
