package com.miribex.styleinstabox.freestyle.sticker_online;

import org.obvivex.sysresource.resource.WBImageRes;

/** One sticker of a group: a picture in the assets, or a file of a downloaded group. */
public class OnlineStickerRes extends WBImageRes {
}
