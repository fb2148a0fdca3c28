/*
 * Provides the panel for adding a colored outline to the edited text and adjusting its opacity and
 * width, acting on a TextFixedView handed in through setTextView before the view is created.
 * onCreateView builds the horizontal color list, wires the no-border button and the opacity and
 * size bars, then restores any existing outline from the drawer's borderDrawer. A color tap turns
 * the outline on if needed, then applies the color, the stored index and the current alpha. A
 * no-border tap turns it off and zeroes the paint shadow size. Each change ends in startDraw,
 * which only flags the view for drawing and invalidates it.
 */
package org.obvivex.systext.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import org.obvivex.systext.R;
import org.obvivex.systext.adapters.SolidColorAdapter;
import org.obvivex.systext.data.bean.SolidColorRes;
import org.obvivex.systext.edit.TextFixedView;
import org.obvivex.systext.view.CenterLayoutManager;
import org.obvivex.systext.view.RoundImageView;

public class BorderFragment extends Fragment {

    private Context mContext;
    private TextFixedView mTextFixedView;
    private RecyclerView borderColorList;
    private SolidColorAdapter solidColorAdapter;
    private CenterLayoutManager centerLayoutManager;
    private RoundImageView borderCheckedView;
    private IndicatorSeekBar opacitySeekBar, sizeSeekBar;
    private ImageView opacityImg, opacityImgUncheck, sizeImg, sizeImgUncheck;
    private TextView opacityTextView, sizeTextView;
    /**
     * Outline alpha from 0 to 255; it starts fully opaque, is set by the opacity bar and is
     * reapplied on every color tap.
     */
    private int mCurOpacity = 255;

    public BorderFragment() {
    }

    /**
     * Must be called before onCreateView; otherwise initData restores nothing and the listeners
     * return early.
     */
    public void setTextView(TextFixedView textView) {
        mTextFixedView = textView;
    }

    /**
     * Unlike the background panel, this applies no alpha; each caller sets the side-traces values
     * itself first.
     */
    private void startDraw() {
        mTextFixedView.setOnDraw(true);
        mTextFixedView.invalidate();
    }

    /**
     * Switches both the opacity and size controls together (label color, icon swap and bar enabled
     * state), so the two always share one state.
     */
    private void canSolidEvent(boolean enabled) {
        if (enabled) {
            opacityTextView.setTextColor(Color.WHITE);
            opacityImg.setVisibility(View.VISIBLE);
            opacityImgUncheck.setVisibility(View.GONE);
            opacitySeekBar.setEnabled(true);

            sizeTextView.setTextColor(Color.WHITE);
            sizeImg.setVisibility(View.VISIBLE);
            sizeImgUncheck.setVisibility(View.GONE);
            sizeSeekBar.setEnabled(true);
        } else {
            opacityTextView.setTextColor(0xFF58595A);
            opacityImg.setVisibility(View.GONE);
            opacityImgUncheck.setVisibility(View.VISIBLE);
            opacitySeekBar.setEnabled(false);

            sizeTextView.setTextColor(0xFF58595A);
            sizeImg.setVisibility(View.GONE);
            sizeImgUncheck.setVisibility(View.VISIBLE);
            sizeSeekBar.setEnabled(false);
        }
    }

    private void initBorderColorList() {
        if (borderColorList == null) {
            return;
        }
        // The list keeps up to 100 offscreen item views cached and runs no item animations when
        // the selection changes.
        borderColorList.setHasFixedSize(true);
        centerLayoutManager = new CenterLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        borderColorList.setLayoutManager(centerLayoutManager);
        borderColorList.setItemViewCacheSize(100);
        borderColorList.setItemAnimator(null);
        SolidColorRes solidColorRes = new SolidColorRes();
        solidColorAdapter = new SolidColorAdapter(solidColorRes.getData());
        solidColorAdapter.setItemClickListener((color, position) -> {
            solidColorItemClick(color, position);
        });
        borderColorList.setAdapter(solidColorAdapter);

    }

