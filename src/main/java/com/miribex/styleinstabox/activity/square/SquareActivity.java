/*
 * Square-format editor screen that adds ad placements, analytics and a one-time paint tip on top
 * of SquarePicActivity. onCreate reads an "effect" extra into effectIndex. applyPictureBitmap then
 * uses it to open a chosen tool once the picture is applied. Saving goes through
 * onStickerCountSaved, which writes outputBitmap as a JPEG, stores the resulting Uri in savedUri
 * and opens ShareActivity through openShareScreen. The paint tip's visibility depends on a
 * shared-preference flag that showDoodleBar writes and onCreate reads.
 */
package com.miribex.styleinstabox.activity.square;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.ShareActivity;
import com.miribex.styleinstabox.ads.AdShower;
import com.miribex.styleinstabox.analytics.ActionTracker;
import com.miribex.styleinstabox.levelpart.EventLogger;
import com.miribex.styleinstabox.levelpart.banner.BannerAd;
import com.miribex.styleinstabox.levelpart.int_ad.IntAdPlacements;
import com.miribex.styleinstabox.levelpart.int_ad.IntAdShower;
import com.bramerel.suit.square.activity.SquarePicActivity;

import org.obvivex.sysutillib.bitmap.output.save.BitmapSaver;
import org.obvivex.sysutillib.bitmap.output.save.SaveCallback;
import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;
import org.obvivex.sysutillib.util.SharedPrefHelper;

public class SquareActivity extends SquarePicActivity {

    /**
     * Effect code from the launching intent's "effect" extra. -1 means no tool is opened
     * automatically, and only 6, 2 and 22 are acted on.
     */
    private int effectIndex = -1;
    /**
     * Location of the last successful save. It stays null until a save reports a non-null Uri, and
     * it keeps the previous value when a later save returns null.
     */
    Uri savedUri = null;

    @Override
    protected boolean isRemoveEnabled() {
        return true;
    }

    @Override
    protected boolean isToolsEnabled() {
        return true;
    }

    /**
     * Does nothing when no save has produced a Uri yet. Otherwise it logs the save events and
     * starts ShareActivity with the Uri as a String extra and SelectType 1.
     */
    void openShareScreen() {
        if (savedUri == null) return;
        ActionTracker.logEvent(this, "save", "all");
        ActionTracker.logEvent(this, "save", "edit");
        ActionTracker.logAction("save");
        Intent intent = new Intent(SquareActivity.this, ShareActivity.class);
        intent.putExtra("uri", savedUri.toString());
        intent.putExtra("SelectType", 1);
        startActivity(intent);
    }

    @Override
    protected void applyPictureBitmap(Bitmap bitmap) {
        super.applyPictureBitmap(bitmap);
        // Runs after the base class has applied the bitmap. Code 6 triggers blur once and resets
        // effectIndex. For 2 and 22 effectIndex is kept, so the leak panel click or remove bar
        // happens again if this method runs again.
        if (effectIndex == 6) {
            findViewById(R.id.ly_blur).performClick();
            effectIndex = -1;
        } else if (effectIndex == 2) {
            findViewById(R.id.ly_bgleak).performClick();
        } else if (effectIndex == 22) {
            showRemoveBar();
        }
    }

    @Override
    protected void showDoodleBar() {
        super.showDoodleBar();
        // The first use of the doodle bar hides the tip and writes "true" under
        // square_tip/paint_tip_btn. onCreate later reads that value as non-empty and keeps the tip
        // hidden.
        if (findViewById(R.id.paint_tip_btn).getVisibility() == View.VISIBLE) {
            findViewById(R.id.paint_tip_btn).setVisibility(View.GONE);
            SharedPrefHelper.putValue(SquareActivity.this, "square_tip", "paint_tip_btn", "true");
        }
    }

    @Override
    protected void showRemoveBar() {
        logModule("remove");
        super.showRemoveBar();
    }


    @Override
    public void onStickerCountSaved(Bitmap bitmap) {
        showProcessDialog();
        EventLogger.logEvent("edit_save_click");
        // Shows a progress dialog, then saves the inherited outputBitmap to the Pictures directory
        // as a JPEG named SquarePic. Both callbacks dismiss the dialog.
        BitmapSaver.saveBitmap(getApplicationContext(), outputBitmap, SaveDIR.PICTURES, "SquarePic", Bitmap.CompressFormat.JPEG, new SaveCallback() {
            @Override
            public void onSaveDone(Uri uri) {
                if (uri != null) {
                    savedUri = uri;
                }
                dismissProcessDialog();
                // The ad hook, share screen and save interstitial run first. The bitmap is
                // recycled and the field nulled only after these have been started.
                AdShower.onPictureSaved(SquareActivity.this);
                openShareScreen();
                IntAdShower.show(IntAdPlacements.getSavePlacement(), "save");
                if (outputBitmap != null && !outputBitmap.isRecycled()) {
                    outputBitmap.recycle();
                }
                outputBitmap = null;
            }

            @Override
            public void onSavingException(Exception e) {
                // Clears the inherited saveDone flag and releases the bitmap, but opens no share
                // screen.
                saveDone = false;
                if (outputBitmap != null && !outputBitmap.isRecycled()) {
                    outputBitmap.recycle();
                }
                outputBitmap = null;
                dismissProcessDialog();
            }
        });
    }

    @Override
    protected void onExitConfirmed() {
        ActionTracker.logEvent(this, "back", "all");
        ActionTracker.logEvent(this, "back", "edit");
        ActionTracker.logAction("back");
        IntAdShower.show(IntAdPlacements.getBackPlacement(), "back");
    }

    @Override
    protected BoxNatvieAdManager getNativeAdManager() {
        return BoxNatvieAdManager.getInstance(this, "ai_cut_native");
    }

    @Override
    protected RewardAdManager getRewardManager() {
        // Two reward placements are supplied: this one through getRewardManager, and
        // square_tool_remove_reward through getRewardAdManager below.
        return RewardAdManager.getInstance("Ad_AI_reward_infor");
    }

    @Override
    public void onBackImpl() {
        super.onBackImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because findViewById in setupBannerAd needs the layout that
        // holds bannerView to be in place.
        setupBannerAd();

        effectIndex = getIntent().getIntExtra("effect", -1);
        setSquareFlag(Boolean.TRUE);
        EventLogger.logEvent("edit_show");
        ActionTracker.logAction("enter");
        ActionTracker.logEvent(this, "enter", "all");
        ActionTracker.logEvent(this, "enter", "edit");

        // An empty or missing value means the doodle bar has never been opened, so the tip is
        // shown.
        String paintTip = SharedPrefHelper.getValue(SquareActivity.this, "square_tip", "paint_tip_btn");
        if (TextUtils.isEmpty(paintTip)) {
            findViewById(R.id.paint_tip_btn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.paint_tip_btn).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected RewardAdManager getRewardAdManager() {
        return RewardAdManager.getInstance("square_tool_remove_reward");
    }

    @Override
    protected void initTextEditor(String s) {
        // The argument is replaced by the fixed name SquarePic.
        super.initTextEditor("SquarePic");
    }

    void setupBannerAd() {
        LinearLayout bannerView = findViewById(R.id.bannerView);
        BannerAd mBannerAd = new BannerAd("editor_banner", this, bannerView);
        mBannerAd.load();

        // The enter interstitial is requested here, once for each onCreate.
        IntAdShower.show(IntAdPlacements.getEnterPlacement(), "enter");

    }

}
