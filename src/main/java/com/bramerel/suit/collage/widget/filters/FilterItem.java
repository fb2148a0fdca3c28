package com.bramerel.suit.collage.widget.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.bramerel.suit.collage.executor.TaskExecutor;

import org.obvivex.instafilter.filter.gpu.FilterFactory;
import org.obvivex.sysresource.resource.OnIconLoadedListener;

import java.io.InputStream;

/** One filter of the collage's filter bar; a new FilterItem() is the unfiltered picture. */
public class FilterItem {
    private static final String ICON = "filter/mm.jpg";
    private Context context;
    private String name = "Original";
    private String filterConfig;
    private int filterId;
    private int intensity = 100;
    private int color = 0xff444444;

    public FilterItem() {
    }

    public FilterItem(Context context, int filterId, String name, int color) {
        this.context = context;
        this.filterId = filterId;
        this.name = name;
        this.filterConfig = name;
        this.color = color;
    }

    /** The filter's name, which FilterFactory and instafilter.e.ConfigFilterRes turn into the filter. */
    public String getFilterConfig() {
        return filterConfig;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public String getName() {
        return name;
    }

    public int getFilterId() {
        return filterId;
    }

    public int getColor() {
        return color;
    }

    /** No icon at once; getAsyncIconBitmap gives it. */
    public Bitmap getIconBitmap() {
        return null;
    }

    /** The sample picture through the filter, given on the UI thread. */
    public void getAsyncIconBitmap(OnIconLoadedListener listener) {
        if (context == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        TaskExecutor.getExecutor().execute(() -> {
            try (InputStream in = context.getAssets().open(ICON)) {
                Bitmap src = BitmapFactory.decodeStream(in);
                if (src != null) {
                    Bitmap icon = FilterFactory.createFilter(context, filterConfig).filter(src);
                    src.recycle();
                    main.post(() -> listener.onIconLoaded(icon));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
