/*
 * A bottom bar for text entry with three mutually exclusive tabs and a done button. The keyboard
 * tab asks the listener to show the soft keyboard. The sticker tab shows an emoji grid whose
 * adapter writes into the supplied EditText. The background tab shows three color choices, each
 * reported to the listener as a text and background color pair. Every tab switch runs hidePanels
 * first, which closes both panels, clears all tab highlights and hides the soft keyboard. Set the
 * listener after construction; release frees the emoji adapter and the tab images.
 */
package com.bramerel.suit.square.widget.snap;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramerel.suit.square.R;

import org.obvivex.systext.util.SelectorImageView;

public class BarrageBarView extends FrameLayout {
    View keyboardButton;
    Context context;
    /**
     * Created on the constructing thread, so posted work runs on that thread's looper.
     */
    private Handler handler = new Handler();
    public SnapBarListener listener;
    private InputMethodManager inputMethodManager;
    EmojiSource emojiSource;
    private EmojiGridAdapter emojiAdapter;
    private GridView emojiGrid;

    private SelectorImageView keyboardImage, stickerImage, bgImage;
    private FrameLayout editLayout, listLayout, bgLayout;

    private EditText editText;

    private ImageView whiteImage, blackImage, blurImage;

    public interface SnapBarListener {
        void onKeyboardRequested();

        void onDone();

        /**
         * 当修改 字体或者背景颜色的时候会触发
         *
         * @param textColor  文字的颜色
         * @param bgColor 字体背景的颜色
         */
        void onBackgroundChanged(int textColor, int bgColor);
    }

    /**
     * The EditText is the emoji target and supplies the window token used to hide the keyboard; a
     * null InputMethodManager only skips the hiding.
     */
    public BarrageBarView(Context context, EditText editText, InputMethodManager inputMethodManager) {
        super(context);
        this.context = context;
        this.editText = editText;
        this.inputMethodManager = inputMethodManager;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.square_view_size_barrage, this, true);

