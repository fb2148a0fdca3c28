package org.cyvirix.lib.onlinestore.res.local;

import android.content.Context;

import org.cyvirix.lib.onlinestore.resource.manager.ClearSDMaterialFile;

/** Deletes the downloaded store materials. */
public class MaterialCleaner {

    public static void clearSdMaterial(Context context) {
        ClearSDMaterialFile.clearFile(context);
    }
}
