/*
 * Editor screen for the AI cut effect that adds ads, analytics and sharing on top of
 * AIEffecterActivity. On creation it loads a banner, shows the "enter" interstitial and logs
 * entry. A save request writes the bitmap as a JPEG, then opens EffecterShareActivity with the
 * saved uri, the cut resource and the AI item. "Add item" reopens CutPhotoSelector in result mode,
 * and the ad managers share the "ai_cut" keys used by the picker.
 */
package com.miribex.styleinstabox.effecter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.miribex.levelad.intad.PicsJoinIntAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.miribex.styleinstabox.ads.AdShower;
import com.miribex.styleinstabox.analytics.ActionTracker;
import com.miribex.styleinstabox.levelpart.banner.BannerAd;
import com.miribex.styleinstabox.levelpart.int_ad.IntAdPlacements;
import com.miribex.styleinstabox.levelpart.int_ad.IntAdShower;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.activity.AIEffecterActivity;

import org.obvivex.sysutillib.bitmap.output.save.BitmapSaver;
import org.obvivex.sysutillib.bitmap.output.save.SaveCallback;
import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;

public class EffectEditActivity extends AIEffecterActivity {

    /**
     * Called from onCreate after super.onCreate. findViewById needs the content view to be in
     * place by then, or flBanner is null.
     */
    protected void setupEnterAds() {
        FrameLayout flBanner = (FrameLayout) findViewById(R.id.fl_banner);
        new BannerAd("editor_banner", this, flBanner).load();

        IntAdShower.show(IntAdPlacements.getEnterPlacement(), "enter");

        ActionTracker.logAction("enter");
        ActionTracker.logEvent(this, "enter", "all");
        // Each event is logged under both "all" and "ai_cut", so overall and per-feature counts
        // both grow.
        ActionTracker.logEvent(this, "enter", "ai_cut");
    }

    void openShareScreen(Uri imageUri, boolean isVip){
        // A save that reports no uri opens no share screen.
        if (imageUri == null) return;
        // Ads and save tracking only for non-VIP users.
        if (!isVip) {
            IntAdShower.show(IntAdPlacements.getSavePlacement(), "save");
            ActionTracker.logEvent(this, "save", "all");
            ActionTracker.logEvent(this, "save", "ai_cut");
            ActionTracker.logAction("save");
        }

        // Unlike the block above, this runs for VIP users too.
        AdShower.onPictureSaved(this);

        Intent intent = new Intent(this, EffecterShareActivity.class);
        intent.putExtra("uri", imageUri);
        intent.putExtra("cut_res", mCutEffectRes);
        intent.putExtra("ai_res", aiItem);
        intent.putExtra("is_vip", isVip);
        intent.putExtra("SelectType", 2);
        startActivity(intent);
    }

    @Override
    protected void addItemClick() {
        Intent photoSelect = new Intent(this, CutPhotoSelector.class);
        photoSelect.putExtra("MODE", true);
        // CutPhotoSelector, in result mode, answers this request with the picked image in the
        // "uri" extra.
        startActivityForResult(photoSelect, 5170);
    }

    @Override
    public Class getCartoonChangeActivity() {
        return BoxAIAdjustActivity.class;
    }

    @Override
    protected PicsJoinIntAdManager getIntAdManager() {
        return PicsJoinIntAdManager.getInstace("ai_cut_int");

    }

    @Override
    protected RewardAdManager getRewardAdManager() {
        return RewardAdManager.getInstance("ai_cut_reward");
    }

    @Override
    protected void getShareAct(Bitmap bitmap, boolean isVip) {
        // A missing or recycled bitmap cannot be compressed, so the save stops here with a toast.
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(EffectEditActivity.this, "Save Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The progress dialog stays up until one of the save callbacks dismisses it.
            showProcessDialog();
            BitmapSaver.saveBitmap(getApplicationContext(), bitmap, SaveDIR.PICTURES, "SquarePic", Bitmap.CompressFormat.JPEG, new SaveCallback() {
                @Override
                public void onSaveDone(Uri uri) {
                    dismissProcessDialog();
                    openShareScreen(uri, isVip);
                    // Called right after startActivity, this turns off the transition animation
                    // into the share screen.
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onSavingException(Exception e) {
                    // A failed save only closes the dialog and shows no message.
                    dismissProcessDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupEnterAds();
    }
}
