/*
 * Provides a fixed list of 14 captioned mirror template resources through WBManager. The
 * constructor stores the context and calls CreatResList, which clears resList and builds each
 * TPhotoComposeInfo through initAssetItem with an asset image path, a running index and a caption.
 * Lookup works by position with getRes(int) or by exact name with getRes(String). Unlike the 3D
 * catalog, no selected-state icon path is set, so getSelectedIconBitmap returns null for these
 * entries.
 */
package com.miribex.libmirror.widget.adapter;

import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class MirrorTemplateManager implements WBManager {
    List<TPhotoComposeInfo> resList;

    Context mContext;

    public MirrorTemplateManager(Context context) {
        this.resList = new ArrayList<TPhotoComposeInfo>();
        // Set before CreatResList because each item receives mContext; with framewidth 3 and
        // Radius 10 every item gets round radius 10 and frame width 3.
        this.mContext = context;
        CreatResList(3, 10, 2);

    }

    //add item

    protected TPhotoComposeInfo initAssetItem(String name, WBImageRes.FitType type, String icon, List<Rect> PhotoFrameArray, int radius, int index, int framewidth, String text) {
        // Same setup as the 3D entries, except that a caption is stored with setShowText and text
        // display is switched on for every item.
        TPhotoComposeInfo item;
        item = new TPhotoComposeInfo();
        item.setName(name);
        item.setIconFileName(icon);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setRoundRadius(radius);
        item.setIndex(index);
        item.setFrameWidth(framewidth);
        item.setImage(icon);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setScaleType(type);
        item.setContext(mContext);
        item.setIsShowText(true);
        item.setShowText(text);
        return item;
    }

    @Override
    public int getCount() {
        // Returns 14 after construction.
        return resList.size();
    }

    @Override
    public TPhotoComposeInfo getRes(int position) {
        // Out-of-range positions throw IndexOutOfBoundsException from ArrayList.get.
        return resList.get(position);
    }

    /**
     * 获取资源
     */

    @Override
    public WBRes getRes(String name) {
        // Returns the first exact, case-sensitive name match or null; "g4_1" resolves to position
        // 3, and a null argument throws NullPointerException from compareTo.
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

    public void CreatResList(int framewidth, int Radius, int imgCount) {
        // Clears first so a repeat call replaces the 14 entries instead of doubling them.
        resList.clear();
        List<Rect>  PhotoFrameArray = null;

        // Incremented after each add, so indexes run 0 to 13 and match list positions; each
        // caption is the index plus one, for example index 4 carries "M-5".
        int nIndex = 0;

        resList.add(initAssetItem("g2_2", WBImageRes.FitType.TITLE, "mirror_cltl/girl/g2_2.png", PhotoFrameArray, Radius, nIndex, framewidth, "M-1"));
        nIndex++ ;
        resList.add(initAssetItem("g2_2_2", WBImageRes.FitType.TITLE, "mirror_cltl/girl/g2_2_2.png", PhotoFrameArray, Radius, nIndex, framewidth, "M-2"));
        nIndex++ ;
        resList.add(initAssetItem("g2_3", WBImageRes.FitType.TITLE, "mirror_cltl/girl/g2_3_2.png", PhotoFrameArray, Radius, nIndex, framewidth, "M-3"));
        nIndex++ ;
        resList.add(initAssetItem("g4_1", WBImageRes.FitType.TITLE, "mirror_cltl/girl/g4_1.png", PhotoFrameArray, Radius, nIndex, framewidth, "M-4"));
        nIndex++ ;
        resList.add(initAssetItem("g4_2", WBImageRes.FitType.TITLE, "mirror_cltl/girl/g4_2.png", PhotoFrameArray, Radius, nIndex, framewidth, "M-5"));
        nIndex++ ;
        resList.add(initAssetItem("g4_3", WBImageRes.FitType.TITLE, "mirror_cltl/girl/g4_3.png", PhotoFrameArray, Radius, nIndex, framewidth,"M-6"));
        nIndex++ ;
        resList.add(initAssetItem("g4_4", WBImageRes.FitType.TITLE, "mirror_cltl/girl/g4_4.png", PhotoFrameArray, Radius, nIndex, framewidth,"M-7"));
        nIndex++ ;
        resList.add(initAssetItem("g4_5", WBImageRes.FitType.TITLE, "mirror_cltl/girl/g4_5.png", PhotoFrameArray, Radius, nIndex, framewidth,"M-8"));
        nIndex++ ;
        resList.add(initAssetItem("g4_6", WBImageRes.FitType.TITLE, "mirror_cltl/girl/g4_6.png", PhotoFrameArray, Radius, nIndex, framewidth, "M-9"));
        nIndex++ ;
        resList.add(initAssetItem("g2_1", WBImageRes.FitType.TITLE, "mirror_cltl/girl/g2_1.png", PhotoFrameArray, Radius, nIndex, framewidth, "M-10"));
        nIndex++ ;
        resList.add(initAssetItem("g2_1_2", WBImageRes.FitType.TITLE, "mirror_cltl/girl/g2_1_2.png", PhotoFrameArray, Radius, nIndex, framewidth, "M-11"));
        nIndex++ ;
        resList.add(initAssetItem("g2_3_2", WBImageRes.FitType.TITLE, "mirror_cltl/girl/g2_3.png", PhotoFrameArray, Radius, nIndex, framewidth, "M-12"));
        nIndex++ ;
        resList.add(initAssetItem("g6_1_1", WBImageRes.FitType.TITLE, "mirror_cltl/girl/g6_1.png", PhotoFrameArray, Radius, nIndex, framewidth, "M-13"));
        nIndex++ ;
        // Last entry, index 13 with caption "M-14"; no increment follows because nothing else is
        // added.
        resList.add(initAssetItem("g6_1_2", WBImageRes.FitType.TITLE, "mirror_cltl/girl/g6_2.png", PhotoFrameArray, Radius, nIndex, framewidth, "M-14"));


    }

}
