package org.obvivex.sysutillib.util;

/**
 * The screen helpers of screen.ScreenUtil, under the package older callers import.
 */
public class ScreenUtil extends org.obvivex.sysutillib.screen.ScreenUtil {
}
