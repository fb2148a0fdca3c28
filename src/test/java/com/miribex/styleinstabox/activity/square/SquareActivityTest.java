package com.miribex.styleinstabox.activity.square;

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

import com.bramerel.suit.square.widget.groupbg.SquareBgGroupView;
import com.miribex.styleinstabox.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The square editor as the home page starts it: a picture Uri in "uri", a tool in "effect". */
@RunWith(RobolectricTestRunner.class)
public class SquareActivityTest {

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), type);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void effectExtraOpensItsBarAndSaveReachesTheShareScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startServer(app);
        Intent intent = new Intent(app, SquareActivity.class).putExtra("uri", photo(app, "square", true)).putExtra("effect", 6);
        SquareActivity a = Robolectric.buildActivity(SquareActivity.class, intent).setup().get();
        until(() -> find(a.getWindow().getDecorView(), SquareBgGroupView.class) != null);
        a.onShareClick(3);
        Intent[] share = new Intent[1];
        until(() -> (share[0] = shadowOf(a).getNextStartedActivity()) != null
                && share[0].getComponent().getClassName().equals(ShareActivity.class.getName()));
        Uri saved = Uri.parse(share[0].getStringExtra("uri"));
        assertEquals(1, share[0].getIntExtra("SelectType", 0));
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(saved)));
    }
}
