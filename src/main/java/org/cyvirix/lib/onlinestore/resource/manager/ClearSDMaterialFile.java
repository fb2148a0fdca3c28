package org.cyvirix.lib.onlinestore.resource.manager;

import android.content.Context;

import java.io.File;

/** Deletes the downloaded store materials. */
public class ClearSDMaterialFile {

    public static void clearFile(Context context) {
        delete(MaterialResDiskManager.getMaterialDir(context));
        MaterialResDiskManager.clearList();
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
