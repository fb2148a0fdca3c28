/*
 * Bottom menu bar that inflates its layout as one child filling this LinearLayout and reports taps
 * on the filter and edit entries to an OnBottomBarListener as BOTTOM_FILTER or BOTTOM_EDIT. The
 * listener is read at click time, so it can be set after construction, and taps with no listener
 * are ignored.
 */
package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.R;

public class BottomBar extends LinearLayout {
	/**
	 * Item codes passed to the listener; BOTTOM_BG and BOTTOM_SHARE have no view wired to them in
	 * this class.
	 */
	public static final int BOTTOM_BG = 5;
	public static final int BOTTOM_EDIT = 2;
	public static final int BOTTOM_SHARE = 3;
	public static final int BOTTOM_FILTER = 4;
	private View bottom_edit;
	private View bottom_filter;

	public BottomBar(Context context){
		super(context);
		init(context);
	}

	public BottomBar(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	private void init(Context context){

		// The same MATCH_PARENT params are used for this bar and for the inflated child.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);

		// The layout is inflated with no parent, so its root's own layout attributes are not
		// applied; addView then supplies the MATCH_PARENT params explicitly.
		View v = LayoutInflater.from(context).inflate(R.layout.view_bottom_bar, null);		
		addView(v, lp);
		
		bottom_filter = this.findViewById(R.id.bottom_filter);
		bottom_filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(listener != null){
					listener.onBottomItemClick(BOTTOM_FILTER);
				}
			}
		});

		bottom_edit = this.findViewById(R.id.bottom_edit);
		bottom_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(listener != null){
					listener.onBottomItemClick(BOTTOM_EDIT);
				}
			}
		});
	}

	public interface OnBottomBarListener{
		public void onBottomItemClick(int itemId);
	}

	private OnBottomBarListener listener;

	public void setOnBottomBarListener(OnBottomBarListener listener) {
		this.listener = listener;
	}
}
