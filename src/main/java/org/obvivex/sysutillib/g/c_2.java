package org.obvivex.sysutillib.g;

import org.obvivex.sysutillib.util.LogUtil;

/**
 * Debug log: b(tag, msg).
 */
public class c_2 {

    public static void b(String tag, String msg) {
        LogUtil.log(tag, msg);
    }
}
