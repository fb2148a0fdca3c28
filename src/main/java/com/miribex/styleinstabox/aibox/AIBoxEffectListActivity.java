/*
 * Effect list screen that opens an AI photo selector for a chosen effect. onCreate can switch to
 * the second tab from a tab_index extra. openGallery passes the material on to AIPhotoSelector
 * together with a one-time gallery-tips flag and reselect false.
 */
package com.miribex.styleinstabox.aibox;

import android.content.Intent;
import android.os.Bundle;

import com.miribex.levelad.rewardad.RewardAdManager;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.levelpart.EventLogger;
import com.garnobex.ai.activity.AIEffectListActivity;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.utis.FlurryEventUtils;

import org.obvivex.sysutillib.util.SharedPrefHelper;

public class AIBoxEffectListActivity extends AIEffectListActivity {

    @Override
    protected RewardAdManager getRewardAdManager() {
        return RewardAdManager.getInstance("Ad_AI_reward_infor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tab_index of 1 clicks the tab view. Any exception is printed and the screen carries
        // on.
        try {
            if (getIntent().getIntExtra("tab_index", 0) == 1) {
                findViewById(R.id.tab).performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void openGallery(AIEffectBeanMaterial material) {
        super.openGallery(material);
        FlurryEventUtils.sendFlurryEvent("ai_effect_click_" + material.getGroup_name(), material.getName(), "click");
        // Logging failures are swallowed so the selector still opens.
        try {
            EventLogger.logEvent("aieffect_click");
            EventLogger.logEvent("aieffect_click_" + material.getName());
        } catch (Exception e) {

        }
        Intent intent = new Intent(this, AIPhotoSelector.class);
        intent.putExtra("ai_material", material);
        // Tips are flagged only when the base check reports a first open and the effect needs at
        // least one face. In that case the preference AIBoxGalleryTips/firstOpen is set to "true"
        // before the selector starts.
        if (isAIBoxFirstOpenGallery(material) && material.getAi_face_num() > 0) {
            SharedPrefHelper.putValue(this, "AIBoxGalleryTips", "firstOpen", "true");
            intent.putExtra("AIBoxFirstOpenGallery", true);
        } else {
            intent.putExtra("AIBoxFirstOpenGallery", false);
        }
        intent.putExtra("reselect", false);
        startActivity(intent);
    }

}
