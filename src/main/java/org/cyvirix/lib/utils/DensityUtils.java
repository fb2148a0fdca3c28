package org.cyvirix.lib.utils;

/** DensityUtils under the package some bars import. */
public class DensityUtils extends org.cyvirix.lib.util.DensityUtils {
}
