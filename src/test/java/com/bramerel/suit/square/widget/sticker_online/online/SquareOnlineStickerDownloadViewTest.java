package com.bramerel.suit.square.widget.sticker_online.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.sticker_online.StickerManager;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The sticker download screen (opened from the material library): a server group fetched, then applied. */
@RunWith(RobolectricTestRunner.class)
public class SquareOnlineStickerDownloadViewTest {

    @Test
    public void downloadsAndAppliesAGroup() {
        Context ctx = RuntimeEnvironment.getApplication();
        EffecterTestSupport.startServer(ctx);
        StickerManager manager = StickerManager.getInstance(ctx);
        List<SquareStickerGroupRes> before = manager.getGroups();
        manager.init(ctx);
        EffecterTestSupport.until(() -> manager.getGroups().size() == 3 && (before.isEmpty() || manager.getGroups().get(0) != before.get(0)));
        List<SquareStickerGroupRes> groups = manager.getGroupList();
        int order = 2;
        SquareStickerGroupRes stars = groups.get(order);
        assertEquals("stars", stars.getName());
        Activity screen = Robolectric.buildActivity(SquareOnlineStickerDownloadView.class, new Intent(ctx, SquareOnlineStickerDownloadView.class)
                .putExtra("group_order", order).putExtra("download_into", 1)).setup().get();
        if (stars.getPosition() == 0) {
            screen.findViewById(R.id.download).performClick();
            EffecterTestSupport.until(() -> stars.getPosition() == 2 && stars.getItems().size() == 2);
        }
        screen.findViewById(R.id.download).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
