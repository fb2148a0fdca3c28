/*
 * Inflates the top bar layout straight into this LinearLayout and turns taps on its share area
 * into onShareClick(3) on an optional listener.
 */
package com.bramerel.suit.square.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bramerel.suit.square.R;

public class Topbar extends LinearLayout {
	private FrameLayout shareView;
	private OnTopBarListener topBarListener;

	public interface OnTopBarListener {
		void onShareClick(final int type);
	}

	public Topbar(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view adds the layout's children here, so the findViewById on the next
		// line can find ly_share.
		inflater.inflate(R.layout.square_view_top_bar, this, true);
		shareView = (FrameLayout) findViewById(R.id.ly_share);
		shareView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Read at click time, so the listener may be set after construction; with none
				// set, the tap does nothing.
				if (topBarListener != null) {
					topBarListener.onShareClick(3);
				}
			}
		});
	}
	
	public Topbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public void setOnTopBarListener(OnTopBarListener barListener) {
		this.topBarListener = barListener;
	}
	
}
