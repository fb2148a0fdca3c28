package org.cyvirix.lib.util;

public class LaunchUtil {
}
