package org.obvivex.systext;

import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.effecter.EffecterTestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.instasticker.drawonview.StickerCanvasView;
import org.obvivex.systext.data.TypefaceDataManager;
import org.obvivex.systext.edit.TextFixedView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the text editor as the square editor builds it: type, style, pick fonts, apply. */
@RunWith(RobolectricTestRunner.class)
public class TextEditorManagerTest {
    /** Stands in for the square editor: its sticker canvas, text sticker view and text root. */
    public static class Host extends FragmentActivity {
        StickerCanvasView canvas;
        TextStickerView stickers;
        TextEditorManager manager;
        boolean editing;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout main = new FrameLayout(this);
            canvas = new StickerCanvasView(this, null);
            stickers = new TextStickerView(this, null);
            FrameLayout root = new FrameLayout(this);
            main.addView(canvas);
            main.addView(stickers);
            main.addView(root);
            setContentView(main);
            canvas.startRender();
            manager = new TextEditorManager(root, stickers, "square");
            manager.setOnEditorStateListener(new TextEditorManager.OnEditorStateListener() {
                @Override
                public void onEditorShow() {
                    editing = true;
                }

                @Override
                public void onEditorHide() {
                    editing = false;
                }
            });
            manager.getStickerCallBack().setStickerCanvasView(canvas);
            canvas.setStickerCallBack(manager.getStickerCallBack());
        }
    }

    private static void tapItem(View page, int listId, int position, int viewId) {
        RecyclerView list = page.findViewById(listId);
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /** Taps the tab of style page {@code page} and returns that page's view once it is laid out. */
    private static View openPage(Host host, int page) {
        ((LinearLayout) host.findViewById(R.id.systext_tabs)).getChildAt(page + 1).performClick();
        until(() -> host.getSupportFragmentManager().findFragmentByTag("f" + page) != null
                && host.getSupportFragmentManager().findFragmentByTag("f" + page).getView() != null);
        return host.getSupportFragmentManager().findFragmentByTag("f" + page).getView();
    }

    @Test
    public void typeStylePickAFontAndApplyGivesATextSticker() throws Exception {
        String server = EffecterTestSupport.startServer(RuntimeEnvironment.getApplication());
        TypefaceDataManager fontData = TypefaceDataManager.getInstance(RuntimeEnvironment.getApplication());
        fontData.setTypefaceNetUrl(EffecterTestSupport.downServer() + "text/list");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.manager.showTextEditor();
        assertTrue(host.editing);
        ((EditText) host.findViewById(R.id.systext_input)).setText("Hi");

        RecyclerView fonts = host.findViewById(R.id.systext_font_list);
        // No server: the local Default and a cell to try again.
        until(() -> fonts.getAdapter() != null && fonts.getAdapter().getItemCount() == 2);
        fontData.setTypefaceNetUrl(server + "text/list");
        tapItem(fonts, R.id.systext_font_list, 1, R.id.iv_try_again);
        // The local Default, then the server's three fonts.
        until(() -> fonts.getAdapter().getItemCount() == 4);
        LinearLayout tabs = host.findViewById(R.id.systext_tabs);
        for (int page = 0; page < 5; page++) {
            View v = openPage(host, page);
            switch (page) {
                case 0:
                    tapItem(v, R.id.gradient_color_list, 2, R.id.recycle_color_item);
                    break;
                case 1:
                    tapItem(v, R.id.border_solid_color_list, 8, R.id.recycle_color_item);
                    break;
                case 2:
                    tapItem(v, R.id.shadow_solid_color_list, 1, R.id.recycle_color_item);
                    break;
                case 3:
                    tapItem(v, R.id.bg_solid_color_list, 37, R.id.recycle_color_item);
                    break;
                default:
                    ((ViewGroup) v).getChildAt(0).performClick();
            }
        }

        tabs.getChildAt(0).performClick();
        TextFixedView preview = host.findViewById(R.id.systext_preview);
        tapItem(fonts, R.id.systext_font_list, 2, R.id.iv_font_item);
        // The font is downloaded, then set on the preview.
        until(() -> preview.getTextDrawer().getPaint().getTypeface() != null);
        assertTrue(new File(host.getExternalFilesDir(null), "text/sans_light/fonts-sans_light.ttf").isFile());
        assertNotEquals(Typeface.DEFAULT, preview.getTextDrawer().getPaint().getTypeface());
        host.findViewById(R.id.systext_btn_ok).performClick();
        assertEquals(1, host.canvas.getStickersCount());
        assertFalse(host.editing);
        Bitmap result = host.manager.getResultBitmap();
        assertEquals(host.canvas.getWidth(), result.getWidth());
        int background = 0, outline = 0;
        for (int y = 0; y < result.getHeight(); y++) {
            for (int x = 0; x < result.getWidth(); x++) {
                int c = result.getPixel(x, y);
                // The background 0xFF091FFC (kept in RGB_565) and the outline 0xFFFE0002.
                background += Color.red(c) < 20 && Color.green(c) < 40 && Color.blue(c) > 240 ? 1 : 0;
                outline += Color.red(c) > 240 && Color.green(c) < 10 && Color.blue(c) < 10 ? 1 : 0;
            }
        }
        assertTrue(background > 100);
        assertTrue(outline > 10);
    }

    /** Drags the opacity slider down to half and back up to its end. */
    private static void halfThenFull(View page, int sliderId) {
        SeekBar slider = page.findViewById(sliderId);
        slider.setProgress(50);
        slider.setProgress(100);
    }

    @Test
    public void opacitySlidersDraggedBackToTheirEndAreOpaqueAgain() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.manager.showTextEditor();
        ((EditText) host.findViewById(R.id.systext_input)).setText("Hi");
        TextFixedView preview = host.findViewById(R.id.systext_preview);
        halfThenFull(openPage(host, 0), R.id.seek_bar_opacity_size);
        assertEquals(255, preview.getTextDrawer().getPaint().getAlpha());
        View border = openPage(host, 1);
        tapItem(border, R.id.border_solid_color_list, 8, R.id.recycle_color_item);
        halfThenFull(border, R.id.border_seek_bar_opacity);
        assertEquals(255, preview.getTextDrawer().borderDrawer.getSideTracesAlpha());
        View background = openPage(host, 3);
        tapItem(background, R.id.bg_solid_color_list, 5, R.id.recycle_color_item);
        halfThenFull(background, R.id.bg_seek_bar_opacity);

        Bitmap out = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        preview.getTextDrawer().draw(new Canvas(out), 200, 100);
        Rect text = preview.getTextDrawer().getTextRect();
        // Left of the text, inside the background's 15 px margin.
        assertEquals(255, Color.alpha(out.getPixel(text.left - 8, text.centerY())));
    }
}
