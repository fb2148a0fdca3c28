package org.obvivex.instafilter.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/** Shows its picture through its filter; requestRender filters the picture again. */
public class GPUImageView extends ImageView {
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void requestRender() {
        if (image != null && !image.isRecycled()) {
            setImageBitmap(filter.filter(image));
        }
    }
}
