package com.miribex.bestsquare.manager;

import android.content.Context;

import org.cyvirix.instafilter.resource.FilterItem;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.WBRes;

/** The filter bar's filters, the first the unfiltered picture; icons are the preview filtered. */
public class FilterManager extends BaseResManager {

    public FilterManager(Context context) {
        add(context, "Original", GPUFilterType.NOFILTER);
        add(context, "Lomo", GPUFilterType.DAT_LOMO);
        add(context, "Mono", GPUFilterType.DAT_HEIBAI);
        add(context, "Fresh", GPUFilterType.DAT_QINGXIN);
        add(context, "Warm", GPUFilterType.KELVIN);
        add(context, "Cool", GPUFilterType.HUDSON);
        add(context, "1970", GPUFilterType.Y1970);
        add(context, "Drama", GPUFilterType.BRANNAN);
    }

    private void add(Context context, String name, GPUFilterType type) {
        FilterItem item = new FilterItem();
        item.setContext(context);
        item.setName(name);
        item.setShowText(name);
        item.setIsShowText(true);
        item.setIconFileName("filter/mm.jpg");
        item.setIconType(WBRes.LocationType.FILTERED);
        item.setFilterType(type);
        resList.add(item);
    }
}
