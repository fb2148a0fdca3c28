package org.cyvirix.instafilter.resource;

import android.graphics.Bitmap;

import org.cyvirix.instafilter.FilterFactory;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.WBRes;
import org.obvivex.instafilter.resource.FilterRes;

/**
 * A named filter of a filter list. With the FILTERED icon type its icon is the source picture
 * (setSRC, else the icon file) run through the filter.
 */
public class GPUFilterRes extends WBRes {
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private Bitmap src;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public void setSRC(Bitmap src) {
        this.src = src;
    }

    @Override
    public Bitmap getIconBitmap() {
        if (getIconType() != LocationType.FILTERED) {
            return super.getIconBitmap();
        }
        return FilterRes.filterIcon(FilterFactory.createFilter(context, filterType), src, super::getIconBitmap);
    }
}
