package com.miribex.styleinstabox.widget.background;

import com.miribex.styleinstabox.widget.background2.BgRes;

/** A pattern background from assets; the collage view reads it under the key "PattenRes" as a BgRes. */
public class PattenRes extends BgRes {
}
