/*
 * Runs a bottom panel for text editing with three tabs (keyboard, sticker grid, background
 * swatches) and a done button, and reports choices to an OnSnapBarListener. Each tab click first
 * calls invalidViews, which hides the grid and the background panel, clears all three tab
 * highlights and hides the soft keyboard; the tab then selects itself. The keyboard tab only
 * notifies the listener and does not open the keyboard itself. The sticker grid is fed by a
 * SnapAdapter tied to the given EditText, and that adapter also handles grid clicks. Callers start
 * with initBegin to select the keyboard tab and finish with dispose.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.widget.SnapAdapter;
import com.miribex.styleinstabox.widget.sticker.SnapManager;

import org.cyvirix.instatextview.utils.SelectorImageView;

public class Bar_BMenu_Size_Snap extends FrameLayout {
    /**
     * Tags for setTextBgPicSelect; any other value leaves the three swatch images unchanged.
     */
    public static final int TAG_WHITE = 1;
    public static final int TAG_BLACK = 2;
    public static final int TAG_BLUR = 3;

    /**
     * The EditText is handed to the sticker adapter and also gives the window token for hiding the
     * keyboard. If imm is null, this panel never hides the keyboard.
     */
    public Bar_BMenu_Size_Snap(Context context, AttributeSet attrs, EditText et, InputMethodManager imm) {
        super(context, attrs);
        mContext = context;
        mEditText = et;
        mImm = imm;

        init(context);
    }

    public Bar_BMenu_Size_Snap(Context context, EditText et, InputMethodManager imm) {
        super(context);
        mContext = context;
        mEditText = et;
        mImm = imm;

        init(context);
    }

    /**
     * The click handlers below use fields such as img_sticker and emojiGridView that are looked up
     * later in this method. This works because the handlers can only run after init returns.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        inflater.inflate(R.layout.view_size_snap, this, true);

        View btn_sticker = findViewById(R.id.btn_sticker);
        btn_sticker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected does nothing, so its panel is not
                // hidden and shown again.
                if (!img_sticker.isSelected()) {
                    invalidViews();
                    img_sticker.setSelected(true);
                    emojiGridView.setVisibility(View.VISIBLE);
                }
            }
        });
        btn_keyboard = findViewById(R.id.btn_keyboard);
        btn_keyboard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!img_keyboard.isSelected()) {
                    invalidViews();
                    img_keyboard.setSelected(true);
                    if (mListener != null) {
                        mListener.onSnapBarKeyboardClicked();
                    }
                }
            }
        });
        View btn_background = findViewById(R.id.btn_bg);
        btn_background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!img_background.isSelected()) {
                    invalidViews();
                    img_background.setSelected(true);
                    backgroundLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Done clears every tab and hides the keyboard without selecting any tab, then tells the
        // listener.
        View btn_done = findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //done text view
                invalidViews();
                if (mListener != null) {
                    mListener.onSnapBarDoneClicked();
                }
            }
        });

        View whiteBg = findViewById(R.id.tagWhite);
        whiteBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // White swatch: black text on a white background with alpha 0x88, about 53 percent
                // opacity.
                setTextBgPicSelect(TAG_WHITE);
                if (mListener != null) {
                    mListener.onSnapBackgroundChanged(
                            Color.BLACK, Color.parseColor("#88FFFFFF"));
                }
            }
        });

        View blackBg = findViewById(R.id.tagBlack);
        blackBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Black swatch mirrors the white one: white text on black at the same 0x88 alpha.
                setTextBgPicSelect(TAG_BLACK);
                if (mListener != null) {
                    mListener.onSnapBackgroundChanged(
                            Color.WHITE, Color.parseColor("#88000000"));
                }
            }
        });

        View blurBg = findViewById(R.id.tagBlur);
        blurBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blur swatch sends white text and a fully transparent background; this class only
                // reports the colors.
                setTextBgPicSelect(TAG_BLUR);
                if (mListener != null) {
                    mListener.onSnapBackgroundChanged(
                            Color.WHITE, Color.parseColor("#00000000"));
                }
            }
        });
        imgWhite = (ImageView) findViewById(R.id.imgWhite);
        imgBlack = (ImageView) findViewById(R.id.imgBlack);
        imgBlur = (ImageView) findViewById(R.id.imgBlur);

        img_keyboard = (SelectorImageView) findViewById(R.id.img_keyboard);
        // Each tab loads a normal picture and a pressed picture from these paths; dispose frees
        // them with releaseImage.
        img_keyboard.setImgPath("textui/text_key.png");
        img_keyboard.setImgPressedPath("textui/text_key_press.png");
        img_keyboard.loadImage();
        img_sticker = (SelectorImageView) findViewById(R.id.img_sticker);
        img_sticker.setImgPath("textui/text_sticker.png");
        img_sticker.setImgPressedPath("textui/text_sticker_press.png");
        img_sticker.loadImage();
        img_background = (SelectorImageView) findViewById(R.id.img_bg);
        img_background.setImgPath("textui/text_background.png");
        img_background.setImgPressedPath("textui/text_background_press.png");
        img_background.loadImage();


        emojiGridView = (GridView) findViewById(R.id.emojiGridView);
        editLayout = (FrameLayout) findViewById(R.id.edit_layout);
        listLayout = (FrameLayout) findViewById(R.id.list_layout);
        backgroundLayout = (FrameLayout) findViewById(R.id.background_layout);

        // The adapter receives the EditText and is also the grid's item click listener, so a
        // tapped sticker goes to the adapter and never reaches mListener.
        manager = new SnapManager(mContext);
        emojiAdapter = new SnapAdapter(mContext, mEditText, manager);
        emojiGridView.setAdapter(emojiAdapter);
        emojiGridView.setOnItemClickListener(emojiAdapter);
    }

    /**
     * Created while the object is constructed, so posted work runs on the looper of the
     * constructing thread.
     */
    private Handler handler = new Handler();

    public void setTextBgPicSelect(int tag) {
        switch (tag) {
            case TAG_WHITE:
                imgWhite.setImageResource(R.drawable.img_size_snap_white_press);
                imgBlack.setImageResource(R.drawable.img_size_snap_black);
                imgBlur.setImageResource(R.drawable.img_size_snap_blur);
                break;
            case TAG_BLACK:
                imgWhite.setImageResource(R.drawable.img_size_snap_white);
                imgBlack.setImageResource(R.drawable.img_size_snap_black_press);
                imgBlur.setImageResource(R.drawable.img_size_snap_blur);
                break;
            case TAG_BLUR:
                imgWhite.setImageResource(R.drawable.img_size_snap_white);
                imgBlack.setImageResource(R.drawable.img_size_snap_black);
                imgBlur.setImageResource(R.drawable.img_size_snap_blur_press);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the panel to the state with nothing selected. The keyboard is hidden only when the
     * manager reports it active.
     */
    private void invalidViews() {
        emojiGridView.setVisibility(GONE);
        backgroundLayout.setVisibility(GONE);
        img_keyboard.setSelected(false);
        img_sticker.setSelected(false);
        img_background.setSelected(false);

        if (mImm != null && mImm.isActive())
            mImm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public void setOnSnapBarListener(OnSnapBarListener l) {
        mListener = l;
    }

    /**
     * Simulates a keyboard tab click, which clears the other tabs and calls
     * onSnapBarKeyboardClicked. It has no effect if the keyboard tab is already selected.
     */
    public void initBegin() {
        btn_keyboard.performClick();
    }

    /**
     * h1 is the width of both edit_layout and list_layout, h2 the height of edit_layout and h4 the
     * height of list_layout. For example, (1080, 600, 400) gives 1080x600 and 1080x400. Posting
     * applies the change on a later turn of the handler's looper. The LinearLayout params only fit
     * if both frames sit in a LinearLayout.
     */
    public void resetLayoutParam(final int h1, final int h2, final int h4) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(h1, h2);
                editLayout.setLayoutParams(ll);
                LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(h1, h4);
                listLayout.setLayoutParams(lll);
            }
        });
    }

    /**
     * Releases the sticker adapter and the three tab images. Views and click listeners stay
     * attached.
     */
    public void dispose() {
        if (emojiAdapter != null) {
            emojiAdapter.dispose();
            emojiAdapter = null;
        }
        img_keyboard.releaseImage();
        img_sticker.releaseImage();
        img_background.releaseImage();
        emojiAdapter = null;
    }

    /**
     * Public, so it can also be assigned directly; every callback checks it for null first.
     */
    public OnSnapBarListener mListener;

    public interface OnSnapBarListener {
        public void onSnapBarKeyboardClicked();

        public void onSnapBarDoneClicked();

        public void onSnapBackgroundChanged(int textColor, int bgColor);
    }

    private GridView emojiGridView;
    private FrameLayout editLayout;
    private FrameLayout listLayout;
    private FrameLayout backgroundLayout;
    Context mContext;
    private ImageView imgWhite;
    private ImageView imgBlack;
    private ImageView imgBlur;

    private SelectorImageView img_sticker;
    private SelectorImageView img_background;
    private SelectorImageView img_keyboard;
    View btn_keyboard;

    private InputMethodManager mImm;
    private EditText mEditText;

    SnapManager manager;
    private SnapAdapter emojiAdapter;
}
