package com.bramerel.suit.square.widget.tools;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.view.MainProcessBeforeAdView;

/**
 * Adapts MainProcessBeforeAdView by supplying its ad managers from setters and forwarding its
 * close and share steps to one EnhanceToolListener. The managers and the listener are plain fields
 * with no defaults. Until the setters run, the manager overrides return null and the close and
 * share callbacks do nothing.
 */
public class SquareToolEnhanceView extends MainProcessBeforeAdView {
    RewardAdManager rewardManager;
    BoxNatvieAdManager nativeManager;

    public SquareToolEnhanceView(@NonNull Context context, AIEffectBeanMaterial material) {
        super(context, material);
    }

    /**
     * Returns whatever setNativeManager stored, or null if it was never called; the reward getter
     * below works the same way.
     */
    @Override
    protected BoxNatvieAdManager getNativeManger() {
        return nativeManager;
    }

    @Override
    protected RewardAdManager getReWardAdManager() {
        return rewardManager;
    }

    @Override
    protected void jumpPhotoSelectorActivity(AIEffectBeanMaterial material) {

    }

    private EnhanceToolListener listener;

    @Override
    protected void onClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    public void setNativeManager(BoxNatvieAdManager nativeManager) {
        this.nativeManager = nativeManager;
    }

    public void setOnEnhanceToolListener(EnhanceToolListener listener) {
        this.listener = listener;
    }

    public void setRewardManager(RewardAdManager rewardManager) {
        this.rewardManager = rewardManager;
    }

    /**
     * Hands the bitmap to the listener unchanged; with no listener set, it is dropped.
     */
    @Override
    protected void topToShare(Bitmap bitmap) {
        if (listener != null) {
            listener.onShare(bitmap);
        }
    }

    public interface EnhanceToolListener {
        public void onClose();

        public void onShare(Bitmap bitmap);
    }
}