        // These handlers read fields that are assigned further down in initView; that works
        // because clicks can only arrive after initView returns.
        findViewById(R.id.btn_sticker).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an already selected tab does nothing, so a tab cannot be toggled off by
                // tapping it again.
                if (!stickerImage.isSelected()) {
                    hidePanels();
                    stickerImage.setSelected(true);

                    emojiGrid.setVisibility(View.VISIBLE);
                }
            }
        });
        keyboardButton = findViewById(R.id.btn_keyboard);
        keyboardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!keyboardImage.isSelected()) {
                    // The keyboard is hidden inside hidePanels before the listener is asked for
                    // it, so the listener must show it again itself.
                    hidePanels();
                    keyboardImage.setSelected(true);
                    if (listener != null) {
                        listener.onKeyboardRequested();
                    }
                }
            }
        });


        findViewById(R.id.btn_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!bgImage.isSelected()) {
                    hidePanels();
                    bgImage.setSelected(true);
                    bgLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.btn_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // After done, no tab is selected and both panels are hidden.
                hidePanels();
                if (listener != null) {
                    listener.onDone();
                }
            }
        });

        findViewById(R.id.tagWhite).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the chosen swatch; white gives black text on a half-transparent white
                // background (0x88 alpha).
                setTextBgPicSelect(1);
                if (listener != null) {
                    listener.onBackgroundChanged(Color.BLACK, Color.parseColor("#88FFFFFF"));
                }

            }
        });

        findViewById(R.id.tagBlack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextBgPicSelect(2);
                if (listener != null) {
                    listener.onBackgroundChanged(Color.WHITE, Color.parseColor("#88000000"));
                }
            }
        });

        findViewById(R.id.tagBlur).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blur gives white text on a fully transparent background, leaving any blur effect
                // to the listener.
                setTextBgPicSelect(3);
                if (listener != null) {
                    listener.onBackgroundChanged(Color.WHITE, Color.parseColor("#00000000"));
                }
            }
        });

        whiteImage = (ImageView) findViewById(R.id.imgWhite);
        blackImage = (ImageView) findViewById(R.id.imgBlack);
        blurImage = (ImageView) findViewById(R.id.imgBlur);

        keyboardImage = (SelectorImageView) findViewById(R.id.img_keyboard);
        // Each SelectorImageView takes a normal and a pressed image path, and loadImages must run
        // after both are set.
        keyboardImage.setImgPath("textui/text_key.png");
        keyboardImage.setImgPressedPath("textui/text_key_press.png");
        keyboardImage.loadImages();

        stickerImage = (SelectorImageView) findViewById(R.id.img_sticker);
        stickerImage.setImgPath("textui/text_sticker.png");
        stickerImage.setImgPressedPath("textui/text_sticker_press.png");
        stickerImage.loadImages();

        bgImage = (SelectorImageView) findViewById(R.id.img_bg);
        bgImage.setImgPath("textui/text_background.png");
        bgImage.setImgPressedPath("textui/text_background_press.png");
        bgImage.loadImages();

        emojiGrid = (GridView) findViewById(R.id.emojiGridView);
        editLayout = (FrameLayout) findViewById(R.id.edit_layout);
        listLayout = (FrameLayout) findViewById(R.id.list_layout);
        bgLayout = (FrameLayout) findViewById(R.id.background_layout);

        emojiSource = new EmojiSource(context);
        // The adapter also serves as the grid's item click listener, so a tapped emoji goes
        // straight into editText.
        emojiAdapter = new EmojiGridAdapter(context, editText, emojiSource);

        emojiGrid.setAdapter(emojiAdapter);
        emojiGrid.setOnItemClickListener(emojiAdapter);
    }

    /**
     * Only the emoji grid and the background panel are hidden; editLayout and listLayout stay
     * visible.
     */
    private void hidePanels() {
        emojiGrid.setVisibility(View.GONE);
        bgLayout.setVisibility(View.GONE);

        keyboardImage.setSelected(false);
        stickerImage.setSelected(false);
        bgImage.setSelected(false);

        if (inputMethodManager != null) {
            // hideSoftInputFromWindow is called only while the input method is active.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }

    }

    public void release() {
        if (emojiAdapter != null) {
            emojiAdapter.release();
            // Nulling the adapter means a repeated release does not release it twice.
            emojiAdapter = null;
        }

        if (keyboardImage != null) {
            keyboardImage.recycleImages();
        }
        if (stickerImage != null) {
            stickerImage.recycleImages();
        }
        if (bgImage != null) {
            bgImage.recycleImages();
        }
    }

    /**
     * Runs the same path as a user tap, including hidePanels and the onKeyboardRequested callback.
     */
    public void clickKeyboard() {
        keyboardButton.performClick();
    }

    public void updateLayoutSizes(int width, int editHeight, int listHeight) {
        // Posted so the new sizes are applied on the view's thread after the current work; each
        // layout gets fresh LinearLayout params with the given width.
        handler.post(new Runnable() {
            @Override
            public void run() {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, editHeight);
                editLayout.setLayoutParams(params);

                params = new LinearLayout.LayoutParams(width, listHeight);
                listLayout.setLayoutParams(params);
            }
        });
    }

    public void setOnSnapBarListener(SnapBarListener listener) {
        this.listener = listener;
    }

    /**
     * Uses 1 for white, 2 for black and 3 for blur, showing the pressed image only for the chosen
     * one; any other value leaves all three images as they are.
     */
    public void setTextBgPicSelect(int selectIndex) {
        switch (selectIndex) {
            case 1:
                whiteImage.setImageResource(R.drawable.square_img_size_snap_white_press);
                blackImage.setImageResource(R.drawable.square_img_size_snap_black);
                blurImage.setImageResource(R.drawable.square_img_size_snap_blur);
                break;
            case 2:
                whiteImage.setImageResource(R.drawable.square_img_size_snap_white);
                blackImage.setImageResource(R.drawable.square_img_size_snap_black_press);
                blurImage.setImageResource(R.drawable.square_img_size_snap_blur);
                break;
            case 3:
                whiteImage.setImageResource(R.drawable.square_img_size_snap_white);
                blackImage.setImageResource(R.drawable.square_img_size_snap_black);
                blurImage.setImageResource(R.drawable.square_img_size_snap_blur_press);
                break;
        }
    }
}
