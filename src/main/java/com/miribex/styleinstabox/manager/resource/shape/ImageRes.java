package com.miribex.styleinstabox.manager.resource.shape;

import com.miribex.styleinstabox.manager.resource.TRes;

/** A TRes entry that shows a picture (its image file). */
public class ImageRes extends TRes {
}
