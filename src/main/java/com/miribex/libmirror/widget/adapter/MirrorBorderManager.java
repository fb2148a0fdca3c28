package com.miribex.libmirror.widget.adapter;

import android.content.Context;

import org.cyvirix.lib.border.res.WBBorderRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The mirror borders: position 0 is "none", 1-19 are the pictures mirror_border/bN.png in the
 * assets, and from 20 on they are online (the bar sets their address and fetches them).
 */
public class MirrorBorderManager implements WBManager {
    public static final int LOCAL_COUNT = 20;
    public static final int ONLINE_COUNT = 4;
    private final List<WBBorderRes> resList = new ArrayList<>();

    public MirrorBorderManager(Context context) {
        for (int i = 0; i < LOCAL_COUNT + ONLINE_COUNT; i++) {
            WBBorderRes res = new WBBorderRes();
            res.setContext(context);
            res.setName("border" + i);
            if (i > 0) {
                res.setIconFileName(i < LOCAL_COUNT ? "mirror_border/b" + i + ".png" : "mirror_border/online.png");
                res.setIconType(WBRes.LocationType.ASSERT);
            }
            res.setImageFileName(i == 0 ? null : i < LOCAL_COUNT ? "mirror_border/b" + i + ".png"
                    : com.miribex.libmirror.widget.MirrorBorderBarView.getMaterialUrlBase(i - LOCAL_COUNT));
            res.setImageType(i < LOCAL_COUNT ? WBRes.LocationType.ASSERT : WBRes.LocationType.ONLINE);
            res.setShowText(i == 0 ? "None" : null);
            res.setIsShowText(i == 0);
            resList.add(res);
        }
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
    public WBRes getRes(String name) {
        for (WBRes res : resList) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }
}
