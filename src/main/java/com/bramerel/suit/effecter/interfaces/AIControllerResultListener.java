/*
 * Receives AICutController's results in order: onAISuc, then onCutOutSuc or onCutOutFail; or
 * onAIFail alone when the AI step fails.
 */
package com.bramerel.suit.effecter.interfaces;

import android.graphics.Bitmap;

import com.bramerel.suit.effecter.resource.AIItem;

import org.cyvirix.aiimage.AIImageError;

public interface AIControllerResultListener {
    public void onAISuc(AIItem aiItem, Bitmap resBitmap, String cacheUri);
    public void onAIFail(AIImageError error, AIImageError.AIImageErrorCode ecode);
    public void onCutOutSuc(Bitmap marsk,String cacheUrl);

    /**
     * AICutController passes 1 when the cut itself fails, and 0 when a cached path ends without a
     * mask.
     */
    public void onCutOutFail(int failFrom);
}
