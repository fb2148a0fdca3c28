package com.miribex.styleinstabox.resource.editor;

import org.cyvirix.lib.resource.WBImageRes;

/** A light-leak picture screened over the photo, at its own mix (0..100). */
public class LeakRes extends WBImageRes {
    private int mix = 100;

    public int getMix() {
        return mix;
    }

    public void setMix(int mix) {
        this.mix = mix;
    }
}
