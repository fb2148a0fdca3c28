/*
 * Collage bottom bar with template and background entries. Each tap, when a listener is set,
 * reports the item and a selected flag to OnCollageBottomBarItemClickListener, and curBottomItem
 * records which item is currently shown as pressed. setInSelectorStat swaps an entry's icon
 * between its normal and pressed drawables, and resetSelectorStat returns both icons to normal and
 * clears the selection. A "new" badge on the background entry is hidden once a preference value
 * exists, which a background tap writes. setHeight sizes the icons and the badge to four fifths of
 * a given pixel height.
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

public class CollageBottomBar extends RelativeLayout {
	public enum CollageBottomItem {
		Template,
		Filter,
		Background,
		None
	}
	private View ly_template;
	private View ly_bg;
	private ImageView img_bg;
	private ImageView img_template;
	/**
	 * The item whose icon is pressed, or None; each tap compares against it to decide between
	 * selecting and deselecting.
	 */
	private CollageBottomItem curBottomItem = CollageBottomItem.None;
	
	
	public interface OnCollageBottomBarItemClickListener {
		public void OnCollageBottomBarItemClick(CollageBottomItem item, boolean selected);
	}
	OnCollageBottomBarItemClickListener mListener;
	
	public CollageBottomBar(Context context) {
		super(context);
		initView();
	}
	
	public CollageBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public void resetSelectorStat() {
		img_template.setImageResource(R.drawable.img_collage);
		img_bg.setImageResource(R.drawable.img_bg);
		curBottomItem = CollageBottomItem.None;
	}
	
	/**
	 * Filter and None change no icon but still update curBottomItem. Passing false always clears
	 * the selection, whichever item is named.
	 */
	public void setInSelectorStat(CollageBottomItem itemId, boolean isSelector) {
		if (itemId == CollageBottomItem.Template) {
			if (isSelector)
				img_template.setImageResource(R.drawable.img_collage_press);
			else
				img_template.setImageResource(R.drawable.img_collage);
		} 
		else if (itemId == CollageBottomItem.Background ) {
			if (isSelector)
				img_bg.setImageResource(R.drawable.img_bg_press);
			else 
				img_bg.setImageResource(R.drawable.img_bg);		
		}
		
		if (isSelector)
			curBottomItem = itemId;
		else 
			curBottomItem = CollageBottomItem.None;
	}
	
	protected void initView() {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_collage_bottom_bar, this, true);

		// Any stored value under this key hides the badge, so it shows only until the background
		// entry has been tapped once.
		if(PreferencesUtil.get(getContext(), "temp", "collage_bg_new_clicked") != null){
			ImageView img_new = (ImageView)findViewById(R.id.img_new);
			img_new.setVisibility(View.INVISIBLE);

		}

		// When template is already selected, a tap deselects it and reports false. Otherwise both
		// icons are reset, template is pressed and true is reported. Without a listener, nothing
		// changes.
		ly_template = findViewById(R.id.bottom_template);
		ly_template.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			if (mListener != null) {
					if (curBottomItem == CollageBottomItem.Template) {
						resetSelectorStat();
						setInSelectorStat(CollageBottomItem.Template, false);
						mListener.OnCollageBottomBarItemClick(CollageBottomItem.Template, false);
					}
					else {
						resetSelectorStat();
						setInSelectorStat(CollageBottomItem.Template, true);
						mListener.OnCollageBottomBarItemClick(CollageBottomItem.Template, true);
					}
				}
			}
		});
			
		ly_bg = findViewById(R.id.bottom_background);
		ly_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is written before the listener check, so the badge goes away even when
				// no listener is set.
				PreferencesUtil.save(getContext(),"temp","collage_bg_new_clicked","yes");
				if(PreferencesUtil.get(getContext(), "temp", "collage_bg_new_clicked") != null){
					ImageView img_new = (ImageView)findViewById(R.id.img_new);
					img_new.setVisibility(View.INVISIBLE);

				}

				if (mListener != null) {
					if (curBottomItem == CollageBottomItem.Background) {
						setInSelectorStat(CollageBottomItem.Background, false);
						mListener.OnCollageBottomBarItemClick(CollageBottomItem.Background, false);
					}
					else {
						setInSelectorStat(CollageBottomItem.Background, false);
						mListener.OnCollageBottomBarItemClick(CollageBottomItem.Background, true);
					}
				}
			}
		});
		
		// The icon views are looked up after the click listeners are attached; the listeners only
		// use them once a click happens.
		img_bg = (ImageView) findViewById(R.id.im_background);
		img_template = (ImageView) findViewById(R.id.im_edit);

		// This call must follow the lookups above because it uses img_template and img_bg.
		resetSelectorStat();

	}

	public void setOnCollageBottomBarItemClickListener(OnCollageBottomBarItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Converts the pixel height to dp, takes four fifths with integer division, and converts back
	 * for each size; for example, h_dp 52 gives i_dp 208/5 = 41. Only layout params are changed,
	 * so the new sizes show on the next layout pass.
	 */
	public void setHeight(int height){
		int h_dp = ScreenInfoUtil.px2dip(getContext(), height);
		int i_dp = 4*h_dp/5;

		View im_edit = findViewById(R.id.im_edit);
		// The cast needs each icon to sit directly inside a FrameLayout in the inflated layout.
		FrameLayout.LayoutParams lf_im_edit = (FrameLayout.LayoutParams) im_edit.getLayoutParams();
		lf_im_edit.height = ScreenInfoUtil.dip2px(getContext(),i_dp);
		lf_im_edit.width = ScreenInfoUtil.dip2px(getContext(),i_dp);

		View im_background = findViewById(R.id.im_background);
		FrameLayout.LayoutParams lf_im_background = (FrameLayout.LayoutParams) im_background.getLayoutParams();
		lf_im_background.height =ScreenInfoUtil.dip2px(getContext(), i_dp);
		lf_im_background.width = ScreenInfoUtil.dip2px(getContext(), i_dp);

		View img_new = findViewById(R.id.img_new);
		FrameLayout.LayoutParams lf_img_new = (FrameLayout.LayoutParams) img_new.getLayoutParams();
		lf_img_new.height =ScreenInfoUtil.dip2px(getContext(), i_dp);
		lf_img_new.width = ScreenInfoUtil.dip2px(getContext(), i_dp);
	}
}
