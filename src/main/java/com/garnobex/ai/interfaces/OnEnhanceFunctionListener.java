package com.garnobex.ai.interfaces;

import android.graphics.Bitmap;

/** What the AI process flow (AIProcessFirstViewController) asks of the screen that hosts it. */
public interface OnEnhanceFunctionListener {
    void onReselectPic();

    void onSaveButtonClick();

    void onBackToAIList();

    void onEnhanceProcessCanced();

    void onEnhanceApplySuccess(Bitmap bitmap);
}
