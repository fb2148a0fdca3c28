package org.cyvirix.lib.onlinestore.resource.manager;

import android.content.Context;

import org.cyvirix.lib.onlinestore.resource.WBMaterialRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The store materials downloaded to this device: one folder each under the material folder. */
public class MaterialResDiskManager {

    private static final List<WBMaterialRes> diskRes = new ArrayList<>();

    public static File getMaterialDir(Context context) {
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), "material");
    }

    /** Reads the folder list again, in name order. */
    public static void UpdateDiskMaterialRes(Context context) {
        diskRes.clear();
        File[] folders = getMaterialDir(context).listFiles();
        if (folders == null) {
            return;
        }
        Arrays.sort(folders);
        for (File folder : folders) {
            if (folder.isDirectory()) {
                WBMaterialRes res = new WBMaterialRes();
                res.setContext(context);
                res.setName(folder.getName());
                res.setUniqueName(folder.getName());
                res.setContentFilePath(folder.getAbsolutePath());
                diskRes.add(res);
            }
        }
    }

    public static List<WBMaterialRes> getDisRess() {
        return new ArrayList<>(diskRes);
    }

    /** True when nothing has been downloaded yet, so the store is worth a look. */
    public static boolean isNotDownload() {
        return diskRes.isEmpty();
    }

    public static void clearList() {
        diskRes.clear();
    }
}
