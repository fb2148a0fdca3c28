/*
 * Lists templates from a MirrorTemplate3dManager in a horizontal bar and reports taps. init
 * inflates the layout, creates the manager, finds the list and builds the adapter from the
 * manager's entries. setManager rebuilds the adapter for a new source. A tap records its position
 * and highlights the item. If the template's icon bitmap exists and is not recycled, the tap also
 * passes that bitmap and the template to the OnTemplateChangedListener.
 */
package com.miribex.libmirror.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.libmirror.R;
import com.miribex.libmirror.widget.adapter.MirrorTemplate3dManager;
import com.miribex.libmirror.widget.adapter.TPhotoComposeInfo;
import com.miribex.libmirror.widget.method.OnClickLayoutMask;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class MirrorTemplate3dBarView extends FrameLayout implements
		AdapterView.OnItemClickListener {
	String TAG = "CollageTemplate3dBarView";

	public interface OnTemplateChangedListener {
		void TemplateChanged(Bitmap res,WBRes res1);

		void onOk();

		void onCancel();
	}

	MirrorTemplate3dManager mManager;

	View layout_pager;
	View layout_mask;
	View vTemplate;
	View bg_function_area;

	/**
	 * onItemClick calls this without a null check, so it must be assigned before the first tap.
	 */
	public OnTemplateChangedListener mListener;

	public MirrorTemplate3dBarView(Context context) {
		super(context);
		init(context);
	}

	public MirrorTemplate3dBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.mirror_view_mirror_template3d,
				this, true);

		mManager = new MirrorTemplate3dManager(context);
		horizontalListView1 = (WBHorizontalListView) findViewById(R.id.horizontalListView22);

		setBgAdapter();
		layout_pager = findViewById(R.id.layout_pager);
		ScreenInfoUtil.screenHeightDp(getContext());
	}

	public void setManager(MirrorTemplate3dManager manager) {
		mManager = manager;
		setBgAdapter();
	}

	private WBHorizontalListView horizontalListView1;
	private WBScrollBarArrayAdapter scrollBarAdapter;

	/**
	 * Entries are TPhotoComposeInfo objects stored as WBRes, kept in manager order so a list
	 * position equals a manager index. Sizes are in dp: 80 per item, an 80-tall container and a 60
	 * by 60 image.
	 */
	private void setBgAdapter() {
		int count = mManager.getCount();
		WBRes[] resArray = new WBRes[count];
		for (int i = 0; i < count; i++) {
			resArray[i] = mManager.getRes(i);
		}

		scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);

		int viewWidth = 80;
		int containHeight = 80;
		int width = 60;
		int height = 60;
		scrollBarAdapter.setViewWidthDp(viewWidth);
		scrollBarAdapter.setImageBorderViewLayout(containHeight,width,height);
		scrollBarAdapter.setBottomSelState(true);
		horizontalListView1.setAdapter(scrollBarAdapter);
		horizontalListView1.setOnItemClickListener(this);
	}

	private int selectPos = 0;
	private int currentSelectPos = -1;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Set before the bitmap check, so getSelectPos follows every tap even when no callback
		// fires.
		selectPos = pos;
		TPhotoComposeInfo res = mManager.getRes(pos);

			currentSelectPos = pos;
			// The callback is skipped when the icon bitmap is missing or recycled, but the
			// highlight below still moves.
			if (res != null  && res.getIconBitmap() != null && !res.getIconBitmap().isRecycled()){
				mListener.TemplateChanged(res.getIconBitmap(),res);
			}
			scrollBarAdapter.setSelectPosition(pos);

	}

	/**
	 * Same effect as setSelectItem: moves the highlight only and leaves selectPos as it was.
	 */
	public void setSelectPos(int pos) {
		if (scrollBarAdapter != null) {
			scrollBarAdapter.setSelectPosition(pos);
		}
	}

	public int getSelectPos() {
		return selectPos;
	}
	private void clickMask() {
		if (onMask != null) {
			onMask.onClickLayoutMask();
		}
	}

	public OnClickLayoutMask getOnMask() {
		return onMask;
	}

	public void setOnMask(OnClickLayoutMask onMask) {
		this.onMask = onMask;
	}
	private OnClickLayoutMask onMask;

	public void dispose() {
		if (scrollBarAdapter != null)
			scrollBarAdapter.dispose();
	}

	public void setSelectItem(int item){
		if (scrollBarAdapter != null) {
			scrollBarAdapter.setSelectPosition(item);
		}
    }
}
