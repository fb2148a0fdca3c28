package com.miribex.bestsquare.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.bestsquare.adapter.BackgroundAdapter;
import com.miribex.bestsquare.manager.ResManager;
import com.miribex.bestsquare.pattern.PatternRes;
import com.miribex.bestsquare.shape.ShapeRes;
import com.miribex.libbestsquare.R;

import androidx.palette.graphics.Palette;

import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.resource.ColorRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.utils.DensityUtils;
import org.cyvirix.lib.utils.PreferencesUtil;

/**
 * Horizontal list of backgrounds. A tap maps the resource to a mode code for the listener: 2
 * color, 5 pattern, 8 shape, 3 blur, 4 mosaic, 7 double blur, 6 any other.
 */
public class BestBackgroundBarView extends FrameLayout {
	protected BackgroundAdapter adapter;
	private WBHorizontalListView listView;
	public Context context;
	public BackgroundClickListener listener;
	private boolean visible = true;
	private int lastIndex = 0;
	private int mode;
	private int blurIndex;
	public interface BackgroundClickListener {
		public void onBackgroundChanged(int mode, WBRes res, int index);
	}

	public BestBackgroundBarView(Context context, AttributeSet attrs,
			int mode) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.view_background, this, true);
		this.context = context;
		listView = (WBHorizontalListView) findViewById(R.id.horizontalListView1);
		this.mode = mode;
		adapter = new BackgroundAdapter(context, this.mode);
		adapter.setStyle(1);
		// -1 starts with no item highlighted.
		adapter.setSelected(-1);
		setupList();

	}

	private void setupList() {
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				selectItem(arg2);
			}

		});
	}

	public void release() {
		if (listView != null) {
			listView.setAdapter(null);
		}
		listView = null;
		if (adapter != null) {
			adapter.release();
		}
		adapter = null;
	}



	public void selectItem(int item) {
		WBRes res = adapter.getResManager(context).getRes(item);
		resetAdapter();
		// Tapping the same item again steps blurIndex through 1, 2, 3 and then back to 1. A
		// different item restarts at 1.
		if(item!=lastIndex){
			blurIndex = 0;
		}
		blurIndex ++;
		if(blurIndex>3){
			blurIndex = 1;
		}
		if ((res instanceof ColorRes)) {
			ColorRes nres = (ColorRes) res;

			if (listener != null) {
				listener.onBackgroundChanged(2, nres, 0);
			}

		} else if ((res instanceof PatternRes)) {
			PatternRes nres = (PatternRes) res;

			if (listener != null) {
				listener.onBackgroundChanged(5, nres, 0);
			}

		} else if ((res instanceof ShapeRes)) {
			ShapeRes nres = (ShapeRes) res;

			if (listener != null) {
				listener.onBackgroundChanged(8, nres, 0);
			}
			PreferencesUtil.save(context,"3.90_shape_new","isShow","false");

		} else {
			if (res.getName().compareTo("blur") == 0) {
				if (listener != null) {
					listener.onBackgroundChanged(3, res, blurIndex);
					// The icon follows the current step, so a second tap shows bg/blur2.png. It
					// changes only when a listener is set.
					res.setIconFileName("bg/blur"+blurIndex+".png");
					refresh();
				}
			} else if (res.getName().compareTo("mosaic") == 0) {
				if (listener != null) {
					listener.onBackgroundChanged(4, res, blurIndex);
					res.setIconFileName("bg/mosaic"+blurIndex+".png");
					refresh();
				}
			} else if (res.getName().compareTo("doubleblur") == 0) {
				if (listener != null) {
					listener.onBackgroundChanged(7, res, blurIndex);
					res.setIconFileName("bg/dblur"+blurIndex+".png");
					refresh();
				}
			} else {
				if (listener != null) {
					listener.onBackgroundChanged(6, res, 0);
				}
			}
			// Only items outside the color, pattern and shape groups scroll. With an 80dp cell of
			// 240px on a 1080px screen, item 5 gives (240 - 1080) / 2 + 1200 = 780.
			if (listView != null) {
				// scroll so that the selected item is centered
				int rightF = (DensityUtils.dip2px(context, 80) - DensityUtils.getScreenWidth(context))/2 + DensityUtils.dip2px(context, 80)*item; 
				listView.scrollToX(rightF);
			}
		}

		// lastIndex still holds the previous item while the listener runs.
		adapter.setSelected(item);
		lastIndex = item;
	}

	/**
	 * Fills auto_bg1 to auto_bg3 and auto_gradient from the bitmap. A null or recycled bitmap
	 * changes nothing, and a null result leaves its slot unchanged.
	 */
	public void applyAutoColors(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		ResManager resManager = ResManager.getInstance(context);
		Palette p = Palette.from(bitmap).generate();
		Palette.Swatch pcolor = p.getLightMutedSwatch();
		if (pcolor != null) {
			setPicturePixelColorResManager(
					resManager.getRes("auto_bg1"), pcolor.getRgb());
		}

		pcolor = p.getMutedSwatch();
		if (pcolor != null) {
			setPicturePixelColorResManager(
					resManager.getRes("auto_bg2"), pcolor.getRgb());
		}

		pcolor = p.getDarkMutedSwatch();
		if (pcolor != null) {
			setPicturePixelColorResManager(
					resManager.getRes("auto_bg3"), pcolor.getRgb());
		}

		WBRes res = resManager.getRes("auto_gradient");

		// Gradient ends are read one pixel in from the top-left and bottom-right corners. The
		// scaled bitmap must therefore be at least 2 pixels wide and high.
		Bitmap smallB = BitmapUtils.scaleBitmap(bitmap, 16);
		if (smallB != null && !smallB.isRecycled()) {
			setPicturePixelGradientColorResManager(res,
					smallB.getPixel(1, 1), smallB.getPixel(
							smallB.getWidth() - 2, smallB.getHeight() - 2));
			// Only a separate scaled copy is recycled, never the caller's bitmap.
			if (smallB != bitmap) {
				if (smallB != null && !smallB.isRecycled()) {
					smallB.recycle();
				}
			}
		}
	}

	public void refresh() {
		adapter.release();
		adapter.notifyDataSetChanged();
		
	}
	public void resetAdapter() {
		adapter.reset();
		
	}

	public void setOnBackgroundClickedListener(BackgroundClickListener listener) {
		this.listener = listener;
	}

	public void setPicturePixelColorResManager(WBRes res, int pixel) {
		// Pixels outside this open range are ignored, and the slot keeps its color.
		if (pixel > -16777196 && pixel < -21) {
			adapter.setPickedColor(res, pixel);
			return;
		}

	}

	public void setPicturePixelGradientColorResManager(WBRes res, int pixel,
			int pixel1) {
		adapter.setGradientColor(res, pixel, pixel1);

	}



}
