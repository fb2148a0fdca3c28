/*
 * AI processing screen that saves the finished image and hands it to ShareActivity. topToShare
 * lets the base class act first, then saves the bitmap as a JPEG. On success, openShareScreen
 * sends the Uri and the current proceedingMaterial to the share screen and finishes this activity.
 * Reselecting a photo returns to AIPhotoSelector, and the list jump opens AIBoxEffectListActivity.
 */
package com.miribex.styleinstabox.aibox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.miribex.levelad.rewardad.RewardAdManager;
import com.miribex.styleinstabox.activity.ShareActivity;
import com.miribex.styleinstabox.ads.AdShower;
import com.miribex.styleinstabox.levelpart.EventLogger;
import com.garnobex.ai.activity.MainProcessBeforeAdActivity;
import com.garnobex.ai.beans.AIEffectBeanMaterial;

import org.obvivex.sysutillib.bitmap.output.save.BitmapSaver;
import org.obvivex.sysutillib.bitmap.output.save.SaveCallback;
import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;

public class AIBoxProcessActivity extends MainProcessBeforeAdActivity {
    private Uri savedUri;

    /**
     * Returns without effect if the save produced no Uri. Otherwise it notifies the ad layer,
     * starts sharing with isFromAIBox set, and closes this screen.
     */
    void openShareScreen() {
        if (savedUri == null) return;
        AdShower.onPictureSaved(this);
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("uri", savedUri.toString());
        intent.putExtra("isFromAIBox", true);
        intent.putExtra("ai_material", proceedingMaterial);

        startActivity(intent);

        finish();
    }

    @Override
    protected RewardAdManager getReWardAdManager() {
        return RewardAdManager.getInstance("Ad_AI_reward_infor");
    }

    @Override
    protected void jumpAIListActivity() {
        Intent intent = new Intent(this, AIBoxEffectListActivity.class);
        startActivity(intent);
    }

    @Override
    protected void jumpPhotoSelectorActivity(AIEffectBeanMaterial material) {
        Intent intent = new Intent(this, AIPhotoSelector.class);
        // CLEAR_TOP reuses an AIPhotoSelector already in the task and drops the activities above
        // it. Setting reselect to true makes the selector log its page event, and the tips overlay
        // stays off.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ai_material", material);
        intent.putExtra("AIBoxFirstOpenGallery", false);
        intent.putExtra("reselect", true);
        startActivity(intent);
        finish();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void topToShare(Bitmap bitmap) {
        super.topToShare(bitmap);

        // An exception from logging, such as one from a null proceedingMaterial, is ignored so the
        // save still runs.
        try {
            EventLogger.logEvent("aieffect_save_" + proceedingMaterial.getName());
        } catch (Exception e) {

        }

        // Saves to the Pictures directory under the name SquarePic. The callback opens sharing
        // only after the Uri is stored.
        BitmapSaver.saveBitmap(getApplicationContext(), bitmap, SaveDIR.PICTURES, "SquarePic", Bitmap.CompressFormat.JPEG, new SaveCallback() {
            @Override
            public void onSaveDone(Uri uri) {
                savedUri = uri;
                savedUri = uri;
                Toast.makeText(AIBoxProcessActivity.this, "picture save successfully", Toast.LENGTH_SHORT).show();
                openShareScreen();
            }

            @Override
            public void onSavingException(Exception e) {
                // A failed save is printed and reported to the user. savedUri stays unset and no share screen opens.
                e.printStackTrace();
                Toast.makeText(AIBoxProcessActivity.this, "picture save failed", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
