/*
 * Holds the shared name of a temporary file, just.tmp.
 */
package com.bramerel.suit.effecter.utils;

public class EffecterConfig
{
    public static final String TMP_FILE = "just.tmp";
}
