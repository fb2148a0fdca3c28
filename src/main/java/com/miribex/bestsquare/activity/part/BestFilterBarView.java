/*
 * Shows a horizontal list of filter previews, all rendered from one preview image loaded from
 * assets, and reports the chosen filter or a close tap to a FilterBarListener. The bar height is
 * clamped to at least 130dp, and the list area gets the bar height minus 30dp, which is also the
 * item size handed to the adapter. A tap highlights the item and scrolls it to the screen centre.
 * release() detaches the list, disposes the adapter, recycles the shared preview bitmap and clears
 * those fields.
 */
package com.miribex.bestsquare.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.miribex.bestsquare.adapter.BarResAdapter;
import com.miribex.bestsquare.manager.FilterManager;
import com.miribex.libbestsquare.R;

import org.cyvirix.instafilter.resource.FilterItem;
import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.util.DensityUtils;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class BestFilterBarView extends RelativeLayout {
	protected BarResAdapter filterAdapter;
	protected Bitmap previewBitmap;
	private FilterManager filterManager;
	protected WBHorizontalListView listView;

	/**
	 * Highlighted position: the constructor's value before any tap, then the last tapped position.
	 */
	private int selectedIndex = 0;
	int barHeight = 0;
	private int listHeight = 0;
	private Context context;
	public BestFilterBarView(Context context,int selectedIndex,int barHeight) {
		super(context);
		this.context=context;
		this.selectedIndex = selectedIndex;
		this.barHeight =barHeight;
		// initView reads barHeight and context, so both are set first.
		initView(context);
	}



	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_size_filter, this, true);

		RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.ly_root);
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) rlRoot.getLayoutParams();
		int minHeight = DensityUtils.dip2px(this.context,130.0F);
		if(barHeight>minHeight)
		{
			layoutParams.height = barHeight;
		}else {
			layoutParams.height = minHeight;
		}
		// Example at density 1: a 100px request is raised to 130px, so the list area is 100px
		// high.
		listHeight = layoutParams.height - DensityUtils.dip2px(this.context,30.0F);

		rlRoot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		RelativeLayout rlArea = (RelativeLayout) findViewById(R.id.function_area);
		RelativeLayout.LayoutParams layoutParams1 = (LayoutParams) rlArea.getLayoutParams();
		layoutParams1.height = listHeight;

		filterManager = new FilterManager(getContext());
		listView = (WBHorizontalListView) findViewById(R.id.filter_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (filterAdapter != null) {
					FilterItem item = (FilterItem) filterAdapter.getItem(position);
					// The listener is told before the highlight moves, so during the callback the
					// adapter still marks the previous item.
					if (filterListener != null) {
						filterListener.onFilterSelected(item, position);
					}
					selectedIndex = position;
					filterAdapter.setSelectedPosition(position);
					if (listView != null) {
						// Scroll so that the selected item is centered
						int scrollx = DensityUtils.dip2px(context, 80.0F)
								* position
								+ (DensityUtils
								.dip2px(context, 80.0F) - DensityUtils
								.getScreenWidth(context)) / 2;
						// Items are taken as 80dp wide. At density 1 on a 360px screen, position 5
						// gives 400 + (80 - 360) / 2 = 260, placing the item's 400 to 480 span in
						// the middle of the visible 260 to 620 range.
						listView.scrollToX(scrollx);
					}
				}
			}
		});
		int resCount = filterManager.getCount();
		FilterItem[] filters = new FilterItem[resCount];
		// One bitmap serves as the source of every filter item, so it is recycled once, in
		// release().
		previewBitmap = BitmapUtils.loadFromAssets(getResources(), "filter/mm.jpg");

		for (int i = 0; i < resCount; i++) {
			filters[i] = (FilterItem) filterManager.getRes(i);
			filters[i].setSrcBitmap(previewBitmap);
		}
		// filterAdapter is still null on this first pass, so the adapter is built here with the
		// list height as its item size and the initial highlight.
		if (filterAdapter == null) {
			filterAdapter = new BarResAdapter(getContext(), filters, listHeight);
			filterAdapter.setSelectedPosition(selectedIndex);
		}
		listView.setAdapter(filterAdapter);
		findViewById(R.id.layout_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (filterListener != null) {
					filterListener.onFilterBarClosed();
				}
			}
		});
	}

	/**
	 * Order: the list lets go of the adapter and the adapter is disposed before the preview bitmap
	 * shared by its items is recycled.
	 */
	public void release() {
		if (listView != null) {
			listView.setAdapter(null);
			listView = null;
		}
		if (filterAdapter != null) {
			filterAdapter.dispose();
			filterAdapter = null;
		}
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
	}

	public interface FilterBarListener {

		void onFilterSelected(WBRes res, int position);

		void onFilterBarClosed();
	}
	private FilterBarListener filterListener;
	/**
	 * Sets the filter listener
	 * 
	 * @param listener
	 *            Filter listener
	 */
	public void setOnFilterBarViewListener(FilterBarListener listener) {
		filterListener = listener;
	}
}
