/*
 * Offers six background image resources as plain WBImageRes entries through WBManager. The
 * constructor fills resList directly through initAssetItem, using the same asset path for icon and
 * image, and nothing rebuilds the list afterwards. Entries are read by position or by exact name,
 * and isRes reports false for every name.
 */
package com.miribex.libmirror.widget.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class MoveManager implements WBManager {
    List<WBImageRes> resList;
    Context mContext;

    public MoveManager(Context context) {
        this.resList = new ArrayList<WBImageRes>();
        mContext = context;
        // Names "01" to "06" map to positions 0 to 5, so getRes("04") returns the entry at
        // position 3.
        resList.add(this.initAssetItem("01", WBImageRes.FitType.TITLE,"bg/01.png", "bg/01.png"));
        resList.add(this.initAssetItem("02", WBImageRes.FitType.TITLE,"bg/02.png", "bg/02.png"));
        resList.add(this.initAssetItem("03", WBImageRes.FitType.TITLE,"bg/03.png", "bg/03.png"));
        resList.add(this.initAssetItem("04", WBImageRes.FitType.TITLE,"bg/04.png", "bg/04.png"));
        resList.add(this.initAssetItem("05", WBImageRes.FitType.TITLE,"bg/03.png", "bg/03.png"));
        resList.add(this.initAssetItem("06", WBImageRes.FitType.TITLE,"bg/04.png", "bg/04.png"));
    }

    //add item
    protected WBImageRes initAssetItem(String name, WBImageRes.FitType type, String icon, String image) {
        // Unlike TPhotoComposeInfo entries, these items get no radius, frame width or context;
        // only name, paths, location types and fit type are set.
        WBImageRes item;
        item = new WBImageRes();
        item.setName(name);
        item.setIconFileName(icon);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(image);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setScaleType(type);
        return item;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int position) {
        // Out-of-range positions throw IndexOutOfBoundsException from ArrayList.get.
        return resList.get(position);
    }

    /**
     * 获取资源
     */
    @Override
    public WBRes getRes(String name) {
        // Returns the first exact, case-sensitive name match or null when none exists.
        WBRes res = null;
        for (int i = 0; i < resList.size(); i++) {
            WBRes tempres = resList.get(i);
            if (tempres.getName().compareTo(name) == 0) {
                res = tempres;
                break;
            }
        }
        return res;
    }

    @Override
    public boolean isRes(String name) {
       return false;
    }
}
