/*
 * Shows a strip of adjustment-mode images in a ResImageLayout and passes item clicks to an outside
 * listener. Both constructors run initView, which inflates the layout, stores the context, hooks a
 * private ItemClickForwarder into the image layout and then calls reloadAdapter to attach an
 * AdjustModeAdapter sized at 40 by 40. Each click first goes through the local onItemClicked hook
 * and then, if one is set, to itemClickListener.
 */
package org.cyvirix.photoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import org.cyvirix.lib.resource.adapter.ResImageAdapter;
import org.cyvirix.lib.resource.view.ResImageLayout;
import org.cyvirix.photoeditor.R;

public class AdjustModeBar extends RelativeLayout {
    private ResImageAdapter adapter;
    /**
     * It is public and can also be set through setItemClickListener; while it is null, clicks stop
     * after the local hook.
     */
    public ResImageLayout.OnItemClickListener itemClickListener;
    private ResImageLayout imageLayout;

    private Context context;

    public AdjustModeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdjustModeBar(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_photoeditr_adjust_bar, this, true);
        // This must be stored before reloadAdapter runs at the end of initView, because the new
        // adapter is built from this field.
        this.context = context;
        imageLayout = (ResImageLayout) findViewById(R.id.bottomImageLayout);
        // The forwarder is assigned straight to the layout's public field, so it replaces any
        // listener that was there before.
        imageLayout.onItemClickListener = new ItemClickForwarder();
        reloadAdapter();
    }


    /**
     * Any previous adapter is disposed and dropped before a new one is built, so repeated calls
     * leave only one adapter attached.
     */
    public void reloadAdapter() {
        if (adapter != null) {
            adapter.dispose();
            adapter = null;
        }

        adapter = new AdjustModeAdapter(context);
        adapter.setImageSize(40, 40);
        // The selection is reset to the first image before the adapter is attached, so each reload
        // starts with index 0 selected.
        imageLayout.setSelectImageLocation(0);
        imageLayout.setAdapter(adapter);
        this.setVisibility(View.VISIBLE);
    }

    private void onItemClicked(){

    }
    private class ItemClickForwarder implements ResImageLayout.OnItemClickListener {

        @Override
        public void onItemClick(View view, int index, String resPath) {
            onItemClicked();
            if (itemClickListener != null)
                itemClickListener.onItemClick(view, index, resPath);
        }
    }

    public void setItemClickListener(
            ResImageLayout.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
