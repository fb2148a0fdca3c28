package org.obvivex.instafilter.e;

import org.obvivex.instafilter.filter.gpu.FilterFactory;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.resource.FilterRes;

/** A filter resource made from a filter config: setConfig(config) sets its filter. */
public class ConfigFilterRes extends FilterRes {
    private String config;
    private GPUImageFilter filter;

    public void setConfig(String config) {
        this.config = config;
        setName(config);
        filter = FilterFactory.createFilter(getContext(), config);
        setFilter(filter);
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public String getConfig() {
        return config;
    }
}
