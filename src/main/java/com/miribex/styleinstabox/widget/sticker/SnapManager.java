package com.miribex.styleinstabox.widget.sticker;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

/** The tag editor's emojis: assets snap/emoji/NNN.png, numbered from 000; position = number. */
public class SnapManager implements WBManager {
    private final List<SnapRes> resList = new ArrayList<>();

    public SnapManager(Context context) {
        try {
            String[] files = context.getAssets().list("snap/emoji");
            java.util.Arrays.sort(files);
            for (String f : files) {
                SnapRes res = new SnapRes();
                res.setContext(context);
                res.setName(f.substring(0, f.lastIndexOf('.')));
                res.setIconFileName("snap/emoji/" + f);
                res.setIconType(WBRes.LocationType.ASSERT);
                resList.add(res);
            }
        } catch (java.io.IOException ignored) {
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public SnapRes getRes(int position) {
        return resList.get(position);
    }

    @Override
    public WBRes getRes(String name) {
        for (SnapRes res : resList) if (res.getName().equals(name)) return res;
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }
}
