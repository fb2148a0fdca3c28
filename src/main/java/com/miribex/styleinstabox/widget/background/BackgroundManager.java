/*
 * Builds, once per instance, a fixed list of background choices picked by the mode given to the
 * constructor, and serves them by index or by name through the WBManager methods. Mode 0 gives 30
 * solid colors from color resources, mode 1 gives 22 two-color gradients with asset icons, mode 2
 * gives 29 image items read from assets, and any other mode leaves the list empty. Each item gets
 * the context, a name and its sources from one of the protected init helpers, and list order is
 * the order getRes(int) exposes.
 */
package com.miribex.styleinstabox.widget.background;

import android.content.Context;
import android.graphics.drawable.GradientDrawable.Orientation;

import com.miribex.styleinstabox.R;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBColorRes;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class BackgroundManager implements WBManager {
	private Context mContext;
	/**
	 * Filled only by the constructor, so an index used with getRes(int) keeps pointing at the same
	 * item for the life of the manager.
	 */
	private List<WBRes> resList = new ArrayList<WBRes>();
	/**
	 * Kept only so getMode can report which set was built.
	 */
	private int mMode;

	public BackgroundManager(Context context, int mMode) {
		mContext = context;
		resList.clear();

		this.mMode = mMode;


		// The branches form one if/else-if chain, so a manager never mixes colors, gradients and
		// images.
		if(mMode==0)
		{

			// Names are not indices: bg_fresh30 sits at index 1 right after white, bg_fresh1 at
			// index 2, and bg_fresh26 is absent, so bg_fresh27 lands at index 27.
			resList.add(initItem("bg_fresh0", R.color.white));
			resList.add(initItem("bg_fresh30", R.color.black));
			resList.add(initItem("bg_fresh1", R.color.box_bg_fresh1));
			resList.add(initItem("bg_fresh2", R.color.box_bg_fresh2));
			resList.add(initItem("bg_fresh3", R.color.box_bg_fresh3));
			resList.add(initItem("bg_fresh4", R.color.box_bg_fresh4));
			resList.add(initItem("bg_fresh5", R.color.box_bg_fresh5));
			resList.add(initItem("bg_fresh6", R.color.box_bg_fresh6));
			resList.add(initItem("bg_fresh7", R.color.box_bg_fresh7));
			resList.add(initItem("bg_fresh8", R.color.box_bg_fresh8));
			resList.add(initItem("bg_fresh9", R.color.box_bg_fresh9));
			resList.add(initItem("bg_fresh10", R.color.box_bg_fresh10));
			resList.add(initItem("bg_fresh11", R.color.box_bg_fresh11));
			resList.add(initItem("bg_fresh12", R.color.box_bg_fresh12));
			resList.add(initItem("bg_fresh13", R.color.box_bg_fresh13));
			resList.add(initItem("bg_fresh14", R.color.box_bg_fresh14));
			resList.add(initItem("bg_fresh15", R.color.box_bg_fresh15));
			resList.add(initItem("bg_fresh16", R.color.box_bg_fresh16));
			resList.add(initItem("bg_fresh17", R.color.box_bg_fresh17));
			resList.add(initItem("bg_fresh18", R.color.box_bg_fresh18));
			resList.add(initItem("bg_fresh19", R.color.box_bg_fresh19));
			resList.add(initItem("bg_fresh20", R.color.box_bg_fresh20));
			resList.add(initItem("bg_fresh21", R.color.box_bg_fresh21));
			resList.add(initItem("bg_fresh22", R.color.box_bg_fresh22));
			resList.add(initItem("bg_fresh23", R.color.box_bg_fresh23));
			resList.add(initItem("bg_fresh24", R.color.box_bg_fresh24));
			resList.add(initItem("bg_fresh25", R.color.box_bg_fresh25));
	        resList.add(initItem("bg_fresh27", R.color.box_bg_fresh27));
	        resList.add(initItem("bg_fresh28", R.color.box_bg_fresh28));
	        resList.add(initItem("bg_fresh29", R.color.box_bg_fresh29));
		}


		else if(mMode ==1)
		{
			// Each call passes two color ids resolved in the order given, then an orientation and
			// a type flag; gradient3 lists its _2 color first, so that value becomes colors[0],
			// the start of the TR_BL direction.
			resList.add(initGradientItem("gradient1", "gradient/1.png", R.color.bg_gradient_1_1,R.color.bg_gradient_1_2, Orientation.TOP_BOTTOM, 0));
			resList.add(initGradientItem("gradient2", "gradient/2.png", R.color.bg_gradient_2_1,R.color.bg_gradient_2_2, Orientation.LEFT_RIGHT, 0));
			resList.add(initGradientItem("gradient3", "gradient/3.png", R.color.bg_gradient_3_2,R.color.bg_gradient_3_1, Orientation.TR_BL, 0));
			resList.add(initGradientItem("gradient4", "gradient/4.png", R.color.bg_gradient_4_1,R.color.bg_gradient_4_2, Orientation.TL_BR, 0));

			// Only gradient5, gradient10 and gradient15 pass 1 as the last argument; every other
			// gradient passes 0.
			resList.add(initGradientItem("gradient5", "gradient/5.png", R.color.bg_gradient_5_2,R.color.bg_gradient_5_1, Orientation.TOP_BOTTOM, 1));
			resList.add(initGradientItem("gradient6", "gradient/6.png", R.color.bg_gradient_6_1,R.color.bg_gradient_6_2, Orientation.TOP_BOTTOM, 0));
			resList.add(initGradientItem("gradient7", "gradient/7.png", R.color.bg_gradient_7_1,R.color.bg_gradient_7_2, Orientation.LEFT_RIGHT, 0));
			resList.add(initGradientItem("gradient8", "gradient/8.png", R.color.bg_gradient_8_2,R.color.bg_gradient_8_1, Orientation.TR_BL, 0));
			resList.add(initGradientItem("gradient9", "gradient/9.png", R.color.bg_gradient_9_1,R.color.bg_gradient_9_2, Orientation.TL_BR, 0));

			resList.add(initGradientItem("gradient10", "gradient/10.png", R.color.bg_gradient_10_2,R.color.bg_gradient_10_1, Orientation.TOP_BOTTOM, 1));
			resList.add(initGradientItem("gradient11", "gradient/11.png", R.color.bg_gradient_11_1,R.color.bg_gradient_11_2, Orientation.TOP_BOTTOM, 0));
			resList.add(initGradientItem("gradient12", "gradient/12.png", R.color.bg_gradient_12_1,R.color.bg_gradient_12_2,  Orientation.LEFT_RIGHT, 0));
			resList.add(initGradientItem("gradient13", "gradient/13.png", R.color.bg_gradient_13_2,R.color.bg_gradient_13_1,  Orientation.TR_BL, 0));
			resList.add(initGradientItem("gradient14", "gradient/14.png", R.color.bg_gradient_14_1,R.color.bg_gradient_14_2,  Orientation.TL_BR, 0));

			resList.add(initGradientItem("gradient15", "gradient/15.png", R.color.bg_gradient_15_2,R.color.bg_gradient_15_1, Orientation.TOP_BOTTOM, 1));
			resList.add(initGradientItem("gradient16", "gradient/16.png", R.color.bg_gradient_16_1,R.color.bg_gradient_16_2, Orientation.LEFT_RIGHT, 0));
			resList.add(initGradientItem("gradient17", "gradient/17.png", R.color.bg_gradient_17_1,R.color.bg_gradient_17_2, Orientation.TOP_BOTTOM, 0));
			resList.add(initGradientItem("gradient18", "gradient/18.png", R.color.bg_gradient_18_1,R.color.bg_gradient_18_2, Orientation.BL_TR, 0));
			resList.add(initGradientItem("gradient19", "gradient/19.png", R.color.bg_gradient_19_1,R.color.bg_gradient_19_2, Orientation.TL_BR, 0));

			resList.add(initGradientItem("gradient20", "gradient/20.png", R.color.bg_gradient_20_1,R.color.bg_gradient_20_2, Orientation.LEFT_RIGHT, 0));
			resList.add(initGradientItem("gradient21", "gradient/21.png", R.color.bg_gradient_21_1,R.color.bg_gradient_21_2, Orientation.TOP_BOTTOM, 0));
			resList.add(initGradientItem("gradient22", "gradient/22.png", R.color.bg_gradient_22_1,R.color.bg_gradient_22_2, Orientation.BL_TR, 0));

		} else if(mMode ==2)
		{

			// Every entry uses FitType.TITLE. Where the fourth argument repeats the icon path, one
			// asset serves as both icon and full image, e.g. new004 uses bg/bg/4_icon.png for
			// both.
			resList.add(initAssetItem("new002", WBImageRes.FitType.TITLE, "bg/bg/2_icon.png","bg/bg/2.jpg"));
			resList.add(initAssetItem("new004", WBImageRes.FitType.TITLE, "bg/bg/4_icon.png","bg/bg/4_icon.png"));
			resList.add(initAssetItem("new005", WBImageRes.FitType.TITLE, "bg/bg/5_icon.png","bg/bg/5_icon.png"));
			resList.add(initAssetItem("new010", WBImageRes.FitType.TITLE, "bg/bg/10_icon.png","bg/bg/10_icon.png"));
			resList.add(initAssetItem("new011", WBImageRes.FitType.TITLE, "bg/bg/11_icon.png","bg/bg/11_icon.png"));
			resList.add(initAssetItem("new012", WBImageRes.FitType.TITLE, "bg/bg/12_icon.png","bg/bg/12.jpg"));
			resList.add(initAssetItem("new013", WBImageRes.FitType.TITLE, "bg/bg/13_icon.png","bg/bg/13.jpg"));
			resList.add(initAssetItem("new014", WBImageRes.FitType.TITLE, "bg/bg/14_icon.png","bg/bg/14_icon.png"));
			resList.add(initAssetItem("new016", WBImageRes.FitType.TITLE, "bg/bg/16_icon.png","bg/bg/16.jpg"));
			resList.add(initAssetItem("new017", WBImageRes.FitType.TITLE, "bg/bg/17_icon.png","bg/bg/17.jpg"));
			int BG_Index = 18;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new018", WBImageRes.FitType.TITLE, "bg/bg/18_icon.png","bg/bg/18_icon.png"));
			BG_Index++;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new019", WBImageRes.FitType.TITLE, "bg/bg/19_icon.png","bg/bg/19_icon.png"));
			BG_Index++;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new022", WBImageRes.FitType.TITLE, "bg/bg/22_icon.png","bg/bg/22.jpg"));
			BG_Index++;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new024", WBImageRes.FitType.TITLE, "bg/bg/24_icon.png","bg/bg/24_icon.png"));
			BG_Index++;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new025", WBImageRes.FitType.TITLE, "bg/bg/25_icon.png","bg/bg/25.jpg"));
			BG_Index++;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new026", WBImageRes.FitType.TITLE, "bg/bg/26_icon.png","bg/bg/26.jpg"));

			BG_Index++;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new034", WBImageRes.FitType.TITLE, "bg/bg/34_icon.png","bg/bg/34_icon.png"));

			BG_Index++;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new035", WBImageRes.FitType.TITLE, "bg/bg/35_icon.png","bg/bg/35_icon.png"));
			BG_Index++;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new036", WBImageRes.FitType.TITLE, "bg/bg/36_icon.png","bg/bg/36_icon.png"));
			BG_Index++;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new037", WBImageRes.FitType.TITLE, "bg/bg/37_icon.png","bg/bg/37_icon.png"));
			BG_Index++;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new038", WBImageRes.FitType.TITLE, "bg/bg/38_icon.png","bg/bg/38_icon.png"));
			BG_Index++;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new039", WBImageRes.FitType.TITLE, "bg/bg/39_icon.png","bg/bg/39.jpg"));

			BG_Index++;
			String.valueOf(BG_Index);
			BG_Index++;
			String.valueOf(BG_Index);
			BG_Index++;
			String.valueOf(BG_Index);
			BG_Index++;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new043", WBImageRes.FitType.TITLE, "bg/bg/43_icon.png","bg/bg/43.jpg"));
			BG_Index++;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new044", WBImageRes.FitType.TITLE, "bg/bg/44_icon.png","bg/bg/44.jpg"));
			BG_Index++;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new045", WBImageRes.FitType.TITLE, "bg/bg/45_icon.png","bg/bg/45_icon.png"));
			BG_Index++;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new046", WBImageRes.FitType.TITLE, "bg/bg/46_icon.png","bg/bg/46_icon.png"));
			BG_Index++;
			String.valueOf(BG_Index);
			BG_Index++;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new048", WBImageRes.FitType.TITLE, "bg/bg/48_icon.png","bg/bg/48_icon.png"));
			BG_Index++;
			String.valueOf(BG_Index);
			resList.add(initAssetItem("new049", WBImageRes.FitType.TITLE, "bg/bg/49_icon.png","bg/bg/49_icon.png"));
			String.valueOf(BG_Index + 1);
			// Final mode 2 entry; the branch adds 29 items, so getCount() returns 29 here.
			resList.add(initAssetItem("new050", WBImageRes.FitType.TITLE, "bg/bg/50_icon.png","bg/bg/50_icon.png"));


		}
	}

	/**
	 * Stores the color resource id as is; unlike the id-based gradient helper, nothing is resolved
	 * to a color value here.
	 */
	protected WBColorRes initItem(String name, int colorid) {
		WBColorRes item = new WBColorRes();
		item.setContext(mContext);
		item.setName(name);
		item.setColorID(colorid);
		return item;
	}

	/**
	 * Same as initItem but stores a ready color value instead of a resource id.
	 */
	protected WBColorRes initItemValue(String name, int color) {
		WBColorRes item = new WBColorRes();
		item.setContext(mContext);
		item.setName(name);
		item.setColorValue(color);
		return item;
	}

	/**
	 * Icon and image both use the ASSERT location type, so both file names are asset-relative
	 * paths such as bg/bg/2.jpg.
	 */
	protected PattenRes initAssetItem(String name, WBImageRes.FitType nfitType,
			String iconFileName, String imageFileName) {
		PattenRes item = new PattenRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconFileName(iconFileName);
		item.setIconType(WBRes.LocationType.ASSERT);
		item.setImageFileName(imageFileName);
		item.setImageType(WBRes.LocationType.ASSERT);

		item.setScaleType(nfitType);
		return item;

	}

	/**
	 * Takes already-resolved colors and passes the array to setColors as given, so its length and
	 * order define the gradient.
	 */
	protected GradientRes initGradientItem(String name,
			String iconFileName, int[] colors , Orientation ori, int graType) {
		GradientRes item = new GradientRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconFileName(iconFileName);
		item.setIconType(WBRes.LocationType.ASSERT);
		item.setColors(colors);
		item.setOrientation(ori);
		item.setGraType(graType);

		return item;

	}
	/**
	 * Resolves both ids through the context's Resources while the list is built, so the item holds
	 * concrete color values; an id that is not a color resource makes getColor throw and aborts
	 * the constructor.
	 */
	protected GradientRes initGradientItem(String name,
			String iconFileName, int color1id,int color2id , Orientation ori, int graType) {
		int[] colors ={mContext.getResources().getColor(color1id),mContext.getResources().getColor(color2id)};

		GradientRes item = new GradientRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconFileName(iconFileName);
		item.setIconType(WBRes.LocationType.ASSERT);
		item.setColors(colors);
		item.setOrientation(ori);
		item.setGraType(graType);

		return item;

	}


	/**
	 * Zero for a mode other than 0, 1 or 2.
	 */
	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int index) {
		// Index must lie in 0..getCount()-1; List.get throws outside that range.
		return resList.get(index);
	}

	/**
	 * Linear scan returning the first item whose name matches exactly, case included, or null when
	 * none does. The name must be non-null because String.compareTo dereferences its argument;
	 * with 30 items in mode 0 a miss costs 30 comparisons.
	 */
	@Override
	public WBRes getRes(String name) {
		WBRes res = null;
		for (int i = 0; i < resList.size(); i++) {
			WBRes r = resList.get(i);
			if (r.getName().compareTo(name) == 0) {
				res = r;
				break;
			}
		}
		return res;
	}

	@Override
	public boolean isRes(String name) {
		// Returns false for every name, including names getRes(String) would find.
		return false;
	}
	public int getMode() {
		 return  mMode;
	}


}
