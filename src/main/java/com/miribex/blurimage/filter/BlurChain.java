package com.miribex.blurimage.filter;

import java.util.List;

/**
 * Filters run one after the other over the same pixels.
 */
public class BlurChain extends BlurFilter {
    private final List<BlurFilter> filters;

    public BlurChain(List<BlurFilter> filters) {
        this.filters = filters;
    }

    public void add(BlurFilter filter) {
        filters.add(filter);
    }

    public void clear() {
        filters.clear();
    }

    public List<BlurFilter> getFilters() {
        return filters;
    }

    @Override
    public void filter(int[] pixels, int width, int height) {
        for (BlurFilter f : filters) {
            f.filter(pixels, width, height);
        }
    }
}
