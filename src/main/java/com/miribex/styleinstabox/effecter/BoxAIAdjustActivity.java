/*
 * Supplies the native ad placement for the AI mask-adjust screen and decides where to go when
 * adjusting is done. With a cut resource it opens the effect editor; without one it returns the
 * chosen AI item to the screen that started it.
 */
package com.miribex.styleinstabox.effecter;

import android.content.Intent;

import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.bramerel.suit.effecter.activity.AIAdjustMaskActivity;

public class BoxAIAdjustActivity extends AIAdjustMaskActivity {

    @Override
    protected BoxNatvieAdManager getNativeManger() {
        return BoxNatvieAdManager.getInstance(getApplicationContext(), "ai_cut_native");
    }

    @Override
    protected void jumpToEffecter() {
        // Both branches end in finish(), so this screen is always closed once it hands off.
        if (mCutEffectRes != null) {
            Intent intent = new Intent(BoxAIAdjustActivity.this, EffectEditActivity.class);
            intent.putExtra("effect_res", mCutEffectRes);
            intent.putExtra("ai_item", currentAI);
            intent.putExtra("uri", imageUri);
            startActivity(intent);
        } else {
            Intent intent = new Intent(BoxAIAdjustActivity.this, EffectEditActivity.class);
            intent.putExtra("ai_item", currentAI);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

}
