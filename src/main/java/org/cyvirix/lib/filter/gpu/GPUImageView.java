package org.cyvirix.lib.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.cyvirix.lib.filter.gpu.core.GPUImage;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Shows mGPUImage's picture through its filter. The plain setters show the change at once; the
 * WithOutRender ones only store it until the next requestRender.
 */
public class GPUImageView extends ImageView {
    public GPUImage mGPUImage;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGPUImage = new GPUImage(context);
    }

    public void setImage(Bitmap bitmap) {
        mGPUImage.setImage(bitmap);
        requestRender();
    }

    public void setImageWithOutRender(Bitmap bitmap) {
        mGPUImage.setImage(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        mGPUImage.setFilter(filter);
        requestRender();
    }

    public void setFilterWithOutRender(GPUImageFilter filter) {
        mGPUImage.setFilter(filter);
    }

    public GPUImageFilter getFilter() {
        return mGPUImage.getFilter();
    }

    /** The picture as filtered now, or null without a picture. */
    public Bitmap getBitmap() {
        return mGPUImage.getBitmapWithFilterApplied();
    }

    public void requestRender() {
        Bitmap out = mGPUImage.getBitmapWithFilterApplied();
        if (out == null) {
            return;
        }
        setScaleType(mGPUImage.getScaleType() == GPUImage.ScaleType.CENTER_INSIDE
                ? ScaleType.FIT_CENTER : ScaleType.CENTER_CROP);
        Integer bg = mGPUImage.getRenderer().getBgColor();
        if (bg != null) {
            setBackgroundColor(bg);
        }
        setImageBitmap(out);
    }
}
