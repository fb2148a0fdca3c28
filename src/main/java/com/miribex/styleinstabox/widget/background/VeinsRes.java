package com.miribex.styleinstabox.widget.background;

import org.cyvirix.lib.resource.WBImageRes;

/** A texture ("veins") background image, tinted by the chosen colour; an empty name clears it. */
public class VeinsRes extends WBImageRes {
}
