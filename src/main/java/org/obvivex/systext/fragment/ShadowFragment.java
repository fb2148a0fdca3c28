/*
 * Lets the user edit the shadow of the text drawn by a TextFixedView. A horizontal list picks the
 * shadow color, a no-shadow view turns the shadow off, and three seek bars set opacity, angle and
 * blur. The view must be handed in through setTextView before onCreateView runs, because initData
 * reads the saved shadow state from the view's text drawer at creation. Every change writes to the
 * TextFixedView and then calls startDraw to redraw it. Picking a color turns the shadow on and
 * enables the three seek-bar rows, while the no-shadow view turns it off and greys them out.
 */
package org.obvivex.systext.fragment;

import android.content.Context;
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

public class ShadowFragment extends Fragment {
    private Context mContext;
    private TextFixedView mTextFixedView;
    /**
     * Last shadow alpha on the 0-255 scale. It starts fully opaque and is reapplied whenever a new
     * color is picked, so the chosen opacity survives color changes.
     */
    private int mCurOpacity = 0xFF;

    private RecyclerView shadowColorList;
    private SolidColorAdapter solidColorAdapter;
    private CenterLayoutManager centerLayoutManager;

    /**
     * Its selected state marks that no shadow is applied. It is cleared when a color is picked and
     * set again when the shadow is turned off.
     */
    private RoundImageView shadowCheckedView;

    private IndicatorSeekBar opacitySeekBar;
    private TextView opacityTextView;
    private ImageView opacityImg;
    private ImageView opacityImgUncheck;

    private IndicatorSeekBar angleSeekBar;
    private TextView angleTextView;
    private ImageView angleImg;
    private ImageView angleImgUncheck;

