package org.cyvirix.lib.filter.gpu;

/**
 * The named filters of the filter lists, and the blend kinds of the overlay filters. Each named
 * filter's numbers are in org.cyvirix.instafilter.FilterFactory.
 */
public enum GPUFilterType {
    NOFILTER,
    DAT_LANDIAO, ABAO, DAT_XIAOZHEN, DAT_LOMO, DAT_WEIMEI, RIXI, DAT_HEIBAI, DAT_QINGXIN, DAT_FENNEN,
    AMARO, HUDSON, BRANNAN, KELVIN, LOFI, Y1970,
    VSCO1, VSCO2, VSCO3, VSCO4, VSCO5, VSCO6, VSCO7, VSCO8, VSCO9, VSCO10, VSCO11, VSCO12, VSCO13,
    VSCO14, VSCO15, VSCO16, VSCO17, VSCO18,
    BLEND_SCREEN, BLEND_MULTIPLY
}
