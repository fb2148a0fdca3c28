package org.obvivex.onlinestore.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The online store keeps downloaded materials in a hidden ".material" folder inside the app's
 * folder on external storage.
 */
public class OnlineStoreHelper {

    public static File getMaterialDir(Context context, String folder) {
        return new File(new File(Environment.getExternalStorageDirectory(), folder), ".material");
    }

    /** Deletes every stored material of the folder; the folder itself stays. */
    public static void clearSdMaterials(Context context, String folder) {
        delete(getMaterialDir(context, folder));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
