package org.cyvirix.lib.onlinestore.res.data;

import android.content.Context;

import org.cyvirix.lib.onlinestore.resource.WBMaterialRes;
import org.cyvirix.lib.onlinestore.resource.manager.MaterialResDiskManager;

import java.util.ArrayList;
import java.util.List;

/** The downloaded store materials, read once for a sticker bar's lifetime. */
public class OnlineStoreData {

    private static List<WBMaterialRes> data = new ArrayList<>();

    public static void init(Context context) {
        MaterialResDiskManager.UpdateDiskMaterialRes(context);
        data = MaterialResDiskManager.getDisRess();
    }

    public static List<WBMaterialRes> getData() {
        return data;
    }

    public static void clear() {
        data = new ArrayList<>();
    }
}
