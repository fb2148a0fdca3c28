/*
 * Shows a horizontal strip of mirror templates taken from a MirrorTemplateManager and reports the
 * tapped template to an OnTemplateChangedListener. The constructor inflates the layout, reads
 * pad-screen mode and builds the strip through setBgAdapter. setManager swaps the source and
 * rebuilds the strip, and dispose releases the current adapter. Item clicks look up the template
 * by position in mManager, so the adapter and mManager must stay built from the same manager.
 */
package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;
import com.miribex.lib.sysutillib.ScreenInfoUtil;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.libmirror.widget.adapter.TPhotoComposeInfo;
import com.miribex.libmirror.widget.adapter.MirrorTemplateManager;

public class MirrorTemplateBarView extends FrameLayout implements AdapterView.OnItemClickListener {
    String TAG = "CollageTemplateBarView";

    public static final int BASEMAP = 1;
    public static final int COLOR = 2;

    WBScrollBarArrayAdapter scrollBarAdapter;
    public int mode = BASEMAP;
    public OnTemplateChangedListener mListener;
    View vTemplate;
    boolean isInPadScreenMode = false;
    MirrorTemplateManager mManager;

    private WBHorizontalListView horizontalListView1;
    private View layout_pager;
    private View bg_function_area;

    /**
     * Instantiates a new template bar view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public MirrorTemplateBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_mirror_template, this, true);
        // Must be read before setBgAdapter runs, because it chooses the thumbnail border size
        // there.
        isInPadScreenMode = SysConfig.isPadScreenMode(getContext());

        mManager = new MirrorTemplateManager(getContext());

        horizontalListView1 = (WBHorizontalListView) findViewById(R.id.horizontalListView22);
        setBgAdapter();

        layout_pager = findViewById(R.id.layout_pager);
        // On pad screens the pager area is set to 75 dp high and the list is pushed 13 dp down by
        // editing the existing layout params in place.
        if(isInPadScreenMode){
            android.widget.FrameLayout.LayoutParams lf_layout_pager = (FrameLayout.LayoutParams) layout_pager.getLayoutParams();
            lf_layout_pager.height = ScreenInfoUtil.dip2px(getContext(),75);
            android.widget.FrameLayout.LayoutParams lf_horizontalListView1 = (FrameLayout.LayoutParams) horizontalListView1.getLayoutParams();
            lf_horizontalListView1.topMargin = ScreenInfoUtil.dip2px(getContext(),13);
        }
    }

    /**
     * Replaces the template source and rebuilds the adapter, so later clicks resolve positions
     * against the new manager.
     */
    public void setManager(MirrorTemplateManager mg){
        mManager = mg;
        setBgAdapter();
    }

    /**
     * Copies every resource from mManager into an array in index order, disposes the previous
     * adapter and installs a new one with this view as click listener; it also resets mode to
     * BASEMAP. The border size is 32, or 42 in pad-screen mode, and is passed for all three border
     * dimensions.
     */
    private void setBgAdapter() {
        int num =  mManager.getCount();
        WBRes[] resArray = new WBRes[num];

        for (int i = 0;i<num;i++){
            resArray[i] = mManager.getRes(i);
        }

        int z = 32;
        if(isInPadScreenMode)
            z = 42;
        dispose();
        scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);
        scrollBarAdapter.setImageBorderViewLayout(z, z, z);
        scrollBarAdapter.setIsWithHalfShow(true);
        horizontalListView1.setAdapter(scrollBarAdapter);
        horizontalListView1.setOnItemClickListener(this);
        mode = BASEMAP;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos indexes mManager directly, matching the order used to fill the adapter array.
        TPhotoComposeInfo res =  mManager.getRes(pos);
        if (this.mListener != null) {
            // The listener receives both the template's icon bitmap and the template itself;
            // nothing happens when no listener is set.
            this.mListener.TemplateChanged(res.getIconBitmap(),res);
        }
    }

    /**
     * Releases the adapter if one exists and clears the field, so a second call does nothing.
     */
    public void dispose(){
        if(scrollBarAdapter != null){
            scrollBarAdapter.dispose();
        }
        scrollBarAdapter = null;
    }


    public interface OnTemplateChangedListener {
        void TemplateChanged(Bitmap bitmap,WBRes mTemplateRes);
    }
}
