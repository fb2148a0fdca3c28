package org.obvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.miribex.styleinstabox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.onlinestore.activity.OnlineStoreActivity;
import org.obvivex.onlinestore.util.OnlineStoreHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OnlineStoreTest {

    @Test
    public void storeListsStoredMaterialsAndClearingRemovesThemForThatFolderOnly() throws Exception {
        File store = OnlineStoreHelper.getMaterialDir(RuntimeEnvironment.getApplication(), "SquarePic");
        File other = OnlineStoreHelper.getMaterialDir(RuntimeEnvironment.getApplication(), "Other");
        TestFiles.red(new File(store, "stars"), "icon.png", 4, 4);
        TestFiles.red(new File(store, "hearts"), "icon.png", 4, 4);
        TestFiles.red(new File(other, "waves"), "icon.png", 4, 4);

        OnlineStoreActivity activity = Robolectric.buildActivity(OnlineStoreActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.onlinestore_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("hearts", list.getAdapter().getItem(0));
        activity.findViewById(R.id.onlinestore_back).performClick();
        assertTrue(activity.isFinishing());

        OnlineStoreHelper.clearSdMaterials(RuntimeEnvironment.getApplication(), "SquarePic");
        assertFalse(store.exists());
        assertTrue(new File(other, "waves/icon.png").exists());
    }
}
