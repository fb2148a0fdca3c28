package org.cyvirix.photoeditor.view;

/** What EditFilterView's slider adjusts: NONE is the filter's mix, the others one adjustment each. */
public enum AdjustMode {
    NONE, BRIGHTNESS, CONTRAST, SATURATION, EXPOSURE, TEMPERATURE, SHARPEN, GAMMA, HUE, SHADOW, HIGHLIGHT,
    RCHANNEL, GCHANNEL, BCHANNEL, VIGNEETE
}
