/*
 * Hosts a StickerCanvasView inflated from the layout and serves as its callback. Selection and
 * deselection are forwarded to an optional StickerSelectListener, and removal releases the sticker
 * before the canvas drops it. Result bitmap, count and recolouring all go straight to the canvas.
 */
package org.cyvirix.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.cyvirix.lib.sticker.core.Sticker;
import org.cyvirix.lib.sticker.drawonview.StickerCanvasView;
import org.cyvirix.lib.sticker.util.StickerCallBack;
import org.cyvirix.photoeditor.R;
import org.cyvirix.photoeditor.sticker.StickerItem;

public class StickerView extends FrameLayout implements StickerCallBack {

	private StickerCanvasView canvasView;
	private StickerSelectListener selectListener;
	private int stickerSum;

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_photoeditr_sticker, this, true);
		canvasView = (StickerCanvasView) findViewById(R.id.sticker_canvas_view);
		// The canvas is initialised before this view registers as its callback.
		canvasView.initCanvas();
		canvasView.setStickerCallBack(this);
		canvasView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStickerSelected(Sticker sticker) {
		// The listener is optional; with none set, selection events are dropped.
		if (selectListener != null) {
			selectListener.onSelected();
		}
	}

	@Override
	public void onStickerChanged(Sticker sticker) {

	}

	@Override
	public void onStickerRemove() {
		// The cast assumes each sticker on the canvas is a StickerItem; release runs before
		// removeCurSticker, while the item can still be reached.
		StickerItem sticker = (StickerItem) canvasView.getCurRemoveSticker();
		if (sticker != null) {
			sticker.release();
		}
		canvasView.removeCurSticker();
	}

	@Override
	public void onStickerDeselected() {
		if (selectListener != null) {
			selectListener.onDeselected();
		}
	}

	@Override
	public void onStickerRefresh() {

	}

	/**
	 * Returns null rather than a blank bitmap when there are no stickers.
	 */
	public Bitmap getResultBitmap() {
		if (canvasView.getStickersCount() > 0) {
			return canvasView.getResultBitmap();
		}
		return null;
	}

	public StickerSelectListener getStickerSelectListener() {
		return selectListener;
	}

	public int getStickerSum() {
		return canvasView.getStickersCount();
	}

	/**
	 * Recolours the sticker that getCurRemoveSticker reports and redraws the canvas; with none,
	 * nothing happens.
	 */
	public void setSelectedStickerColor(int color) {
		StickerItem sticker = (StickerItem) canvasView.getCurRemoveSticker();
		if (sticker != null) {
			sticker.setColor(color);
			canvasView.invalidate();
		}
	}

	public void setStickerSelectListener(StickerSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public interface StickerSelectListener {
		void onSelected();

		void onDeselected();
	}

}
