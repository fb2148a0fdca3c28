/*
 * Runs a bottom bar of three buttons (Edit, Filter, Background) that swap between normal and
 * pressed icons and report clicks to a single OnSizeBottomBarItemClickListener. curBottomItem
 * holds which item the bar currently treats as selected. Edit updates its own icons and that state
 * on click. Background only reports the toggle and leaves the icons to the caller through
 * setInSelectorStat. Filter always reports a selection and changes nothing in the bar. A "new"
 * badge on Background is hidden once a preference flag records a Background click. setHeight
 * resizes all icons and the badge from a pixel height.
 */
package com.miribex.styleinstabox.widget.size;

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

public class SizeBottomBar extends RelativeLayout {

    private View ly_bg;
    private View ly_adjust;
    private View ly_filter;

    private ImageView img_bg;
    private ImageView img_edit;
    private ImageView img_filter;
    OnSizeBottomBarItemClickListener mListener;
    private SizeBottomItem curBottomItem = SizeBottomItem.None;

    public enum SizeBottomItem{
        Edit,Filter,Background,None
    }

    public SizeBottomBar(Context context) {
        super(context);
        initView();
    }

    public SizeBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Restores all three normal icons and clears the selection, so at most one pressed icon
     * remains after a following setInSelectorStat.
     */
    public void resetSelectorStat(){
        img_edit.setImageResource(R.drawable.img_edit);
        img_bg.setImageResource(R.drawable.img_bg);
        img_filter.setImageResource(R.drawable.img_filter);
        curBottomItem = SizeBottomItem.None;
    }

    /**
     * Changes only the icon of the given item, but any false call sets curBottomItem to None even
     * when itemId is not the selected item. Passing None with true changes no icon and leaves the
     * state at None.
     */
    public void setInSelectorStat(SizeBottomItem itemId,boolean isSelector){

        if(itemId == SizeBottomItem.Edit) {
            if(isSelector)
                img_edit.setImageResource(R.drawable.img_edit_press);
            else
                img_edit.setImageResource(R.drawable.img_edit);
        }
        else if(itemId == SizeBottomItem.Background){
            if(isSelector)
                img_bg.setImageResource(R.drawable.img_bg_press);
            else
                img_bg.setImageResource(R.drawable.img_bg);
        }
        else if(itemId == SizeBottomItem.Filter){
            if(isSelector)
                img_filter.setImageResource(R.drawable.img_filter_press);
            else
                img_filter.setImageResource(R.drawable.img_filter);
        }

        if(isSelector)
            curBottomItem = itemId;
        else
            curBottomItem = SizeBottomItem.None;
    }

    /**
     * The image fields are looked up before resetSelectorStat runs because that method
     * dereferences them.
     */
    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_size_bottom_bar, this, true);

        // Hide the "new" badge once the background item has been clicked
        if(PreferencesUtil.get(getContext(), "temp", "size_bg_new_clicked") != null){
            ImageView img_new = (ImageView)findViewById(R.id.img_new);
            img_new.setVisibility(View.INVISIBLE);
        }

        ly_adjust = findViewById(R.id.bottom_edit);
        ly_adjust.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    // A second click on Edit deselects it and reports false; any other state
                    // selects Edit, clearing other pressed icons first. With no listener set,
                    // clicks change nothing.
                    if(curBottomItem == SizeBottomItem.Edit) {
                        resetSelectorStat();
                        setInSelectorStat(SizeBottomItem.Edit,false);
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Edit, false);
                    }
                    else {
                        resetSelectorStat();
                        setInSelectorStat(SizeBottomItem.Edit,true);
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Edit, true);
                    }
                }
            }
        });

        ly_filter = findViewById(R.id.bottom_filter);
        ly_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filter is reported as selected on every click and does not touch curBottomItem
                // or the icons.
                if (mListener != null)
                    mListener.OnSizeBottomBarItemClick(SizeBottomItem.Filter, true);
            }
        });

        ly_bg = findViewById(R.id.bottom_background);
        ly_bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the flag before reading it back, so the badge is hidden on the first click
                // and stays hidden on later inflations.
                PreferencesUtil.save(getContext(), "temp", "size_bg_new_clicked", "yes");
                if(PreferencesUtil.get(getContext(), "temp", "size_bg_new_clicked") != null){
                    ImageView img_new = (ImageView)findViewById(R.id.img_new);
                    img_new.setVisibility(View.INVISIBLE);
                }
                if (mListener != null) {
                    // The icons and curBottomItem are not updated here, so the toggle only works
                    // if the listener calls setInSelectorStat for Background.
                    if(curBottomItem == SizeBottomItem.Background)
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Background, false);
                    else
                        mListener.OnSizeBottomBarItemClick(SizeBottomItem.Background, true);
                }
            }
        });
        img_bg = (ImageView)findViewById(R.id.im_background);
        img_edit = (ImageView)findViewById(R.id.im_edit);
        img_filter = (ImageView)findViewById(R.id.im_filter);
        resetSelectorStat();
    }

    public void setOnSizeBottomBarItemClickListener(OnSizeBottomBarItemClickListener listener) {
        mListener = listener;

    }

    public interface OnSizeBottomBarItemClickListener {
        public void OnSizeBottomBarItemClick(SizeBottomItem itemId, boolean isSelector);
    }

    /**
     * The pixel height becomes dp, and each icon and the badge get a square of four fifths of it,
     * cut to a whole dp. For example, if px2dip gives 56, 56 × 4 / 5f = 44.8, which is cut to 44,
     * so every view becomes 44 dp by 44 dp in pixels. The casts require these views to sit in
     * FrameLayout parents.
     */
    public void setHeight(int height) {
        height = ScreenInfoUtil.px2dip(getContext(), height);

        // Dividing by 5f keeps the fraction until the explicit cast on the next line.
        float f_dp = height * 4 / 5f;
        float i_dp= (int) f_dp;
        View im_edit = findViewById(R.id.im_edit);
        FrameLayout.LayoutParams lf_im_eidt = (FrameLayout.LayoutParams) im_edit.getLayoutParams();
        lf_im_eidt.height = ScreenInfoUtil.dip2px(getContext(), i_dp);
        lf_im_eidt.width = ScreenInfoUtil.dip2px(getContext(), i_dp);
        View im_filter = findViewById(R.id.im_filter);
        FrameLayout.LayoutParams lf_im_filter = (FrameLayout.LayoutParams) im_filter.getLayoutParams();
        lf_im_filter.height = ScreenInfoUtil.dip2px(getContext(), i_dp);
        lf_im_filter.width = ScreenInfoUtil.dip2px(getContext(), i_dp);
        View im_background = findViewById(R.id.im_background);
        FrameLayout.LayoutParams lf_im_background = (FrameLayout.LayoutParams) im_background.getLayoutParams();
        lf_im_background.height = ScreenInfoUtil.dip2px(getContext(), i_dp);
        lf_im_background.width = ScreenInfoUtil.dip2px(getContext(), i_dp);
        View img_new = findViewById(R.id.img_new);
        FrameLayout.LayoutParams lf_img_new = (FrameLayout.LayoutParams) img_new.getLayoutParams();
        lf_img_new.height = ScreenInfoUtil.dip2px(getContext(), i_dp);
        lf_img_new.width = ScreenInfoUtil.dip2px(getContext(), i_dp);
    }
}
