/*
 * Declares four callbacks for an AI step and a cutout step, each with a success and a failure
 * method; the signatures match AIControllerResultListener's exactly.
 */
package com.bramerel.suit.effecter.interfaces;

import android.graphics.Bitmap;

import com.bramerel.suit.effecter.resource.AIItem;

import org.cyvirix.aiimage.AIImageError;

public interface AIControllerProcessTimeListener {
    public void onAISuc(AIItem aiItem, Bitmap resBitmap, String cacheUri);
    public void onAIFail(AIImageError error, AIImageError.AIImageErrorCode ecode);
    public void onCutOutSuc(Bitmap marsk,String cacheUrl);

    public void onCutOutFail(int failFrom);
}
