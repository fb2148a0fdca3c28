/*
 * Builds a list of 16 SizeLeakRes image entries, "ORI" followed by "L01" to "L15", and serves it
 * through the WBManager lookups. Every entry has an empty icon path and its name as show text,
 * with images read from assets; "ORI" has an empty image path, while each Lnn points at
 * leak/images/0nn.jpg. There is no singleton here, so each construction builds a new list bound to
 * the context it was given.
 */
package com.miribex.styleinstabox.manager.size;

import android.content.Context;

import com.miribex.styleinstabox.resource.size.SizeLeakRes;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class SizeLeakManager implements WBManager {

    /**
     * Holds the last argument passed to getDesStringValue; nothing else here reads it.
     */
    private String strValue;
    private List<WBRes> resList = new ArrayList<WBRes>();
    private Context mContext;

    /**
     * Keeps the context exactly as passed, without switching to the application context as the
     * singleton managers do.
     */
    public SizeLeakManager(Context context) {
        mContext = context;

        // Base entry: both icon and image paths are empty.
        WBRes res = initRes(mContext, "ORI",
                "",
                WBRes.LocationType.ASSERT, "", WBRes.LocationType.ASSERT);
        resList.add(res);
        // The name's number maps to a three-digit file number: "L07" loads leak/images/007.jpg.
        res = initRes(mContext, "L01",
                "",
                WBRes.LocationType.ASSERT, "leak/images/001.jpg", WBRes.LocationType.ASSERT);
        resList.add(res);

        res = initRes(mContext, "L02",
                "",
                WBRes.LocationType.ASSERT, "leak/images/002.jpg", WBRes.LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L03",
                "",
                WBRes.LocationType.ASSERT, "leak/images/003.jpg", WBRes.LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L04",
                "",
                WBRes.LocationType.ASSERT, "leak/images/004.jpg", WBRes.LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L05",
                "",
                WBRes.LocationType.ASSERT, "leak/images/005.jpg", WBRes.LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L06",
                "",
                WBRes.LocationType.ASSERT, "leak/images/006.jpg", WBRes.LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L07",
                "",
                WBRes.LocationType.ASSERT, "leak/images/007.jpg", WBRes.LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L08",
                "",
                WBRes.LocationType.ASSERT, "leak/images/008.jpg", WBRes.LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L09",
                "",
                WBRes.LocationType.ASSERT, "leak/images/009.jpg", WBRes.LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L10",
                "",
                WBRes.LocationType.ASSERT, "leak/images/010.jpg", WBRes.LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L11",
                "",
                WBRes.LocationType.ASSERT, "leak/images/011.jpg", WBRes.LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L12",
                "",
                WBRes.LocationType.ASSERT, "leak/images/012.jpg", WBRes.LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L13",
                "",
                WBRes.LocationType.ASSERT, "leak/images/013.jpg", WBRes.LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L14",
                "",
                WBRes.LocationType.ASSERT, "leak/images/014.jpg", WBRes.LocationType.ASSERT);
        resList.add(res);
        res = initRes(mContext, "L15",
                "",
                WBRes.LocationType.ASSERT, "leak/images/015.jpg", WBRes.LocationType.ASSERT);
        resList.add(res);

    }

    /**
     * Returns a SizeLeakRes typed as WBImageRes; show text is set to the name and enabled, so
     * labels read "ORI", "L01" and so on.
     */
    protected WBImageRes initRes(Context context,
                                 String name,
                                 String iconfileName,
                                 WBRes.LocationType locationiconType,
                                 String imgfileName,
                                 WBRes.LocationType imagelocationType) {
        SizeLeakRes imageRes = new SizeLeakRes();
        imageRes.setContext(context);
        imageRes.setName(name);
        imageRes.setIconFileName(iconfileName);
        imageRes.setIconType(locationiconType);
        imageRes.setImageFileName(imgfileName);
        imageRes.setImageType(imagelocationType);
        imageRes.setIsShowText(true);
        imageRes.setShowText(name);
        return imageRes;
    }
    
    /**
     * Returns its argument unchanged after storing it in strValue, e.g. "L03" yields "L03".
     */
    public String getDesStringValue(String position)
    {
    	strValue = position;
		return strValue;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int position) {
        return resList.get(position);
    }

    @Override
    public WBRes getRes(String resName) {
        WBRes res = null;
        for (int i = 0; i < resList.size(); i++) {
            WBRes obj = resList.get(i);
            if (obj.getName().compareTo(resName) == 0) {
                res = obj;
                break;
            }
        }
        return res;
    }

    @Override
    public boolean isRes(String resName) {
        return false;
    }
}
