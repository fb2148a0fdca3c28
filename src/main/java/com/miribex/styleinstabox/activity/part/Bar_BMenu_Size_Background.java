/*
 * A horizontal bar of background choices that turns each tap into a listener callback carrying a
 * type code, the chosen resource, a variant index and the tapped position. The constructor
 * inflates the layout, gives the adapter the starting selection and routes item clicks to
 * handleClick. handleClick keeps mCurrentSelectedPos and index between taps, so repeated taps on
 * the same blur, mosaic or double-blur item step its variant through 1 to 3 and swap its icon.
 * reloadData samples a bitmap to recolor the adapter's automatic color and gradient items. dispose
 * detaches the adapter and nulls both fields, so the adapter-based methods must not run after it.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.palette.graphics.Palette;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.manager.size.SizeBackgroundIconManager;
import com.miribex.styleinstabox.widget.SizeBackgroundAdapter;
import com.miribex.styleinstabox.widget.background.GradientRes;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.WBColorRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class Bar_BMenu_Size_Background extends FrameLayout {
	private WBHorizontalListView toolView;
	protected SizeBackgroundAdapter backgroundBarAdapter;
	public Context mContext;

	/**
	 * Type codes sent as the first argument of BackgroundClicked; they run from 2 to 7.
	 */
	public static final int BACKGROUND_PURE_COLOR = 2;
	public static final int BACKGROUND_BLUR = 3;
	public static final int BACKGROUND_MOSAIC = 4;
	public static final int BACKGROUND_GRADIENT_COLOR = 5;
	public static final int BACKGROUND_IMAGE = 6;
    public static final int BACKGROUND_DOUBLE_BLUR = 7;
	/**
	 * Variant counter for the cycling items, kept across taps: 0 before the first tap, then 1 to
	 * 3.
	 */
	private int index;

	public OnBackgroundClickedListener mListener;

	/**
	 * Position of the last tapped item, seeded from the constructor argument; the next tap
	 * compares against it to decide whether index restarts.
	 */
	private int mCurrentSelectedPos = 0;

	public void setOnBackgroundClickedListener(OnBackgroundClickedListener l) {
		mListener = l;
	}

	public interface OnBackgroundClickedListener {
		public void BackgroundClicked(int type, WBRes res, int index, int pos);
	}

	public Bar_BMenu_Size_Background(Context context, AttributeSet attrs,
			int currentSelctedPos) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.bar_bmenu_size_background, this, true);
		mContext = context;
		mCurrentSelectedPos = currentSelctedPos;
		this.toolView = (WBHorizontalListView) findViewById(R.id.horizontalListView1);

		backgroundBarAdapter = new SizeBackgroundAdapter(context);
		backgroundBarAdapter.setSelectpos(mCurrentSelectedPos);
		setAdapter();

	}

	private void setAdapter() {
		toolView.setAdapter(backgroundBarAdapter);
		toolView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				handleClick(position);
			}
		});
	}

	public void handleClick(int position) {
		WBRes wbRes1 = backgroundBarAdapter.getBackgroundManager(mContext)
				.getRes(position);
		// Runs on every tap, whatever kind of item the resource turns out to be.
		resetSpecialResManager();

		// Example: the first tap on a new item sets index to 0 and then 1; further taps on it give
		// 2, then 3, then wrap to 1. Index also advances for color, gradient and image items, but
		// those callbacks pass 0.
		if (position != mCurrentSelectedPos) {
			index = 0;
		}
		index++;
		if (index > 3) {
			index = 1;
		}

		if (wbRes1 instanceof WBColorRes) {
			WBColorRes colorRes = (WBColorRes) wbRes1;
			if (mListener != null) {
				mListener.BackgroundClicked(BACKGROUND_PURE_COLOR, colorRes, 0, position);
			}

		} else if (wbRes1 instanceof GradientRes) {

			GradientRes gradientRes = (GradientRes) wbRes1;
			if (mListener != null) {
				mListener.BackgroundClicked(BACKGROUND_GRADIENT_COLOR, gradientRes, 0, position);
			}
		} else {
			// Items that are neither colors nor gradients are told apart by exact name; any other
			// name falls through to BACKGROUND_IMAGE with index 0.
			if (wbRes1.getName().compareTo("blur") == 0) {
				if (mListener != null) {
					mListener.BackgroundClicked(BACKGROUND_BLUR, wbRes1, index, position);
					// The icon name is rebuilt from index, so index 2 gives "bg/blur2.png", and
					// updateIcon redraws the list; both happen only when a listener is set.
					wbRes1.setIconFileName("bg/blur"+ index+ ".png");
					updateIcon();
				}

			} else if (wbRes1.getName().compareTo("mosaic") == 0) {
				if (mListener != null) {
					mListener.BackgroundClicked(BACKGROUND_MOSAIC, wbRes1, index, position);
					wbRes1.setIconFileName("bg/mosaic"+ index+ ".png");
					updateIcon();
				}
			} else if (wbRes1.getName().compareTo("doubleblur") == 0) {
                if (mListener != null) {
                    mListener.BackgroundClicked(BACKGROUND_DOUBLE_BLUR, wbRes1, index, position);
                    wbRes1.setIconFileName("bg/dblur"+ index+ ".png");
                    updateIcon();
                }
            }
            else {
				if (mListener != null) {
					mListener.BackgroundClicked(BACKGROUND_IMAGE, wbRes1, 0, position);
				}

			}
		}

		// The selection is stored after the callback, so during the callback mCurrentSelectedPos
		// still holds the previous position.
		backgroundBarAdapter.setSelectpos(position);
		mCurrentSelectedPos = position;
	}

	public void dispose() {
		if (toolView != null) {
			toolView.setAdapter(null);
			toolView = null;
		}
		if (backgroundBarAdapter != null) {
			backgroundBarAdapter.dispose();
			backgroundBarAdapter = null;
		}
	}

	/**
	 * A null or recycled bitmap changes nothing. Each of the three muted swatches fills one of
	 * auto_bg1 to auto_bg3, but only when Palette finds that swatch and its color passes the range
	 * check in setPicturePixelColorResManager.
	 */
	public void reloadData(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		SizeBackgroundIconManager sizeBackgroundIconManager = SizeBackgroundIconManager
				.getSigletonInstance(mContext);
		Palette palette = Palette.generate(bitmap);

		Palette.Swatch swatch = palette.getLightMutedSwatch();
		if (swatch != null) {
			WBRes wbRes = sizeBackgroundIconManager.getRes("auto_bg1");
			setPicturePixelColorResManager(wbRes, swatch.getRgb());
		}

		swatch = palette.getMutedSwatch();
		if (swatch != null) {
			WBRes wbRes = sizeBackgroundIconManager.getRes("auto_bg2");
			setPicturePixelColorResManager(wbRes, swatch.getRgb());
		}

		swatch = palette.getDarkMutedSwatch();
		if (swatch != null) {
			WBRes wbRes = sizeBackgroundIconManager.getRes("auto_bg3");
			setPicturePixelColorResManager(wbRes, swatch.getRgb());
		}

		{
			WBRes wbRes = sizeBackgroundIconManager.getRes("auto_gradient");

			// The gradient ends are the pixel at (1,1) and the pixel one step in from the
			// bottom-right corner of a downsampled copy, so that copy must be at least 2 pixels in
			// each direction.
			Bitmap tempBitPic = BitmapUtil.sampeMinZoomFromBitmap(bitmap, 16);
			if (tempBitPic != null && !tempBitPic.isRecycled()) {
				int maxcolor = tempBitPic.getPixel(1, 1);
				int mincolor = tempBitPic.getPixel(tempBitPic.getWidth() - 2, tempBitPic.getHeight() - 2);
				setPicturePixelGradientColorResManager(wbRes, maxcolor, mincolor);
				// Only a separate sampled copy is recycled, so the caller's bitmap stays usable.
				if (tempBitPic != bitmap) {
					if (tempBitPic != null && !tempBitPic.isRecycled()) {
						tempBitPic.recycle();
					}
				}
			}
		}

	}

	public void setPicturePixelColorResManager(WBRes wbRes, int color) {
		// The compare is on signed ints, so only fully opaque colors can pass. Among those, pure
		// black 0xFF000000, pure white 0xFFFFFFFF and any value within 20 of either in the 24-bit
		// RGB value are skipped.
		if (color > 0xFF000014 && color < 0xFFFFFFEB) {
			backgroundBarAdapter.resetImagePixelResManager(wbRes,color);
		}
	}

	public void setPicturePixelGradientColorResManager(WBRes wbRes,int color1,int color2) {
		backgroundBarAdapter.resetImagePixelGradientResManager(wbRes, color1,color2);
	}

	public void updateIcon() {
		backgroundBarAdapter.notifyDataSetChanged();
	}

	public void resetSpecialResManager() {
		backgroundBarAdapter.resetSpecialResManager();
	}
}