    private IndicatorSeekBar blurSeekBar;
    private TextView blurTextView;
    private ImageView blurImg;
    private ImageView blurImgUncheck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shadow_style, container, false);
        mContext = rootView.getContext();

        shadowColorList = rootView.findViewById(R.id.shadow_solid_color_list);
        initShadowColorList();

        shadowCheckedView = rootView.findViewById(R.id.shadow_unselected);
        // Acts only while a shadow is shown, so repeated taps do nothing. It turns the shadow off,
        // greys the controls and passes -1 to the adapter so no color item stays highlighted.
        shadowCheckedView.setOnClickListener(view -> {
            if (mTextFixedView != null && mTextFixedView.isShowShadow()) {
                shadowCheckedView.setSelected(true);
                mTextFixedView.setShowShadow(false);
                canSolidEvent(false);
                if (solidColorAdapter != null) {
                    solidColorAdapter.setSelectedPosition(-1);
                }
                startDraw();
            }
        });
        // Starts in the no-shadow state, and initData does not change this selection.
        shadowCheckedView.setSelected(true);

        opacitySeekBar = (IndicatorSeekBar)rootView.findViewById(R.id.shadow_seek_bar_opacity);
        opacityTextView = (TextView)rootView.findViewById(R.id.shadow_txt_opacity);
        opacityImg = (ImageView)rootView.findViewById(R.id.shadow_img_opacity);
        opacityImgUncheck = (ImageView)rootView.findViewById(R.id.shadow_img_opacity_uncheck);

        angleSeekBar = (IndicatorSeekBar)rootView.findViewById(R.id.shadow_seek_bar_angle);
        angleTextView = (TextView)rootView.findViewById(R.id.shadow_txt_angle);
        angleImg = (ImageView)rootView.findViewById(R.id.shadow_img_angle);
        angleImgUncheck = (ImageView)rootView.findViewById(R.id.shadow_img_angle_uncheck);

        blurSeekBar = (IndicatorSeekBar)rootView.findViewById(R.id.shadow_seek_bar_blur);
        blurTextView = (TextView)rootView.findViewById(R.id.shadow_txt_blur);
        blurImg = (ImageView)rootView.findViewById(R.id.shadow_img_blur);
        blurImgUncheck = (ImageView)rootView.findViewById(R.id.shadow_img_blur_uncheck);

        // Both steps need the views bound above, and initData also needs the solidColorAdapter
        // built by initShadowColorList.
        initSeekBar();
        initData();
        return rootView;
    }

    /**
     * Switches all three seek-bar rows together. True gives the enabled text color, shows the
     * checked icon, hides the unchecked one and enables the bar; false does the reverse.
     */
    private void canSolidEvent(boolean isSolid) {
        if (isSolid) {
            opacityTextView.setTextColor(mContext.getColor(R.color.seekbar_txt_enable));
            opacityImg.setVisibility(View.VISIBLE);
            opacityImgUncheck.setVisibility(View.GONE);
            opacitySeekBar.setEnabled(true);

            angleTextView.setTextColor(mContext.getColor(R.color.seekbar_txt_enable));
            angleImg.setVisibility(View.VISIBLE);
            angleImgUncheck.setVisibility(View.GONE);
            angleSeekBar.setEnabled(true);

            blurTextView.setTextColor(mContext.getColor(R.color.seekbar_txt_enable));
            blurImg.setVisibility(View.VISIBLE);
            blurImgUncheck.setVisibility(View.GONE);
            blurSeekBar.setEnabled(true);
        } else {
            opacityTextView.setTextColor(mContext.getColor(R.color.seekbar_txt_disable));
            opacityImg.setVisibility(View.GONE);
            opacityImgUncheck.setVisibility(View.VISIBLE);
            opacitySeekBar.setEnabled(false);

            angleTextView.setTextColor(mContext.getColor(R.color.seekbar_txt_disable));
            angleImg.setVisibility(View.GONE);
            angleImgUncheck.setVisibility(View.VISIBLE);
            angleSeekBar.setEnabled(false);

            blurTextView.setTextColor(mContext.getColor(R.color.seekbar_txt_disable));
            blurImg.setVisibility(View.GONE);
            blurImgUncheck.setVisibility(View.VISIBLE);
            blurSeekBar.setEnabled(false);
        }
    }

    /**
     * Restores the controls from the shadow drawer and does nothing if no TextFixedView or drawer
     * is attached. With the shadow off it only disables the seek bars and leaves the stored values
     * unshown.
     */
    private void initData() {
        if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
            return;
        }
        if (!mTextFixedView.getTextDrawer().shadowDrawer.isShowShadow()) {
            // 没有启用阴影
            opacitySeekBar.setEnabled(false);
            angleSeekBar.setEnabled(false);
            blurSeekBar.setEnabled(false);
            return;
        }
        int shadowColorIndex = mTextFixedView.getTextDrawer().shadowDrawer.getShadowColorIndex();
        int shadowOpacity = mTextFixedView.getTextDrawer().shadowDrawer.getShadowOpacity();
        int shadowAngle = mTextFixedView.getTextDrawer().shadowDrawer.getShadowAngle();
        int shadowBlur = mTextFixedView.getTextDrawer().shadowDrawer.getShadowBlur();

        // The stored opacity is the raw seek progress, not the 0-255 alpha, so it can be fed
        // straight back into the bar.
        solidColorAdapter.setSelectedPosition(shadowColorIndex);
        opacitySeekBar.setProgress(shadowOpacity);
        angleSeekBar.setProgress(shadowAngle);
        blurSeekBar.setProgress(shadowBlur);
    }

    private void initSeekBar() {
        // Each listener ignores changes until a TextFixedView with a drawer is attached.
        opacitySeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (mTextFixedView == null  || mTextFixedView.getTextDrawer() == null) {
                    return;
                }
                int seekProgress = seekParams.progress;
                // Scales progress 0-100 to alpha 0-255 in integer math, e.g. progress 50 gives 127.
                mCurOpacity = seekProgress * 255 / 100;
                mTextFixedView.setPaintShadowAlpha(mCurOpacity);
                startDraw();
                // The drawer keeps the progress value so initData can restore the bar position,
                // while the paint gets the scaled alpha.
                mTextFixedView.getTextDrawer().shadowDrawer.setShadowOpacity(seekProgress);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        angleSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (mTextFixedView == null  || mTextFixedView.getTextDrawer() == null) {
                    return;
                }
                // Angle progress goes to the view unscaled.
                mTextFixedView.setPaintShadowAngle(seekParams.progress);
                startDraw();
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        blurSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (mTextFixedView == null  || mTextFixedView.getTextDrawer() == null) {
                    return;
                }
                int seekProgress = seekParams.progress;
                // Blur progress is also passed unscaled.
                mTextFixedView.setPaintShadowBlur(seekProgress);
                startDraw();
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
     * Builds the horizontal color picker. If the layout lacks the list, nothing is built and
     * solidColorAdapter stays null.
     */
    private void initShadowColorList() {
        if (shadowColorList == null) {
            return;
        }
        shadowColorList.setHasFixedSize(true);
        centerLayoutManager = new CenterLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        shadowColorList.setLayoutManager(centerLayoutManager);
        // Caches up to 100 off-screen item views and drops the item animator, so selection changes
        // redraw without animation.
        shadowColorList.setItemViewCacheSize(100);
        shadowColorList.setItemAnimator(null);

        SolidColorRes solidColorRes = new SolidColorRes();
        solidColorAdapter = new SolidColorAdapter(solidColorRes.getData());
        solidColorAdapter.setItemClickListener((colorValue, index) -> solidColorItemClick(colorValue, index));
        shadowColorList.setAdapter(solidColorAdapter);
    }

    /**
     * Handles a color tap. It leaves the no-shadow state, enables the controls, turns the shadow
     * on if needed, sets the color and records its list index in the shadow drawer for initData.
     */
    private void solidColorItemClick(Integer color, int index) {
        if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
            return;
        }
        shadowCheckedView.setSelected(false);
        canSolidEvent(true);
        if (!mTextFixedView.isShowShadow()) {
            mTextFixedView.setShowShadow(true);
        }
        mTextFixedView.setPaintShadowColor(color);
        // 保存阴影颜色的索引
        mTextFixedView.getTextDrawer().shadowDrawer.setShadowColorIndex(index);
        // Reapplies the current alpha after the color. For example, a color picked after moving
        // the opacity bar to 50 (alpha 127) keeps that opacity.
        mTextFixedView.setPaintShadowAlpha(mCurOpacity);
        startDraw();
        // Scrolls the tapped item toward the center of the list.
        centerLayoutManager.smoothScrollToPosition(shadowColorList, new RecyclerView.State(), index);
    }

    /**
     * Must be called before the fragment's view is created for initData to restore state. Until
     * then every handler returns early.
     */
    public void setTextView(TextFixedView textFixedView) {
        mTextFixedView = textFixedView;
    }

    /**
     * Sets the view's draw flag before invalidating it. Callers check mTextFixedView for null
     * first, since this method does not.
     */
    private void startDraw() {
        mTextFixedView.setOnDraw(true);
        mTextFixedView.invalidate();
    }
}
