package org.obvivex.sysutillib.util;

/**
 * The string preferences of pref.SharedPrefHelper, under the package older callers import.
 */
public class SharedPrefHelper extends org.obvivex.sysutillib.pref.SharedPrefHelper {
}
