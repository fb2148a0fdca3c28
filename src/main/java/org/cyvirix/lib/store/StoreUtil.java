package org.cyvirix.lib.store;

/** The settings store: the same named preference files as PreferencesUtil. */
public class StoreUtil extends org.cyvirix.lib.sysutillib.PreferencesUtil {
}
