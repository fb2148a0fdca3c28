package org.cyvirix.lib.share;

public class ShareUtil {
}
