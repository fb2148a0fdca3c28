package org.cyvirix.photoeditor.res;

import org.cyvirix.lib.border.res.WBBorderRes;

/** A border of the photo editor's border list. */
public class PhotoBorderRes extends WBBorderRes {
}
