/*
 * Adapts the resources supplied by a NewBgManager for one color mode into fixed-size cells for a
 * horizontal list. Each cell shows an optional text label and then, by resource kind, a BgRes icon
 * bitmap, a solid color background for a WBColorRes, or a copy of a GradientRes drawable. Sizes
 * are given in dp and converted to pixels when set, and every inflated holder is remembered so
 * that clearAll can recycle the bitmaps its cell holds.
 */
package com.miribex.styleinstabox.widget.background2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.widget.background.GradientRes;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBColorRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;
import org.cyvirix.lib.view.image.BorderImageView;

public class NewBgAdapter extends BaseAdapter {

	private Context mContext;

	private List<WBRes> list = new ArrayList<>();
	/**
	 * Every holder this adapter inflated, so clearAll can reach each cell's bitmaps.
	 */
	private List<SelectViewHolder> holderList = new ArrayList<>();
	/**
	 * Pixel sizes; width and padding stay 0 until setSize, setWidth or setPadding is called, so
	 * cells bound before that get zero width.
	 */
	int actualWidth, actualHeight, padding;

	public NewBgAdapter(Context context, NewBgManager.EColorMode mode) {
		mContext = context;
		actualHeight = ScreenInfoUtil.dip2px(context, 50);
		initData(mode);
	}
	
	/**
	 * Parameter order is height, width, padding, all in dp; the new sizes reach a cell only when
	 * getView binds it again.
	 */
	public void setSize(int height, int width, int padding) {
		actualHeight = ScreenInfoUtil.dip2px(mContext, height);
		actualWidth = ScreenInfoUtil.dip2px(mContext, width);
		this.padding = ScreenInfoUtil.dip2px(mContext, padding);
	}
	
	public void setHeight(int height) {
		actualHeight = ScreenInfoUtil.dip2px(mContext, height);
	}
	
	public void setWidth(int width) {
		actualWidth = ScreenInfoUtil.dip2px(mContext, width);
	}
	
	public void setPadding(int padding) {
		this.padding = ScreenInfoUtil.dip2px(mContext, padding);
	}

	public void initData(NewBgManager.EColorMode mode) {
		// Clearing first makes a second call replace the list instead of appending to it, and also
		// recycles the bitmaps of cells already built.
		clearAll();
		NewBgManager mBgManager = new NewBgManager(mContext, mode);
		if(mBgManager != null)
		{
			int count = mBgManager.getCount();
			// Resources are copied in manager order, so list position i holds the manager's
			// resource i.
			for (int i = 0; i < count; i++) {
				list.add(mBgManager.getRes(i));
			}
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	 * iconBitmap keeps the bitmap last shown in a BgRes cell so it can be recycled when the cell
	 * is rebound or cleared.
	 */
	public final class SelectViewHolder {
		public BorderImageView img_icon;
		public View frameLayout;
		public TextView img_text;
		public Bitmap iconBitmap;
	}
	
	public void clearAll()
	{
		if(list != null)
		{
			list.clear();
		}
		
		for(int i = 0; i < holderList.size();i++)
		{
			SelectViewHolder holder = holderList.get(i);
			// Removes any color or gradient background set by getView, then drops the image
			// drawable's callback and recycles the bitmap behind it.
			BitmapDrawable drawable = (BitmapDrawable) holder.img_icon.getDrawable();
			if(drawable != null)
			{
				holder.img_icon.setBackgroundResource(0);
				drawable.setCallback(null);
				Bitmap bitmap = drawable.getBitmap();
				if(bitmap != null && !bitmap.isRecycled())
				{
					bitmap.recycle();
				}
			}
			holder.img_icon.setImageBitmap(null);

			if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) {
				holder.iconBitmap.recycle();
			}

			holder.iconBitmap = null;
		}
		holderList.clear();
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectViewHolder holder;

			// A new cell is inflated against the parent without being attached, which supplies
			// layout params to size to actualHeight by actualWidth; its holder is tagged on the
			// view and registered for clearAll.
			if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.collage_view_image_bg_icon_item, parent, false);

			ViewGroup.LayoutParams lf_self = convertView.getLayoutParams();
			lf_self.height = actualHeight;
			lf_self.width = actualWidth;
			
			holder = new SelectViewHolder();
			holder.img_icon = (BorderImageView) convertView
					.findViewById(R.id.img_icon);
			holder.frameLayout = convertView.findViewById(R.id.FrameLayout1);
			holder.img_text = (TextView) convertView.findViewById(R.id.img_text);
			convertView.setTag(holder);
			holderList.add(holder);
		} else {
			// A reused cell first drops and recycles the bitmap from its previous row before it is
			// bound to this one.
			holder = (SelectViewHolder) convertView.getTag();
			holder.img_icon.setImageBitmap(null);

			if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) {
				holder.iconBitmap.recycle();
			}

