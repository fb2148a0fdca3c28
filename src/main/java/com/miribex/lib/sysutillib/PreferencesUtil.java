package com.miribex.lib.sysutillib;

/** The preference store under the older package name. */
public class PreferencesUtil extends org.cyvirix.lib.sysutillib.PreferencesUtil {
}
