package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;

/**
 * A horizontal strip of a manager's templates (their icons); a tapped one is handed to mListener
 * with its icon.
 */
public class Bar_BMenu_MirrorTemplate extends FrameLayout implements AdapterView.OnItemClickListener {

    public interface OnTemplateChangedListener {
        void TemplateChanged(Bitmap bmp, WBRes res);
    }

    public OnTemplateChangedListener mListener;
    protected final WBHorizontalListView listView;
    protected WBScrollBarArrayAdapter adapter;
    protected WBManager manager;

    public Bar_BMenu_MirrorTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF333333);
        listView = new WBHorizontalListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener(this);
    }

    public void setManager(WBManager manager) {
        this.manager = manager;
        if (adapter != null) {
            adapter.dispose();
        }
        WBRes[] res = new WBRes[manager.getCount()];
        for (int i = 0; i < res.length; i++) {
            res[i] = manager.getRes(i);
        }
        adapter = new WBScrollBarArrayAdapter(getContext(), res);
        adapter.setImageBorderViewLayout(60, 50, 50);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        WBRes res = manager.getRes(pos);
        adapter.setSelectPosition(pos);
        if (mListener != null) {
            mListener.TemplateChanged(res.getIconBitmap(), res);
        }
    }

    public void dispose() {
        if (adapter != null) {
            adapter.dispose();
        }
        adapter = null;
    }
}
