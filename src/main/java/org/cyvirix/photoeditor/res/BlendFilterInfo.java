package org.cyvirix.photoeditor.res;

import org.cyvirix.instafilter.res.FilterItem;

/** A filter of the filter bar that screens a picture (its image file) over the photo. */
public class BlendFilterInfo extends FilterItem {
}
