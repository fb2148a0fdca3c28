package com.miribex.styleinstabox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Editor.EditorAMenuItem;
import com.miribex.styleinstabox.widget.label.ISShowTextStickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import java.io.InputStream;

/** The photo editor, opened as the single-photo picker opens it (SelectType 2: a String "uri"). */
@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    private EditorActivity editor;

    @Before
    public void open() throws Exception {
        Uri photo = EffecterTestSupport.photo(RuntimeEnvironment.getApplication(), "editor", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class);
        intent.putExtra("uri", photo.toString());
        editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().visible().get();
        EffecterTestSupport.until(() -> shown() != null);
    }

    private Bitmap shown() {
        ImageView display = editor.findViewById(R.id.display);
        return display.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) display.getDrawable()).getBitmap() : null;
    }

    private Bitmap preview() {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editor)).getDrawable()).getBitmap();
    }

    /** Opens a tool from the main menu and returns its bar. */
    private View tool(EditorAMenuItem item) {
        ((ViewGroup) editor.findViewById(R.id.bar_amenu_editor)).getChildAt(item.ordinal()).performClick();
        ViewGroup content = editor.findViewById(R.id.bar_bmenu_content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static LinearLayout row(View bar) {
        ViewGroup g = (ViewGroup) bar;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof HorizontalScrollView) {
                return (LinearLayout) ((HorizontalScrollView) g.getChildAt(i)).getChildAt(0);
            }
        }
        return (LinearLayout) bar;
    }

    private void ok() {
        editor.findViewById(R.id.editortmenu_layout_ok).performClick();
        EffecterTestSupport.until(() -> !editor.oking);
    }

    private static int center(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void filterWithMixIsAppliedAndTheSavedPictureReachesShare() throws Exception {
        View bar = tool(EditorAMenuItem.Filter);
        row(bar).getChildAt(8).performClick(); // black and white
        int grey = center(preview());
        assertEquals(Color.red(grey), Color.green(grey), 2);
        ((SeekBar) ((ViewGroup) bar).getChildAt(0)).setProgress(50);
        int half = center(preview());
        assertTrue(Color.red(half) > Color.red(grey) + 30);
        ok();
        assertEquals(half, center(shown()));

        editor.findViewById(R.id.ly_share_container).performClick();
        EffecterTestSupport.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        try (InputStream in = editor.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri")))) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            assertEquals(Color.red(half), Color.red(center(saved)), 12);
        }
    }

    @Test
    public void sceneRecoloursThePreviewAndNoneGivesItBack() {
        int before = center(shown());
        LinearLayout scenes = (LinearLayout) ((ViewGroup) tool(EditorAMenuItem.Scene)).getChildAt(0);
        scenes.getChildAt(2).performClick(); // Amaro
        EffecterTestSupport.until(() -> center(preview()) != before);
        scenes.getChildAt(0).performClick(); // None
        EffecterTestSupport.until(() -> center(preview()) == before);
    }

    @Test
    public void lightLeakScreensCancelDropsItAndRetroMultiplies() {
        int before = center(shown());
        View bar = tool(EditorAMenuItem.Leak);
        row(bar).getChildAt(0).performClick();
        EffecterTestSupport.until(() -> center(preview()) != before);
        assertTrue(Color.green(center(preview())) > Color.green(before));
        editor.findViewById(R.id.editortmenu_layout_cancel).performClick();
        assertEquals(before, center(preview()));
        EffecterTestSupport.until(() -> true);

        bar = tool(EditorAMenuItem.Retro);
        row(bar).getChildAt(1).performClick(); // multiplied texture
        EffecterTestSupport.until(() -> center(preview()) != before);
        assertTrue(Color.red(center(preview())) < Color.red(before));
    }

    @Test
    public void brightnessColourAndVignetteChangeThePicture() {
        int before = center(shown());
        View bar = tool(EditorAMenuItem.Light);
        ((SeekBar) ((ViewGroup) bar).getChildAt(0)).setProgress(90);
        assertTrue(Color.blue(center(preview())) > Color.blue(before) + 20);
        ok();
        bar = tool(EditorAMenuItem.Color);
        row(bar).getChildAt(0).performClick(); // saturation
        ((SeekBar) ((ViewGroup) bar).getChildAt(0)).setProgress(0);
        int grey = center(preview());
        assertEquals(Color.red(grey), Color.blue(grey), 3);
        ok();
        int corner = shown().getPixel(2, 2);
        bar = tool(EditorAMenuItem.Vignette);
        row(bar).getChildAt(5).performClick(); // classic 1, multiplied over the picture
        EffecterTestSupport.until(() -> preview().getPixel(2, 2) != corner);
        assertTrue(Color.red(preview().getPixel(2, 2)) < Color.red(corner) / 2);
    }

    @Test
    public void textAndStickerAreMergedOnApplyAndMoreOpensTheStore() {
        int before = center(shown());
        tool(EditorAMenuItem.Text);
        ViewGroup box = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.text_root)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText("Hello");
        box.getChildAt(1).performClick();
        ISShowTextStickerView layer = editor.findViewById(R.id.show_text_view);
        assertEquals(1, layer.getStickerCount());
        editor.findViewById(R.id.editortmenu_layout_cancel).performClick();
        assertEquals(0, layer.getStickerCount());
        EffecterTestSupport.until(() -> true);

        View bar = tool(EditorAMenuItem.Sticker);
        Bitmap sticker = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.BLUE);
        layer.addSticker(sticker); // as the bar hands on a tapped sticker's picture
        bar.findViewById(R.id.vMore).performClick();
        Intent store = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(StickerOnlineStoreActivity.class.getName(), store.getComponent().getClassName());
        ok();
        assertEquals(0, layer.getStickerCount());
        Bitmap merged = shown();
        int blue = 0;
        for (int x = 0; x < merged.getWidth(); x += 2) {
            for (int y = 0; y < merged.getHeight(); y += 2) {
                if (merged.getPixel(x, y) == Color.BLUE) blue++;
            }
        }
        assertTrue(blue > 0);
        assertEquals(before, center(merged));
    }

    @Test
    public void backAsksBeforeLeaving() {
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(!editor.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aToolOpenedWhileTheLastSlidesAwayKeepsItsBar() {
        tool(EditorAMenuItem.Leak);
        editor.findViewById(R.id.editortmenu_layout_cancel).performClick();
        View retro = tool(EditorAMenuItem.Retro);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        ViewGroup content = editor.findViewById(R.id.bar_bmenu_content);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) == retro);
    }

    @Test
    public void aFileThatIsNoPictureLeavesNoProgressDialog() throws Exception {
        File notAPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "not_a_picture.jpg");
        try (FileOutputStream out = new FileOutputStream(notAPicture)) {
            out.write("no picture".getBytes());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class);
        intent.putExtra("uri", Uri.fromFile(notAPicture).toString());
        EditorActivity broken = Robolectric.buildActivity(EditorActivity.class, intent).setup().visible().get();
        EffecterTestSupport.until(() -> broken.getSupportFragmentManager().findFragmentByTag("process") == null);
    }
}
