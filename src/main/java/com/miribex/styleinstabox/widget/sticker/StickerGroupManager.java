/*
 * Builds the list of sticker group tabs and the page count for each group. The constructor fills
 * resList with one icon entry per built-in group when mMode is 0, then one entry per downloaded
 * material whose content exists. It also rebuilds the static pagerCounts so that indices 0 to 5
 * hold 1 for the built-in groups, and later indices hold ceil(files / 10) for each material
 * directory that can be listed. Because pagerCounts is static, each new instance replaces the
 * counts, and getPagerCount reflects whichever manager was built last.
 */
package com.miribex.styleinstabox.widget.sticker;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.onlinestore.resource.WBMaterialRes;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class StickerGroupManager implements WBManager {



    /**
     * Group entries in tab order: built-in groups first, then downloaded materials.
     */
    private List<WBRes> resList = new ArrayList<WBRes>();

    /**
     * Shared by all instances; index i is the page count of group i, and a material whose
     * directory cannot be listed gets no entry.
     */
    private static List<Integer> pagerCounts = new ArrayList<Integer>();

    private Context mContext;
    private int mMode;

    public StickerGroupManager(Context context, int mode, List<WBMaterialRes> wbRes) {
        mContext = context;
        resList.clear();
        // Clearing before adding the six 1s keeps the built-in groups at indices 0 to 5, so
        // material counts start at index 6.
        pagerCounts.clear();
        pagerCounts.add(1);
        pagerCounts.add(1);
        pagerCounts.add(1);
        pagerCounts.add(1);
        pagerCounts.add(1);
        pagerCounts.add(1);
        if (mMode == 0) {
            // Each built-in group uses its first sticker as both icon and image, loaded from
            // assets.
            resList.add(initAssetItem(mContext, "emoji", "sticker/emoji/1.png", "sticker/emoji/1.png"));
            resList.add(initAssetItem(mContext, "gesture", "sticker/gesture/1.png", "sticker/gesture/1.png"));
            resList.add(initAssetItem(mContext, "heart", "sticker/heart/1.png", "sticker/heart/1.png"));
            resList.add(initAssetItem(mContext, "symbol", "sticker/symbol/1.png", "sticker/symbol/1.png"));
            resList.add(initAssetItem(mContext, "animal", "sticker/animal/1.png", "sticker/animal/1.png"));
            resList.add(initAssetItem(mContext, "face", "sticker/face/1.png", "sticker/face/1.png"));
        }
        if (wbRes != null) {
            for (WBMaterialRes res : wbRes) {
                stickerGroupResListAdapter(res);
                File file = new File(res.getContentFilePath());
                // list() returns null when the path is not a readable directory; such a material
                // gets no page count.
                String[] names = file.list();
                if (names != null) {
                    int sum = 0;
                    for (String name : names) {
                        // Only entries whose names are all digits count as stickers, so
                        // group_icon.pdata and other files are skipped.
                        if (isNumeric(name)) {
                            sum++;
                        }
                    }
                    // ten stickers per page, rounded up
                    int pCount = (int) (sum / 10f);
                    // Float division then truncation gives the floor, and this bump turns it into
                    // a ceiling: 23 stickers give 2.3, then 2, then 3 pages; 20 stickers stay at
                    // 2; 0 stickers give 0.
                    if (sum / 10f > pCount) {
                        pCount = pCount + 1;
                    }
                    pagerCounts.add(pCount);
                }
            }
        }

    }

    /**
     * Adds a tab entry for a downloaded material using its group_icon.pdata file; a material whose
     * content is missing adds nothing.
     */
    private void stickerGroupResListAdapter(WBMaterialRes res) {
        if (res.isContentExist()) {

            StickerRes stickerRes = initAssetItem(mContext, res.getUniqueName() + "_group_icon",
                    res.getContentFilePath() + "/group_icon.pdata",
                    res.getContentFilePath() + "/group_icon.pdata");
            // Replaces the asset locations set by initAssetItem, so StickerRes decodes the icon
            // and image from the file path.
            stickerRes.setImageType(WBRes.LocationType.CACHE);
            stickerRes.setIconType(WBRes.LocationType.CACHE);
            resList.add(stickerRes);
        }
    }

    /**
     * Scans from the last character and returns true only when every character is a digit; for
     * example "12" passes and "12a" fails.
     */
    private boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds an entry whose icon and image both come from assets; the context it stores is
     * mContext, not the cotext argument.
     */
    protected StickerRes initAssetItem(Context cotext, String name, String iconName, String imageName) {
        StickerRes item = new StickerRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);

        return item;
    }

    /**
     * Same as the other overload, but also sets the fit type used to scale the image.
     */
    protected StickerRes initAssetItem(String name, WBImageRes.FitType type, String iconName, String imageName) {
        StickerRes item = new StickerRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setScaleType(type);

        return item;
    }

    /**
     * Returns the page count stored at index mode by the latest constructor run, or 2 when mode is
     * past the end of the list.
     */
    public static int getPagerCount(int mode) {
        if (pagerCounts.size() > mode) {
            return pagerCounts.get(mode);
        }

        return 2;
    }

    public int getCount() {
        return resList.size();
    }

    public WBRes getRes(int pos) {
        return resList.get(pos);
    }

    /**
     * Linear search that returns the first entry whose name equals name exactly, or null when none
     * matches.
     */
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
        // Always returns false, whatever the name.
        return false;
    }

    public int getMode() {
        return mMode;
    }

}
