package org.obvivex.photoselector.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.photoselector.service.ImageMediaItem;
import org.obvivex.sysutillib.screen.ScreenUtil;

/**
 * The strip of chosen photos under the grid: each shows as a thumbnail, a tap on one takes it out
 * again, and confirmChoose hands the chosen photos' Uris to the listener.
 */
public class PhotoChooseBarView extends HorizontalScrollView {

    public interface OnChooseClickListener {
        void onUrisReceived(List<Uri> list, List<ImageMediaItem> orgList);

        /** A photo was taken out of the bar (null: all of them). */
        void onSelectionChanged(ImageMediaItem item);
    }

    private final List<ImageMediaItem> items = new ArrayList<>();
    private final LinearLayout strip;
    private OnChooseClickListener listener;
    private int max = Integer.MAX_VALUE;

    public PhotoChooseBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnChooseClickListener(OnChooseClickListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /** Adds the photo at the end of the bar, unless the bar already holds the maximum. */
    public void addItem(final ImageMediaItem item) {
        if (items.size() >= max) {
            return;
        }
        items.add(item);
        int size = ScreenUtil.dip2px(getContext(), 64);
        int gap = ScreenUtil.dip2px(getContext(), 4);
        final ImageView thumb = new ImageView(getContext());
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(gap, gap, 0, gap);
        strip.addView(thumb, params);
        Glide.with(thumb).load(item.getImageUri()).centerCrop().into(thumb);
        thumb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = strip.indexOfChild(thumb);
                strip.removeViewAt(index);
                ImageMediaItem removed = items.remove(index);
                if (listener != null) {
                    listener.onSelectionChanged(removed);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }

    public void clearItems() {
        items.clear();
        strip.removeAllViews();
        if (listener != null) {
            listener.onSelectionChanged(null);
        }
    }

    public int getItemCount() {
        return items.size();
    }

    /** The chosen photos in the order they were chosen (a copy). */
    public List<ImageMediaItem> getMediaItem() {
        return new ArrayList<>(items);
    }

    public void confirmChoose() {
        List<Uri> uris = new ArrayList<>();
        for (ImageMediaItem item : items) {
            uris.add(item.getImageUri());
        }
        if (listener != null) {
            listener.onUrisReceived(uris, getMediaItem());
        }
    }

    public void dispose() {
        items.clear();
        strip.removeAllViews();
        listener = null;
    }
}
