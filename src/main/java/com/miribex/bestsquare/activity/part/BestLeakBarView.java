/*
 * Shows a horizontal list of leak resources from a LeakManager and reports the chosen item, or a
 * close tap, to a LeakChangeListener. Height is clamped as in the other bars: at least 130dp, with
 * the list area 30dp shorter and used as the adapter's item size. setAdapter can rebuild the list
 * from any WBManager; initView calls it through setLeakAdapter once the list view is found.
 */
package com.miribex.bestsquare.activity.part;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.miribex.bestsquare.adapter.BarResAdapter;
import com.miribex.bestsquare.manager.LeakManager;
import com.miribex.libbestsquare.R;

import org.cyvirix.lib.util.DensityUtils;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class BestLeakBarView extends RelativeLayout implements AdapterView.OnItemClickListener {

	int barHeight = 0;
	private int listHeight = 0;
	private int defaultIndex = 0;
	BarResAdapter leakAdapter;
	protected WBHorizontalListView listView;
	boolean enabled = true;
	private Context context;
	public BestLeakBarView(Context context,int defaultIndex,int barHeight) {
		super(context);
		this.context=context;
		// initView reads barHeight and context, so both are set first.
		this.defaultIndex=defaultIndex;
		this.barHeight =barHeight;
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_square_leak, this, true);

		RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.ly_root);
		LayoutParams layoutParams = (LayoutParams) rlRoot.getLayoutParams();
		int minHeight = DensityUtils.dip2px(this.context,130.0F);
		if(barHeight>minHeight)
		{
			layoutParams.height = barHeight;
		}else {
			layoutParams.height = minHeight;
		}
		// Example at density 1: barHeight 200 is above 130, so the bar is 200px and the list area
		// 170px.
		listHeight = layoutParams.height - DensityUtils.dip2px(this.context,30.0F);

		rlRoot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		RelativeLayout rlArea = (RelativeLayout) findViewById(R.id.bg_function_area);
		LayoutParams layoutParams1 = (LayoutParams) rlArea.getLayoutParams();
		layoutParams1.height = listHeight;
		listView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
		findViewById(R.id.layout_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (leakListener != null) {
					leakListener.onLeakClosed();
				}
			}
		});
		// Must follow finding listView, since setAdapter attaches the new adapter to it.
		setLeakAdapter();
	}

	/**
	 * Detaches and disposes the adapter and nulls both fields; a second call finds them null and
	 * does nothing.
	 */
	public void release() {
		if (listView != null) {
			listView.setAdapter(null);
			listView = null;
		}
		if (leakAdapter != null) {
			leakAdapter.dispose();
			leakAdapter = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Highlights and centres the item before the listener hears of it. The scroll uses the
		// same 80dp item-width formula as the filter bar, e.g. position 0 at density 1 on a 360px
		// screen gives (80 - 360) / 2 = -140.
		leakAdapter.setSelectedPosition(arg2);
		if (listView != null) {
			// Scroll so that the selected item is centered
			int scrollx = DensityUtils.dip2px(context, 80.0F)
					* arg2
					+ (DensityUtils
					.dip2px(context, 80.0F) - DensityUtils
					.getScreenWidth(context)) / 2;
			listView.scrollToX(scrollx);
		}

		// Every entry must be a WBImageRes, since the tapped item is cast to it.
		WBImageRes pw = (WBImageRes) leakAdapter.getItem(arg2);
		if (leakListener != null) {
			leakListener.onLeakSelected(pw, arg2);
		}
	}

	public void setHueProgress(int value) {
	}

	/**
	 * Replaces the list contents with a new adapter over the manager's entries in index order,
	 * sets no selected position, and makes this view the item click handler.
	 */
	public void setAdapter(WBManager adapter) {

		int resCount = adapter.getCount();
		WBRes[] res = new WBRes[resCount];
		for (int i = 0; i < resCount; i++) {
			res[i] = adapter.getRes(i);
		}
		leakAdapter = new BarResAdapter(context, res, listHeight);
		listView.setAdapter(leakAdapter);
		listView.setOnItemClickListener(this);
	}

	public void setLeakAdapter() {
		LeakManager leakManager = new LeakManager(context);
		// initList is called before setAdapter reads the manager's count and entries.
		leakManager.initList();
		setAdapter(leakManager);
	}

	LeakChangeListener leakListener;

	/**
	 * Sets the view listener
	 *
	 * @param listener
	 *            View listener
	 */
	public void setOnLeakChangeListener(LeakChangeListener listener) {
		leakListener = listener;
	}

	public interface LeakChangeListener {

		void onLeakSelected(WBImageRes res, int position);

		void onLeakClosed();
	}
}
