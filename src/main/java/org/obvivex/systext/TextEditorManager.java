package org.obvivex.systext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.obvivex.systext.adapters.TextFontIconAdapter;
import org.obvivex.systext.adapters.ViewPagerAdapter;
import org.obvivex.systext.data.TypefaceDataManager;
import org.obvivex.systext.data.bean.TextItemRes;
import org.obvivex.systext.draw.TextDrawer;
import org.obvivex.systext.edit.TextFixedView;

/**
 * The text editor, laid over root: a text box, its preview, and tabs for the font list (local and
 * online fonts of TypefaceDataManager) and the five style pages. OK puts the styled text as a
 * sticker on the sticker view; the sticker view is also the sticker canvas's callback.
 */
public class TextEditorManager implements Observer {
    public interface OnEditorStateListener {
        void onEditorShow();

        void onEditorHide();
    }

    private final TextStickerView textStickerView;
    /** The editor that uses this one (the square editor's "module"); nothing here depends on it. */
    private final String module;
    private final View editor;
    private final EditText input;
    private final TextFixedView preview;
    private final RecyclerView fontList;
    private final ViewPager2 stylePager;
    private final LinearLayout tabs;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnEditorStateListener listener;

    public TextEditorManager(FrameLayout root, TextStickerView textStickerView, String module) {
        this.textStickerView = textStickerView;
        this.module = module;
        FragmentActivity activity = (FragmentActivity) root.getContext();
        editor = LayoutInflater.from(activity).inflate(R.layout.systext_text_editor, root, false);
        root.addView(editor);
        editor.setVisibility(View.GONE);
        input = editor.findViewById(R.id.systext_input);
        preview = editor.findViewById(R.id.systext_preview);
        fontList = editor.findViewById(R.id.systext_font_list);
        stylePager = editor.findViewById(R.id.systext_style_pager);
        tabs = editor.findViewById(R.id.systext_tabs);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                preview.setText(s.toString());
                preview.setOnDraw(true);
                preview.invalidate();
            }
        });
        editor.findViewById(R.id.systext_btn_ok).setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.trim().length() > 0) {
                textStickerView.addTextSticker(drawText(preview.getTextDrawer()));
            }
            hideTextEditor();
        });
        editor.findViewById(R.id.systext_btn_cancel).setOnClickListener(v -> hideTextEditor());

        String[] names = activity.getResources().getStringArray(R.array.systext_style_names);
        stylePager.setAdapter(new ViewPagerAdapter(activity, names, preview));
        stylePager.setUserInputEnabled(false);
        addTab(activity.getString(R.string.systext_font));
        for (String name : names) {
            addTab(name);
        }
        selectTab(0);

        fontList.setLayoutManager(new GridLayoutManager(activity, 4));
        TypefaceDataManager fonts = TypefaceDataManager.getInstance(activity);
        fonts.addObserver(this);
        editor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                fonts.addObserver(TextEditorManager.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                fonts.deleteObserver(TextEditorManager.this);
            }
        });
        fonts.getData();
    }

    private void addTab(String name) {
        final int index = tabs.getChildCount();
        TextView tab = new TextView(tabs.getContext());
        tab.setText(name);
        int pad = (int) (10 * tab.getResources().getDisplayMetrics().density);
        tab.setPadding(pad, pad, pad, pad);
        tab.setOnClickListener(v -> selectTab(index));
        tabs.addView(tab);
    }

    /** Tab 0 shows the font list, tab i the style page i - 1. */
    private void selectTab(int index) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == index ? Color.WHITE : Color.GRAY);
        }
        fontList.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        stylePager.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        if (index > 0) {
            stylePager.setCurrentItem(index - 1, false);
        }
    }

    /** The font lists changed (on any thread): local fonts, then online ones; a reload cell after an error. */
    @Override
    public void update(Observable observable, Object status) {
        final TypefaceDataManager fonts = (TypefaceDataManager) observable;
        final boolean failed = status == TypefaceDataManager.ResponseStatus.ERROR;
        main.post(() -> {
            List<TextItemRes> list = new ArrayList<>(fonts.getLocalGroupData());
            list.addAll(fonts.getOnlineGroupData());
            TextFontIconAdapter adapter = new TextFontIconAdapter(list, failed);
            adapter.setEditText(preview);
            fontList.setAdapter(adapter);
        });
    }

    /** The text on a transparent bitmap just big enough for it with its style. */
    private static Bitmap drawText(TextDrawer drawer) {
        drawer.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), 0, 0);
        int margin = drawer.getTextRect().height();
        int w = drawer.getTextRect().width() + 2 * margin;
        int h = drawer.getTextRect().height() + 2 * margin;
        Bitmap full = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawer.draw(new Canvas(full), w / 2f, h / 2f);
        int[] pixels = new int[w * h];
        full.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (pixels[y * w + x] >>> 24 != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        return right < 0 ? full : Bitmap.createBitmap(full, left, top, right - left + 1, bottom - top + 1);
    }

    public void setOnEditorStateListener(OnEditorStateListener listener) {
        this.listener = listener;
    }

    /** Opens the editor with an empty text box. */
    public void showTextEditor() {
        input.setText("");
        editor.setVisibility(View.VISIBLE);
        input.requestFocus();
        if (listener != null) {
            listener.onEditorShow();
        }
    }

    private void hideTextEditor() {
        editor.setVisibility(View.GONE);
        if (listener != null) {
            listener.onEditorHide();
        }
    }

    public TextStickerView getStickerCallBack() {
        return textStickerView;
    }

    /** The text stickers over a transparent bitmap of the sticker canvas's size; null with none. */
    public Bitmap getResultBitmap() {
        return textStickerView.getResultBitmap();
    }

    public void refresh() {
        textStickerView.refresh();
    }
}
