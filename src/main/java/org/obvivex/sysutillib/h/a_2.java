package org.obvivex.sysutillib.h;

import java.io.IOException;
import java.util.zip.ZipException;

import org.obvivex.sysutillib.zip.ZipUtil;

/**
 * a = unzip a file into a folder; see zip.ZipUtil.
 */
public class a_2 {

    public static void a(String zipPath, String targetDir) throws ZipException, IOException {
        ZipUtil.unzip(zipPath, targetDir);
    }
}
