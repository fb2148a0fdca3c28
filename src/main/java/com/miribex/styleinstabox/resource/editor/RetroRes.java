package com.miribex.styleinstabox.resource.editor;

import org.cyvirix.lib.filter.gpu.GPUFilterType;

/** A retro texture: a picture blended over the photo by its blend type, at its mix (0..100). */
public class RetroRes extends LeakRes {
    private GPUFilterType blendType = GPUFilterType.BLEND_SCREEN;

    public GPUFilterType getBlendType() {
        return blendType;
    }

    public void setBlendType(GPUFilterType blendType) {
        this.blendType = blendType;
    }
}
