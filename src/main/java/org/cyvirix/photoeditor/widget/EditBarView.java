/*
 * Shows edit-tool images at 32 by 32 in a ResImageLayout and passes every item click straight to
 * an outside listener. Both constructors call initView, which inflates the layout, stores the
 * context and registers a private ItemClickForwarder. It then attaches an EditImageAdapter through
 * reloadAdapter.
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

public class EditBarView extends RelativeLayout {
    private ResImageAdapter adapter;
    public ResImageLayout.OnItemClickListener itemClickListener;
    private ResImageLayout imageLayout;

    private Context context;

    public EditBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EditBarView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_photoeditr_bottom_edit, this, true);
        // The context is stored before reloadAdapter at the end of initView, because the adapter
        // is built from this field.
        this.context = context;
        imageLayout = (ResImageLayout) findViewById(R.id.ImageLayout);
        imageLayout.setOnItemClickListener(new ItemClickForwarder());

        reloadAdapter();

    }


    /**
     * The old adapter is disposed and cleared before a new one is built, and the bar is made
     * visible. Calling it again leaves a single adapter attached.
     */
    public void reloadAdapter() {
        if (adapter != null) {
            adapter.dispose();
            adapter = null;
        }

        adapter = new EditImageAdapter(context);
        adapter.setImageSize(32,32);
        imageLayout.setAdapter(adapter);
        this.setVisibility(View.VISIBLE);
    }

    private class ItemClickForwarder implements ResImageLayout.OnItemClickListener {

        @Override
        public void onItemClick(View view, int index, String resPath) {
            // While no listener is set, clicks are dropped with no further effect.
            if (itemClickListener != null)
                itemClickListener.onItemClick(view, index, resPath);
        }
    }

    public void setItemClickListener(
            ResImageLayout.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
