/*
 * Combines a horizontal sticker list with an embedded ColorSelectBarView. initView inflates the
 * layout, creates a StickerResManager, wraps it in a StickerAdapter for the list and finds the
 * colour bar. A tapped position is looked up in that same manager and the sticker is passed to the
 * StickerSelectedListener. The colour-listener getter and setter only delegate to the embedded
 * colour bar, so this class keeps no colour state of its own.
 */
package org.cyvirix.photoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.widget.color.OnColorChangedListener;
import org.cyvirix.photoeditor.R;
import org.cyvirix.photoeditor.manager.StickerResManager;
import org.cyvirix.photoeditor.res.StickerRes;

public class StickerBarView extends FrameLayout implements AdapterView.OnItemClickListener {
    private WBHorizontalListView stickerList;
    private StickerAdapter stickerAdapter;

    private ColorSelectBarView colorSelectBar;

    /**
     * The adapter and onItemClick share this one manager, so list positions and getSticker indices
     * refer to the same stickers.
     */
    private StickerResManager stickerDataSource;

    private StickerSelectedListener stickerSelectedListener;

    public StickerSelectedListener getOnStickerSelectedListener() {
        return stickerSelectedListener;
    }

    /**
     * The colour bar is found only in initView, so this relies on the layout containing
     * color_select_bar. If it does not, the field is null and this call throws.
     */
    public OnColorChangedListener getmOnColorChangedListener() {
        return colorSelectBar.getmOnColorChangedListener();
    }


    public StickerBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickerBarView(android.content.Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_photoeditr_sticker_bar, this, true);
        stickerDataSource = new StickerResManager(getContext());
        stickerList = (WBHorizontalListView) findViewById(R.id.hor_list_view);
        stickerAdapter = new StickerAdapter(getContext(), stickerDataSource);
        // The colour bar is created during inflation, so its own first-selection rule is already
        // in force before any colour listener is passed down.
        colorSelectBar = (ColorSelectBarView) findViewById(R.id.color_select_bar);

        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // With no listener set, a tap is ignored and the sticker is not even looked up.
        if (stickerSelectedListener != null) {
            StickerRes resDrawer = stickerDataSource.getSticker(pos);
            stickerSelectedListener.onStickerSelected(resDrawer);
        }
    }


    public void setOnStickerSelectedListener(StickerSelectedListener listener) {
        stickerSelectedListener = listener;
    }


    /**
     * This only forwards the listener to the colour bar, so a selection the bar swallowed before
     * the listener was set is never reported.
     */
    public void setmOnColorChangedListener(OnColorChangedListener colorChangedListener) {
        colorSelectBar.setmOnColorChangedListener(colorChangedListener);
    }

    public interface StickerSelectedListener {
        void onStickerSelected(StickerRes drawer);
    }

}
