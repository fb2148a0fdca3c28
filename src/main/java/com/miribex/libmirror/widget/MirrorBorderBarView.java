/*
 * Shows border resources from a MirrorBorderManager in a horizontal list and handles taps. If the
 * tapped border's image is already local, the tap records the selection, tells the
 * OnMirrorBorderChangedListener and highlights the item. Otherwise the item is marked as
 * downloading and the resource is pointed at an online URL built from its position; the download
 * result only updates that item's state in the adapter. setManager swaps the source and rebuilds
 * the adapter, and dispose releases the adapter.
 */
package com.miribex.libmirror.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.libmirror.R;
import com.miribex.libmirror.widget.adapter.MirrorBorderManager;
import com.miribex.libmirror.widget.method.OnClickLayoutMask;

import org.cyvirix.lib.border.res.WBBorderRes;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;

public class MirrorBorderBarView extends FrameLayout implements
        AdapterView.OnItemClickListener {
    String TAG = "MirrorBorderBarView";

    public interface OnMirrorBorderChangedListener {
        void onBorderChanged(WBRes res);

        void onOk();

        void onCancel();
    }

    MirrorBorderManager mManager;

    View layout_pager;
    View layout_mask;
    View vTemplate;
    View bg_function_area;

    /**
     * Public and also settable through setOnMirrorBorderChangedListener; it may stay null, which
     * the local branch checks.
     */
    public OnMirrorBorderChangedListener mListener;

    public MirrorBorderBarView(Context context) {
        super(context);
        init(context);
    }

    public MirrorBorderBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.mirror_view_mirror_template,
                this, true);

        // Order matters: setBorderAdapter reads both the manager and the list view, so both are
        // assigned just before it runs.
        mManager = new MirrorBorderManager(context);
        horizontalListView1 = (WBHorizontalListView) findViewById(R.id.horizontalListView22);
        setBorderAdapter();
        layout_pager = findViewById(R.id.layout_pager);
    }

    public void setOnMirrorBorderChangedListener(OnMirrorBorderChangedListener listener) {
        mListener = listener;
    }

    public void setManager(MirrorBorderManager manager) {
        mManager = manager;
        setBorderAdapter();
    }

    private WBHorizontalListView horizontalListView1;
    private WBScrollBarArrayAdapter scrollBarAdapter;

    /**
     * Copies every manager resource into an array in index order, so a list position equals a
     * manager index; a count of zero gives an empty list. Sizes are in dp: 70 per item, an 80-tall
     * container and a 60 by 60 image.
     */
    private void setBorderAdapter() {
        int count = mManager.getCount();
        WBRes[] resArray = new WBRes[count];
        for (int i = 0; i < count; i++) {
            resArray[i] = mManager.getRes(i);
        }
        int viewWidth = 70;
        int containHeight = 80;
        int width = 60;
        int height = 60;
        scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);
        scrollBarAdapter.setViewWidthDp(viewWidth);
        scrollBarAdapter.setImageBorderViewLayout(containHeight, width, height);
        scrollBarAdapter.setBottomSelState(true);
        horizontalListView1.setAdapter(scrollBarAdapter);
        // Registering this view as the click listener routes every tap to onItemClick.
        horizontalListView1.setOnItemClickListener(this);
    }

    Context mContext;
    private int selectPos = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int pos,
                            long id) {

        // Recorded before the branch, so getSelectPos reports the tapped position even while that
        // item's image is still downloading.
        selectPos = pos;
        // The cast requires every manager entry to be a WBBorderRes, or it throws
        // ClassCastException.
        WBBorderRes res = (WBBorderRes) mManager.getRes(pos);
        if (res != null && res.isImageResInLocal(getContext())) {
                if (mListener != null && res != null) {
                    mListener.onBorderChanged(res);
                }
            if (scrollBarAdapter != null) {
                scrollBarAdapter.setSelectPosition(pos);
            }
        } else {
            // border image is not local yet: fetch it online
            scrollBarAdapter.setViewInDownloading(pos);

            // Online images are numbered from list position 20: position 20 maps to index 0, and
            // position 23 maps to index 3.
            int onlinePicPos = pos - 20;
            String url = getMaterialUrlBase(onlinePicPos);

            res.setImageFileName(url);
            // Neither callback calls the listener or moves the selection; they only change the
            // item's display, so applying the border takes a later tap that passes the local
            // check.
            res.downloadImageOnlineRes(getContext(),
                    new WBImageRes.OnResImageDownLoadListener() {

                        @Override
                        public void onImageDownLoadFinish(String filename) {
                            if (scrollBarAdapter != null) {
                                scrollBarAdapter.setViewInDownloadOk(pos);
                            }
                        }

                        @Override
                        public void onImageDownLoadFaile() {
                            if (scrollBarAdapter != null) {
                                scrollBarAdapter.setViewInDownloadFail(pos);
                            }
                        }
                    });
        }

    }

    /** Where the online borders live; the application points it at the server setting. */
    public static String materialUrlBase = "http://cdn.example/material_pics/mirrorpics/frame/";

    /**
     * Appends "border", the index and "_1.png" to the base; index 3 gives the base followed by
     * border3_1.png. The static base is read at call time, so changing it affects later calls.
     */
    public static String getMaterialUrlBase(int i) {
        String path = materialUrlBase + "border" + i + "_1.png";
        return path;
    }

    /**
     * Moves only the highlight; selectPos is left unchanged, so getSelectPos can report a
     * different position afterwards.
     */
    public void setSelectPos(int pos) {
        if (scrollBarAdapter != null) {
            scrollBarAdapter.setSelectPosition(pos);
        }
    }

    public int getSelectPos() {
        return selectPos;
    }
    private void clickMask() {
        if (onMask != null) {
            onMask.onClickLayoutMask();
        }
    }

    public OnClickLayoutMask getOnMask() {
        return onMask;
    }

    public void setOnMask(OnClickLayoutMask onMask) {
        this.onMask = onMask;
    }
    private OnClickLayoutMask onMask;

    /**
     * Clearing the reference makes later setSelectPos calls do nothing.
     */
    public void dispose() {
        if (scrollBarAdapter != null)
            scrollBarAdapter.dispose();
        scrollBarAdapter = null;
    }
}
