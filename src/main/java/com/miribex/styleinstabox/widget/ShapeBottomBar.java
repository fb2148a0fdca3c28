/*
 * Runs a four-item bottom bar (Shape, Edit, Filter, Background) that swaps each icon between a
 * normal and a pressed drawable. It reports taps to OnShapeBottomBarItemClickListener with the
 * item and whether that item is now selected. curBottomItem holds the selected item or None; only
 * resetSelectorStat and setInSelectorStat change it, and the click handlers call them before
 * notifying the listener. A "new" badge on the background item is hidden once a preference flag
 * has been saved, which the first background tap does. setHeight resizes all icons and the badge
 * to four fifths of a given pixel height.
 */
package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miribex.lib.sysutillib.PreferencesUtil;
import com.miribex.lib.sysutillib.ScreenInfoUtil;
import com.miribex.styleinstabox.R;

public class ShapeBottomBar extends RelativeLayout {

    public enum ShapeBottomItem {
        Shape,
        Edit,
        Filter,
        Background,
        None
    }

    ;

    OnShapeBottomBarItemClickListener mListener;

    private ImageView img_edit;
    private ImageView img_shape;
    private ImageView img_filter;
    private ImageView img_bg;

    /**
     * Only one item can be selected at a time; None means no icon is tracked as pressed.
     */
    private ShapeBottomItem curBottomItem = ShapeBottomItem.None;

    private View ly_edit;
    private View ly_shape;
    private View ly_filter;
    private View ly_bg;

    public interface OnShapeBottomBarItemClickListener {
        void OnShapeBottomBarItemClick(ShapeBottomItem itemID, boolean isSelected);
    }

    public ShapeBottomBar(Context context) {
        super(context);
        initView();
    }

    public ShapeBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Restores all four normal icons and clears the selection. The Edit and Shape handlers call it
     * before selecting an item, so a previously pressed icon is released.
     */
    public void resetSelectorStat() {
        img_edit.setImageResource(R.drawable.img_edit);
        img_bg.setImageResource(R.drawable.img_bg);
        img_filter.setImageResource(R.drawable.img_filter);
        img_shape.setImageResource(R.drawable.img_shape);

        curBottomItem = ShapeBottomItem.None;
    }

