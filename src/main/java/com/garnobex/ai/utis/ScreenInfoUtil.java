package com.garnobex.ai.utis;

/** Screen sizes of org.cyvirix.lib.sysutillib.ScreenInfoUtil, under the AI module's package. */
public class ScreenInfoUtil extends org.cyvirix.lib.sysutillib.ScreenInfoUtil {
}
