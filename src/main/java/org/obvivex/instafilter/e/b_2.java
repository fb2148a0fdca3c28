package org.obvivex.instafilter.e;

import org.obvivex.instafilter.filter.gpu.d_2;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.resource.FilterRes;

/** A filter resource made from a filter config: s(config) sets its filter. */
public class b_2 extends FilterRes {
    private String config;
    private GPUImageFilter filter;

    public void s(String config) {
        this.config = config;
        setName(config);
        filter = d_2.a(getContext(), config);
        setFilter(filter);
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public String getConfig() {
        return config;
    }
}
