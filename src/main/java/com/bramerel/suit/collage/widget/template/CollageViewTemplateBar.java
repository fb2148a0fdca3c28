/*
 * A horizontal strip that shows collage templates and reports which one the user picks. The
 * constructor inflates the layout and finds the list view. setManager then pulls every item from
 * the CollageTemplateManager into an array and wraps it in a ResImageAdapter with fixed cell sizes
 * and the theme border color. On a tap, the adapter highlights the tapped position and the
 * listener receives that item's icon bitmap together with the item. setManager has to run before
 * selectFirst, setBorderColor or any tap, because those steps use the adapter and the manager.
 */
package com.bramerel.suit.collage.widget.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.bramerel.suit.collage.R;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.widget.WBHorizontalListView;

public class CollageViewTemplateBar extends FrameLayout implements AdapterView.OnItemClickListener{
    String TAG = "CollageTemplateBarView";
    private CollageTemplateManager manager;

    private WBHorizontalListView templateList;
    public interface OnTemplateChangedListener {
        public void onTemplateChanged(Bitmap bg, WBRes res);
    }
    public OnTemplateChangedListener onTemplateChangedListener;
    public CollageViewTemplateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_view_collage_template, this, true);
        templateList = (WBHorizontalListView) findViewById(R.id.templateList);

    }
    /**
     * Disposes any earlier adapter before building a new one, so repeated setManager calls don't
     * leave an old adapter alive. setBorderColor has to come after the new adapter is created,
     * because it writes to that adapter.
     */
    private void setupAdapter() {
        int count = manager.getCount();
        WBRes[] list = new WBRes[count];
        for (int i = 0; i < count; i++) {
            WBRes group = manager.getItem(i);
            list[i] = group;
        }
        if (this.adapter != null) this.adapter.dispose();
        this.adapter = null;
        adapter = new org.obvivex.sysresource.resource.widget.ResImageAdapter(getContext(), list);
        adapter.setCellSize(60, 55, 55);
        setBorderColor(getContext().getResources().getColor(R.color.collage_theme_color));

        templateList.setAdapter(adapter);
        templateList.setOnItemClickListener(this);
    }
    /**
     * Detaches the adapter from the list and drops the manager, the list view and the adapter.
     * After this, setManager cannot rebuild the strip, because the list view reference is gone.
     */
    public void release(){
        if(this.manager!=null){
            this.manager = null;
        }
        if(this.templateList!=null){
            this.templateList.setAdapter(null);
            this.templateList = null;
        }
        if(this.adapter!=null){
            this.adapter.dispose();
        }
        this.adapter = null;
    }

    /**
     * Highlights position 0. Any exception is swallowed, for example when no adapter exists yet.
     */
    public void selectFirst() {
        try {
            adapter.setSelectPosition(0);
        } catch (Exception e) {

        }
    }
    org.obvivex.sysresource.resource.widget.ResImageAdapter adapter;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            adapter.setSelectPosition(position);
        } catch (Exception e) {

        }

        // The clicked position is used directly as an index into the manager. This works because
        // setupAdapter filled the adapter in the manager's own order.
        WBRes res = manager.getItem(position);
        if (this.onTemplateChangedListener != null) {

            this.onTemplateChangedListener.onTemplateChanged(res.getIconBitmap(), res);
        }
    }



    public void setBorderColor(int color) {
        adapter.setItemColor(color);
    }
    /**
     * A null manager is ignored, and the current manager and adapter stay as they are.
     */
    public void setManager(CollageTemplateManager manager) {
        if (manager == null)
            return;
        this.manager = manager;
        setupAdapter();
    }

    public void setOnTemplateChangedListener(OnTemplateChangedListener onTemplateChangedListener) {
        this.onTemplateChangedListener = onTemplateChangedListener;
    }
}
