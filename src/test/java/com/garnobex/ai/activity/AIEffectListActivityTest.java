package com.garnobex.ai.activity;

import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.miribex.levelad.rewardad.RewardAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AI effect list as AIBoxEffectListActivity drives it (its reward placement, "tab_index" 1 = a tap on R.id.tab). */
@RunWith(RobolectricTestRunner.class)
public class AIEffectListActivityTest {
    public static class Host extends AIEffectListActivity {
        AIEffectBeanMaterial opened;

        @Override
        protected RewardAdManager getRewardAdManager() {
            return RewardAdManager.getInstance("Ad_AI_reward_infor");
        }

        @Override
        public void openGallery(AIEffectBeanMaterial material) {
            super.openGallery(material);
            opened = material;
        }
    }

    @Test
    public void tabsShowTheServersCartoonAndEnhanceGroupsAndATapOpensTheEffect() {
        EffecterTestSupport.startServer(RuntimeEnvironment.getApplication());
        Host list = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.ai_list);
        until(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("Cartoon", ((TextView) list.findViewById(R.id.tab_cartoon)).getText().toString());
        assertEquals("Enhance", ((TextView) list.findViewById(R.id.tab)).getText().toString());

        list.findViewById(R.id.tab).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1600);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ai_icon_image).performClick();
        assertEquals("enhance", list.opened.getAi_type());
        assertEquals("Enhance", list.opened.getGroup_name());
    }
}
