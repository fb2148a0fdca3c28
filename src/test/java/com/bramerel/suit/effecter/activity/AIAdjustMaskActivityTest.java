package com.bramerel.suit.effecter.activity;

import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.resource.CutGroupRes;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.ui.ViewMunualMask;
import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;
import com.bramerel.suit.effecter.utils.OnlineAIIconManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The AI style and cut-out screen, started as the photo picker starts it. */
@RunWith(RobolectricTestRunner.class)
public class AIAdjustMaskActivityTest {
    private Application app;

    @Before
    public void loadEffects() {
        app = RuntimeEnvironment.getApplication();
        EffecterTestSupport.startServer(app);
        CutCutoutEffectLibData.getInstance().getData(app);
        until(() -> CutCutoutEffectLibData.getInstance().getEffects().size() > 0);
    }

    /** An effect of the list: with its AI style (Tint carries one) or without (Poster). */
    private static CutRes effect(boolean withAi) {
        for (CutGroupRes group : CutCutoutEffectLibData.getInstance().getGroupEffects()) {
            for (CutRes res : group.getMaterial()) {
                if ((res.getAi() != null) == withAi) {
                    return res;
                }
            }
        }
        throw new AssertionError("no such effect");
    }

    private AIAdjustMaskActivity open(CutRes res, Uri photo) {
        Intent intent = new Intent(app, AIAdjustMaskActivity.class).setData(photo).putExtra("effect_res", res);
        return Robolectric.buildActivity(AIAdjustMaskActivity.class, intent).setup().get();
    }

    /** The result view as drawn; the 300x240 photo is fitted and centred in it. */
    private static Bitmap shown(AIAdjustMaskActivity screen) {
        View view = screen.findViewById(R.id.pic_result);
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    private static int photoTop(Bitmap drawn) {
        float scale = Math.min(drawn.getWidth() / 300f, drawn.getHeight() / 240f);
        return (int) ((drawn.getHeight() - 240 * scale) / 2 + 10 * scale);
    }

    private static boolean showsResult(AIAdjustMaskActivity screen) {
        return screen.findViewById(R.id.top_ok_container).getVisibility() == View.VISIBLE;
    }

    @Test
    public void styledCutOutShowsAnotherStyleRerunsAndOkOpensTheEditor() throws Exception {
        CutRes res = effect(true);
        AIAdjustMaskActivity screen = open(res, EffecterTestSupport.photo(app, "person", true));
        until(() -> showsResult(screen));
        Bitmap first = shown(screen);
        int x = first.getWidth() / 2;
        int y = first.getHeight() / 2;
        // the cut-out keeps the person and drops the background above it
        assertEquals(255, Color.alpha(first.getPixel(x, y)));
        assertEquals(0, Color.alpha(first.getPixel(x, photoTop(first))));

        RecyclerView styles = screen.findViewById(R.id.cartoon_content_list);
        until(() -> styles.getAdapter() != null && styles.getAdapter().getItemCount() > 2);
        styles.measure(0, 0);
        styles.layout(0, 0, 2000, 300);
        // the strip: Original, then the server's styles; take one other than the effect's own
        List<AIItem> list = OnlineAIIconManager.getInstance(app).getResList();
        int other = list.get(0).getUniqid().equals(res.getAi().getUniqid()) ? 2 : 1;
        styles.findViewHolderForAdapterPosition(other).itemView.findViewById(R.id.img).performClick();
        View processing = screen.findViewById(R.id.process_root);
        assertTrue(processing.isShown());
        until(() -> !processing.isShown());
        assertNotEquals(first.getPixel(x, y), shown(screen).getPixel(x, y));

        screen.findViewById(R.id.top_ok_container).performClick();
        until(() -> shadowOf(screen).getNextStartedActivity() != null || screen.isFinishing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tryAgainAfterAnotherStyleFailedAppliesThatStyle() throws Exception {
        CutRes res = effect(true);
        AIAdjustMaskActivity screen = open(res, EffecterTestSupport.photo(app, "person", true));
        until(() -> showsResult(screen));
        RecyclerView styles = screen.findViewById(R.id.cartoon_content_list);
        until(() -> styles.getAdapter() != null && styles.getAdapter().getItemCount() > 2);
        styles.measure(0, 0);
        styles.layout(0, 0, 2000, 300);
        List<AIItem> list = OnlineAIIconManager.getInstance(app).getResList();
        int other = list.get(0).getUniqid().equals(res.getAi().getUniqid()) ? 2 : 1;
        AIItem chosen = list.get(other - 1);
        String[] up = chosen.getAi_url();
        chosen.setAi_url(new String[]{EffecterTestSupport.downServer() + "ai/"});
        styles.findViewHolderForAdapterPosition(other).itemView.findViewById(R.id.img).performClick();
        until(() -> screen.findViewById(R.id.process_error_net).isShown());
        chosen.setAi_url(up);
        screen.findViewById(R.id.net_try_again).performClick();
        until(() -> !screen.findViewById(R.id.process_root).isShown());
        // the retry runs the style the user picked, not the one shown before it
        screen.findViewById(R.id.top_ok_container).performClick();
        until(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(chosen.getUniqid(), ((AIItem) next.getSerializableExtra("ai_item")).getUniqid());
    }

    @Test
    public void pictureWithNoPersonShowsTheNoPersonTip() throws Exception {
        AIAdjustMaskActivity screen = open(effect(true), EffecterTestSupport.photo(app, "empty", false));
        until(() -> screen.findViewById(R.id.process_face_tips).isShown());
    }

    @Test
    public void serverDownShowsTheNetworkOverlayAndTryAgainAppliesTheStyle() throws Exception {
        CutRes res = effect(true);
        AIItem ai = res.getAi();
        String[] up = ai.getAi_url();
        ai.setAi_url(new String[]{EffecterTestSupport.downServer() + "ai/"});
        AIAdjustMaskActivity screen = open(res, EffecterTestSupport.photo(app, "person", true));
        until(() -> screen.findViewById(R.id.process_error_net).isShown());
        ai.setAi_url(up);
        screen.findViewById(R.id.net_try_again).performClick();
        until(() -> showsResult(screen));
        Bitmap styled = shown(screen);
        // the effect's style, not the picture's own colour, and it is handed on to the editor
        int p = styled.getPixel(styled.getWidth() / 2, styled.getHeight() / 2);
        assertTrue(Math.abs(Color.red(p) - 200) + Math.abs(Color.green(p) - 30) + Math.abs(Color.blue(p) - 40) > 40);
        screen.findViewById(R.id.top_ok_container).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ai.getUniqid(), ((AIItem) next.getSerializableExtra("ai_item")).getUniqid());
    }

    @Test
    public void failedCutOutOpensTheHandPaintedMask() throws Exception {
        AIAdjustMaskActivity screen = open(effect(false), EffecterTestSupport.photo(app, "empty", false));
        ViewGroup manual = screen.findViewById(R.id.manual_root);
        until(() -> manual.getChildCount() > 0);
        assertTrue(manual.getChildAt(0) instanceof ViewMunualMask);
    }

    @Test
    public void backWhileProcessingAsksFirst() throws Exception {
        AIAdjustMaskActivity screen = open(effect(true), EffecterTestSupport.photo(app, "person", true));
        screen.findViewById(R.id.top_back_container).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!screen.isFinishing());
    }
}
