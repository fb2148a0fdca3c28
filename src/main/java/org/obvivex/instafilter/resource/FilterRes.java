package org.obvivex.instafilter.resource;

import android.graphics.Bitmap;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.sysresource.resource.WBRes;

/**
 * A filter of a filter list. Its icon is the source picture given with setSrcBitmap, else the
 * icon file, run through the filter.
 */
public class FilterRes extends WBRes {
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap srcBitmap;

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
    }

    @Override
    public Bitmap getIconBitmap() {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            return filter.filter(srcBitmap);
        }
        Bitmap icon = super.getIconBitmap();
        if (icon == null) {
            return null;
        }
        Bitmap filtered = filter.filter(icon);
        icon.recycle();
        return filtered;
    }
}
