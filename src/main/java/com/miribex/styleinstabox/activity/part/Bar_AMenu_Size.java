/*
 * A bottom menu bar with eight tappable items, each an icon and a label, which tracks at most one
 * highlighted item. The bar inflates its layout, widens it on wide screens and hooks a toggle
 * click handler to each item. Each tap first clears every highlight through resetSelectorState,
 * may re-mark the tapped item through setSelectorState, and then tells the registered listener the
 * item and whether it is now on or off. curBottomItem is the state the click handlers, those two
 * methods and getSelected all share. fitforPad can be called afterwards to enlarge the icons and
 * restyle the labels.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class Bar_AMenu_Size extends RelativeLayout {
    private ImageView img_frame, img_snap, img_background, img_sticker, img_leak, img_filter, img_text, img_edit;
    /**
     * Which item is highlighted, with None meaning none. It changes only in resetSelectorState,
     * which sets None, and in setSelectorState when its flag is true. The click handlers read it
     * to decide between turning an item on and turning it off.
     */
    private SizeBottomItem curBottomItem = SizeBottomItem.None;

    /**
     * While this is null, taps do nothing at all: no highlight changes and no callback.
     */
    OnSizeBottomBarItemClickListener mListener;

    /**
     * The flag is true when the tapped item was not the current one. It is false when the tap was
     * on the current item and cleared it.
     */
    public interface OnSizeBottomBarItemClickListener {
        public void OnSizeBottomBarItemClick(SizeBottomItem itemId, boolean isSelected);
    }

    /**
     * None is a marker for "nothing highlighted" and has no view. setSelectorState matches no
     * branch for it.
     */
    public enum SizeBottomItem {
        Frame, Snap, Background, Sticker, Leak, Filter, Text, Edit, None
    }

    public Bar_AMenu_Size(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Bar_AMenu_Size(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflation must come first, because every findViewById below looks up children of the
     * inflated layout. The image fields are assigned only at the end, after the click listeners
     * are attached, and the handlers read them only when a tap arrives.
     */
    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bar_amenu_size, this, true);

        /**according screen width, change control width*/
        int screenWidth = ScreenInfoUtil.screenWidthDp(getContext());
        // The width is in dp, so a 600 dp screen passes the test and the container is set to
        // dip2px(600). A 400 dp screen keeps the width from the layout file.
        if (screenWidth > 450) {
            View container = findViewById(R.id.sizeamenu_layout_container);
            ViewGroup.LayoutParams lf = container.getLayoutParams();
            // The params object is changed in place while the view is still being built, so the
            // new width is used when the view is first laid out.
            lf.width = ScreenInfoUtil.dip2px(getContext(), screenWidth);
        }
        TextView sizeamenu_textview_frame = (TextView) findViewById(R.id.sizeamenu_textview_frame);
        sizeamenu_textview_frame.setTypeface(InstaBoxApplication.uiTypeface);
        TextView sizeamenu_textview_snap = (TextView) findViewById(R.id.sizeamenu_textview_snap);
        sizeamenu_textview_snap.setTypeface(InstaBoxApplication.uiTypeface);
        TextView sizeamenu_textview_background = (TextView) findViewById(R.id.sizeamenu_textview_background);
        sizeamenu_textview_background.setTypeface(InstaBoxApplication.uiTypeface);
        TextView sizeamenu_textview_sticker = (TextView) findViewById(R.id.sizeamenu_textview_sticker);
        sizeamenu_textview_sticker.setTypeface(InstaBoxApplication.uiTypeface);
        TextView sizeamenu_textview_leak = (TextView) findViewById(R.id.sizeamenu_textview_leak);
        sizeamenu_textview_leak.setTypeface(InstaBoxApplication.uiTypeface);
        TextView sizeamenu_textview_filter = (TextView) findViewById(R.id.sizeamenu_textview_filter);
        sizeamenu_textview_filter.setTypeface(InstaBoxApplication.uiTypeface);
        TextView sizeamenu_textview_text = (TextView) findViewById(R.id.sizeamenu_textview_text);
        sizeamenu_textview_text.setTypeface(InstaBoxApplication.uiTypeface);
        TextView sizeamenu_textview_edit = (TextView) findViewById(R.id.sizeamenu_textview_edit);
        sizeamenu_textview_edit.setTypeface(InstaBoxApplication.uiTypeface);

        // A tap on Frame toggles it. With curBottomItem at None, a tap clears everything, marks
        // Frame and reports (Frame, true). A second tap finds Frame current, clears everything and
        // reports (Frame, false).
        findViewById(R.id.sizeamenu_layout_frame).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item's handler checks the listener first, so without a listener the
                // highlight state never changes on tap.
                if (mListener != null) {
                    if (curBottomItem == Bar_AMenu_Size.SizeBottomItem.Frame) {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Frame, false);
                    } else {
                        resetSelectorState();
                        setSelectorState(SizeBottomItem.Frame, true);
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Frame, true);
                    }
                }
            }
        });
        findViewById(R.id.sizeamenu_layout_snap).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curBottomItem == SizeBottomItem.Snap) {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Snap, false);
                    } else {
                        resetSelectorState();
                        setSelectorState(SizeBottomItem.Snap, true);
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Snap, true);
                    }
                }
            }
        });
        // This handler, and those for Sticker, Leak and Text, never call setSelectorState. Their
        // tap clears all highlights and reports true, and curBottomItem stays None. A repeated tap
        // on the same item therefore reports true again rather than false.
        findViewById(R.id.sizeamenu_layout_background).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curBottomItem == SizeBottomItem.Background) {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Background, false);
                    } else {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Background, true);
                    }
                }
            }
        });
        findViewById(R.id.sizeamenu_layout_sticker).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curBottomItem == SizeBottomItem.Sticker) {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Sticker, false);
                    } else {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Sticker, true);
                    }
                }
            }
        });
        findViewById(R.id.sizeamenu_layout_leak).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curBottomItem == SizeBottomItem.Leak) {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Leak, false);
                    } else {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Leak, true);
                    }
                }
            }
        });
        findViewById(R.id.sizeamenu_layout_filter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curBottomItem == SizeBottomItem.Filter) {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Filter, false);
                    } else {
                        resetSelectorState();
                        // Filter, like Frame, Snap and Edit, is marked here, so its next tap takes
                        // the "turn off" branch.
                        setSelectorState(SizeBottomItem.Filter, true);
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Filter, true);
                    }
                }
            }
        });
        findViewById(R.id.sizeamenu_layout_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curBottomItem == SizeBottomItem.Text) {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Text, false);
                    } else {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Text, true);
                    }
                }
            }
        });
        findViewById(R.id.sizeamenu_layout_edit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curBottomItem == SizeBottomItem.Edit) {
                        resetSelectorState();
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Edit, false);
                    } else {
                        resetSelectorState();
                        setSelectorState(SizeBottomItem.Edit, true);
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Edit, true);
                    }
                }
            }
        });
        // These references are cached for resetSelectorState and setSelectorState. The handlers
        // above read them only when a tap comes in.
        img_frame = (ImageView) findViewById(R.id.sizeamenu_imageview_frame);
        img_snap = (ImageView) findViewById(R.id.sizeamenu_imageview_snap);
        img_background = (ImageView) findViewById(R.id.sizeamenu_imageview_background);
        img_sticker = (ImageView) findViewById(R.id.sizeamenu_imageview_sticker);
        img_leak = (ImageView) findViewById(R.id.sizeamenu_imageview_leak);
        img_filter = (ImageView) findViewById(R.id.sizeamenu_imageview_filter);
        img_text = (ImageView) findViewById(R.id.sizeamenu_imageview_text);
        img_edit = (ImageView) findViewById(R.id.sizeamenu_imageview_edit);
    }

    /**
     * Clears the selected state of all eight icons and sets curBottomItem to None. It is public so
     * a host can drop the highlight without a tap and without a listener callback.
     */
    public void resetSelectorState() {
        img_frame.setSelected(false);
        img_snap.setSelected(false);
        img_background.setSelected(false);
        img_sticker.setSelected(false);
        img_leak.setSelected(false);
        img_filter.setSelected(false);
        img_text.setSelected(false);
        img_edit.setSelected(false);
        curBottomItem = SizeBottomItem.None;
    }


    /**
     * Sets the selected state of the one matching icon. curBottomItem is updated only when the
     * flag is true, so setSelectorState(Frame, false) unmarks the icon but leaves Frame as
     * current, and getSelected still returns true. Passing None with true touches no icon and sets
     * curBottomItem to None.
     */
    public void setSelectorState(SizeBottomItem itemId, boolean isSelector) {
        if (itemId == SizeBottomItem.Frame) {
            img_frame.setSelected(isSelector);
        } else if (itemId == SizeBottomItem.Snap) {
            img_snap.setSelected(isSelector);
        } else if (itemId == SizeBottomItem.Background) {
            img_background.setSelected(isSelector);
        } else if (itemId == SizeBottomItem.Sticker) {
            img_sticker.setSelected(isSelector);
        } else if (itemId == SizeBottomItem.Leak) {
            img_leak.setSelected(isSelector);
        } else if (itemId == SizeBottomItem.Filter) {
            img_filter.setSelected(isSelector);
        } else if (itemId == SizeBottomItem.Text) {
            img_text.setSelected(isSelector);
        } else if (itemId == SizeBottomItem.Edit) {
            img_edit.setSelected(isSelector);
        }
        if (isSelector) {
            curBottomItem = itemId;
        }
    }

    /**
     * True whenever curBottomItem is anything but None. This reflects the last
     * setSelectorState(item, true) or reset, not the icons' actual selected flags.
     */
    public boolean getSelected() {
        return curBottomItem == SizeBottomItem.None ? false : true;
    }


    /**
     * Replaces any earlier listener, since only one is kept. Passing null turns tap handling off.
     */
    public void setOnSizeBottomBarItemClickListener(OnSizeBottomBarItemClickListener mmListener) {
        mListener = mmListener;
    }

    /**
     * Makes each of the eight icons a 35 dp square and gives each label 12 sp text with an 8 dp
     * bottom margin. It relies on the views inflated in initView. Every icon and label must have
     * FrameLayout parameters, because the helpers cast to them.
     */
    public void fitforPad() {
        int imageSizeDp = 35;
        int bottomMarginDp = 8;
        View frame = findViewById(R.id.sizeamenu_imageview_frame);
        adjustSize(frame, imageSizeDp);
        TextView sizeamenu_textview_frame = (TextView) findViewById(R.id.sizeamenu_textview_frame);
        adjustTextViewBottomMargin(sizeamenu_textview_frame, bottomMarginDp);
        View snap = findViewById(R.id.sizeamenu_imageview_snap);
        adjustSize(snap, imageSizeDp);
        TextView sizeamenu_textview_snap = (TextView) findViewById(R.id.sizeamenu_textview_snap);
        adjustTextViewBottomMargin(sizeamenu_textview_snap, bottomMarginDp);
        View background = findViewById(R.id.sizeamenu_imageview_background);
        adjustSize(background, imageSizeDp);
        TextView sizeamenu_textview_background = (TextView) findViewById(R.id.sizeamenu_textview_background);
        adjustTextViewBottomMargin(sizeamenu_textview_background, bottomMarginDp);
        View sticker = findViewById(R.id.sizeamenu_imageview_sticker);
        adjustSize(sticker, imageSizeDp);
        TextView sizeamenu_textview_sticker = (TextView) findViewById(R.id.sizeamenu_textview_sticker);
        adjustTextViewBottomMargin(sizeamenu_textview_sticker, bottomMarginDp);
        View leak = findViewById(R.id.sizeamenu_imageview_leak);
        adjustSize(leak, imageSizeDp);
        TextView sizeamenu_textview_leak = (TextView) findViewById(R.id.sizeamenu_textview_leak);
        adjustTextViewBottomMargin(sizeamenu_textview_leak, bottomMarginDp);
        View filiter = findViewById(R.id.sizeamenu_imageview_filter);
        adjustSize(filiter, imageSizeDp);
        TextView sizeamenu_textview_filter = (TextView) findViewById(R.id.sizeamenu_textview_filter);
        adjustTextViewBottomMargin(sizeamenu_textview_filter, bottomMarginDp);
        View text = findViewById(R.id.sizeamenu_imageview_text);
        adjustSize(text, imageSizeDp);
        TextView sizeamenu_textview_text = (TextView) findViewById(R.id.sizeamenu_textview_text);
        adjustTextViewBottomMargin(sizeamenu_textview_text, bottomMarginDp);
        View Edit = findViewById(R.id.sizeamenu_imageview_edit);
        adjustSize(Edit, imageSizeDp);
        TextView sizeamenu_textview_edit = (TextView) findViewById(R.id.sizeamenu_textview_edit);
        adjustTextViewBottomMargin(sizeamenu_textview_edit, bottomMarginDp);

    }

    /**
     * Width and height are set to the same pixel value, so the icon becomes square whatever its
     * layout size was. The params are changed in place without setLayoutParams, so the new size
     * shows only once a layout pass runs. A parent that is not a FrameLayout makes the cast throw
     * ClassCastException.
     */
    private void adjustSize(View v, int sizeDp) {
        FrameLayout.LayoutParams lf_v = (FrameLayout.LayoutParams) v.getLayoutParams();
        lf_v.height = ScreenInfoUtil.dip2px(getContext(), sizeDp);
        lf_v.width = ScreenInfoUtil.dip2px(getContext(), sizeDp);
    }

    private void adjustTextViewBottomMargin(TextView t, int bottomMargin) {
        // The one-argument setTextSize takes scaled pixels, so this is 12 sp no matter what the
        // bottomMargin argument is.
        t.setTextSize(12);
        FrameLayout.LayoutParams lf_t = (FrameLayout.LayoutParams) t.getLayoutParams();
        // Only the bottom margin is changed. The other margins and gravity from the layout file
        // stay as they are.
        lf_t.bottomMargin = ScreenInfoUtil.dip2px(getContext(), bottomMargin);
    }
}
