package org.cyvirix.lib.util;

/** The screen helper under the package the square editor imports. */
public class ScreenInfoUtil extends org.cyvirix.lib.sysutillib.ScreenInfoUtil {
}
