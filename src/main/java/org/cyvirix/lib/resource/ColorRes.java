package org.cyvirix.lib.resource;

/** A colour entry of a background list, told apart from the other background kinds by its type. */
public class ColorRes extends WBColorRes {
}
