/*
 * Builds a horizontal strip of size options from a SizeLeakManager, highlights a starting position
 * and reports taps to a listener. The constructor inflates the layout, finds the list view and
 * fills it through setLeakAdapter, which copies every resource from the manager into an array
 * backing a SizeLeakAdapter. A tap moves the adapter's highlight, then hands the tapped item, cast
 * to WBImageRes, and its position to the OnLeakChangeListener if one is set. dispose detaches the
 * adapter from the list and releases both.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.manager.size.SizeLeakManager;
import com.miribex.styleinstabox.widget.SizeLeakAdapter;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class Bar_BMenu_Size_Leak extends RelativeLayout implements AdapterView.OnItemClickListener {


    private Context mContext;
    protected WBHorizontalListView hrzListView;

    SizeLeakAdapter scrollBarAdapter;

    OnLeakChangeListener mListener;

    /**
     * Index highlighted when the adapter is built. Only the constructors set it, so taps change
     * the adapter's selection but not this field.
     */
    private int mCurrentSelectedPos = 0;

    public Bar_BMenu_Size_Leak(Context context, int currentSelectedPos) {
        super(context);
        mContext = context;
        mCurrentSelectedPos = currentSelectedPos;
        init(context);
    }

    public Bar_BMenu_Size_Leak(Context context, AttributeSet attrs, int currentSelectedPos) {
        super(context, attrs);
        mContext = context;
        mCurrentSelectedPos = currentSelectedPos;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with attachToRoot true makes this layout the parent, so findViewById on the
        // next line can find the list view.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        inflater.inflate(R.layout.bar_bmenu_size_leak, this, true);
        hrzListView = (WBHorizontalListView) findViewById(R.id.leak_listview);
        setLeakAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
        scrollBarAdapter.setSelectPosition(pos);
        // The cast requires every resource from the manager to be a WBImageRes; any other WBRes
        // type throws ClassCastException here.
        WBImageRes res = (WBImageRes) scrollBarAdapter.getItem(pos);
        if (mListener != null) {
            mListener.leakClicked(res, pos);
        }
    }

    public void setLeakAdapter() {
        WBManager sManager = new SizeLeakManager(mContext);
        setAdapter(sManager);
    }

    public void setOnLeakChangeListener(OnLeakChangeListener l) {
        mListener = l;
    }

    /**
     * Copies resources 0 to getCount()-1 in order, so a count of zero gives an empty strip. Each
     * call builds a new adapter and applies mCurrentSelectedPos, not the last tapped position.
     */
    public void setAdapter(WBManager manager) {
        int count = manager.getCount();
        WBRes reses[] = new WBRes[count];
        for (int i = 0; i < count; i++) {
            WBRes res = manager.getRes(i);
            reses[i] = res;
        }
        scrollBarAdapter = new SizeLeakAdapter(mContext, reses);
        scrollBarAdapter.setSelectPosition(mCurrentSelectedPos);
        hrzListView.setAdapter(scrollBarAdapter);
        hrzListView.setOnItemClickListener(this);
    }

    /**
     * The list drops its adapter before the adapter is disposed, so the view no longer reads rows
     * from a released adapter; both null checks make a second call harmless.
     */
    public void dispose() {
        if (hrzListView != null) {
            hrzListView.setAdapter(null);
            hrzListView = null;
        }

        if (scrollBarAdapter != null) {
            scrollBarAdapter.dispose();
            scrollBarAdapter = null;
        }
    }

    public interface OnLeakChangeListener {
        public void leakClicked(WBImageRes res, int pos);
    }
}
