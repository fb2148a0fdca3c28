package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.miribex.styleinstabox.R;

import org.cyvirix.lib.onlinestore.resource.manager.MaterialResDiskManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The old editors' sticker store: a group from the server lands in the material folder and the store answers 256. */
@RunWith(RobolectricTestRunner.class)
public class StickerOnlineStoreActivityTest {

    @Test
    public void tappedGroupIsDownloadedAndAnswered() {
        EffecterTestSupport.startServer(RuntimeEnvironment.getApplication());
        StickerOnlineStoreActivity store = Robolectric.buildActivity(StickerOnlineStoreActivity.class).setup().get();
        final ListView list = store.findViewById(R.id.onlinestore_list);
        EffecterTestSupport.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("leaves", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        final StickerOnlineStoreActivity s = store;
        EffecterTestSupport.until(s::isFinishing);
        assertEquals(256, shadowOf(store).getResultCode());
        File group = new File(MaterialResDiskManager.getMaterialDir(store), "leaves");
        assertTrue(new File(group, "group_icon.pdata").isFile());
        assertTrue(new File(group, "2/main.pdata").isFile());
    }
}
