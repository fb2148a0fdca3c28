/*
 * Shows WBRes items as rows with an icon, a caption and a selection marker. getView inflates or
 * reuses a row, binds the item at that position and records the row in posViewMap.
 * setSelectPosition uses that map to move the marker at once when the chosen row is mapped,
 * sharing mCurSelectedItem with getView as the marker now shown. Each new row's Holder is also
 * kept in holderArr so dispose can recycle the icon bitmaps.
 */
package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.styleinstabox.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cyvirix.lib.resource.WBRes;

public class SizeLeakAdapter extends BaseAdapter {
	private Context mContext;
	private WBRes[] mResArray;
	private LayoutInflater mInflater;
	/**
	 * Every Holder created by getView, in creation order; dispose walks it and then empties it.
	 */
	private List<Holder> holderArr;
	private int selectpos;
	/**
	 * Position to the row view last bound to it; getView keeps each view under a single key.
	 */
	HashMap<Integer, View> posViewMap;
	ImageView mCurSelectedItem;

	public SizeLeakAdapter(Context context, WBRes[] items) {
		this.holderArr = new ArrayList<Holder>();
		this.selectpos = 0;
		this.posViewMap = new HashMap<Integer, View>();
		this.mContext = context;
		this.mResArray = items;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	public int getSelectpos() {
		return selectpos;
	}

	/**
	 * When no row is mapped for pos, only the stored position changes and the next getView for pos
	 * shows the marker. Otherwise the old marker is hidden and the new one shown, and the hide is
	 * skipped when both are the same view.
	 */
	public void setSelectPosition(int pos) {
		selectpos = pos;
		// A recycled view stays mapped only under the last position it was bound to.
		View sel_View = posViewMap.get(pos);
		if (sel_View != null) {
			Holder hd = (Holder) sel_View.getTag();
			ImageView img_v = hd.selectView;
			if (img_v != mCurSelectedItem) {
				if (mCurSelectedItem != null) {
					mCurSelectedItem.setVisibility(View.INVISIBLE);
					mCurSelectedItem.invalidate();
				}
				mCurSelectedItem = img_v;
			}
			if (mCurSelectedItem != null) {
				mCurSelectedItem.setVisibility(View.VISIBLE);
				mCurSelectedItem.invalidate();
			}
		}

	}

	/**
	 * Holders created by later getView calls are tracked again after this.
	 */
	public void dispose() {
		for (int i = 0; i < holderArr.size(); i++) {
			Holder holder = holderArr.get(i);
			holder.dispose();
		}
		holderArr.clear();
	}

	@Override
	public int getCount() {
		return mResArray == null ? 0 : mResArray.length;
	}

	@Override
	public Object getItem(int position) {
		return mResArray == null ? 0 : mResArray[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bar_bmenu_size_leak_item,
				parent, false);
			ViewGroup ly_item = (ViewGroup) convertView.findViewById(R.id.ly_item);
			ViewGroup.LayoutParams ly_item_par = ly_item.getLayoutParams();
			ly_item.setLayoutParams(ly_item_par);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.img_main);
			ImageView selectView = (ImageView) convertView
					.findViewById(R.id.img_select);
			TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);

			holder = new Holder();
			holder.imageView = imageView;
			holder.selectView = selectView;
			holder.txt_name = txt_name;

			// The Holder rides in the tag so a recycled convertView is rebound without new
			// lookups.
			convertView.setTag(holder);
			holderArr.add(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A reused view with no tag gives a null return and is not recorded in posViewMap.
		if (holder == null) {
			convertView = null;
		} else {
			if (mResArray != null) {

				// free the bitmap left from the previous item before reusing the view
				holder.dispose();


				WBRes posRes = mResArray[position];
				posRes.setContext(mContext);
				holder.imageView.setImageBitmap(posRes.getIconBitmap());
				holder.txt_name.setText(posRes.getShowText());

				// Set on every bind because a recycled row may still show the marker of its
				// previous position.
				if (position == selectpos) {
					holder.selectView.setVisibility(View.VISIBLE);
					mCurSelectedItem = holder.selectView;
				} else {
					holder.selectView.setVisibility(View.INVISIBLE);
				}
			}
			// Drops the entry still holding this view; e.g. a row bound to 2 and reused for 9
			// loses key 2, then gets key 9.
			posViewMap.values().remove(convertView);
			posViewMap.put(position, convertView);
		}

		return convertView;
	}

	private static class Holder {
		public ImageView selectView;
		public ImageView imageView;
		public TextView txt_name;

		/**
		 * The image is cleared before recycling so the view never draws a recycled bitmap. Any
		 * drawable found must be a BitmapDrawable for the cast to pass.
		 */
		private void recycleImageView(ImageView imageView) {
			if (imageView != null) {
				Drawable drawable = imageView.getDrawable();
				imageView.setImageBitmap(null);
				if (drawable != null) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
					bitmapDrawable.setCallback(null);
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}

		public void dispose() {
			recycleImageView(imageView);
		}

	}

}
