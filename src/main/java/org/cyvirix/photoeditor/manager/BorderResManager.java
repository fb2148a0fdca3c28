package org.cyvirix.photoeditor.manager;

import android.content.Context;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.photoeditor.res.PhotoBorderRes;

import java.util.ArrayList;
import java.util.List;

/** The border bar's borders (assets photoeditor/border/img_border_bd_N.png); BorderView draws img_border_bd_3 inside a margin. */
public class BorderResManager {
    private final List<PhotoBorderRes> items = new ArrayList<>();

    public BorderResManager(Context context) {
        for (int i = 1; i <= 3; i++) {
            PhotoBorderRes res = new PhotoBorderRes();
            res.setContext(context);
            res.setName("img_border_bd_" + i);
            res.setIconFileName("photoeditor/border/img_border_bd_" + i + ".png");
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setImageFileName("photoeditor/border/img_border_bd_" + i + ".png");
            res.setImageType(WBRes.LocationType.ASSERT);
            items.add(res);
        }
    }

    public int getCount() {
        return items.size();
    }

    public WBRes getRes(int position) {
        return items.get(position);
    }
}
