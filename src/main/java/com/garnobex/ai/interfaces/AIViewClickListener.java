package com.garnobex.ai.interfaces;

/** The taps of the AI result view (ViewAIResult). */
public interface AIViewClickListener {
    void onAIResultContactTouchDown();

    void onAIResultContactTouchUp();

    void onAIResultSaveClick();

    void onAIResultBackConfirm();
}
