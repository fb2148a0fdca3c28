/*
 * Builds storage paths for doodle resources under a "doodle" folder in the app's external files
 * directory. Every path helper derives from getAppDirPath, so each returns null whenever it does:
 * for a null context or when external storage is not mounted.
 */
package com.miribex.doodle.util;

import android.content.Context;
import android.os.Environment;

import com.miribex.doodle.data.PaintItemRes;

import java.io.File;

public class FileUtils {
    private static final String DOODLE_DIR_NAME = "doodle";

    public static String getAppDirPath(Context aContext) {
        if (aContext == null) {
            return null;
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return aContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + DOODLE_DIR_NAME;
        }
        return null;
    }

    /**
     * Returns a folder path that ends in a separator, for example <app dir>/doodle/<uniqid>/.
     */
    public static String getPaintItemPath(Context aContext, PaintItemRes paintItem) {
        if (getAppDirPath(aContext) != null) {
            String path = getAppDirPath(aContext) + File.separator + paintItem.getUniqid() + File.separator;
            return path;
        } else {
            return null;
        }
    }

    public static String getSubPenParentPath(Context aContext, PaintItemRes.SubPen subPen) {
        if (getAppDirPath(aContext) != null) {
            String path = getAppDirPath(aContext) + File.separator + subPen.getPaintItemUniqid() + File.separator;
            return path;
        } else {
            return null;
        }
    }

    /**
     * Unlike the parent path, this one has no trailing separator: <app dir>/doodle/<paint item
     * uniqid>/<sub pen uniqid>.
     */
    public static String getSubPenResPath(Context aContext, PaintItemRes.SubPen subPen) {
        if (getAppDirPath(aContext) != null) {
            String path = getAppDirPath(aContext) + File.separator + subPen.getPaintItemUniqid() + File.separator
                    + subPen.getSubPenUniqid();
            return path;
        } else {
            return null;
        }
    }
}
