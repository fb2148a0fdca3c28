package com.miribex.libsticker.sticker2;

import android.content.Context;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sticker groups: each mode is an asset folder libsticker/MODE of sticker pictures. */
public class StickerModeManager {

    public enum StickerMode {
        STICKER1, STICKER2, STICKER3
    }

    /** The stickers of one group, in file-name order. */
    public static WBManager getManager(Context context, StickerMode mode) {
        final List<WBImageRes> list = new ArrayList<>();
        String dir = "libsticker/" + mode.name().toLowerCase();
        String[] names;
        try {
            names = context.getAssets().list(dir);
        } catch (IOException e) {
            names = new String[0];
        }
        Arrays.sort(names);
        for (String name : names) {
            WBImageRes res = new WBImageRes();
            res.setContext(context);
            res.setName(mode.name() + "/" + name);
            res.setIconFileName(dir + "/" + name);
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setImageFileName(dir + "/" + name);
            res.setImageType(WBRes.LocationType.ASSERT);
            list.add(res);
        }
        return new WBManager() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public WBRes getRes(int position) {
                return list.get(position);
            }

            @Override
            public WBRes getRes(String name) {
                for (WBRes res : list) {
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
        };
    }
}
