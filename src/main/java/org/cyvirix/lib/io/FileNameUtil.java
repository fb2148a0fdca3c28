package org.cyvirix.lib.io;

import java.security.MessageDigest;

/** File names made from urls or paths. */
public class FileNameUtil {

    /** The MD5 of the text in hex, usable as a file name; null for null text. */
    public static String getFileName(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
