package com.miribex.lib.sysutillib;

/** The system helper under the older package name. */
public class SysInfoUtil extends org.cyvirix.lib.sysutillib.SysInfoUtil {
}
