/*
 * A bottom tool bar that sizes itself from a requested height, hosts a BestToolsView, and relays
 * its tool taps and a close tap to one EditBarListener. The bar is at least 130dp tall, its
 * function area is 30dp shorter than the bar, and tool ids from the tools view are renumbered
 * before they reach the listener.
 */
package com.miribex.bestsquare.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.bestsquare.view.BestToolsView;
import com.miribex.libbestsquare.R;

import org.cyvirix.lib.util.DensityUtils;

public class BestEditBarView extends RelativeLayout implements BestToolsView.OnToolsClickedListener {

	private BestToolsView toolsView;
	int barHeight = 0;
	private int functionAreaHeight = 0;
	private Context context;
	public BestEditBarView(Context context,int barHeight) {
		super(context);
		// barHeight and context must be set before initView, which reads both; the other
		// constructor keeps the same order.
		this.barHeight =barHeight;
		this.context = context;
		initView(context);
	}

	public BestEditBarView(Context context, AttributeSet attrs,int barHeight) {
		super(context, attrs);
		this.barHeight =barHeight;
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_selector_edit, this, true);

		RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.ly_root);
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) rlRoot.getLayoutParams();
		// Example at density 2: the minimum is 260px, so a barHeight of 200 gives a 260px bar and
		// a 230px function area, while 400 gives 400 and 340.
		int minHeight = DensityUtils.dip2px(this.context,130.0F);
		if(barHeight>minHeight)
		{
			layoutParams.height = barHeight;
		}else {
			layoutParams.height = minHeight;
		}
		functionAreaHeight = layoutParams.height - DensityUtils.dip2px(this.context,30.0F);

		// An empty click listener makes the root clickable, so taps on the bar's empty space are
		// consumed instead of reaching views behind it.
		rlRoot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		RelativeLayout rlArea = (RelativeLayout) findViewById(R.id.function_area);
		RelativeLayout.LayoutParams layoutParams1 = (LayoutParams) rlArea.getLayoutParams();
		layoutParams1.height = functionAreaHeight;
		toolsView = (BestToolsView) findViewById(R.id.editToolView);
		toolsView.setOnToolsClickedListener(this);

		findViewById(R.id.layout_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onCloseClicked();
				}
			}
		});
	}

	public void resetTools() {
		if (toolsView != null) {
			toolsView.clearImage();
		}
	}

	@Override
	public void onToolsClicked(int id) {

		if (listener != null) {
			// Maps tools-view ids 1, 2, 5, 6, 7 and 8 to listener ids 1 through 6 in that order;
			// any other id, or a null listener, is dropped.
			switch (id) {
				case 1:
					listener.onToolSelected(1);
					break;
				case 2:
					listener.onToolSelected(2);
					break;
				case 5:
					listener.onToolSelected(3);
					break;
				case 6:
					listener.onToolSelected(4);
					break;
				case 7:
					listener.onToolSelected(5);
					break;
				case 8:
					listener.onToolSelected(6);
					break;
			}
		}
	}


	private EditBarListener listener;

	public void setOnSizeEditBarViewListener(EditBarListener l) {
		listener = l;
	}

	public interface EditBarListener {
		public void onToolSelected(int id);

		public void onCloseClicked();
	}
}
