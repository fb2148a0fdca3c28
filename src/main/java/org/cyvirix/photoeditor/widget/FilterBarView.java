/*
 * Shows filter previews in a horizontal list. Each FilterItem from a FilterResManager gets a small
 * thumbnail of the source photo, and a tap selects that filter and reports it to a
 * FilterSelectListener. initView creates the manager, inflates the layout and builds the list
 * through setDataAdapter. Both setSrc overloads make a 130-pixel thumbnail and rebuild the list so
 * every item receives it. scaleAndCropBitmap stands alone: it scales the shorter side to the
 * target size and cuts out the centre square.
 */
package org.cyvirix.photoeditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.cyvirix.instafilter.res.FilterItem;
import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.ResManager;
import org.cyvirix.lib.resource.widget.ResListAdapter;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.photoeditor.R;
import org.cyvirix.photoeditor.manager.FilterResManager;

public class FilterBarView extends FrameLayout implements AdapterView.OnItemClickListener {
    protected WBHorizontalListView listView;
    protected ResListAdapter listAdapter;
    FilterResManager dataAdapter;
    private FilterSelectListener filterSelectListener;
    private Bitmap sourceBitmap;
    private Context context;

    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white; it is passed to every new list
     * adapter.
     */
    private int textColor = -1;

    public FilterBarView(android.content.Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public FilterBarView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        this.context = context;
        initView(context);


    }

    /**
     * Returns null when the bitmap is null, when fixSize is 0 or less, or when scaling or cropping
     * throws. Otherwise it returns a fixSize square, except that an input whose shorter side is
     * already fixSize or less comes back as the same object and may not be square.
     */
    public static Bitmap scaleAndCropBitmap(Bitmap bitmap, int fixSize) {
        if (bitmap == null) {
            return null;
        }

        if (fixSize <= 0) {
            return null;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // scale; bitmaps not larger than fixSize on both sides are returned unchanged
        if (bitmapWidth <= fixSize || bitmapHeight <= fixSize) {
            return bitmap;
        }

        int scaleWidth;
        int scaleHeight;

        // Both lines hold the long side scaled to the new length using integer division, and the
        // next two lines keep that value only on the longer axis. For example, a 400x300 bitmap
        // with fixSize 130 gives 400*130/300 = 173, so it is scaled to 173x130. A square bitmap
        // becomes fixSize by fixSize.
        scaleWidth = Math.max(bitmapWidth, bitmapHeight) * fixSize / Math.min(bitmapWidth, bitmapHeight);
        scaleHeight = Math.max(bitmapWidth, bitmapHeight) * fixSize / Math.min(bitmapWidth, bitmapHeight);

        scaleWidth = bitmapWidth > bitmapHeight ? scaleWidth : fixSize;
        scaleHeight = bitmapWidth > bitmapHeight ? fixSize : scaleHeight;

        Bitmap scaleBitmap = null;

        try {
            scaleBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
        } catch (Exception e) {
            return null;
        }

        // crop
        Bitmap cropBitmap = null;
        // These offsets centre the crop. For 173x130 with fixSize 130, xOffset is (173-130)/2 = 21
        // and yOffset is 0.
        int xOffset = (scaleWidth - fixSize) / 2;
        int yOffset = (scaleHeight - fixSize) / 2;

        try {
            cropBitmap = Bitmap.createBitmap(scaleBitmap, xOffset, yOffset, fixSize, fixSize);
            scaleBitmap.recycle();
        } catch (Exception e) {
            return null;
        }

        return cropBitmap;
    }


    private void initView(Context context) {
        dataAdapter = new FilterResManager(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_photodeitr_filter_bar, this, true);
        listView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
        // This first build runs before any setSrc call, so every item starts with a null source
        // bitmap.
        setDataAdapter(dataAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The highlight is moved before the callback. The listener is called without a null check,
        // so setOnFilterBarViewListener must be called before the first tap. The filter type is
        // always passed as an empty string.
        listAdapter.setSelectPosition(i);
        WBRes item = listAdapter.getItem(i);
        filterSelectListener.onFilterSelected(item, "", listAdapter.getCount(), i);
    }

    /**
     * It accepts any ResManager but casts each resource to FilterItem, and gives each item the
     * current sourceBitmap. The previous list adapter is disposed before the new one replaces it,
     * and the click handler is attached again.
     */
    public void setDataAdapter(ResManager adapter) {
        int count = adapter.getCount();
        FilterItem[] items = new FilterItem[count];
        for (int i = 0; i < count; i++) {
            items[i] = (FilterItem) adapter.getRes(i);
            items[i].setSrc(sourceBitmap);
        }
        if (listAdapter != null) {
            listAdapter.dispose();
        }
        listAdapter = null;
        listAdapter = new ResListAdapter(getContext(), items);
        listAdapter.setItemSize(75, 60, 58);
        listAdapter.setTextColor(textColor);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    public void setOnFilterBarViewListener(FilterSelectListener listener) {
        filterSelectListener = listener;
    }

    public void setSrc(Bitmap bitmap) {
        // A null or failed result leaves sourceBitmap null, and the rebuild then hands null to
        // every item.
        sourceBitmap = FilterBarView.scaleAndCropBitmap(bitmap, 130);
        setDataAdapter(dataAdapter);
    }

    public void setSrc(Uri uri) {
        // The Uri form hands loading and cropping to BitmapUtil with the same 130 size, then
        // rebuilds the list the same way as the Bitmap overload.
        sourceBitmap = BitmapUtil.loadCroppedBitmap(context, uri, 130);
        setDataAdapter(dataAdapter);
    }

    public interface FilterSelectListener {
        void onFilterSelected(WBRes data, String filterType, int count, int selectIndex);
    }

}
