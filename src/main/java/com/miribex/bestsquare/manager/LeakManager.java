package com.miribex.bestsquare.manager;

import android.content.Context;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;

/** The light-leak bar's entries: none, then the light pictures laid over the photo. */
public class LeakManager extends BaseResManager {
    private final Context context;

    public LeakManager(Context context) {
        this.context = context;
    }

    public void initList() {
        resList.clear();
        resList.add(item("leak_none", "bestsquare/leak_none.png", null));
        for (int i = 1; i <= 3; i++) {
            String file = "square/leak/leak" + i + ".png";
            resList.add(item("leak" + i, file, file));
        }
    }

    private WBImageRes item(String name, String icon, String image) {
        WBImageRes res = new WBImageRes();
        res.setContext(context);
        res.setName(name);
        res.setIconFileName(icon);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(image);
        res.setImageType(WBRes.LocationType.ASSERT);
        return res;
    }
}
