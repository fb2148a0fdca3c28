package org.obvivex.systext.util;

/** The network check of the font list: the doodle module's one. */
public class NetWorkUtil extends com.miribex.doodle.util.NetWorkUtil {
}
