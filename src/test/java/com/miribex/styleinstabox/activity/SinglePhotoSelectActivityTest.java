package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.miribex.styleinstabox.activity.mirror.Mirror2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The single-photo router: a picked or taken photo reaches the editor of its SelectType as a "uri" string. */
@RunWith(RobolectricTestRunner.class)
public class SinglePhotoSelectActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickedPhotoGoesToTheEditorOfItsType() {
        Class<?>[] editors = {SizeActivity.class, EditorActivity.class, ShapeActivity.class, Mirror2Activity.class};
        for (int type = 1; type <= 4; type++) {
            Intent intent = new Intent(app, SinglePhotoSelectActivity.class).putExtra("SelectType", type);
            if (type == 4) {
                intent.putExtra("actionString", "{\"actions\":[]}");
            }
            SinglePhotoSelectActivity picker = Robolectric.buildActivity(SinglePhotoSelectActivity.class, intent).setup().get();
            Uri photo = Uri.parse("content://media/external/images/media/" + type);
            if (type % 2 == 0) {
                picker.onSelectPictureFinish(photo);
            } else {
                picker.onCameraTakePictureFinish(photo);
            }
            Intent editor = shadowOf(picker).getNextStartedActivity();
            assertEquals(editors[type - 1].getName(), editor.getComponent().getClassName());
            assertEquals(photo.toString(), editor.getStringExtra("uri"));
            assertTrue(picker.isFinishing());
        }
    }
}
