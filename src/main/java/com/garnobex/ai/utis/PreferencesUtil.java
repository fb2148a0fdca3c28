package com.garnobex.ai.utis;

/** The string preferences of org.cyvirix.lib.sysutillib.PreferencesUtil, under the AI module's package. */
public class PreferencesUtil extends org.cyvirix.lib.sysutillib.PreferencesUtil {
}
