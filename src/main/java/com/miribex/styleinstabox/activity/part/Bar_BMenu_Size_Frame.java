/*
 * A border picker bar. Each tap goes to handleClick, which sorts the tapped resource by name into
 * a common frame or one of four special frames. A common frame is reported with no companion
 * border. Repeated taps on the same special frame step through its array of companion borders and
 * report the frame with the next companion each time. mCurrentSelectedPos and mCurrentFrameIndex
 * carry state between taps, and both go back to the adapter with the frame type so it can mark the
 * selection.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.lib.border.TBorderRes;
import com.miribex.styleinstabox.manager.size.SizeFrameIconManager;
import com.miribex.styleinstabox.widget.SizeFrameAdapter;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class Bar_BMenu_Size_Frame extends FrameLayout {
	private WBHorizontalListView toolView;
	protected SizeFrameAdapter frameBarAdapter;
	public Context mContext;

	private SizeFrameIconManager sizeFrameIconManager;

	public OnBorderChangedListener mListener;

	private int mCurrentSelectedPos = 0;

	/**
	 * Multiple border index
	 */
	private int mCurrentFrameIndex = -1;

	private FRAME_TYPE mCurrentFrameType = FRAME_TYPE.FRAME_COMMON;

	// Borders cycled through on repeated clicks of a special frame; null means none
	private String[] shadowWithResArray = { null, "border_black",
			"border_white", "b_013", "b_05", "b_01", "b_004", "b_015", "b_009" };
	/**
	 * Each array starts with null, so one tap in every pass shows the special frame alone. The
	 * other names are looked up through the frame manager's getRes(String).
	 */
	private String[] overlay1WithResArray = { null, "border_black",
			"border_white", "b_01", "b_004", "b_015", "b_009" };
	private String[] overlay2WithResArray = { null, "border_black",
			"border_white", "b_013", "b_004", "b_015", "b_009" };
	private String[] overlay3WithResArray = { null, "border_black",
			"border_white", "b_01", "b_004", "b_015", "b_009" };

	public void setOnBorderChangedListener(OnBorderChangedListener l) {
		mListener = l;
	}

	public interface OnBorderChangedListener {
		public void onBorderChanged(TBorderRes res, TBorderRes withRes,
                                    int selectPos);
	}

	public Bar_BMenu_Size_Frame(Context context, AttributeSet attrs,
			int currentSelctedPos) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.bar_bmenu_size_frame, this, true);
		mContext = context;
		mCurrentSelectedPos = currentSelctedPos;
		this.toolView = (WBHorizontalListView) findViewById(R.id.horizontalListView1);

		frameBarAdapter = new SizeFrameAdapter(context);
		frameBarAdapter.setSelectpos(mCurrentSelectedPos, FRAME_TYPE.FRAME_COMMON, mCurrentFrameIndex);
		sizeFrameIconManager = SizeFrameIconManager.getSigletonInstance(mContext);
		setAdapter();

	}

	private void setAdapter() {
		toolView.setAdapter(frameBarAdapter);
		toolView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				handleClick(position);
			}
		});
	}

	public void handleClick(int position) {
		WBRes wbRes1 = frameBarAdapter.getFrameManager(mContext).getRes(
				position);

		FRAME_TYPE frameType = getFrameTypeByRes(wbRes1);

		// Moving to another item resets the index to -1, so the first tap on a special frame lands
		// on index 0, the null entry.
		if (position != mCurrentSelectedPos) {
			mCurrentFrameIndex = -1;
		}
		mCurrentSelectedPos = position;

		if (frameType == FRAME_TYPE.FRAME_SHADOW) {
			handleSpecialClicked(shadowWithResArray, wbRes1);
		} else if (frameType == FRAME_TYPE.FRAME_OVERLAY1) {
			handleSpecialClicked(overlay1WithResArray, wbRes1);
		} else if (frameType == FRAME_TYPE.FRAME_OVERLAY2) {
			handleSpecialClicked(overlay2WithResArray, wbRes1);
		} else if (frameType == FRAME_TYPE.FRAME_OVERLAY3) {
			handleSpecialClicked(overlay3WithResArray, wbRes1);
		} else {
			handlerCommonClicked(wbRes1);
		}
		// The adapter gets the index as it stands after the handlers run. For a common frame
		// reached from another item it stays -1.
		frameBarAdapter.setSelectpos(position, frameType, mCurrentFrameIndex);
	}

	private FRAME_TYPE getFrameTypeByRes(WBRes res) {
		// Names are compared ignoring case, and any other name counts as common; FRAME_NONE is
		// never returned.
		if (res.getName().compareToIgnoreCase("border_shadow") == 0) {
			return FRAME_TYPE.FRAME_SHADOW;
		} else if (res.getName().compareToIgnoreCase("border_overlay1") == 0) {
			return FRAME_TYPE.FRAME_OVERLAY1;
		} else if (res.getName().compareToIgnoreCase("border_overlay2") == 0) {
			return FRAME_TYPE.FRAME_OVERLAY2;
		} else if (res.getName().compareToIgnoreCase("border_overlay3") == 0) {
			return FRAME_TYPE.FRAME_OVERLAY3;
		} else {
			return FRAME_TYPE.FRAME_COMMON;
		}
	}

	private void handlerCommonClicked(WBRes wbRes1) {
		// The common path checks the type before casting, but the special path casts directly.
		if (mListener != null && wbRes1 instanceof TBorderRes) {
			mListener.onBorderChanged((TBorderRes) wbRes1, null,
					mCurrentSelectedPos);
		}
	}

	private void handleSpecialClicked(String[] withResArray, WBRes res) {
		// Example with shadowWithResArray (9 entries): taps move the index from -1 to 0 (null), 1
		// ("border_black") and on up to 8 ("b_009"). On the tenth tap nextIndex is 9, so the index
		// goes back to 0 and the frame is reported alone.
		int nextIndex = mCurrentFrameIndex + 1;
		if (nextIndex >= withResArray.length) {
			mCurrentFrameIndex = 0;

			if (mListener != null) {
				mListener.onBorderChanged((TBorderRes) res, null,
						mCurrentSelectedPos);
			}

		} else {
			mCurrentFrameIndex++;
			if (mListener != null) {
				// A null entry reports no companion; any other entry is turned into a TBorderRes
				// through the adapter's frame manager.
				mListener
						.onBorderChanged(
								(TBorderRes) res,
								withResArray[mCurrentFrameIndex] == null ? null
										: (TBorderRes) frameBarAdapter
												.getFrameManager(mContext)
												.getRes(
														withResArray[mCurrentFrameIndex]),
								mCurrentSelectedPos);
			}
		}

	}

	/**
	 * Detaches and releases the adapter. handleClick uses frameBarAdapter directly, so it must not
	 * run after this.
	 */
	public void dispose() {
		if (toolView != null) {
			toolView.setAdapter(null);
			toolView = null;
		}
		if (frameBarAdapter != null) {
			frameBarAdapter.dispose();
			frameBarAdapter = null;
		}
	}

	public enum FRAME_TYPE {
		FRAME_NONE,

		FRAME_SHADOW,

		FRAME_OVERLAY1,

		FRAME_OVERLAY2,

		FRAME_OVERLAY3,

		FRAME_COMMON;
	}
}
