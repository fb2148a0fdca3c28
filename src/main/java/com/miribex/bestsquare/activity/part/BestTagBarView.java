package com.miribex.bestsquare.activity.part;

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

import com.miribex.bestsquare.sticker.BestStickerModeManager;
import com.miribex.bestsquare.sticker.StickerResManager;
import com.miribex.libbestsquare.R;

import org.cyvirix.lib.text.util.SelectorImageView;

/**
 * Provides the tool panel for editing a text tag: tabs for the soft keyboard, an emoji and sticker
 * grid and a background picker, plus a done button. The tabs are exclusive: each tab handler acts
 * only when its icon is not already selected, and first calls resetSelection, which hides both
 * panels, clears all three tab icons and hides the soft keyboard. The three background buttons
 * highlight their icon and send a text colour and a background colour to the TagListener, and
 * mapBgType turns such a background colour back into the index setTextBgPicSelect uses. The emoji
 * grid is driven by an adapter given the EditText.
 */
public class BestTagBarView extends FrameLayout {

    private SelectorImageView keyboardIcon;
    private ImageView whiteIcon;
    private ImageView blackIcon;
    private ImageView blurIcon;
    private SelectorImageView stickerIcon;
    private SelectorImageView backgroundIcon;
    private FrameLayout backgroundLayout;
    private FrameLayout listLayout;
    private FrameLayout editLayout;
    private GridView emojiGrid;
    private com.miribex.bestsquare.emoji.EmojiAdapter emojiAdapter;
    /**
     * Bound to the looper of the thread that constructs the view; resizeLayouts posts its work
     * here.
     */
    private Handler handler = new Handler();
    StickerResManager stickerMode;
    Context context;
    private EditText editText;
    private InputMethodManager inputMethodManager;

    public BestTagBarView(Context context, EditText editText, InputMethodManager inputMethodManager) {
        super(context);
        this.context = context;
        // resetSelection uses both to hide the soft keyboard, and the emoji adapter also gets the
        // EditText; a null inputMethodManager only skips the hiding.
        this.editText = editText;
        this.inputMethodManager = inputMethodManager;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tool_tag, this, true);

