package com.miribex.lib.sysutillib;

/** The screen helper under the older package name. */
public class ScreenInfoUtil extends org.cyvirix.lib.sysutillib.ScreenInfoUtil {
}
