package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.miribex.styleinstabox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The image-tile home: a tile opens the gallery and the picked photo its editor; collage and thanks open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBakTest {

    @Test
    public void tilesPickAPhotoForTheirEditor() {
        MainActivityBak activity = Robolectric.buildActivity(MainActivityBak.class).setup().get();
        int[] tiles = {R.id.home_imageview_size, R.id.home_imageview_shape, R.id.home_imageview_mirror};
        Class<?>[] editors = {SizeActivity.class, ShapeActivity.class, MirrorActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            Uri photo = Uri.parse("content://media/external/images/media/" + i);
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
            Intent editor = shadowOf(activity).getNextStartedActivity();
            assertEquals(editors[i].getName(), editor.getComponent().getClassName());
            assertEquals(photo.toString(), editor.getStringExtra("uri"));
        }
        assertEquals(CollagePhotoSelectorActivity.class.getName(),
                MainActivityTest.tap(activity, R.id.home_imageview_collage).getComponent().getClassName());
        assertEquals(ThanksActivity.class.getName(), MainActivityTest.tap(activity, R.id.img_thanks).getComponent().getClassName());
    }
}
