package com.miribex.styleinstabox.activity.mirror;

import static com.bramerel.suit.effecter.EffecterTestSupport.photo;
import static com.bramerel.suit.effecter.EffecterTestSupport.startServer;
import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.miribex.libmirror.R;
import com.miribex.styleinstabox.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The mirror editor started as SinglePhotoSelectActivity starts it: the picture's address in "uri". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class Mirror2ActivityTest {

    @Test
    public void opensWithTemplatesAndShareSavesThenOpensTheShareScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startServer(app);
        Intent intent = new Intent(app, Mirror2Activity.class).putExtra("uri", photo(app, "mirror2", true).toString());
        Mirror2Activity a = Robolectric.buildActivity(Mirror2Activity.class, intent).setup().get();
        until(() -> a.findViewById(R.id.size).getVisibility() == View.VISIBLE);
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.toolbar)).getChildCount());
        a.findViewById(R.id.button_share).performClick();
        Intent[] share = new Intent[1];
        until(() -> (share[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(ShareActivity.class.getName(), share[0].getComponent().getClassName());
        Uri saved = Uri.parse(share[0].getStringExtra("uri"));
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(saved)));
    }
}
