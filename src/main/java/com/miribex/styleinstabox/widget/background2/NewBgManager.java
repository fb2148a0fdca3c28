/*
 * Builds a fixed, ordered catalogue of background choices for the chosen mode and serves it
 * through the WBManager lookups. The constructor fills resList once, using initItem for plain
 * color entries and initAssetItem for asset-backed picture entries. After that the list is only
 * read by getCount and the two getRes methods. Each entry gets a short visible label derived from
 * the index argument passed at build time.
 */
package com.miribex.styleinstabox.widget.background2;

import android.content.Context;

import com.miribex.styleinstabox.R;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBColorRes;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class NewBgManager implements WBManager
{
	
	/**
	 * Selects which catalogue the constructor builds; GRADIENT matches neither branch, so a
	 * manager built with it holds no entries and getCount returns 0.
	 */
	public static enum EColorMode
	{
		COLOR,
		COLOR_IMAGE,
		GRADIENT,
	}
	
	/**
	 * Context handed to every created entry and used to resolve the label background color; the
	 * constructor sets it before any init call, which both init methods rely on.
	 */
	private Context mContext;
	
	public NewBgManager(Context inContext, EColorMode eColorMode)
	{
		mContext = inContext;
		// Field initializers run before the constructor body, so resList already exists here and
		// is empty; the clear keeps the build starting from an empty list.
		resList.clear();
		
		if(eColorMode == EColorMode.COLOR)
		{
			// Labels come from index-1, so this run is tagged C1 through C28 in list order.
			resList.add(initItem("bg_fresh1",R.color.box_bg_fresh1, 2));
			resList.add(initItem("bg_fresh2",R.color.box_bg_fresh2, 3));
			resList.add(initItem("bg_fresh3",R.color.box_bg_fresh3, 4));
			resList.add(initItem("bg_fresh4",R.color.box_bg_fresh4, 5));
			resList.add(initItem("bg_fresh5",R.color.box_bg_fresh5, 6));
			resList.add(initItem("bg_fresh6",R.color.box_bg_fresh6, 7));
			resList.add(initItem("bg_fresh7",R.color.box_bg_fresh7, 8));
			resList.add(initItem("bg_fresh8",R.color.box_bg_fresh8, 9));
			resList.add(initItem("bg_fresh9",R.color.box_bg_fresh9, 10));
			
			resList.add(initItem("bg_fresh10",R.color.box_bg_fresh10, 11));
			resList.add(initItem("bg_fresh11",R.color.box_bg_fresh11, 12));
			resList.add(initItem("bg_fresh12",R.color.box_bg_fresh12, 13));
			resList.add(initItem("bg_fresh13",R.color.box_bg_fresh13, 14));
			resList.add(initItem("bg_fresh14",R.color.box_bg_fresh14, 15));
			resList.add(initItem("bg_fresh15",R.color.box_bg_fresh15, 16));
			resList.add(initItem("bg_fresh16",R.color.box_bg_fresh16, 17));
			resList.add(initItem("bg_fresh17",R.color.box_bg_fresh17, 18));
			resList.add(initItem("bg_fresh18",R.color.box_bg_fresh18, 19));
			resList.add(initItem("bg_fresh19",R.color.box_bg_fresh19, 20));
			resList.add(initItem("bg_fresh20",R.color.box_bg_fresh20, 21));
			resList.add(initItem("bg_fresh21",R.color.box_bg_fresh21, 22));
			
			resList.add(initItem("bg_fresh22",R.color.box_bg_fresh22, 23));
			resList.add(initItem("bg_fresh23",R.color.box_bg_fresh23, 24));
			resList.add(initItem("bg_fresh24",R.color.box_bg_fresh24, 25));
			resList.add(initItem("bg_fresh25",R.color.box_bg_fresh25, 26));
			
			resList.add(initItem("bg_fresh27",R.color.box_bg_fresh27, 27));
			resList.add(initItem("bg_fresh28",R.color.box_bg_fresh28, 28));
			
			resList.add(initItem("bg_fresh29",R.color.box_bg_fresh29, 29));
		}
		else if(eColorMode == EColorMode.COLOR_IMAGE)
		{
			// The two plain colors get indices 2 and 3, giving labels C1 and C2.
			resList.add(initItem("bg_fresh0",R.color.white, 2));
			resList.add(initItem("bg_fresh30",R.color.black, 3));
			String backfolder = "bg";
			// -1 and -2 are sentinels that initAssetItem turns into the labels "Color" and "Grad"
			// instead of a number; this entry and the next share the name basic_color, so
			// getRes(String) only ever returns this first one.
			resList.add(initAssetItem("basic_color",WBImageRes.FitType.TITLE,backfolder+"/color_icon.png",backfolder+"/color_icon.png",-1));	
			resList.add(initAssetItem("basic_color",WBImageRes.FitType.TITLE,"bg/gradient.png","bg/gradient.png",-2));	
			// rIndex is the current list size minus four, the number of leading entries: here size
			// is 4, rIndex 0, label P1; the next call sees size 5, label P2, and so on, so
			// inserting or removing a line shifts every later label.
			resList.add(initAssetItem("basic_01",WBImageRes.FitType.TITLE,backfolder+"/bg/2_icon.png",backfolder+"/bg/2.jpg",resList.size()-4));
			resList.add(initAssetItem("basic_02",WBImageRes.FitType.TITLE,backfolder+"/bg/44_icon.png",backfolder+"/bg/44.jpg",resList.size()-4));
			resList.add(initAssetItem("basic_03",WBImageRes.FitType.TITLE,backfolder+"/bg/17_icon.png",backfolder+"/bg/17.jpg",resList.size()-4));
			resList.add(initAssetItem("basic_04",WBImageRes.FitType.TITLE,backfolder+"/bg/5_icon.png",backfolder+"/bg/5_icon.png",resList.size()-4));
			
			
			resList.add(initAssetItem("basic_05",WBImageRes.FitType.TITLE,backfolder+"/bg/45_icon.png",backfolder+"/bg/45_icon.png",resList.size()-4));
			resList.add(initAssetItem("basic_06",WBImageRes.FitType.TITLE,backfolder+"/bg/46_icon.png",backfolder+"/bg/46_icon.png",resList.size()-4));
			resList.add(initAssetItem("basic_07",WBImageRes.FitType.TITLE,backfolder+"/bg/12_icon.png",backfolder+"/bg/12.jpg",resList.size()-4));
			resList.add(initAssetItem("basic_08",WBImageRes.FitType.TITLE,backfolder+"/bg/14_icon.png",backfolder+"/bg/14_icon.png",resList.size()-4));
			resList.add(initAssetItem("basic_09",WBImageRes.FitType.TITLE,backfolder+"/bg/16_icon.png",backfolder+"/bg/16.jpg",resList.size()-4));
			
			
			resList.add(initAssetItem("basic_12",WBImageRes.FitType.TITLE,backfolder+"/bg/19_icon.png",backfolder+"/bg/19_icon.png",resList.size()-4));
			resList.add(initAssetItem("basic_13",WBImageRes.FitType.TITLE,backfolder+"/bg/22_icon.png",backfolder+"/bg/22.jpg",resList.size()-4));
			resList.add(initAssetItem("basic_14",WBImageRes.FitType.TITLE,backfolder+"/bg/24_icon.png",backfolder+"/bg/24_icon.png",resList.size()-4));
			resList.add(initAssetItem("basic_15",WBImageRes.FitType.TITLE,backfolder+"/bg/25_icon.png",backfolder+"/bg/25.jpg",resList.size()-4));
			resList.add(initAssetItem("basic_16",WBImageRes.FitType.TITLE,backfolder+"/bg/26_icon.png",backfolder+"/bg/26.jpg",resList.size()-4));
			
			
			resList.add(initAssetItem("basic_18",WBImageRes.FitType.TITLE,backfolder+"/bg/35_icon.png",backfolder+"/bg/35_icon.png",resList.size()-4));
			resList.add(initAssetItem("basic_19",WBImageRes.FitType.TITLE,backfolder+"/bg/36_icon.png",backfolder+"/bg/36_icon.png",resList.size()-4));
			resList.add(initAssetItem("basic_20",WBImageRes.FitType.TITLE,backfolder+"/bg/37_icon.png",backfolder+"/bg/37_icon.png",resList.size()-4));
			
			resList.add(initAssetItem("basic_22",WBImageRes.FitType.TITLE,backfolder+"/bg/39_icon.png",backfolder+"/bg/39.jpg",resList.size()-4));
			resList.add(initAssetItem("basic_23",WBImageRes.FitType.TITLE,backfolder+"/bg/43_icon.png",backfolder+"/bg/43.jpg",resList.size()-4));
			
			resList.add(initAssetItem("basic_27",WBImageRes.FitType.TITLE,backfolder+"/bg/48_icon.png",backfolder+"/bg/48_icon.png",resList.size()-4));
			resList.add(initAssetItem("basic_28",WBImageRes.FitType.TITLE,backfolder+"/bg/49_icon.png",backfolder+"/bg/49_icon.png",resList.size()-4));
			resList.add(initAssetItem("basic_29",WBImageRes.FitType.TITLE,backfolder+"/bg/50_icon.png",backfolder+"/bg/50_icon.png",resList.size()-4));
			
			
			
			// This reuses the name basic_07 from an earlier entry, so name lookup finds the
			// earlier one; it is the 23rd picture, size 26, rIndex 22, label P23, leaving 27
			// entries in the list.
			resList.add(initAssetItem("basic_07",WBImageRes.FitType.TITLE,backfolder+"/bg/13_icon.png",backfolder+"/bg/13.jpg",resList.size()-4));
			
		}
	}
	
	/**
	 * Icon and full image are both read from the asset folder; several callers pass the icon path
	 * as the image as well.
	 */
	protected BgRes initAssetItem(String name,WBImageRes.FitType type,String icon,String image, int rIndex)
	{
		BgRes res = new BgRes();
		res.setContext(mContext);
		res.setName(name);
		res.setIconFileName(icon);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageFileName(image);
		res.setImageType(WBRes.LocationType.ASSERT);
		res.setScaleType(type);
		
		
		if(rIndex==-1) 
		{
			res.setShowText("Color");
		}
		else if(rIndex == -2)
		{
			res.setShowText("Grad");
		}
		else
		{
			// Other indices are shown one-based, so rIndex 0 becomes P1.
			res.setShowText("P"+(rIndex+1));
		}
		
		res.setIsShowText(true);
		// Opaque white in ARGB; unlike color entries, asset entries also get a background color
		// behind the label.
		res.setTextColor(0xffffffff);
		res.setTextBgColor(mContext.getResources().getColor(R.color.box_text_bg_color));
		
		return res;
	}
	
	protected WBColorRes initItem(String name,int color, int index)
	{
		WBColorRes res = new WBColorRes();
		res.setContext(mContext);
		res.setName(name);
		res.setColorID(color);
		// Index 2 gives C1; every caller starts at 2.
		res.setShowText("C"+(index-1));
		res.setIsShowText(true);
		res.setTextColor(0xffffffff);
		return res;
	}

	/**
	 * Filled only in the constructor and read by the accessors below; its order is the order of
	 * the add calls.
	 */
	private List<WBRes> resList = new ArrayList<WBRes>();
	
	@Override
	public boolean isRes(String name) 
	{
		// Returns false for every name, even names that getRes(String) would find.
		return false;
	}
	
	@Override
	public int getCount()
	{
		return resList.size();
	}
	
	@Override
	public WBRes getRes(int pos) 
	{
		// A pos outside 0..getCount()-1 makes ArrayList throw IndexOutOfBoundsException.
		return resList.get(pos);
	}
	
	@Override
	public WBRes getRes(String name) 
	{
		WBRes res = null;
        // Linear scan returning the first exact match, or null when none matches; a null name
        // makes String.compareTo throw NullPointerException.
        for (int k = 0; k < this.resList.size(); k++)
        {
            WBRes inres = this.resList.get(k);
            if (inres.getName().compareTo(name) == 0)
            {
                res = inres;
                return res;
            }
        }
		return res;
	}

}
