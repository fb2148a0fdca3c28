/*
 * Lists templates from a MirrorTemplateManager in a horizontal bar, with a caption under each
 * image. init inflates the layout, creates the manager, finds the list and builds the adapter.
 * setManager rebuilds the adapter for a new source. A tap records its position and highlights the
 * item. If the template's icon bitmap exists and is not recycled, the tap also passes that bitmap
 * and the template to the OnTemplateChangedListener.
 */
package com.miribex.libmirror.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.libmirror.R;
import com.miribex.libmirror.widget.adapter.MirrorTemplateManager;
import com.miribex.libmirror.widget.adapter.TPhotoComposeInfo;
import com.miribex.libmirror.widget.method.OnClickLayoutMask;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class MirrorTemplateBarView extends FrameLayout implements
		AdapterView.OnItemClickListener {
	String TAG = "CollageTemplateBarView";

	public interface OnTemplateBarViewEventListener {
		void onOk();

		void onCancel();
	}

	public interface OnTemplateChangedListener {
		void TemplateChanged(Bitmap res,WBRes res1);

	}

	MirrorTemplateManager mManager;

	View layout_pager;
	View layout_mask;
	View vTemplate;
	View bg_function_area;

	/**
	 * Public with no setter; it must be assigned before the first tap, because onItemClick calls
	 * it without a null check.
	 */
	public OnTemplateChangedListener mListener;
	private OnTemplateBarViewEventListener onEventListener;

	public MirrorTemplateBarView(Context context) {
		super(context);
		init(context);
	}

	public MirrorTemplateBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.mirror_view_mirror_template,
				this, true);
		layout_pager = findViewById(R.id.layout_pager);
		mManager = new MirrorTemplateManager(context);
		horizontalListView1 = (WBHorizontalListView) findViewById(R.id.horizontalListView22);
		// Runs after the manager and list view are assigned, because it reads both of them.
		setBgAdapter();

	}

	public void setOnTemplateBarViewEventListener(
			OnTemplateBarViewEventListener listener) {
		onEventListener = listener;
	}

	public void setManager(MirrorTemplateManager manager) {
		mManager = manager;
		setBgAdapter();
	}

	private WBHorizontalListView horizontalListView1;
	private WBScrollBarArrayAdapter scrollBarAdapter;

	/**
	 * Entries go into the array in manager order, so a list position equals a manager index, which
	 * onItemClick relies on when it looks up the tapped template.
	 */
	private void setBgAdapter() {
		int count = mManager.getCount();
		WBRes[] resArray = new WBRes[count];
		for (int i = 0; i < count; i++) {
			resArray[i] = mManager.getRes(i);
		}

		scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);

		// All sizes are in dp: 80 per item, an 80-tall container and a 65 by 65 image. The caption
		// below is 65 by 20 with no bottom margin, in white text on dark gray.
		int viewWidth = 80;
		int containHeight = 80;
		int width = 65;
		int height = 65;

		int textViewWidth = 65;
		int textViewHeight = 20;
		int MarginBottomDp = 0;

		ScreenInfoUtil.screenHeightDp(getContext());

		scrollBarAdapter.setViewWidthDp(viewWidth);
		scrollBarAdapter.setImageBorderViewLayout(containHeight,width,height);
		scrollBarAdapter.setBottomSelState(true);

		scrollBarAdapter.setTextViewWidthDp(textViewWidth);
		scrollBarAdapter.setTextViewHeightDp(textViewHeight);
		scrollBarAdapter.setTextMarginBottomDp(MarginBottomDp);
		scrollBarAdapter.setTextViewColor(Color.WHITE);
		scrollBarAdapter.setTextViewBackColor(Color.DKGRAY);
		scrollBarAdapter.setFilletState(true);

		horizontalListView1.setAdapter(scrollBarAdapter);
		horizontalListView1.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		TPhotoComposeInfo res = mManager.getRes(pos);
		// Set before the bitmap check, so getSelectPos follows every tap even when no callback
		// fires.
		selectPos = pos;
		if (res != null  && res.getIconBitmap() != null && !res.getIconBitmap().isRecycled()){
			mListener.TemplateChanged(res.getIconBitmap(),res);
		}
		scrollBarAdapter.setSelectPosition(pos);
	}

	/**
	 * Moves the highlight without updating selectPos.
	 */
	public void setSelectPos(int pos) {
		if (scrollBarAdapter != null) {
			scrollBarAdapter.setSelectPosition(pos);
		}
	}
	private int selectPos = 0;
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
}
