package com.miribex.styleinstabox.widget;

import org.cyvirix.lib.resource.WBRes;

/** Told of the resource picked in a selector bar; type names its kind ("ShapeRes", ...). */
public interface OnResourceChangedListener {
    void resourceChanged(WBRes res, String type);
}
