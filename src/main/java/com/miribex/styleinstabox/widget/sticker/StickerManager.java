/*
 * Builds the list of stickers shown for one group, chosen by mode. Modes 0 to 5 each load a fixed
 * number of numbered PNGs from one built-in asset folder. A higher mode selects the downloaded
 * material at index mode − 6 and lists its numbered subfolders from disk. Each entry is a
 * StickerRes whose location type tells it whether to decode from assets or from a file path, and
 * callers then read entries by position or by name.
 */
package com.miribex.styleinstabox.widget.sticker;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cyvirix.lib.onlinestore.resource.WBMaterialRes;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class StickerManager implements WBManager {
    private Context mContext;
    private int mMode;

    /**
     * Stickers of the selected group in display order, filled once by the constructor.
     */
    private List<WBRes> resList = new ArrayList<WBRes>();

    public StickerManager(Context context, int mode, List<WBMaterialRes> wbRes) {
        mContext = context;
        resList.clear();
        mMode = mode;
        if (mMode == 0) {
            // The count for each folder is fixed in these loops and must match the numbered PNGs
            // in that asset folder.
            for (int i = 1; i <= 32; i++) {
                // The name is the prefix plus "000" plus the number with no padding, so i=5 gives
                // "emoji_0005" and i=10 gives "emoji_00010"; icon and image share one asset file.
                resList.add(initAssetItem(mContext, "emoji_000" + i, "sticker/emoji/" + i + ".png", "sticker/emoji/" + i + ".png"));
            }
        } else if (mMode == 1) {
            for (int i = 1; i <= 40; i++) {
                resList.add(initAssetItem(mContext, "gesture_000" + i, "sticker/gesture/" + i + ".png", "sticker/gesture/" + i + ".png"));
            }
        } else if (mMode == 2) {
            for (int i = 1; i <= 39; i++) {
                resList.add(initAssetItem(mContext, "heart_000" + i, "sticker/heart/" + i + ".png", "sticker/heart/" + i + ".png"));
            }
        } else if (mMode == 3) {
            for (int i = 1; i <= 54; i++) {
                resList.add(initAssetItem(mContext, "symbol_000" + i, "sticker/symbol/" + i + ".png", "sticker/symbol/" + i + ".png"));
            }
        } else if (mMode == 4) {
            for (int i = 1; i <= 40; i++) {
                resList.add(initAssetItem(mContext, "animal_000" + i, "sticker/animal/" + i + ".png", "sticker/animal/" + i + ".png"));
            }
        } else if (mMode == 5) {
            for (int i = 1; i <= 32; i++) {
                resList.add(initAssetItem(mContext, "face_000" + i, "sticker/face/" + i + ".png", "sticker/face/" + i + ".png"));
            }
        } else if (wbRes != null && mMode < (wbRes.size() + 6)) {
            // modes after the six built-in groups map to downloaded materials
            stickerResListAdapter(wbRes.get(mMode - 6));
        }

    }

    /**
     * Adds one sticker per numbered subfolder of the material's content directory, each holding
     * icon.pdata and main.pdata. Nothing is added when the content is missing or the directory
     * cannot be listed.
     */
    private void stickerResListAdapter(WBMaterialRes res) {
        if (res.isContentExist()) {
            File file = new File(res.getContentFilePath());
            String[] fileNames = file.list();
            List<Integer> nameList = new ArrayList<Integer>();
            if (fileNames != null) {
                for (String name : fileNames) {
                    if (isNumeric(name)) {
                        // Only all-digit names reach Integer.valueOf, and parsing them to integers
                        // lets the sort below order them numerically.
                        nameList.add(Integer.valueOf(name));
                    }
                }
                // A numeric sort puts 2 before 10, whereas sorting the raw strings would put "10"
                // first; file.list() guarantees no order, so this fixes the display order.
                Collections.sort(nameList);
                for (int name : nameList) {
                    // Names follow the pattern uniqueName_name_n, which getRes(String) can look
                    // up.
                    StickerRes stickerRes = initAssetItem(mContext, res.getUniqueName() + "_name_" + name,
                            res.getContentFilePath() + "/" + name + "/" + "icon.pdata",
                            res.getContentFilePath() + "/" + name + "/" + "main.pdata");
                    // Switches both locations to CACHE so StickerRes reads these paths from disk
                    // rather than from assets.
                    stickerRes.setImageType(WBRes.LocationType.CACHE);
                    stickerRes.setIconType(WBRes.LocationType.CACHE);
                    resList.add(stickerRes);
                }
            }
        }
    }

    /**
     * A name passes only if every character is a digit, checked from the end.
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
     * Defaults both icon and image to asset locations, storing mContext rather than the cotext
     * argument.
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

    public int getCount() {
        return resList.size();
    }

    public WBRes getRes(int pos) {
        return resList.get(pos);
    }

    /**
     * Returns the first sticker whose name equals name exactly, or null after scanning every entry
     * without a match.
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
