package org.obvivex.instafilter.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.manager.ResManager;
import org.obvivex.sysresource.resource.widget.ResImageAdapter;
import org.obvivex.sysresource.resource.widget.WBHorizontalListView;

/**
 * Base of a filter strip: a subclass inflates its layout, sets horizontalListView, fills resAdapter
 * from a ResManager in setDataAdapter and reports a tapped filter to onResourceChangedListener.
 */
public abstract class FilterViewScrollSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {

    public interface OnResourceChangedListener {
        void resourceChanged(WBRes res, String resType, int count, int position);
    }

    protected WBHorizontalListView horizontalListView;
    protected ResImageAdapter resAdapter;
    public OnResourceChangedListener onResourceChangedListener;

    public FilterViewScrollSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setDataAdapter(ResManager resManager);
}
