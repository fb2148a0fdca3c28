/*
 * Runs a bottom panel for picking stickers in two rows: one row of sticker groups and one row of
 * the stickers in the chosen group. Both rows come from the material list that
 * MaterialResDiskManager refreshes from disk, so UpdateDiskMaterialRes runs before any manager is
 * built. Tapping a group highlights it and rebuilds the sticker row through setStickerAdapter.
 * Tapping a sticker passes its resource from the current StickerManager to the
 * OnStickerChangedListener, which also gets back and more clicks. The public
 * setStickerGroupAdapter rebuilds the group row after the material list changes, and dispose
 * releases both rows and clears the shared list.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.widget.sticker.StickerGroupManager;
import com.miribex.styleinstabox.widget.sticker.StickerManager;

import org.cyvirix.lib.onlinestore.resource.manager.MaterialResDiskManager;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_Sticker extends FrameLayout {

    public Bar_BMenu_Sticker(Context context) {
        super(context);
        mContext = context;
        initviews();
    }

    private void initviews() {
        LayoutInflater hlayoutInflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        hlayoutInflater.inflate(R.layout.bar_bmenu_sticker, this, true);

        findViewById(R.id.vBack).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mListener != null)
                    mListener.backOnClick();
            }
        });

        findViewById(R.id.vMore).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mListener != null)
                    mListener.moreOnClick();
            }
        });

        // Refreshes the shared material list first, because the new badge and both managers read
        // from it.
        MaterialResDiskManager.UpdateDiskMaterialRes(getContext());
        if (MaterialResDiskManager.isNotDownload()) {
            findViewById(R.id.image_new).setVisibility(View.VISIBLE);
        }

        stickerListView = (WBHorizontalListView) findViewById(R.id.stickers);
        stickerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
                // stickerManager is replaced on each group change, so pos indexes the stickers of
                // the group currently shown.
                if (mListener != null)
                    mListener.resourceChanged(stickerManager.getRes(pos));
            }
        });

        stickerGroupManager = new StickerGroupManager(mContext, 0, MaterialResDiskManager.getDisRess());
        stickerGroupListView = (WBHorizontalListView) findViewById(R.id.stickergroup);
        stickerGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
                // Reads the adapter from the list instead of the field, so the highlight lands on
                // whichever adapter the list shows, including one rebuilt by the public
                // setStickerGroupAdapter.
                WBScrollBarArrayAdapter scrollBarAdapter = (WBScrollBarArrayAdapter) stickerGroupListView
                        .getAdapter();
                scrollBarAdapter.setSelectPosition(pos);
                setStickerAdapter(pos);
            }
        });
        // The group row is filled before the sticker row, and the sticker row starts with the
        // stickers of group 0.
        setStickerGroupAdapter(stickerGroupManager);

        setStickerAdapter(0);

        // On pad screens the content area and the group row are made taller, 200 dp and 120 dp
        // converted to pixels, by editing their existing layout params in place.
        if (SysConfig.isPadScreenMode(mContext)) {
            findViewById(R.id.bar_bmenu_stickercontent).getLayoutParams().height = ScreenInfoUtil
                    .dip2px(mContext, 200);
            findViewById(R.id.v_stickergroup).getLayoutParams().height = ScreenInfoUtil
                    .dip2px(mContext, 120);
        }
    }


    /**
     * Each list drops its adapter before that adapter is disposed. clearList empties the shared
     * material list, so a new panel has to refresh it, which initviews does.
     */
    public void dispose() {
        if (stickerGroupListView != null) {
            stickerGroupListView.setAdapter(null);
            stickerGroupListView = null;
        }
        if (stickerGroupScrollBarAdapter != null) {
            stickerGroupScrollBarAdapter.dispose();
            stickerGroupScrollBarAdapter = null;
        }
        if (stickerListView != null) {
            stickerListView.setAdapter(null);
            stickerListView = null;
        }
        if (stickerScrollBarAdapter != null) {
            stickerScrollBarAdapter.dispose();
            stickerScrollBarAdapter = null;
        }
        MaterialResDiskManager.clearList();
    }

    /**
     * Does nothing if a group adapter already exists, so it fills the row only once. Pad screens
     * get larger cell sizes.
     */
    private void setStickerGroupAdapter(WBManager manager) {
        if (stickerGroupScrollBarAdapter == null) {
            int count = manager.getCount();
            WBRes reses[] = new WBRes[count];
            for (int i = 0; i < count; i++) {
                WBRes res = manager.getRes(i);
                reses[i] = res;
            }
            stickerGroupScrollBarAdapter = new WBScrollBarArrayAdapter(getContext(),
                    reses);
            if (SysConfig.isPadScreenMode(mContext)) {
                stickerGroupScrollBarAdapter.setImageBorderViewLayout(120, 120, 80);
            } else {
                stickerGroupScrollBarAdapter.setImageBorderViewLayout(90, 90, 60);
            }
            stickerGroupListView.setAdapter(stickerGroupScrollBarAdapter);
        }
    }

    /**
     * Unlike the private overload, this always disposes the current group adapter and rebuilds it
     * from a fresh disk scan, so newly added materials appear. The sticker row is left as it is
     * and keeps the stickers it showed before.
     */
    public void setStickerGroupAdapter() {
        if (stickerGroupScrollBarAdapter != null) {
            stickerGroupScrollBarAdapter.dispose();
            stickerGroupScrollBarAdapter = null;
        }
        MaterialResDiskManager.UpdateDiskMaterialRes(getContext());

        stickerGroupManager = new StickerGroupManager(mContext, 0, MaterialResDiskManager.getDisRess());
        if (stickerGroupScrollBarAdapter == null) {
            int count = stickerGroupManager.getCount();
            WBRes reses[] = new WBRes[count];
            for (int i = 0; i < count; i++) {
                WBRes res = stickerGroupManager.getRes(i);
                reses[i] = res;
            }
            stickerGroupScrollBarAdapter = new WBScrollBarArrayAdapter(mContext,
                    reses);
            if (SysConfig.isPadScreenMode(mContext)) {
                stickerGroupScrollBarAdapter.setImageBorderViewLayout(120, 120, 90);
            } else {
                stickerGroupScrollBarAdapter.setImageBorderViewLayout(90, 90, 60);
            }
            stickerGroupListView.setAdapter(stickerGroupScrollBarAdapter);
        }
    }

    /**
     * Detaches and disposes the old sticker adapter, then builds a StickerManager for group pos
     * from the same material list and an adapter over all its resources in order. An empty group
     * gives an empty row.
     */
    private void setStickerAdapter(int pos) {
        if (stickerScrollBarAdapter != null) {
            stickerListView.setAdapter(null);
            stickerScrollBarAdapter.dispose();
        }
        stickerScrollBarAdapter = null;
        stickerManager = new StickerManager(mContext, pos, MaterialResDiskManager.getDisRess());
        if (stickerScrollBarAdapter == null) {
            int count = stickerManager.getCount();
            WBRes reses[] = new WBRes[count];
            for (int i = 0; i < count; i++) {
                WBRes res = stickerManager.getRes(i);
                reses[i] = res;
            }
            stickerScrollBarAdapter = new WBScrollBarArrayAdapter(mContext, reses);
            stickerScrollBarAdapter.setImageBorderViewLayout(80, 80, 70);
            stickerListView.setAdapter(stickerScrollBarAdapter);
        }
    }


    public interface OnStickerChangedListener {
        public void resourceChanged(WBRes res);

        public void backOnClick();

        public void moreOnClick();
    }


    public void setStickerOnClickListener(OnStickerChangedListener listener) {
        mListener = listener;
    }

    private Context mContext;
    private WBHorizontalListView stickerListView;
    private WBScrollBarArrayAdapter stickerScrollBarAdapter;
    private WBHorizontalListView stickerGroupListView;
    private WBScrollBarArrayAdapter stickerGroupScrollBarAdapter;



    private StickerGroupManager stickerGroupManager;
    private StickerManager stickerManager;


    private OnStickerChangedListener mListener;
}
