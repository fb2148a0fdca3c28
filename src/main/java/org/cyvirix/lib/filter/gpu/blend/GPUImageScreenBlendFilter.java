package org.cyvirix.lib.filter.gpu.blend;

/** Screen blend: 1 - (1 - base) * (1 - overlay); lightens. */
public class GPUImageScreenBlendFilter extends BlendFilter {

    @Override
    protected int blend(int base, int overlay) {
        return 255 - (255 - base) * (255 - overlay) / 255;
    }
}
