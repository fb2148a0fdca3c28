package com.bramerel.suit.effecter.activity;

import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.ui.CutListFragmentTest;
import com.bramerel.suit.effecter.ui.ViewMunualMask;
import com.bramerel.suit.effecter.view.IEffectInterface;
import com.bramerel.suit.effecter.view.PosterView;
import com.bramerel.suit.effecter.view.backfore.BFWithFilterView;
import com.bramerel.suit.effecter.view.stuffBody.StuffView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The effect editor, reached as the program reaches it: gallery tap, AI screen, OK. */
@RunWith(RobolectricTestRunner.class)
public class AIEffecterActivityTest {
    private static View effectView(AIEffecterActivity editor) {
        ViewGroup container = editor.findViewById(R.id.poster_mainView_container);
        return container.getChildCount() == 0 ? null : container.getChildAt(container.getChildCount() - 1);
    }

    private static Bitmap drawn(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    /** The body shows: taking it out of the effect view changes what the view draws. */
    private static void assertShowsBody(View view) {
        Bitmap with = drawn(view);
        ((IEffectInterface) view).updateBodyContent(Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888), false);
        until(() -> !drawn(view).sameAs(with));
    }

    @Test
    public void bodyShowsInEveryEffectTypeAndTheToolsOpen() throws Exception {
        EffecterTestSupport.startServer(RuntimeEnvironment.getApplication());
        CutListFragmentTest.Host gallery = Robolectric.buildActivity(CutListFragmentTest.Host.class).setup().get();
        shadowOf(gallery.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.recyclerview);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        until(() -> gallery.clicked != null);

        Intent pick = new Intent(gallery, AIAdjustMaskActivity.class)
                .setData(EffecterTestSupport.photo(gallery, "person", true)).putExtra("effect_res", gallery.clicked);
        AIAdjustMaskActivity adjust = Robolectric.buildActivity(AIAdjustMaskActivity.class, pick).setup().get();
        View ok = adjust.findViewById(R.id.top_ok_container);
        until(() -> ok.getVisibility() == View.VISIBLE);
        ok.performClick();
        until(() -> adjust.isFinishing());
        Intent next = shadowOf(adjust).getNextStartedActivity();
        assertEquals(AIEffecterActivity.class.getName(), next.getComponent().getClassName());

        AIEffecterActivity editor = Robolectric.buildActivity(AIEffecterActivity.class, next).setup().get();
        until(() -> effectView(editor) instanceof PosterView);
        assertShowsBody(effectView(editor));

        // the strip: None, Background, then the effects of every group but the first
        RecyclerView strip = editor.findViewById(R.id.poster_content_list);
        until(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 5);
        strip.measure(0, 0);
        strip.layout(0, 0, 3000, 400);
        // Gray and Tint download first; Poster, the one opened, is there already
        int[] positions = {3, 4, 2};
        Class<?>[] types = {BFWithFilterView.class, StuffView.class, PosterView.class};
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder cell = strip.findViewHolderForAdapterPosition(positions[i]);
            cell.itemView.findViewById(R.id.img).performClick();
            Class<?> type = types[i];
            until(() -> type.isInstance(effectView(editor)) && effectView(editor).getWidth() > 0);
            assertShowsBody(effectView(editor));
        }

        editor.findViewById(R.id.post_manual_again).performClick();
        ViewGroup manual = editor.findViewById(R.id.munual_root);
        assertTrue(manual.getChildAt(manual.getChildCount() - 1) instanceof ViewMunualMask);
        // back closes the mask tool first, then asks before leaving
        editor.findViewById(R.id.top_back_container).performClick();
        assertEquals(0, manual.getChildCount());
        editor.findViewById(R.id.top_back_container).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!editor.isFinishing());
    }
}
