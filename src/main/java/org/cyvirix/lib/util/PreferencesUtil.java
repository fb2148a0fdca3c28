package org.cyvirix.lib.util;

/** The preference store under the package the square editor imports. */
public class PreferencesUtil extends org.cyvirix.lib.sysutillib.PreferencesUtil {
}
