package org.obvivex.systext.util;

import android.content.Context;

import java.io.File;

import org.obvivex.systext.data.bean.TextItemRes;

public class FileUtils {
    /** The folder of a downloaded font: the app's files, text/UNIQID/, ending with a separator. */
    public static String getSubTextResPath(Context context, TextItemRes item) {
        return context.getExternalFilesDir(null) + File.separator + "text" + File.separator + item.getUniqid() + File.separator;
    }
}
