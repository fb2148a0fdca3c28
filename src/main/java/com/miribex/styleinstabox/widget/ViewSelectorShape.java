/*
 * Shows a horizontal strip of the shapes held by a ShapeManager and a 0–255 transparency slider,
 * and reports taps and slider moves to two public listeners. The constructor inflates the layout,
 * fills the strip from the manager and sets the slider to full 255 before any caller can assign
 * mTransListener. A tap on a strip item is reported through mResListener with the manager's
 * ShapeRes at that position. Slider changes go through OnTransSeekBarChangeListener, which records
 * the value in trans and forwards it. On tablet-sized screens the constructor also enlarges the
 * function area and pager and pushes the strip down.
 */
package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;
import com.miribex.lib.sysutillib.ScreenInfoUtil;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.shape.ShapeRes;
import com.miribex.styleinstabox.resource.shape.ShapeManager;

public class ViewSelectorShape extends FrameLayout implements AdapterView.OnItemClickListener {

    private WBHorizontalListView toolView;
    private SeekBar seekBarCommon;
    public OnResourceChangedListener mResListener;
    public OnLinearChangedListener mTransListener;
    private WBScrollBarArrayAdapter scrollBarAdapter;
    View tab_shape, tab_trans;
    View vSel_shape, vSel_trans;
    View layout_trans;
    View layout_pager, layout_mask;
    ShapeManager mManager;

    /**
     * Last slider value forwarded to mTransListener; it starts at 220 while the slider starts at
     * 255, and it only changes when a listener is set.
     */
    int trans = 220;
    public static final int SHAPE = 1;
    public static final int ALPHE = 2;
    public int mode = SHAPE;
    boolean isInPadScreenMode = false;

    public ViewSelectorShape(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_selector_shape, this, true);

        isInPadScreenMode = SysConfig.isPadScreenMode(getContext());
        mManager = new ShapeManager(getContext());
        toolView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
        setDataAdapter();

        layout_trans = findViewById(R.id.layout_trans);
        seekBarCommon = (SeekBar) findViewById(R.id.seekBarTrans);
        // The slider range matches an 8-bit alpha, so 255 is fully opaque.
        seekBarCommon.setMax(255);
        seekBarCommon.setProgress(255);
        seekBarCommon.setOnSeekBarChangeListener(new OnTransSeekBarChangeListener());

        // Larger layout for tablet-sized screens
        if (isInPadScreenMode) {
            View bg_function_area = findViewById(R.id.bg_function_area);
            FrameLayout.LayoutParams lf_bg_function_area = (FrameLayout.LayoutParams) bg_function_area.getLayoutParams();
            // Layout params are changed in place, converting dp to pixels for the current density.
            lf_bg_function_area.height = ScreenInfoUtil.dip2px(getContext(), 75);

            View layout_pager = findViewById(R.id.layout_pager);
            FrameLayout.LayoutParams lf_layout_pager = (FrameLayout.LayoutParams) layout_pager.getLayoutParams();
            lf_layout_pager.height = ScreenInfoUtil.dip2px(getContext(), 65);

            FrameLayout.LayoutParams lf_toolView = (FrameLayout.LayoutParams) toolView.getLayoutParams();
            lf_toolView.topMargin = ScreenInfoUtil.dip2px(getContext(), 5);
        }

    }

    /**
     * Setting the progress makes the slider call onProgressChanged when the value differs, so the
     * new alpha also reaches mTransListener.
     */
    public void setShapeAlpha(int alpha) {
        seekBarCommon.setProgress(alpha);
    }

    /**
     * Copies every resource from the manager in index order, so adapter positions equal the
     * manager indices that onItemClick looks up.
     */
    private void setDataAdapter() {
        int count = mManager.getCount();
        WBRes[] resArray = new WBRes[count];
        for (int i = 0; i < count; i++) {
            resArray[i] = mManager.getRes(i);
        }

        // The same value goes to all three border layout arguments: 42 normally, 52 in tablet
        // mode.
        int z = 42;
        if (isInPadScreenMode) {
            z = 52;
        }
        scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);
        scrollBarAdapter.setImageBorderViewLayout(z, z, z);
        scrollBarAdapter.setIsWithHalfShow(true);
        toolView.setAdapter(scrollBarAdapter);
        toolView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Requires mResListener to be assigned before the first tap; the resource is cast to
        // ShapeRes because the manager returns the base WBRes type.
        ShapeRes res = (ShapeRes) mManager.getRes(position);
        mResListener.resourceChanged(res, "ShapeRes");
    }

    protected void resetSelStatus() {
    }

    public void dispose() {
        if (scrollBarAdapter != null) {
            scrollBarAdapter.dispose();
        }
        // Clearing the reference turns a second dispose call into a no-op.
        scrollBarAdapter = null;
    }

    class OnTransSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // With no listener set, the slider still moves but trans keeps its old value.
            if (mTransListener != null) {
                trans = progress;
                mTransListener.linearChanged(trans);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }


}
