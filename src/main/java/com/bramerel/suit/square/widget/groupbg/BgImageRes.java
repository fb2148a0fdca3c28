package com.bramerel.suit.square.widget.groupbg;

import org.obvivex.sysresource.resource.WBImageRes;

/** A background picture of the background bar (laid over the square canvas, tiled or scaled). */
public class BgImageRes extends WBImageRes {
}
