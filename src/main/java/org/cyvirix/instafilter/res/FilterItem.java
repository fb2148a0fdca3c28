package org.cyvirix.instafilter.res;

import android.graphics.Bitmap;

import org.cyvirix.instafilter.FilterFactory;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.WBImageRes;
import org.obvivex.instafilter.resource.FilterRes;

/**
 * A filter of the photo editor's filter bar: a filter type, and for a blend filter the picture
 * blended over the photo (getBitmap). With the FILTERED icon type its icon is the source picture
 * (setSrc, else the icon file) run through the filter.
 */
public class FilterItem extends WBImageRes {
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private Bitmap src;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public void setSrc(Bitmap src) {
        this.src = src;
    }

    /** The picture of a blend filter, read at once; null when there is none. */
    public Bitmap getBitmap() {
        return getLocalImageBitmap();
    }

    @Override
    public Bitmap getIconBitmap() {
        if (getIconType() != LocationType.FILTERED) {
            return super.getIconBitmap();
        }
        return FilterRes.filterIcon(FilterFactory.createFilter(context, filterType), src, super::getIconBitmap);
    }
}
