package com.miribex.styleinstabox.effecter;

import static com.bramerel.suit.effecter.EffecterTestSupport.photo;
import static com.bramerel.suit.effecter.EffecterTestSupport.startServer;
import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.ui.CutListFragmentTest;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.miribex.styleinstabox.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.sysutillib.util.SharedPrefHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** The AI cut-out path: picker, cut-out screen, effect editor, its share page and home. */
@RunWith(RobolectricTestRunner.class)
public class EffecterFlowTest {

    private static Intent next(android.app.Activity a) {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The effect at the position of the gallery's first group, picked, cut out, in the editor. */
    private static EffectEditActivity editor(Application app, int position) throws Exception {
        startServer(app);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // the effect as the home page's gallery hands it on: tapped and downloaded
        CutListFragmentTest.Host gallery = Robolectric.buildActivity(CutListFragmentTest.Host.class).setup().get();
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.recyclerview);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img).performClick();
        until(() -> gallery.clicked != null);
        CutRes effect = gallery.clicked;
        assertEquals(position > 0, effect.getIs_rec() > 0);

        CutPhotoSelector selector = Robolectric.buildActivity(CutPhotoSelector.class,
                new Intent(app, CutPhotoSelector.class).putExtra("effect_res", effect)).setup().get();
        selector.onPhotoSelected(photo(app, "cut", true));
        Intent adjustIntent = next(selector);
        assertEquals(BoxAIAdjustActivity.class.getName(), adjustIntent.getComponent().getClassName());
        assertTrue(selector.isFinishing());

        BoxAIAdjustActivity adjust = Robolectric.buildActivity(BoxAIAdjustActivity.class, adjustIntent).setup().get();
        View ok = adjust.findViewById(R.id.top_ok_container);
        until(() -> ok.getVisibility() == View.VISIBLE);
        ok.performClick();
        Intent editIntent = next(adjust);
        assertEquals(EffectEditActivity.class.getName(), editIntent.getComponent().getClassName());

        EffectEditActivity editor = Robolectric.buildActivity(EffectEditActivity.class, editIntent).setup().get();
        until(() -> ((android.view.ViewGroup) editor.findViewById(R.id.poster_mainView_container)).getChildCount() > 0);
        return editor;
    }

    @Test
    public void pickCutEditSaveShareAndHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EffectEditActivity editor = editor(app, 0);
        editor.findViewById(R.id.top_ok_container).performClick();
        Intent shareIntent = next(editor);
        assertEquals(EffecterShareActivity.class.getName(), shareIntent.getComponent().getClassName());
        Uri saved = shareIntent.getParcelableExtra("uri");
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(saved)));

        EffecterShareActivity share = Robolectric.buildActivity(EffecterShareActivity.class, shareIntent).setup().get();
        share.findViewById(com.miribex.styleinstabox.R.id.share_btn_home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("backhome", false));
    }

    @Test
    public void recommendedEffectSavesAfterTheReward() throws Exception {
        // Other tests share the reward placement singletons: start with none loaded.
        Field placements = RewardAdManager.class.getDeclaredField("_HsInstance");
        placements.setAccessible(true);
        ((Map<?, ?>) placements.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        // the server marks Gray, the gallery's second effect, recommended: locked until the reward
        EffectEditActivity editor = editor(app, 1);
        editor.findViewById(R.id.top_ok_container).performClick();
        View watch = editor.findViewById(R.id.btn_watch);
        assertTrue(watch.isShown());
        assertNull(shadowOf(editor).getNextStartedActivity());

        watch.performClick();
        Intent shareIntent = next(editor);
        assertEquals(EffecterShareActivity.class.getName(), shareIntent.getComponent().getClassName());
        assertTrue(shareIntent.getBooleanExtra("is_vip", false));
        assertEquals("true", SharedPrefHelper.getValue(app, "videores_user_earned", "Gray"));
        editor.findViewById(R.id.top_ok_container).performClick();
        assertEquals(EffecterShareActivity.class.getName(), next(editor).getComponent().getClassName());
    }
}
