package org.obvivex.instafilter.filter.gpu.father;

import java.util.List;

/** Runs its filters one after another. */
public class FilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters;

    public FilterGroup(List<GPUImageFilter> filters) {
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
        for (GPUImageFilter filter : filters) {
            filter.run(pixels, width, height);
        }
    }
}
