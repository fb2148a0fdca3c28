package com.bramerel.suit.square.widget.sticker_online;

import org.obvivex.sysresource.resource.WBImageRes;

/** One sticker of a square sticker group: a picture in assets (packaged groups) or a file (downloaded groups). */
public class OnlineStickerRes extends WBImageRes {
}
