package com.miribex.styleinstabox.effecter;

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
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.ui.CutListFragmentTest;
import com.miribex.styleinstabox.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AI cut-out path: picker, cut-out screen, effect editor, its share page and home. */
@RunWith(RobolectricTestRunner.class)
public class EffecterFlowTest {

    private static Intent next(android.app.Activity a) {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void pickCutEditSaveShareAndHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startServer(app);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // the effect as the home page's gallery hands it on: tapped and downloaded
        CutListFragmentTest.Host gallery = Robolectric.buildActivity(CutListFragmentTest.Host.class).setup().get();
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.recyclerview);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        until(() -> gallery.clicked != null);
        CutRes effect = gallery.clicked;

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
}
