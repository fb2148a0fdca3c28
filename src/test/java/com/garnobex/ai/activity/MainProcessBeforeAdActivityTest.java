package com.garnobex.ai.activity;

import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.online.OnlineAIMaterialManager;
import com.miribex.levelad.rewardad.RewardAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The AI process screen as AIBoxProcessActivity drives it: picked "uri" and "ai_material" from the
 * server's list, its reward placement; its share, reselect and list steps recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class MainProcessBeforeAdActivityTest {
    public static class Host extends MainProcessBeforeAdActivity {
        Bitmap shared;
        boolean toList;
        AIEffectBeanMaterial reselected;

        @Override
        protected RewardAdManager getReWardAdManager() {
            return RewardAdManager.getInstance("Ad_AI_reward_infor");
        }

        @Override
        protected void jumpAIListActivity() {
            toList = true;
        }

        @Override
        protected void jumpPhotoSelectorActivity(AIEffectBeanMaterial material) {
            reselected = material;
        }

        @Override
        public void topToShare(Bitmap bitmap) {
            shared = bitmap;
        }
    }

    @Before
    public void startServer() {
        EffecterTestSupport.startServer(RuntimeEnvironment.getApplication());
    }

    private static AIEffectBeanMaterial material(String type) {
        OnlineAIMaterialManager.getInstance(RuntimeEnvironment.getApplication()).getData();
        AIEffectBeanMaterial[] found = new AIEffectBeanMaterial[1];
        until(() -> {
            for (AIEffectBeanMaterial m : OnlineAIMaterialManager.getInstance(RuntimeEnvironment.getApplication()).getResList()) {
                if (type.equals(m.getAi_type())) {
                    found[0] = m;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Host open(String type, boolean withPerson) throws Exception {
        Intent intent = new Intent().putExtra("uri", EffecterTestSupport.photo(RuntimeEnvironment.getApplication(), "pick", withPerson))
                .putExtra("ai_material", material(type));
        Host host = Robolectric.buildActivity(Host.class, intent).setup().get();
        until(() -> host.findViewById(R.id.ai_btn_verify) != null && host.findViewById(R.id.ai_btn_verify).isShown());
        return host;
    }

    private static Bitmap shown(Host host) {
        return ((BitmapDrawable) ((ImageView) host.findViewById(R.id.enhance_src_or_result_bitmap)).getDrawable()).getBitmap();
    }

    @Test
    public void enhanceRunsAfterTheRewardComparesAndHandsTheResultOn() throws Exception {
        Host host = open("enhance", true);
        Bitmap source = ((BitmapDrawable) ((ImageView) host.findViewById(R.id.ai_src_image)).getDrawable()).getBitmap();
        host.findViewById(R.id.ai_btn_verify).performClick();
        until(() -> host.findViewById(R.id.btn_enhance_apply).isShown());
        Bitmap result = shown(host);
        assertFalse(result.sameAs(source));

        View compare = host.findViewById(R.id.btn_compare);
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertSame(source, shown(host));
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertSame(result, shown(host));

        host.findViewById(R.id.btn_enhance_apply).performClick();
        assertEquals(source.getWidth(), host.shared.getWidth());
        assertEquals(source.getHeight(), host.shared.getHeight());

        // back asks first; leaving goes back to the list
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(host.findViewById(R.id.dialog_enhance_cancel).isShown());
        host.findViewById(R.id.btn_enhance_dialog_confirm).performClick();
        assertTrue(host.toList);
        assertTrue(host.isFinishing());
    }

    @Test
    public void aServerErrorIsShownAndThePictureCanBeReselected() throws Exception {
        Host host = open("cartoon", false);
        host.findViewById(R.id.ai_btn_verify).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1006"));
        assertTrue(host.findViewById(R.id.ai_btn_verify).isShown());
        assertFalse(host.isFinishing());

        host.findViewById(R.id.ai_btn_reselect).performClick();
        assertEquals("cartoon", host.reselected.getAi_type());
    }
}
