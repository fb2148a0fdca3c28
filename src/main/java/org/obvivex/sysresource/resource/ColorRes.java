package org.obvivex.sysresource.resource;

/**
 * A plain colour background choice (white, black, ...).
 */
public class ColorRes extends WBColorRes {
}
