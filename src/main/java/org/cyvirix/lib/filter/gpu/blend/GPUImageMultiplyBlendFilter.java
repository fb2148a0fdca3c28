package org.cyvirix.lib.filter.gpu.blend;

/** Multiply blend: base * overlay; darkens. */
public class GPUImageMultiplyBlendFilter extends BlendFilter {

    @Override
    protected int blend(int base, int overlay) {
        return base * overlay / 255;
    }
}
