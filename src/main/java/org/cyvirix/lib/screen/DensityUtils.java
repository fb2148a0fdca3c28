package org.cyvirix.lib.screen;

/** DensityUtils under the package some bars import. */
public class DensityUtils extends org.cyvirix.lib.util.DensityUtils {
}
