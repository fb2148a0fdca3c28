/*
 * Extends the image resource with a shape mode, TRANSPARENT or OPAQUE, held in one field that
 * stays null until set.
 */
package com.miribex.libmirror.view;

import org.cyvirix.lib.resource.WBImageRes;

public class ShapeRes extends WBImageRes {
    private ShapeMode mode;

    public ShapeMode getShapeMode()
    {
        return mode;
    }

    public void setShapeMode(ShapeMode mode)
    {
        this.mode = mode;
    }

    public enum ShapeMode {
        TRANSPARENT,
        OPAQUE,
    }
}
