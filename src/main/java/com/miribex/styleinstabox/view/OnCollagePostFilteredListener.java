package com.miribex.styleinstabox.view;

import android.graphics.Bitmap;

import org.cyvirix.lib.collagelib.LibMaskImageViewTouch;

/** Hears each filtered collage place with its new picture; (null, null) when all are done. */
public interface OnCollagePostFilteredListener {
    void postFiltered(LibMaskImageViewTouch viewTouch, Bitmap filtered);
}
