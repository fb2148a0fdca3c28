package org.cyvirix.lib.filter.gpu.father;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.instafilter.filter.gpu.father.FilterGroup;

/** Runs its filters one after another, each at its own mix (through the newer FilterGroup). */
public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters;
    }

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        new FilterGroup(new ArrayList<>(filters)).run(pixels, width, height);
    }
}
