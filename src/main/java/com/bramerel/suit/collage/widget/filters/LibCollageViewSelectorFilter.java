/*
 * Shows filter choices as a horizontally scrolling strip of thumbnails built from a resource
 * manager. The constructor inflates the layout, looks up the list view and fills it through
 * setDataAdapter, which gives every filter resource the current source bitmap and wraps them in an
 * image adapter. Tapping an item passes the chosen resource, the item count and the position to
 * the resource-changed listener. Because setSrcBitmap only stores the cropped bitmap,
 * setDataAdapter must run again after it for the thumbnails to use that bitmap.
 */
package com.bramerel.suit.collage.widget.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bramerel.suit.collage.R;

import org.obvivex.instafilter.activity.part.FilterViewScrollSelectorBase;
import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.manager.ResManager;
import org.obvivex.sysresource.resource.widget.ResImageAdapter;
import org.obvivex.sysresource.resource.widget.WBHorizontalListView;

public class LibCollageViewSelectorFilter extends FilterViewScrollSelectorBase {
    /**
     * Resource manager passed to setDataAdapter during construction; release drops this reference.
     */
    FilterAdapter filterAdapter;
    /**
     * Square thumbnail source handed to each filter; it is null until setSrcBitmap is called.
     */
    private Bitmap srcBitmap;

    public LibCollageViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);

        filterAdapter = new FilterAdapter(context);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_lib_collage_sel_filter, this, true);

        horizontalListView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);

        // At this point srcBitmap is still null, so the initial filter resources get a null source
        // bitmap.
        setDataAdapter(filterAdapter);
    }

    // Scales the bitmap so its shorter side matches targetSize and crops the centred square.
    // A bitmap whose width or height is already no larger than targetSize is returned as is.
    public static Bitmap cropToSquare(Bitmap source, int targetSize) {
        if (source == null || targetSize <= 0) {
            return null;
        }

        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();

        if (srcWidth <= targetSize || srcHeight <= targetSize) {
            return source;
        }

        int scaleWidth;
        int scaleHeight;

        // Worked example with a 400x300 source and a target of 130: the width branch gives
        // 130*400/300 = 173 (integer division truncates) by 130. The crop below then starts at x =
        // (173-130)/2 = 21, y = 0.
        if (srcWidth > srcHeight) {
            scaleWidth = targetSize * Math.max(srcWidth, srcHeight)
                    / Math.min(srcWidth, srcHeight);
            scaleHeight = targetSize;
        } else {
            scaleWidth = targetSize;
            scaleHeight = targetSize * Math.max(srcWidth, srcHeight)
                    / Math.min(srcWidth, srcHeight);
        }

        Bitmap scaledBitmap = null;

        try {
            scaledBitmap = Bitmap.createScaledBitmap(source, scaleWidth, scaleHeight, true);
        } catch (Exception e) {
            return null;
        }

        int startX = (scaleWidth - targetSize) / 2;
        int startY = (scaleHeight - targetSize) / 2;

        Bitmap result = null;

        try {
            result = Bitmap.createBitmap(scaledBitmap, startX, startY, targetSize, targetSize);
            // createBitmap may return the scaled bitmap itself, so that bitmap is recycled only
            // when a separate copy came back. The caller's source bitmap is never recycled here.
            if (result != scaledBitmap) {
                scaledBitmap.recycle();
            }
        } catch (Exception e) {
            return null;
        }

        return result;
    }

    public void release(){
        if(filterAdapter!=null){
            filterAdapter = null;
        }

        if(horizontalListView!=null){
            horizontalListView.setAdapter(null);
            horizontalListView = null;
        }

        // Disposes the adapter before dropping it, after the list view has been detached from it.
        if(resAdapter!=null){
            resAdapter.dispose();
        }
        resAdapter = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WBRes res = resAdapter.getItem(position);
        if (onResourceChangedListener != null) {
            onResourceChangedListener.resourceChanged(res, "", resAdapter.getCount(), position);
        }
    }

    @Override
    public void setDataAdapter(ResManager resManager) {
        int count = resManager.getCount();
        FilterRes [] filters = new FilterRes[count];
        for (int i = 0; i < count; i++) {
            // Every resource in the manager must be a FilterRes, or this cast throws
            // ClassCastException.
            filters[i] = (FilterRes) resManager.getRes(i);
            filters[i].setSrcBitmap(srcBitmap);
        }

        // Any previous adapter is disposed before a new one replaces it, so calling this
        // repeatedly rebuilds the strip.
        if (resAdapter != null) {
            resAdapter.dispose();
        }
        resAdapter = null;
        resAdapter = new ResImageAdapter(getContext(), filters);
        resAdapter.setCellSize(70, 50, 70);
        resAdapter.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        resAdapter.setItemColor(getContext().getResources().getColor(R.color.black));

        horizontalListView.setAdapter(resAdapter);
        horizontalListView.setOnItemClickListener(this);
    }

    public void setSrcBitmap(Bitmap srcBmp) {
        // Bitmaps with either side at most 130 are kept uncropped, and a null input stores null.
        srcBitmap = cropToSquare(srcBmp, 130);
    }

}
