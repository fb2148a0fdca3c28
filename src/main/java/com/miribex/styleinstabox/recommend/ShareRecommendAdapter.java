/*
 * Builds the rows of a list of recommended apps from a list of string-keyed maps. Each row shows
 * an icon, a title, a description and a wide banner image, and both images are decoded from asset
 * paths each time a row is bound. The banner is scaled to the screen width less 50 dp, keeping a
 * 900:394 ratio. Every holder ever created is kept so that recycleAllBitmap can free all decoded
 * bitmaps and drop the data. Clicking a row passes the row's type, package name and start activity
 * name to the registered listener.
 */
package com.miribex.styleinstabox.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miribex.lib.bitmap.BitmapUtil;
import com.miribex.lib.sysutillib.ScreenInfoUtil;
import com.miribex.styleinstabox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareRecommendAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private Context context;
	private int screenWidth;
	/**
	 * Reference banner size in pixels; only the ratio height/width is used to derive the on-screen
	 * banner height.
	 */
	private int width = 900;
	private int height = 394;
	private List<ViewHolder> holderList = new ArrayList<ViewHolder>();
	private int actualHeight;

	/**
	 * While this stays negative, positions map straight to list entries; a value of zero or more
	 * makes rows after it read the previous entry.
	 */
	private int AD_INDEX = -1;
	private boolean ad_first = false;
	private OnInstallClickListener mListener;

	public ShareRecommendAdapter(Context c, List<Map<String, Object>> list) {
		this.context = c;

		// Banner width in pixels: the full screen width minus 50 dp, converted to pixels for this
		// device.
		screenWidth = ScreenInfoUtil.screenWidth(c)
				- ScreenInfoUtil.dip2px(c, 50);

		// Example: if screenWidth is 1000 px, rate is 0.9 and actualHeight is (int)(394 / 0.9) =
		// 437.
		float rate = (float) width / (float) screenWidth;

		actualHeight = (int) ((float) height / rate);
		flActualHeight = actualHeight;

		this.list = list;
	}

	/**
	 * Clears and nulls the data, so getCount then returns 0. It detaches and recycles both bitmaps
	 * of every holder created so far, then forgets the holders.
	 */
	public void recycleAllBitmap() {
		if (list != null) {
			list.clear();
			list = null;
		}

		for (int i = 0; i < holderList.size(); i++) {
			ViewHolder holder = holderList.get(i);

			holder.img_icon.setImageBitmap(null);
			if (holder.iconBitmap != null) {
				if(!holder.iconBitmap.isRecycled())
				holder.iconBitmap.recycle();
			}
			holder.iconBitmap = null;

			holder.img_main.setImageBitmap(null);
			if (holder.mainBitmap != null) {
				if(!holder.mainBitmap.isRecycled())
				holder.mainBitmap.recycle();
			}
			holder.mainBitmap = null;
		}

		holderList.clear();

	}

	public void setInstallClickListener(OnInstallClickListener l){
		mListener = l;
	}
	/**
	 * 安装按钮点击监听器
	 * 
	 */
	public interface OnInstallClickListener {
		/**
		 * @param type
		 *            0=（open）1=(install)
		 * @param packageName
		 * @param startActivityName
		 */
		public void operatorEvent(int type, String packageName,
				String startActivityName);
	}

	@Override
	public int getCount() {

		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Caches a row's views together with the bitmaps decoded for it, so the bitmaps can be
	 * recycled when the row is rebound or released.
	 */
	public final class ViewHolder {
		public ImageView img_icon;
		public TextView desc;
		public TextView title;
		public ImageView img_main;
		public Bitmap iconBitmap;
		public Bitmap mainBitmap;
		public RelativeLayout ly_main;
	}
	private int flActualHeight;

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled view with no holder tag is dropped, so a fresh row is inflated instead of
		// casting a null tag.
		if (convertView != null) {
			if (convertView.getTag() == null) {
				convertView = null;
			}

		}

		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rec_share_item, parent, false);
			holder = new ViewHolder();
			holder.img_icon = (ImageView) convertView
					.findViewById(R.id.img_icon);
			holder.img_main = (ImageView) convertView
					.findViewById(R.id.image_main);
			holder.desc = (TextView) convertView.findViewById(R.id.txt_Desc);
			holder.ly_main = (RelativeLayout) convertView
					.findViewById(R.id.ly_main);
			holder.title = (TextView) convertView.findViewById(R.id.appName);
			convertView.setTag(holder);
			// Recorded so recycleAllBitmap can reach this row's bitmaps later.
			holderList.add(holder);
		}

		else {
			// Reused row: its old bitmaps are detached from the views before being recycled, so no
			// view draws a recycled bitmap.
			holder = (ViewHolder) convertView.getTag();
			holder.img_icon.setImageBitmap(null);
			if (holder.iconBitmap != null) {
				if(!holder.iconBitmap.isRecycled())
				holder.iconBitmap.recycle();
			}
			holder.iconBitmap = null;

			holder.img_main.setImageBitmap(null);
			if (holder.mainBitmap != null) {
				if(!holder.mainBitmap.isRecycled())
				holder.mainBitmap.recycle();

			}
			holder.mainBitmap = null;

		}

		// The banner is resized on every bind, to screenWidth by the derived height.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.img_main.getLayoutParams();
		lp.width = screenWidth;
		lp.height = flActualHeight;
		holder.img_main.setLayoutParams(lp);

		// Row height is the banner height plus 120 dp for the icon and text area; with the example
		// above, 437 px plus 120 dp.
		int t_heightt = flActualHeight + ScreenInfoUtil.dip2px(context, 120);

		AbsListView.LayoutParams lpt = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, t_heightt);
		convertView.setLayoutParams(lpt);

		if (position > AD_INDEX && AD_INDEX >= 0) {
			position = position - 1;
		}
		final Map<String, Object> map = list.get(position);

		Bitmap iconBt = null;
		// If decoding runs out of memory, the error is swallowed and the icon is set to null,
		// which leaves it blank.
		try {
			iconBt = BitmapUtil.getImageFromAssetsFile(
					this.context.getResources(),
					String.valueOf(map.get("image_icon")));
		} catch (OutOfMemoryError e) {
		}
		holder.iconBitmap = iconBt;
		holder.img_icon.setImageBitmap(iconBt);
		holder.desc.setText(String.valueOf(map.get("txt_desc")));
		holder.title.setText(String.valueOf(map.get("appName")));


		Bitmap mainBt = null;
		try {
			mainBt = BitmapUtil.getImageFromAssetsFile(
					this.context.getResources(),
					String.valueOf(map.get("image_main")));
		} catch (OutOfMemoryError e) {

		}

		holder.mainBitmap = mainBt;
		holder.img_main.setImageBitmap(mainBt);

		holder.img_icon.invalidate();
		holder.img_main.invalidate();

		// The listener captures this binding's map, so a reused view reports the item it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The type is stored as an Integer; it goes through its string form and back to an
				// int, so 0 means open and 1 means install.
				int type = Integer.valueOf(String.valueOf(map.get("type")));
				String packageName = String.valueOf(map.get("packageName"));
				String startActivityName = String.valueOf(map
						.get("startActivityName"));

				 if (mListener != null) {
					 mListener.operatorEvent(type, packageName, startActivityName);
				 }
			}
		});

		return convertView;

	}
}