    /**
     * colorBean is the tapped item's color int, and position is its index in the adapter's data.
     */
    private void solidColorItemClick(Integer colorBean, int position) {

        if (mTextFixedView != null && mTextFixedView.getTextDrawer() != null) {

            //选中的时候
            borderCheckedView.setSelected(false);
            //开启metirial的操作
            canSolidEvent(true);

            // On the first color tap after the outline was off, it is turned on and the paint
            // shadow size is set from the current side-traces size, so the shadow matches the
            // width already set.
            if (!mTextFixedView.isShowSideTraces()) {
                mTextFixedView.setShowSideTraces(true);
                float sizeBorder = mTextFixedView.getSideTracesSize();
                mTextFixedView.setPaintShadowSize(sizeBorder);
            }
            // Color, then index, then alpha: the index goes to borderDrawer for initData, and the
            // alpha reuses mCurOpacity so the opacity bar's value carries over to a new color.
            mTextFixedView.setSideTracesColor(colorBean);
            mTextFixedView.getTextDrawer().borderDrawer.setBorderColorIndex(position);
            mTextFixedView.setSideTracesAlpha(mCurOpacity);

            startDraw();
            // Scrolls the list to the tapped item; a fresh RecyclerView.State is passed because
            // none is kept.
            centerLayoutManager.smoothScrollToPosition(borderColorList, new RecyclerView.State(), position);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_border_style, container, false);
        mContext = view.getContext();
        borderColorList = (RecyclerView) view.findViewById(R.id.border_solid_color_list);

        initBorderColorList();

        borderCheckedView = view.findViewById(R.id.border_unselected);
        borderCheckedView.setOnClickListener((v) -> {
            // Only acts while the outline is showing, so a repeated tap leaves the state as it is.
            if (mTextFixedView != null && mTextFixedView.isShowSideTraces()) {
                //没选中的时候
                borderCheckedView.setSelected(true);
                mTextFixedView.setShowSideTraces(false);
                // Zeroing the shadow size goes with hiding the outline; a later color tap restores
                // it from the side-traces size.
                mTextFixedView.setPaintShadowSize(0);

                canSolidEvent(false);
                if (solidColorAdapter != null) {
                    solidColorAdapter.setSelectedPosition(-1);
                }

                startDraw();
            }
        });
        // The button starts selected; a color tap clears that.
        borderCheckedView.setSelected(true);

        opacitySeekBar = view.findViewById(R.id.border_seek_bar_opacity);
        opacityTextView = view.findViewById(R.id.border_txt_opacity);
        opacityImg = view.findViewById(R.id.border_img_opacity);
        opacityImgUncheck = view.findViewById(R.id.border_img_opacity_uncheck);

        sizeSeekBar = view.findViewById(R.id.border_seek_bar_size);
        sizeTextView = view.findViewById(R.id.border_txt_size);
        sizeImg = view.findViewById(R.id.border_img_size);
        sizeImgUncheck = view.findViewById(R.id.border_img_size_uncheck);

        // All eight control views must be looked up before these calls and before any
        // canSolidEvent call.
        initSeekBar();
        initData();

        return view;
    }

    private void initData() {
        if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
            return;
        }
        // Reads the on/off state from borderDrawer, not from the view, and disables both bars when
        // the outline is off.
        if (!mTextFixedView.getTextDrawer().borderDrawer.isShowSideTraces()) {
            //没有描边效果
            opacitySeekBar.setEnabled(false);
            sizeSeekBar.setEnabled(false);

        } else {
            //有描边效果，添加数据逻辑
            int currentBorderColorIndex = mTextFixedView.getTextDrawer().borderDrawer.getBorderColorIndex();
            // Opacity is stored as the bar's 0 to 100 progress, so it goes straight into
            // setProgress.
            int borderOpacity = mTextFixedView.getTextDrawer().borderDrawer.getBorderOpacity();
            int borderSize = mTextFixedView.getTextDrawer().borderDrawer.getBorderSize();
            solidColorAdapter.setSelectedPosition(currentBorderColorIndex);
            opacitySeekBar.setProgress(borderOpacity);
            sizeSeekBar.setProgress(borderSize);
        }
    }

    private void initSeekBar() {
        opacitySeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
                    return;
                }
                int progress = seekParams.progress;
                // Integer scaling from progress to alpha: for example, 40 gives 40 * 255 / 100 =
                // 102.
                mCurOpacity = progress * 255 / 100;
                mTextFixedView.setSideTracesAlpha(mCurOpacity);
                startDraw();
                // The raw progress is stored, not the alpha, so that initData can put the bar back
                // in the same place.
                mTextFixedView.getTextDrawer().borderDrawer.setBorderOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }
        });
        sizeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
                    return;
                }
                int progress = seekParams.progress;
                // Progress of 0 or below passes 1e-6f and 0 instead of a scaled width; otherwise
                // the width is progress / 5, for example 10 gives 2.0f, and the raw progress is
                // passed as the second argument.
                if (progress <= 0) {
                    mTextFixedView.setSideTracesSize(1e-6f, 0);
                } else {
                    mTextFixedView.setSideTracesSize(progress / 5.0f, progress);
                }
                // The shadow size follows the same progress / 5 scale without the zero special
                // case, so progress 0 gives a shadow size of 0.
                mTextFixedView.setPaintShadowSize(progress / 5.0f);
                startDraw();
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }
        });
    }
}
