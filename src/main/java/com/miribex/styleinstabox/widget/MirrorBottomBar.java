/*
 * Mirror screen bottom bar whose mirror and move entries form a toggle group. A tap on the
 * selected entry deselects it, a tap on another entry selects that one, and each change is
 * reported with a selected flag to OnMirrorBottomBarItemClickListener. curBottomItem holds the
 * current selection, and the icons swap to their pressed drawables to match. With no listener set,
 * taps change nothing. setHeight sizes both icons to four fifths of a given pixel height.
 */
package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miribex.lib.sysutillib.ScreenInfoUtil;
import com.miribex.styleinstabox.R;

public class MirrorBottomBar extends RelativeLayout {
	public enum MirrorBottomItem {
		Mirror,
		Filter,
		Move,
		None
	}
	private View ly_mirror;
	private View ly_move;
	private ImageView img_move;
	private ImageView img_mirror;
	/**
	 * Either Mirror, Move or None after any tap; taps never set Filter.
	 */
	private MirrorBottomItem curBottomItem = MirrorBottomItem.None;
	
	
	public interface OnMirrorBottomBarItemClickListener {
		public void OnMirrorBottomBarItemClick(MirrorBottomItem item, boolean selected);
	}
	OnMirrorBottomBarItemClickListener mListener;
	
	
	
	public MirrorBottomBar(Context context) {
		super(context);
		initView();
	}
	
	public MirrorBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * This setter and setOnMirrorBottomBarItemClickListener both replace the same single listener.
	 */
	public void setOnTemplateBottomBarItemClickListener(OnMirrorBottomBarItemClickListener listener) {
		mListener = listener;
	}
	
	public void resetSelectorStat() {
		img_mirror.setImageResource(R.drawable.img_mirror);
		img_move.setImageResource(R.drawable.img_move);
		curBottomItem = MirrorBottomItem.None;
	}
	
	/**
	 * Filter and None change no icon but still update curBottomItem. Passing false clears the
	 * selection whichever item is named.
	 */
	public void setInSelectorStat(MirrorBottomItem itemId, boolean isSelector) {
		if (itemId == MirrorBottomItem.Mirror) {
			if (isSelector)
				img_mirror.setImageResource(R.drawable.img_mirror_press);
			else
				img_mirror.setImageResource(R.drawable.img_mirror);
		} 
		else if (itemId == MirrorBottomItem.Move ) {
			if (isSelector) 
				img_move.setImageResource(R.drawable.img_move_press);
			else 
				img_move.setImageResource(R.drawable.img_move);					
		}
		
		if (isSelector)
			curBottomItem = itemId;
		else 
			curBottomItem = MirrorBottomItem.None;		
	}
	
	protected void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_mirror_bottom_bar, this, true);

		ly_mirror = findViewById(R.id.bottom_mirror);
		ly_mirror.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// resetSelectorStat runs first in both branches, so the other entry's pressed icon is
			// cleared before this entry's state is set.
			if (mListener != null) {
					if (curBottomItem == MirrorBottomItem.Mirror) {
						resetSelectorStat();
						setInSelectorStat(MirrorBottomItem.Mirror, false);
						mListener.OnMirrorBottomBarItemClick(MirrorBottomItem.Mirror, false);
					}
					else {
						resetSelectorStat();
						setInSelectorStat(MirrorBottomItem.Mirror, true);
						mListener.OnMirrorBottomBarItemClick(MirrorBottomItem.Mirror, true);
					}
				}
			}
		});
			
		ly_move = findViewById(R.id.bottom_move);
		ly_move.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					if (curBottomItem == MirrorBottomItem.Move) {
						resetSelectorStat();
						setInSelectorStat(MirrorBottomItem.Move, false);
						mListener.OnMirrorBottomBarItemClick(MirrorBottomItem.Move, false);
					}
					else {
						resetSelectorStat();
						setInSelectorStat(MirrorBottomItem.Move, true);
						mListener.OnMirrorBottomBarItemClick(MirrorBottomItem.Move, true);
					}
				}
			}
		});
		
		// The icons are looked up after the listeners are attached; the listeners only use them
		// once a click happens.
		img_move = (ImageView) findViewById(R.id.im_move);
		img_mirror = (ImageView) findViewById(R.id.im_mirror);
		// This call must follow the lookups above because it uses img_mirror and img_move.
		resetSelectorStat();
		
		
	}

	public void setOnMirrorBottomBarItemClickListener(OnMirrorBottomBarItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * The pixel height goes to dp, then to four fifths with integer division, then back to pixels;
	 * for example, h_dp 50 gives i_dp 40. Only layout params are changed, so the new sizes show on
	 * the next layout pass.
	 */
	public void setHeight(int height){
		int h_dp = ScreenInfoUtil.px2dip(getContext(), height);
		int i_dp = 4*h_dp/5;

		View im_mirror = findViewById(R.id.im_mirror);
		FrameLayout.LayoutParams lf_im_mirror = (FrameLayout.LayoutParams) im_mirror.getLayoutParams();
		lf_im_mirror.height = ScreenInfoUtil.dip2px(getContext(),i_dp);
		lf_im_mirror.width = ScreenInfoUtil.dip2px(getContext(),i_dp);

		View im_move = findViewById(R.id.im_move);
		FrameLayout.LayoutParams lf_im_move = (FrameLayout.LayoutParams) im_move.getLayoutParams();
		lf_im_move.height =ScreenInfoUtil.dip2px(getContext(), i_dp);
		lf_im_move.width = ScreenInfoUtil.dip2px(getContext(), i_dp);
	}
	
}
