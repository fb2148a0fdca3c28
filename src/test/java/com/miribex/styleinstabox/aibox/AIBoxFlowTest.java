package com.miribex.styleinstabox.aibox;

import static com.bramerel.suit.effecter.EffecterTestSupport.photo;
import static com.bramerel.suit.effecter.EffecterTestSupport.startServer;
import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.miribex.styleinstabox.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AI box: its list (tab_index 0 and 1), the picker it opens, the process screen, the share screen. */
@RunWith(RobolectricTestRunner.class)
public class AIBoxFlowTest {

    private static AIBoxEffectListActivity list(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIBoxEffectListActivity.class).putExtra("tab_index", tab);
        return Robolectric.buildActivity(AIBoxEffectListActivity.class, intent).setup().get();
    }

    @Test
    public void listPickerProcessThenShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startServer(app);
        AIBoxEffectListActivity cartoons = list(0);
        RecyclerView cartoonGrid = cartoons.findViewById(R.id.ai_list);
        until(() -> cartoonGrid.getAdapter().getItemCount() == 2);
        AIBoxEffectListActivity enhance = list(1);
        RecyclerView grid = enhance.findViewById(R.id.ai_list);
        until(() -> grid.getAdapter().getItemCount() == 1);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1600);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ai_icon_image).performClick();
        Intent pick = shadowOf(enhance).getNextStartedActivity();
        assertEquals(AIPhotoSelector.class.getName(), pick.getComponent().getClassName());
        assertEquals("enhance", ((AIEffectBeanMaterial) pick.getSerializableExtra("ai_material")).getAi_type());

        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        AIPhotoSelector selector = Robolectric.buildActivity(AIPhotoSelector.class, pick).setup().get();
        selector.onPhotoSelected(photo(app, "aibox", true));
        Intent process = shadowOf(selector).getNextStartedActivity();
        assertEquals(AIBoxProcessActivity.class.getName(), process.getComponent().getClassName());

        AIBoxProcessActivity box = Robolectric.buildActivity(AIBoxProcessActivity.class, process).setup().get();
        until(() -> box.findViewById(R.id.ai_btn_verify) != null && box.findViewById(R.id.ai_btn_verify).isShown());
        box.findViewById(R.id.ai_btn_verify).performClick();
        until(() -> box.findViewById(R.id.btn_enhance_apply).isShown());
        box.findViewById(R.id.btn_enhance_apply).performClick();
        Intent[] share = new Intent[1];
        until(() -> (share[0] = shadowOf(box).getNextStartedActivity()) != null);
        assertEquals(ShareActivity.class.getName(), share[0].getComponent().getClassName());
        assertTrue(share[0].getBooleanExtra("isFromAIBox", false));
        Uri saved = Uri.parse(share[0].getStringExtra("uri"));
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(saved)));
        assertTrue(box.isFinishing());
    }
}
