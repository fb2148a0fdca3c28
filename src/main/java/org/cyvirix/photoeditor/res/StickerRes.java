package org.cyvirix.photoeditor.res;

import org.cyvirix.lib.resource.WBImageRes;

/** A sticker of the photo editor's sticker list: an icon and its picture in the assets. */
public class StickerRes extends WBImageRes {
}
