package com.miribex.bestsquare.sticker;

import android.content.Context;
import android.util.SparseArray;

import com.miribex.bestsquare.manager.BaseResManager;

import org.cyvirix.lib.onlinestore.resource.WBMaterialRes;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** The stickers of one group (1-based group number), read from the group's asset folder. */
public class StickerManager extends BaseResManager {
    private static final SparseArray<StickerManager> managers = new SparseArray<>();

    /** materials: the store's downloaded materials; bundled groups are read from the assets. */
    public static StickerManager getInstance(Context context, int group, List<WBMaterialRes> materials) {
        StickerManager manager = managers.get(group);
        if (manager == null) {
            manager = new StickerManager(context.getApplicationContext(), group);
            managers.put(group, manager);
        }
        return manager;
    }

    private StickerManager(Context context, int group) {
        if (group < 1 || group > StickerGroupManager.FOLDERS.length) {
            return;
        }
        String dir = StickerGroupManager.FOLDERS[group - 1];
        String[] names;
        try {
            names = context.getAssets().list(dir);
        } catch (IOException e) {
            names = new String[0];
        }
        Arrays.sort(names);
        for (String name : names) {
            resList.add(new StickerRes(context, StickerGroupManager.NAMES[group - 1], dir + "/" + name));
        }
    }

    /** Forgets every group's list; they are read again when next asked for. */
    public void release() {
        managers.clear();
    }
}