    /**
     * Changes only the icon of itemId; the other icons keep whatever drawable they had. Passing
     * true makes itemId the current item, and passing false sets None even if a different item was
     * current. None matches no branch and only clears curBottomItem.
     */
    public void setInSelectorStat(ShapeBottomItem itemId, boolean isSelector) {
        if (itemId == ShapeBottomItem.Edit) {
            if (isSelector)
                img_edit.setImageResource(R.drawable.img_edit_press);
            else
                img_edit.setImageResource(R.drawable.img_edit);
        } else if (itemId == ShapeBottomItem.Background) {
            if (isSelector)
                img_bg.setImageResource(R.drawable.img_bg_press);
            else
                img_bg.setImageResource(R.drawable.img_bg);
        } else if (itemId == ShapeBottomItem.Filter) {
            if (isSelector)
                img_filter.setImageResource(R.drawable.img_filter_press);
            else
                img_filter.setImageResource(R.drawable.img_filter);
        } else if (itemId == ShapeBottomItem.Shape) {
            if (isSelector)
                img_shape.setImageResource(R.drawable.img_shape_press);
            else
                img_shape.setImageResource(R.drawable.img_shape);
        }

        if (isSelector) {
            curBottomItem = itemId;
        } else {
            curBottomItem = ShapeBottomItem.None;
        }

    }


    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_shape_bottom_bar, this, true);

        // A non-null value means the background item was tapped before, so the badge is hidden
        // from the start.
        String check_new = PreferencesUtil.get(getContext(), "temp","shape_bg_new_clicked");
        if(check_new != null){
            ImageView img_new = (ImageView) findViewById(R.id.img_new);
            img_new.setVisibility(View.INVISIBLE);
        }

        ly_edit = findViewById(R.id.bottom_edit);
        ly_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Tapping Edit while it is selected deselects it and reports false. Otherwise
                    // all icons are reset, Edit is pressed and true is reported. Nothing changes
                    // when no listener is set.
                    if (curBottomItem == ShapeBottomItem.Edit) {
                        resetSelectorStat();
                        setInSelectorStat(ShapeBottomItem.Edit, false);
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Edit, false);
                    } else {
                        resetSelectorStat();
                        setInSelectorStat(ShapeBottomItem.Edit, true);
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Edit, true);
                    }
                }
            }
        });
        ly_filter = findViewById(R.id.bottom_filter);
        ly_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Filter has no toggle: it always reports true and leaves the icons and
                    // curBottomItem as they are.
                    mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Filter,true);
                }
            }
        });
        ly_shape = findViewById(R.id.bottom_shape);
        ly_shape.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Same toggle as Edit, applied to the Shape item.
                    if (curBottomItem == ShapeBottomItem.Shape) {
                        resetSelectorStat();
                        setInSelectorStat(ShapeBottomItem.Shape, false);
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Shape, false);
                    } else {
                        resetSelectorStat();
                        setInSelectorStat(ShapeBottomItem.Shape, true);
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Shape, true);
                    }
                }
            }
        });
        ly_bg = findViewById(R.id.bottom_background);
        ly_bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved on every tap, before the listener check, and then read back to
                // hide the badge.
                PreferencesUtil.save(getContext(), "temp","shape_bg_new_clicked","yes");

                String check_new = PreferencesUtil.get(getContext(), "temp","shape_bg_new_clicked");
                if(check_new != null){
                    ImageView img_new = (ImageView) findViewById(R.id.img_new);
                    img_new.setVisibility(View.INVISIBLE);
                }

                if (mListener != null) {
                    // Unlike Edit and Shape, both branches leave the other icons alone and set the
                    // background icon to its normal drawable, which also sets curBottomItem to
                    // None. The reported value is therefore false only if a caller had marked
                    // Background selected through setInSelectorStat; otherwise it is true.
                    if (curBottomItem == ShapeBottomItem.Background) {
                        setInSelectorStat(ShapeBottomItem.Background, false);
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Background, false);
                    } else {
                        setInSelectorStat(ShapeBottomItem.Background, false);
                        mListener.OnShapeBottomBarItemClick(ShapeBottomItem.Background, true);
                    }
                }
            }
        });

        // These lookups come after the listeners are attached, but they must stay before the
        // resetSelectorStat call below, which dereferences all four image fields.
        img_bg = (ImageView) findViewById(R.id.im_background);
        img_edit = (ImageView) findViewById(R.id.im_edit);
        img_filter = (ImageView) findViewById(R.id.im_filter);
        img_shape = (ImageView) findViewById(R.id.im_shape);

        resetSelectorStat();
    }

    public void setOnShapeBottomBarItemClickListener(OnShapeBottomBarItemClickListener listener) {
        mListener = listener;

    }

    /**
     * Converts the pixel height to dp, takes four fifths and truncates it. For example, 53 dp
     * gives 42.4 and then 42 dp, which is converted back to pixels and applied as both width and
     * height.
     */
    public void setHeight(int height){
        int heightDp = ScreenInfoUtil.px2dip(getContext(),height);

       float f_dp = (float) heightDp*4/5;
       int  i_dp = (int) f_dp;
        View im_shape = findViewById(R.id.im_shape);
        // The cast requires each icon's parent to be a FrameLayout.
        android.widget.FrameLayout.LayoutParams lf_im_shape = (FrameLayout.LayoutParams) im_shape.getLayoutParams();
        lf_im_shape.height = ScreenInfoUtil.dip2px(getContext(),i_dp);
        lf_im_shape.width = ScreenInfoUtil.dip2px(getContext(),i_dp);

        View im_edit = findViewById(R.id.im_edit);
        android.widget.FrameLayout.LayoutParams lf_im_edit = (FrameLayout.LayoutParams) im_edit.getLayoutParams();
        lf_im_edit.height = ScreenInfoUtil.dip2px(getContext(),i_dp);
        lf_im_edit.width = ScreenInfoUtil.dip2px(getContext(),i_dp);

        View im_filter = findViewById(R.id.im_filter);
        android.widget.FrameLayout.LayoutParams lf_im_filter = (FrameLayout.LayoutParams) im_filter.getLayoutParams();
        lf_im_filter.height = ScreenInfoUtil.dip2px(getContext(),i_dp);
        lf_im_filter.width = ScreenInfoUtil.dip2px(getContext(),i_dp);

        View im_background = findViewById(R.id.im_background);
        android.widget.FrameLayout.LayoutParams lf_im_background = (FrameLayout.LayoutParams) im_background.getLayoutParams();
        lf_im_background.height = ScreenInfoUtil.dip2px(getContext(),i_dp);
        lf_im_background.width = ScreenInfoUtil.dip2px(getContext(),i_dp);

        // The badge gets the same square size as the icons.
        View img_new = findViewById(R.id.img_new);
        android.widget.FrameLayout.LayoutParams lf_img_new = (FrameLayout.LayoutParams) img_new.getLayoutParams();
        lf_img_new.height = ScreenInfoUtil.dip2px(getContext(),i_dp);
        lf_img_new.width = ScreenInfoUtil.dip2px(getContext(),i_dp);

    }
}