        findViewById(R.id.btn_sticker).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the already selected sticker tab does nothing; otherwise the panels and
                // keyboard are cleared and only the grid is shown.
                if (stickerIcon.isSelected() == false) {
                    resetSelection();
                    stickerIcon.setSelected(true);
                    emojiGrid.setVisibility(View.VISIBLE);
                }

            }
        });
        // Kept in a field so triggerKeyboard can replay this click.
        keyboardButton = findViewById(R.id.btn_keyboard);
        keyboardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The soft keyboard is hidden by resetSelection before the listener is told, so
                // whatever the listener does comes after the hide.
                if (keyboardIcon.isSelected() == false) {
                    resetSelection();
                    keyboardIcon.setSelected(true);
                    if (listener != null) {
                        listener.onKeyboardClicked();
                    }
                }
            }
        });

        findViewById(R.id.btn_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backgroundIcon.isSelected() == false) {
                    resetSelection();
                    backgroundIcon.setSelected(true);
                    backgroundLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Done always clears the tab state, even when no tab is selected, then notifies the
        // listener.
        findViewById(R.id.btn_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSelection();
                if (listener != null) {
                    listener.onDone();
                }
            }
        });

        findViewById(R.id.tagWhite).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // White background: black text over #88FFFFFF, the value mapBgType maps back to 1.
                setTextBgPicSelect(1);
                if (listener != null) {
                    listener.onBgColorChanged(Color.BLACK, Color.parseColor("#88FFFFFF"));
                }
            }
        });
        findViewById(R.id.tagBlack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Black background: white text over #88000000, which mapBgType maps to 2 through
                // its default case.
                setTextBgPicSelect(2);
                if (listener != null) {
                    listener.onBgColorChanged(Color.WHITE, Color.parseColor("#88000000"));
                }
            }
        });
        findViewById(R.id.tagBlur).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blur: white text over #00000000, which equals Color.TRANSPARENT, so mapBgType
                // maps it to 3.
                setTextBgPicSelect(3);
                if (listener != null) {
                    listener.onBgColorChanged(Color.WHITE, Color.parseColor("#00000000"));
                }
            }
        });
        whiteIcon = (ImageView) findViewById(R.id.imgWhite);
        blackIcon = (ImageView) findViewById(R.id.imgBlack);
        blurIcon = (ImageView) findViewById(R.id.imgBlur);

        // Each SelectorImageView gets a normal and a pressed asset path before loadImage, and
        // release() later recycles these images.
        keyboardIcon = (SelectorImageView) findViewById(R.id.img_keyboard);
        keyboardIcon.setImgPath("textui/text_key.png");
        keyboardIcon.setImgPressedPath("textui/text_key_press.png");
        keyboardIcon.loadImage();

        stickerIcon = (SelectorImageView) findViewById(R.id.img_sticker);
        stickerIcon.setImgPath("textui/text_sticker.png");
        stickerIcon.setImgPressedPath("textui/text_sticker_press.png");
        stickerIcon.loadImage();

        backgroundIcon = (SelectorImageView) findViewById(R.id.img_bg);
        backgroundIcon.setImgPath("textui/text_background.png");
        backgroundIcon.setImgPressedPath("textui/text_background_press.png");
        backgroundIcon.loadImage();

        emojiGrid = (GridView) findViewById(R.id.emojiGridView);
        editLayout = (FrameLayout) findViewById(R.id.edit_layout);
        listLayout = (FrameLayout) findViewById(R.id.list_layout);
        backgroundLayout = (FrameLayout) findViewById(R.id.background_layout);

        // The adapter both fills the grid and handles its item taps, and it receives the EditText
        // and the sticker manager.
        stickerMode = BestStickerModeManager.getStickerManager(context, BestStickerModeManager.StickerMode.STICKERALL);
        emojiAdapter = new com.miribex.bestsquare.emoji.EmojiAdapter(context, editText, stickerMode);
        emojiGrid.setAdapter(emojiAdapter);
        emojiGrid.setOnItemClickListener(emojiAdapter);

    }

    View keyboardButton;

    /**
     * Goes through the keyboard button's click handler, so it has no effect while the keyboard tab
     * is already selected.
     */
    public void triggerKeyboard() {
        keyboardButton.performClick();
    }

    /**
     * New LinearLayout.LayoutParams replace any margins or weights set before, so both layouts are
     * treated as children of a LinearLayout. The change runs later from the handler's queue, not
     * during this call.
     */
    public void resizeLayouts(final int width, final int editHeight, final int listHeight) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams editLayoutParams = new LinearLayout.LayoutParams(width, editHeight);
                editLayout.setLayoutParams(editLayoutParams);
                LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams(width, listHeight);
                listLayout.setLayoutParams(listLayoutParams);
                editLayout.invalidate();
                listLayout.invalidate();
            }
        });
    }

    /**
     * Disposes the emoji adapter and recycles the three tab icon images; the white, black and blur
     * icons use drawable resources and are left alone.
     */
    public void release() {
        if (emojiAdapter != null) {
            emojiAdapter.dispose();
        }
        keyboardIcon.recycleImage();
        stickerIcon.recycleImage();
        backgroundIcon.recycleImage();
        emojiAdapter = null;
    }

    /**
     * Shared first step of every tab and of done: hides both panels, deselects all three tabs and
     * hides the soft keyboard when the input method is active, so at most one tab is shown
     * afterwards.
     */
    private void resetSelection() {
        emojiGrid.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.GONE);
        keyboardIcon.setSelected(false);
        stickerIcon.setSelected(false);
        backgroundIcon.setSelected(false);

        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Highlights one of the three background icons and shows the other two plain; any index other
     * than 1 to 3 leaves them as they are.
     */
    public void setTextBgPicSelect(int index) {
        switch (index) {
            case 1:
                whiteIcon.setImageResource(R.drawable.img_size_snap_white_press);
                blackIcon.setImageResource(R.drawable.img_size_snap_black);
                blurIcon.setImageResource(R.drawable.img_size_snap_blur);
                break;
            case 2:
                whiteIcon.setImageResource(R.drawable.img_size_snap_white);
                blackIcon.setImageResource(R.drawable.img_size_snap_black_press);
                blurIcon.setImageResource(R.drawable.img_size_snap_blur);
                break;
            case 3:
                whiteIcon.setImageResource(R.drawable.img_size_snap_white);
                blackIcon.setImageResource(R.drawable.img_size_snap_black);
                blurIcon.setImageResource(R.drawable.img_size_snap_blur_press);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a text background color to its background selection index
     */
    public int mapBgType(int bgType) {

        // 0x88FFFFFF as an int literal is the same value Color.parseColor("#88FFFFFF") returns, so
        // it matches the white button's colour. Example: the black button's #88000000 falls to the
        // default and gives 2, the index setTextBgPicSelect uses for black.
        switch (bgType) {
            case 0x88FFFFFF:
                return 1;
            case Color.TRANSPARENT:
                return 3;
            default:
                return 2;
        }
    }


    public interface TagListener {
        public void onKeyboardClicked();

        public void onDone();

        public void onBgColorChanged(int color, int bgColor);
    }

    /**
     * Public, and also set by setOnTagNewListenerListener; every callback site checks it for null.
     */
    public TagListener listener;

    public void setOnTagNewListenerListener(TagListener listener) {
        this.listener = listener;
    }
}
