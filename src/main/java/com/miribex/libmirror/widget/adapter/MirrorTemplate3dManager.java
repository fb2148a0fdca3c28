/*
 * Supplies a fixed, in-memory catalog of 3D mirror template resources through the WBManager
 * interface. The constructor stores the context and then fills resList once via CreatResList,
 * which builds each TPhotoComposeInfo with initAssetItem from an icon asset path and a second
 * selected-state asset path. Callers read entries by position with getRes(int) and getCount, or by
 * exact name with getRes(String). Entries come in pairs, a shape and its "_r" counterpart, so each
 * even position holds an l.png image and the following odd position the matching r.png image.
 */
package com.miribex.libmirror.widget.adapter;

import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class MirrorTemplate3dManager implements WBManager {
    /**
     * Holds the entries in insertion order; the positions taken by getRes(int) are indexes into
     * this list, valid from 0 to getCount() - 1.
     */
    List<TPhotoComposeInfo> resList;

    /**
     * Copied into every item by initAssetItem, so it has to be assigned before CreatResList runs.
     */
    Context mContext;

    public MirrorTemplate3dManager(Context context) {
        this.resList = new ArrayList<TPhotoComposeInfo>();
        // Assigned before CreatResList because initAssetItem reads mContext; swapping these two
        // lines would give every item a null context. The call maps to framewidth 3, Radius 10 and
        // imgCount 2, so each item ends up with round radius 10 and frame width 3, replacing the
        // TPhotoComposeInfo default width of 12.
        this.mContext = context;
        CreatResList(3, 10, 2);

    }

    //add item

    protected TPhotoComposeInfo initAssetItem(String name, WBImageRes.FitType type, String icon, String selectedFileName, List<Rect>  PhotoFrameArray,int radius, int index, int framewidth) {
        // Builds one template entry: the icon path serves as both icon file and image, both marked
        // LocationType.ASSERT, and the selected-state path is kept separately for
        // getSelectedIconBitmap.
        TPhotoComposeInfo item;
        item = new TPhotoComposeInfo();
        item.setName(name);
        item.setIconFileName(icon);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setRoundRadius(radius);
        item.setIndex(index);
        item.setFrameWidth(framewidth);
        // setImage stores the icon path in TPhotoComposeInfo's own image field, so getImage
        // returns the same path as the icon file name.
        item.setImage(icon);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setScaleType(type);
        item.setContext(mContext);
        item.setSelectedIconFileName(selectedFileName);
        return item;
    }

    @Override
    public int getCount() {
        // Returns 32 after construction, since CreatResList adds 32 entries.
        return resList.size();
    }

    @Override
    public TPhotoComposeInfo getRes(int position) {
        // Delegates to ArrayList.get, so a position below 0 or at or above getCount() throws
        // IndexOutOfBoundsException rather than returning null.
        return resList.get(position);
    }

    /**
     * 获取资源
     */

    @Override
    public WBRes getRes(String name) {
        // Linear scan that returns the first entry whose name equals the argument exactly
        // (compareTo result 0, case-sensitive), or null when none matches; for example "3d_book_r"
        // is found at position 3. A null argument makes String.compareTo throw
        // NullPointerException once the list is non-empty.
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
        // Reports false for every name, independent of whether getRes(String) would find it.
        return false;
    }

    public void CreatResList(int framewidth, int Radius, int imgCount) {
        // Clearing first makes the method rebuild instead of append, so calling it again with new
        // values replaces all 32 entries with ones carrying the new radius and frame width.
        resList.clear();
        List<Rect>  PhotoFrameArray = null;

        // Never incremented in this method, so every entry built here gets index 0 and only its
        // position in resList orders it.
        int nIndex = 0;

        // Each shape contributes two consecutive entries: the base name with l.png, then the "_r"
        // name with r.png, both using FitType.TITLE and each with its own selected-state asset.
        resList.add(initAssetItem("3d_heart2", WBImageRes.FitType.TITLE, "mirror_3d/heart2/l.png", "mirror_3d/heart2/l-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_heart2_r", WBImageRes.FitType.TITLE, "mirror_3d/heart2/r.png", "mirror_3d/heart2/r-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_book", WBImageRes.FitType.TITLE, "mirror_3d/book/l.png", "mirror_3d/cover/l-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_book_r", WBImageRes.FitType.TITLE, "mirror_3d/book/r.png", "mirror_3d/book/r_blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_heart", WBImageRes.FitType.TITLE, "mirror_3d/heart/l.png", "mirror_3d/heart/l-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_heart_r", WBImageRes.FitType.TITLE, "mirror_3d/heart/r.png", "mirror_3d/heart/r-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_cover", WBImageRes.FitType.TITLE, "mirror_3d/cover/l.png", "mirror_3d/cover/l-blur.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_cover_r", WBImageRes.FitType.TITLE, "mirror_3d/cover/r.png", "mirror_3d/cover/r-blur.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_shield", WBImageRes.FitType.TITLE, "mirror_3d/shield/l.png", "mirror_3d/shield/l-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_shield_r", WBImageRes.FitType.TITLE, "mirror_3d/shield/r.png", "mirror_3d/shield/r-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_double_heart", WBImageRes.FitType.TITLE, "mirror_3d/double_heart/l.png", "mirror_3d/double_heart/l-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_double_heart_r", WBImageRes.FitType.TITLE, "mirror_3d/double_heart/r.png", "mirror_3d/double_heart/r-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_triangle", WBImageRes.FitType.TITLE, "mirror_3d/triangle/l.png", "mirror_3d/triangle/l-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_triangle_r", WBImageRes.FitType.TITLE, "mirror_3d/triangle/r.png", "mirror_3d/triangle/r-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_yezi", WBImageRes.FitType.TITLE, "mirror_3d/leaf/l.png", "mirror_3d/leaf/l-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_yezi_r", WBImageRes.FitType.TITLE, "mirror_3d/leaf/r.png", "mirror_3d/leaf/r-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_clock", WBImageRes.FitType.TITLE, "mirror_3d/clock/l.png", "mirror_3d/clock/l-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_clock_r", WBImageRes.FitType.TITLE, "mirror_3d/clock/r.png", "mirror_3d/clock/r-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_fly", WBImageRes.FitType.TITLE, "mirror_3d/fly/l.png", "mirror_3d/fly/l-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_fly_r", WBImageRes.FitType.TITLE, "mirror_3d/fly/r.png", "mirror_3d/fly/r-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_window", WBImageRes.FitType.TITLE, "mirror_3d/window/l.png", "mirror_3d/window/l-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_window_r", WBImageRes.FitType.TITLE, "mirror_3d/window/r.png", "mirror_3d/window/r-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_apple", WBImageRes.FitType.TITLE, "mirror_3d/apple/l.png", "mirror_3d/apple/l-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_apple_r", WBImageRes.FitType.TITLE, "mirror_3d/apple/r.png", "mirror_3d/apple/r-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_pages", WBImageRes.FitType.TITLE, "mirror_3d/pages/l.png", "mirror_3d/pages/l-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_pages_r", WBImageRes.FitType.TITLE, "mirror_3d/pages/r.png", "mirror_3d/pages/r-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_screen", WBImageRes.FitType.TITLE, "mirror_3d/screen/l.png", "mirror_3d/screen/l-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_screen_r", WBImageRes.FitType.TITLE, "mirror_3d/screen/r.png", "mirror_3d/screen/r-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_dobule_circle", WBImageRes.FitType.TITLE, "mirror_3d/double_circle/l.png", "mirror_3d/double_circle/l-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_dobule_circle_r", WBImageRes.FitType.TITLE, "mirror_3d/double_circle/r.png", "mirror_3d/double_circle/r-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        // Last pair; after it the list holds 16 shapes as 32 entries.
        resList.add(initAssetItem("3d_circle", WBImageRes.FitType.TITLE, "mirror_3d/circle/l.png", "mirror_3d/circle/l-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));
        resList.add(initAssetItem("3d_circle_r", WBImageRes.FitType.TITLE, "mirror_3d/circle/r.png", "mirror_3d/circle/r-blue.png", PhotoFrameArray, Radius, nIndex, framewidth));


    }

}
