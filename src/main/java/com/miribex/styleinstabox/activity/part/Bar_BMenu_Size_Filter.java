/*
 * A filter picker bar that builds its content late: the constructor stores only the context and
 * the starting position, and setListener inflates the layout and fills the list. All filter
 * resources from FilterManager share one preview image taken from the app's assets and go into a
 * SizeFilterAdapter. A tap marks that position and reports the GPUFilterRes to the filter
 * listener. The source bitmap, the URI and the shot-bar listener are stored but are not read in
 * this class.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.resource.editor.FilterManager;
import com.miribex.styleinstabox.widget.SizeFilterAdapter;

import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class Bar_BMenu_Size_Filter extends RelativeLayout {

	private FilterManager filterManager;

	private Bitmap mSrc;
	private Uri mSrcUri;
	private Bar_BMenu_Vignette.OnShotBarViewListener shotBarListener;
	private Bar_BMenu_Filter.OnFilterBarViewListener filterBarListener;
	private int mCurrentSelectedPos = 0;
	private Context mContext;

	public Bar_BMenu_Size_Filter(Context context, int currentSelctedPos) {
		super(context);
		mContext = context;
		mCurrentSelectedPos = currentSelctedPos;

	}

	public void setSrcBitmap(Bitmap temp)
	{
		mSrc = temp;
	}

	public void setSrcUri(Uri temp) {
		mSrcUri = temp;
	}

	/**
	 * Calls init, so the bar shows nothing until this runs, and every call inflates the layout
	 * into this view again.
	 */
	public void setListener(Bar_BMenu_Filter.OnFilterBarViewListener filterBarListener,Bar_BMenu_Vignette.OnShotBarViewListener shotBarListener)
	{
		this.filterBarListener = filterBarListener;
		this.shotBarListener = shotBarListener;
		init();
	}

	private void init() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.bar_bmenu_size_filter, this, true);
		filterManager = new FilterManager(getContext());

		filterListView = (WBHorizontalListView) findViewById(R.id.filter_listview);
		filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// A tap that arrives while there is no adapter is ignored. The cast holds because
				// the adapter is built from resArray. filterBarListener is not null-checked, so
				// setListener needs a non-null filter listener.
				if (filterAdapter != null) {
					filterAdapter.setSelectPosition(position);
					WBRes wbRes = (WBRes) filterAdapter.getItem(position);
					GPUFilterRes res = (GPUFilterRes) wbRes;
					filterBarListener.resourceFilterChanged(res, "",-1,position);
				}

			}
		});

		int count = filterManager.getCount();
		GPUFilterRes[] resArray = new GPUFilterRes[count];
		// One preview bitmap is decoded and shared by every filter resource, not loaded again for
		// each item.
		Bitmap src = BitmapUtil.getImageFromAssetsFile(getResources(),
				"filter/mm.jpg");
		for (int i = 0; i < count; i++) {
			resArray[i] = (GPUFilterRes) filterManager.getRes(i);
			resArray[i].setSRC(src);
		}
		// The adapter is built only once, so a later setListener keeps the old adapter and its
		// selection, and the newly filled resArray is not used.
		if (filterAdapter == null) {
			filterAdapter = new SizeFilterAdapter(getContext(), resArray);
			filterAdapter.setSelectPosition(mCurrentSelectedPos);
		}
		filterListView.setAdapter(filterAdapter);
	}

	public void dispose() {
		if (filterListView != null) {
			filterListView.setAdapter(null);
			filterListView = null;
		}
		if (filterAdapter != null) {
			filterAdapter.dispose();
			filterAdapter = null;
		}
	}

	protected WBHorizontalListView filterListView;
	protected SizeFilterAdapter filterAdapter;
}
