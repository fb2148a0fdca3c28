package com.miribex.libadphotoselect.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.cyvirix.lib.loader.MediaBitmapLoader;
import org.cyvirix.lib.loader.OnBitmapLoadedListener;
import org.cyvirix.lib.service.ImageMediaItem;

/**
 * A square photo cell of the ad photo grid. pause and release act on every cell at once: until a
 * cell is bound again, thumbnails that arrive late are dropped.
 */
public class PhotoItemView2 extends FrameLayout {
    private static boolean paused;
    private final ImageView imageView;
    private ImageMediaItem item;

    public PhotoItemView2(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the item's thumbnail in a cell width pixels square (quality as the loader takes it). */
    public void setDataItem(final ImageMediaItem dataItem, int width, int quality) {
        paused = false;
        item = dataItem;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            setLayoutParams(new ViewGroup.LayoutParams(width, width));
        } else {
            lp.width = width;
            lp.height = width;
        }
        imageView.setImageBitmap(null);
        Bitmap bm = MediaBitmapLoader.getInstance().loadBitmap(getContext(), dataItem, width, quality, new OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, String path) {
                if (!paused && item == dataItem) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
        if (bm != null && !bm.isRecycled()) {
            imageView.setImageBitmap(bm);
        }
    }

    public void clearImage() {
        imageView.setImageBitmap(null);
    }

    public void pause() {
        paused = true;
    }

    public void release() {
        paused = true;
        item = null;
    }
}
