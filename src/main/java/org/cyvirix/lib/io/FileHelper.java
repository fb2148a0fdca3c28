package org.cyvirix.lib.io;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reads and writes whole text files (UTF-8) by path. */
public class FileHelper {

    private final Context context;

    public FileHelper(Context context) {
        this.context = context;
    }

    public static String toFileName(String url) {
        return FileNameUtil.getFileName(url);
    }

    /** The file's text, or null when it cannot be read. */
    public String readText(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(data, 0, n, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** Replaces the file's text, making its folder when needed; false when it cannot be written. */
    public boolean writeText(String path, String text) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
