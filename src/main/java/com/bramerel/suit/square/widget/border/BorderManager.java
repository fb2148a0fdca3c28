package com.bramerel.suit.square.widget.border;

import android.content.Context;

import org.obvivex.sysresource.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

/** The border bar's categories: the bundled borders (assets frame/n01..n03), then the server's. */
public class BorderManager {
    private final List<BorderItem> categories = new ArrayList<>();

    public BorderManager(Context context) {
        BorderItem local = new BorderItem("Local", null);
        for (String n : new String[]{"n01", "n02", "n03"}) {
            FrameItem f = new FrameItem();
            f.setContext(context.getApplicationContext());
            f.setName(n);
            f.fileName = n;
            f.uniqueKey = "local_" + n;
            f.setLocationType(WBRes.LocationType.ASSERT);
            f.setIconFileName("file:///android_asset/frame/" + n + "/l-t.png");
            String p = "frame/" + n + "/";
            f.setLeftPath(p + "l.png");
            f.setRightPath(p + "r.png");
            f.setTopPath(p + "t.png");
            f.setBottomPath(p + "b.png");
            f.setLeftTopPath(p + "l-t.png");
            f.setRightTopPath(p + "r-t.png");
            f.setLeftBottomPath(p + "l-b.png");
            f.setRightBottomPath(p + "r-b.png");
            local.getFrames().add(f);
        }
        categories.add(local);
        categories.addAll(BorderRegistry.getInstance().getOnlineCategories());
    }

    public int getCategoryCount() {
        return categories.size();
    }

    public List<BorderItem> getCategories() {
        return categories;
    }
}
