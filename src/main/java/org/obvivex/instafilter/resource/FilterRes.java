package org.obvivex.instafilter.resource;

import android.graphics.Bitmap;

import java.util.function.Supplier;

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
        return filterIcon(filter, srcBitmap, super::getIconBitmap);
    }

    /**
     * The source picture through the filter; without a usable source, the icon through it (the
     * icon is then recycled), or null without an icon.
     */
    public static Bitmap filterIcon(GPUImageFilter filter, Bitmap src, Supplier<Bitmap> iconFile) {
        if (src != null && !src.isRecycled()) {
            return filter.filter(src);
        }
        Bitmap icon = iconFile.get();
        if (icon == null) {
            return null;
        }
        Bitmap filtered = filter.filter(icon);
        icon.recycle();
        return filtered;
    }
}
