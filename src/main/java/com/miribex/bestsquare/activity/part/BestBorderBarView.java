package com.miribex.bestsquare.activity.part;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miribex.bestsquare.adapter.BorderAdapter;
import com.miribex.bestsquare.lib.border.BorderEffect;
import com.miribex.bestsquare.manager.BorderManager;
import com.miribex.libbestsquare.R;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.utils.DensityUtils;

/**
 * Border picker. Overlay items cycle a second border on each repeated tap of the same item.
 */
public class BestBorderBarView extends FrameLayout implements
AdapterView.OnItemClickListener {
	public enum FRAME_TYPE {
		FRAME_NONE, FRAME_SHADOW, FRAME_OVERLAY1, FRAME_OVERLAY2, FRAME_OVERLAY3, FRAME_COMMON
	}

	private WBHorizontalListView listView;
	private BorderAdapter frameAdapter;
	private int groupIndex = 0;
	private int selectedIndex = -1;
	private int offset = 0;
	Context context;
	BorderManager manager;
	public BorderChangedListener listener;
	int height = 0;
	private int functionHeight = 0;
	private FRAME_TYPE frameType = FRAME_TYPE.FRAME_COMMON;
	/**
	 * Index 0 is null, meaning no second border. Names are resolved through the adapter's resource
	 * manager.
	 */
	private String[] shadowNames = { null, "border_black", "border_white",
	"b_13", "b_05", "b_01", "b_04", "b_15", "b_09" };
	private String[] overlay1Names = { null, "border_black", "border_white",
			"b_01", "b_04", "b_15", "b_09" };
	private String[] overlay2Names = { null, "border_black", "border_white",
			"b_13", "b_04", "b_15", "b_09" };
	private String[] overlay3Names = { null, "border_black", "border_white",
			"b_01", "b_04", "b_15", "b_09" };

	public interface BorderChangedListener {
		void onBorderChanged(BorderEffect res1, BorderEffect res2, int offset);

		void onClose();
	}

	private FRAME_TYPE frameTypeOf(WBRes res) {
		FRAME_TYPE ft = FRAME_TYPE.FRAME_COMMON;
		if (res.getName()
				.compareToIgnoreCase("border_shadow") == 0) {
			ft = FRAME_TYPE.FRAME_SHADOW;
		} else if (res.getName().compareToIgnoreCase(
				"border_overlay1") == 0) {
			ft = FRAME_TYPE.FRAME_OVERLAY1;
		} else if (res.getName().compareToIgnoreCase(
				"border_overlay2") == 0) {
			ft = FRAME_TYPE.FRAME_OVERLAY2;
		} else if (res.getName().compareToIgnoreCase(
				"border_overlay3") == 0) {
			ft = FRAME_TYPE.FRAME_OVERLAY3;
		}
		return ft;
	}

	public BestBorderBarView(Context context, int groupIndex, int height) {
		super(context);
		this.context = context;
		this.groupIndex = groupIndex;
		this.height = height;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_selector_frame, this, true);
		RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.ly_root);
		LayoutParams params = (LayoutParams) rootLayout.getLayoutParams();
		int defaultHeight = DensityUtils.dip2px(context, 130);
		// Root height is at least 130dp. The function area gets that height minus 30dp, so 130dp
		// gives 100dp.
		if (height > defaultHeight) {
			params.height = height;
		} else {
			params.height = defaultHeight;
		}

		functionHeight = params.height - DensityUtils.dip2px(context, 30);
		// An empty click listener makes the root consume taps so they do not reach views
		// underneath.
		rootLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		RelativeLayout functionArea = (RelativeLayout) findViewById(R.id.function_area);
		RelativeLayout.LayoutParams functionParams = (RelativeLayout.LayoutParams) functionArea.getLayoutParams();
		functionParams.height = functionHeight;
		findViewById(R.id.layout_close).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (listener != null) {
							listener.onClose();
						}
					}
				});

		manager = BorderManager.getInstance(context);
		listView = (WBHorizontalListView) findViewById(R.id.horizontalListView22);
		setupAdapter();

	}

	/**
	 * The list drops the adapter before the adapter is released.
	 */
	public void release() {
		if (manager != null) {
			manager = null;
		}
		if (listView != null) {
			listView.setAdapter(null);
			listView = null;
		}

		if (frameAdapter != null) {
			frameAdapter.release();
		}
		frameAdapter = null;

	}

	public void selectFrame(int index) {
		WBRes res = frameAdapter.getResManager(context).getRes(index);
		FRAME_TYPE type = frameTypeOf(res);
		// A different item restarts its cycle from -1, so its first tap gives names[0].
		if (index != groupIndex) {
			selectedIndex = -1;
		}
		groupIndex = index;

		if (type == FRAME_TYPE.FRAME_SHADOW) {
			cycleFrame(shadowNames, res);
		} else if (type == FRAME_TYPE.FRAME_OVERLAY1) {
			cycleFrame(overlay1Names, res);
		} else if (type == FRAME_TYPE.FRAME_OVERLAY2) {
			cycleFrame(overlay2Names, res);

		} else if (type == FRAME_TYPE.FRAME_OVERLAY3) {
			cycleFrame(overlay3Names, res);
		} else {
			notifyFrame(res);

		}
		// Runs after the cycle so the adapter gets the updated selectedIndex.
		frameAdapter.update(index, type, selectedIndex);

	}

	/**
	 * selectedIndex wraps to 0, not -1. With the 9 shadow names, taps give 0, 1, … 8, 0, 1. res
	 * must be a BorderEffect. The listener's third argument receives the item position.
	 */
	private void cycleFrame(String[] names, WBRes res) {
		int count = names.length;
		if (selectedIndex + 1 >= count) {
			selectedIndex = 0;
			if (listener != null) {
				listener.onBorderChanged((BorderEffect) res, null, groupIndex);
			}
			return;
		}

		selectedIndex++;
		if (listener != null) {
			BorderEffect nres = null;
			if (names[selectedIndex] != null) {
				nres = (BorderEffect) frameAdapter.getResManager(context)
						.getRes(names[selectedIndex]);

			}
			listener.onBorderChanged((BorderEffect) res, nres, groupIndex);
		}
	}

	private void setupAdapter() {
		frameAdapter = new BorderAdapter(getContext(), functionHeight);
		frameAdapter.update(groupIndex, FRAME_TYPE.FRAME_COMMON, selectedIndex);
		listView.setAdapter(frameAdapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Builds a new adapter. The passed manager is only stored.
	 */
	public void setManager(BorderManager manager) {
		this.manager = manager;
		setupAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectFrame(position);
	}

	private void notifyFrame(WBRes res) {
		if (listener != null) {
			if (res instanceof BorderEffect) {
				listener.onBorderChanged((BorderEffect) res, null, groupIndex);
			}
		}
	}

	public void setOnBorderChangedListener(BorderChangedListener listener) {
		this.listener = listener;
	}
}
