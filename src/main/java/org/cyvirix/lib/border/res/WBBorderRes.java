package org.cyvirix.lib.border.res;

public class WBBorderRes {
}
