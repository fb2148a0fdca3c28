package com.miribex.lib.sys;

/** The screen helper under the older package name. */
public class ScreenInfoUtil extends org.cyvirix.lib.sysutillib.ScreenInfoUtil {
}
