package com.miribex.styleinstabox.freestyle.res;

import org.obvivex.sysresource.resource.WBImageRes;

/** A frame picture drawn around the freestyle canvas. */
public class FreeFrameRes extends WBImageRes {
}