			holder.iconBitmap = null;
		}

		WBRes res = list.get(position);

		// The label container's background is reset to 0, transparent, whenever no label color is
		// wanted, so a reused cell does not keep the previous row's label color.
		if(res.getIsShowText())
		{
			holder.img_text.setVisibility(View.VISIBLE);
			holder.img_text.setText(res.getShowText());
			holder.img_text.setTextColor(res.getTextColor());
			if(res.isSetTextBgColor())
			{
				convertView.findViewById(R.id.img_text_container).getLayoutParams().width = actualWidth;
				convertView.findViewById(R.id.img_text_container).setBackgroundColor(res.getTextBgColor());
			} else {
				convertView.findViewById(R.id.img_text_container).setBackgroundColor(0);
			}
		} else {
			holder.img_text.setVisibility(View.GONE);
			holder.img_text.setText("");
			convertView.findViewById(R.id.img_text_container).setBackgroundColor(0);
		}

		if (res instanceof BgRes) {
			BgRes bgRes = (BgRes) res;

			if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) {
				holder.iconBitmap.recycle();
			}

			// The frame is actualWidth + padding wide and the icon gets padding / 2 on each side;
			// with setSize(60, 48, 8) that is a 48 dp icon in a 56 dp frame with 4 dp on each
			// side, and an odd pixel padding such as 21 gives 10 per side, losing one pixel to
			// integer division.
			holder.frameLayout.getLayoutParams().height = actualHeight;
			holder.frameLayout.getLayoutParams().width = actualWidth + padding;

			FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) holder.img_icon.getLayoutParams();
			if (lParams == null) {
				lParams = new FrameLayout.LayoutParams(actualWidth, actualHeight);
			} else {
				lParams.width = actualWidth;
				lParams.height = actualHeight;
			}
			
			lParams.leftMargin = padding / 2;
			lParams.rightMargin = padding / 2;

			holder.img_icon.setLayoutParams(lParams);
						
			holder.img_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
			holder.iconBitmap = null;

			// getIconBitmap can return null, for example when there is no icon file name or a
			// cache file cannot be decoded, which leaves the cell empty; whatever it returns is
			// recorded so the next rebind or clearAll recycles it.
			Bitmap iconBt = bgRes.getIconBitmap();

			holder.iconBitmap = iconBt;
			holder.img_icon.setImageBitmap(iconBt);
		} else if (res instanceof WBColorRes) {

			WBColorRes bgColorRes = (WBColorRes) res;
			holder.img_icon.setImageBitmap(null);

			holder.frameLayout.getLayoutParams().height = actualHeight;
			holder.frameLayout.getLayoutParams().width = actualWidth + padding;

			FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) holder.img_icon
					.getLayoutParams();
			if(lParams == null)
			{
				lParams = new FrameLayout.LayoutParams(actualWidth,actualHeight); 
			}
			else
			{
				lParams.width = actualWidth;
				lParams.height = actualHeight;
			}
			
			lParams.leftMargin = padding/2;
			lParams.rightMargin = padding/2;
			
			holder.img_icon.setLayoutParams(lParams);

			holder.img_icon.setImageBitmap(null);

			// The color is shown as the view's background rather than its image, so the cell keeps
			// no bitmap of its own to recycle.
			ColorDrawable drawable = new ColorDrawable(
					bgColorRes.getColorValue());
			drawable.setBounds(0, 0, holder.img_icon.getWidth(),
					holder.img_icon.getHeight());
			// setBackground is used from API 17 up, while API 16 and below take
			// setBackgroundDrawable, which is why NewApi is suppressed on getView.
			if (Build.VERSION.SDK_INT > 16) {
				holder.img_icon.setBackground(drawable);
			} else {				 
				holder.img_icon.setBackgroundDrawable(drawable);
			}
			holder.img_icon.invalidate();
			if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) {
				holder.iconBitmap.recycle();
			}

			holder.iconBitmap = null;
		} else if (res instanceof GradientRes) {

			GradientRes bgRes = (GradientRes) res;

			if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) {
				holder.iconBitmap.recycle();
			}
			
			holder.frameLayout.getLayoutParams().height = actualHeight;
			holder.frameLayout.getLayoutParams().width = actualWidth + padding;

			FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) holder.img_icon.getLayoutParams();
			if (lParams == null) {
				lParams = new FrameLayout.LayoutParams(actualWidth, actualHeight);
			} else {
				lParams.width = actualWidth;
				lParams.height = actualHeight;
			}
			
			lParams.leftMargin = padding / 2;
			lParams.rightMargin = padding / 2;

			holder.img_icon.setLayoutParams(lParams);
			holder.img_icon.setImageBitmap(null);

			Drawable drawable = bgRes.getGradientDrawable();
			drawable.setBounds(0, 0, holder.img_icon.getWidth(),
					holder.img_icon.getHeight());
			
			// A new drawable from the constant state gives this cell its own Drawable object
			// instead of installing the one returned by getGradientDrawable on several views.
			GradientDrawable dr2 = (GradientDrawable) drawable.getConstantState().newDrawable();
			if (Build.VERSION.SDK_INT > 16) {
				holder.img_icon.setBackground(dr2);
			} else {
				holder.img_icon.setBackgroundDrawable(dr2);
			}
		}

		holder.img_icon.invalidate();

		return convertView;
	}
}
