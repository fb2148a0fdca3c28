/*
 * Lets the user set the fill of the text in a TextFixedView to either a solid color or a gradient,
 * chosen from two horizontal lists, plus an opacity seek bar. The two fills exclude each other:
 * picking one clears the other list's highlight and stores -1 as its index in the text drawer.
 * initData uses those indices to restore the selection. Opacity is kept as a 0-255 alpha and
 * reapplied after every color pick through setTextOpacity, which also redraws the view.
 * setTextView must run before onCreateView for saved state to be restored.
 */
package org.obvivex.systext.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import org.obvivex.systext.R;
import org.obvivex.systext.adapters.GradientColorAdapter;
import org.obvivex.systext.adapters.SolidColorAdapter;
import org.obvivex.systext.data.bean.GradientColorRes;
import org.obvivex.systext.data.bean.SolidColorRes;
import org.obvivex.systext.edit.TextFixedView;
import org.obvivex.systext.view.CenterLayoutManager;

public class TextFragment extends Fragment {
    /**
     * Means "no item highlighted" in the adapters and "never chosen" for the indices stored in the
     * text drawer.
     */
    private static final int NO_POSITION = -1;
    private Context mContext;
    private TextFixedView mTextFixedView;

    private RecyclerView solidColorList;
    private SolidColorAdapter solidColorAdapter;
    private CenterLayoutManager centerLayoutManager;

    private RecyclerView gradientColorList;
    private GradientColorAdapter gradientColorAdapter;
    private CenterLayoutManager gradientCenterLayoutManager;

    private IndicatorSeekBar opacitySeekBar;
    /**
     * Current text alpha on the 0-255 scale, fully opaque until the seek bar moves.
     */
    private int mCurOpacity = 0xFF;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text_style, container, false);
        mContext = rootView.getContext();

        solidColorList = rootView.findViewById(R.id.solid_color_list);
        initSolidColorList();

        gradientColorList = rootView.findViewById(R.id.gradient_color_list);
        initGradientColorList();

        opacitySeekBar = rootView.findViewById(R.id.seek_bar_opacity_size);
        // Runs after both lists are built because initData selects items in their adapters.
        initSeekBar();
        initData();
        return rootView;
    }

    private void initSolidColorList() {
        if (solidColorList == null) {
            return;
        }
        solidColorList.setHasFixedSize(true);
        centerLayoutManager = new CenterLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        solidColorList.setLayoutManager(centerLayoutManager);
        solidColorList.setItemViewCacheSize(100);
        solidColorList.setItemAnimator(null);

        SolidColorRes solidColorRes = new SolidColorRes();
        solidColorAdapter = new SolidColorAdapter(solidColorRes.getData());
        solidColorAdapter.setItemClickListener((color, index) -> solidColorItemClick(color, index));
        solidColorList.setAdapter(solidColorAdapter);
    }

    private void initGradientColorList() {
        if (gradientColorList == null) {
            return;
        }
        gradientColorList.setHasFixedSize(true);
        gradientCenterLayoutManager = new CenterLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        gradientColorList.setLayoutManager(gradientCenterLayoutManager);
        gradientColorList.setItemViewCacheSize(100);
        gradientColorList.setItemAnimator(null);

        GradientColorRes gradientColorRes = new GradientColorRes();
        gradientColorAdapter = new GradientColorAdapter(gradientColorRes.getData());
        gradientColorAdapter.setItemClickListener((color, index) -> gradientColorItemClick(color, index));
        gradientColorList.setAdapter(gradientColorAdapter);
    }

    private void initSeekBar() {
        if (opacitySeekBar == null) {
            return;
        }
        opacitySeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (mTextFixedView == null ) {
                    return;
                }
                int seekProgress = seekParams.progress;
                // Progress 0-100 becomes alpha 0-255 in integer math; for example, 40 gives 102.
                mCurOpacity = seekProgress * 255 / 100;

                setTextOpacity();
                // The drawer stores the raw progress so initData can put the bar back where it
                // was.
                mTextFixedView.getTextDrawer().setPaintColorOpacity(seekProgress);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
    }

    /**
     * Switches the text to a solid color. It clears the gradient highlight, turns the gradient
     * off, records the solid index and resets the gradient index to NO_POSITION.
     */
    private void solidColorItemClick(Integer color, int index) {
        if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
            return;
        }
        // Any exception is printed and swallowed, so the steps that ran before it stay applied.
        try {
            if (gradientColorAdapter != null) {
                gradientColorAdapter.setSelectedPosition(NO_POSITION);
            }
            mTextFixedView.setShowTextGradient(false);
            mTextFixedView.setTextColor(color);
            mTextFixedView.getTextDrawer().setPaintColorIndex(index);
            mTextFixedView.getTextDrawer().setPaintGradientColorIndex(NO_POSITION);
            setTextOpacity();
            centerLayoutManager.smoothScrollToPosition(solidColorList, new RecyclerView.State(), index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies mCurOpacity to the text and redraws. Callers must check mTextFixedView for null
     * first.
     */
    private void setTextOpacity() {
        mTextFixedView.setTextAlpha(mCurOpacity);
        mTextFixedView.setOnDraw(true);
        mTextFixedView.invalidate();
    }

    /**
     * Works like solidColorItemClick but for gradients. It clears the solid highlight, sets the
     * gradient colors, records the gradient index, resets the solid index and turns the gradient
     * on if it is off.
     */
    private void gradientColorItemClick(int[] gradientColors, int index) {
        if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
            return;
        }
        try {
            if (solidColorAdapter != null) {
                solidColorAdapter.setSelectedPosition(NO_POSITION);
            }
            mTextFixedView.setGradientColor(gradientColors);
            mTextFixedView.getTextDrawer().setPaintGradientColorIndex(index);
            mTextFixedView.getTextDrawer().setPaintColorIndex(NO_POSITION);
            if (!mTextFixedView.isShowTextGradient()) {
                mTextFixedView.setShowTextGradient(true);
            }
            setTextOpacity();
            gradientCenterLayoutManager.smoothScrollToPosition(gradientColorList, new RecyclerView.State(), index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the highlight from the drawer's indices. With both at NO_POSITION it highlights the
     * first solid color and leaves the opacity bar untouched; if both are set, the solid index
     * wins.
     */
    private void initData() {
        if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
            return;
        }
        int correctionColorIndex = mTextFixedView.getTextDrawer().getPaintColorIndex();
        int gradientColorIndex = mTextFixedView.getTextDrawer().getPaintGradientColorIndex();
        // 没有修改过颜色，初始状态
        if (correctionColorIndex == NO_POSITION && gradientColorIndex == NO_POSITION) {
            solidColorAdapter.setSelectedPosition(0);
            return;
        } else if (correctionColorIndex != NO_POSITION) {
            // 修改过纯色
            solidColorAdapter.setSelectedPosition(correctionColorIndex);
        } else {
            // 修改过渐变
            gradientColorAdapter.setSelectedPosition(gradientColorIndex);
        }
        // 这里初始化透明度
        opacitySeekBar.setProgress(mTextFixedView.getTextDrawer().getPaintColorOpacity());
    }

    /**
     * Must be called before the view is created so initData can restore the saved selection and
     * opacity.
     */
    public void setTextView(TextFixedView textFixedView) {
        mTextFixedView = textFixedView;
    }
}
