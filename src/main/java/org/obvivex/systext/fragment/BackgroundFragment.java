/*
 * Provides the panel for giving the edited text a solid-color background and setting its opacity,
 * acting on a TextFixedView that is handed in through setTextView before the view is created.
 * onCreateView inflates the layout, builds the horizontal color list, wires the no-background
 * button and the opacity bar, then restores the earlier choice from the text drawer. A color tap
 * fills a bitmap with that color, installs it as a stretched background image and records the list
 * position in the drawer. A no-background tap clears the image and records -1. Every redraw goes
 * through startDraw, which reapplies the alpha held in mCurOpacity.
 */
package org.obvivex.systext.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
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
import org.obvivex.systext.draw.Imager;
import org.obvivex.systext.edit.TextFixedView;
import org.obvivex.systext.view.CenterLayoutManager;
import org.obvivex.systext.view.RoundImageView;

public class BackgroundFragment extends Fragment {
    /**
     * Passed to the adapter to show that no color item is selected.
     */
    private static final int NO_POSITION = -1;
    private Context mContext;
    private TextFixedView mTextFixedView;
    private RecyclerView bgColorList;
    private SolidColorAdapter solidColorAdapter;
    private CenterLayoutManager centerLayoutManager;
    private RoundImageView bgCheckedView;
    private IndicatorSeekBar opacitySeekBar;
    private ImageView opacityImg, opacityImgUncheck;
    private TextView opacityTextView;
    /**
     * Background alpha from 0 to 255; it starts fully opaque and only the opacity bar changes it.
     */
    private int mCurOpacity = 255;

    public BackgroundFragment() {
    }

    /**
     * Must be called before onCreateView; otherwise initData returns early and every click handler
     * does nothing.
     */
    public void setTextView(TextFixedView textView) {
        mTextFixedView = textView;
    }

    /**
     * Because color taps also redraw through here, a newly picked color keeps the opacity already
     * chosen on the bar.
     */
    private void startDraw() {
        mTextFixedView.setBgAlpha(mCurOpacity);
        mTextFixedView.setOnDraw(true);
        mTextFixedView.invalidate();
    }

    /**
     * Switches the opacity label color, swaps the two opacity icons and enables or disables the
     * bar together, so they always match the current background state.
     */
    private void canSolidEvent(boolean enabled) {
        if (enabled) {
            opacityTextView.setTextColor(Color.WHITE);
            opacityImg.setVisibility(View.VISIBLE);
            opacityImgUncheck.setVisibility(View.GONE);
            opacitySeekBar.setEnabled(true);
        } else {
            opacityTextView.setTextColor(0xFF58595A);
            opacityImg.setVisibility(View.GONE);
            opacityImgUncheck.setVisibility(View.VISIBLE);
            opacitySeekBar.setEnabled(false);
        }
    }

    private void initBgColorList() {
        if (bgColorList == null) {
            return;
        }
        // The list keeps up to 100 offscreen item views cached and runs no item animations when
        // the selection changes.
        bgColorList.setHasFixedSize(true);
        centerLayoutManager = new CenterLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        bgColorList.setLayoutManager(centerLayoutManager);
        bgColorList.setItemViewCacheSize(100);
        bgColorList.setItemAnimator(null);
        SolidColorRes solidColorRes = new SolidColorRes();
        solidColorAdapter = new SolidColorAdapter(solidColorRes.getData());
        solidColorAdapter.setItemClickListener((color, position) -> {
            solidColorItemClick(color, position);
        });
        bgColorList.setAdapter(solidColorAdapter);
    }

    /**
     * colorBean is the color int of the tapped item, and position is its index in the adapter's
     * data.
     */
    private void solidColorItemClick(Integer colorBean, int position) {
        if (mTextFixedView != null && mTextFixedView.getTextDrawer() != null) {
            //选中的时候
            bgCheckedView.setSelected(false);
            bgColorList.setFocusable(false);
            //开启metirial的操作
            canSolidEvent(true);

            // The old background image is dropped before the new one is installed.
            mTextFixedView.cleanBgImage();
            // RGB_565 has no alpha channel, so any alpha in the color is lost and transparency
            // comes only from setBgAlpha in startDraw.
            Bitmap bitmap = Bitmap.createBitmap((int) mContext.getResources().getDimension(R.dimen.text_bg_image_w), (int) mContext.getResources().getDimension(R.dimen.text_bg_image_h), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // The drawable wraps the same bitmap that the canvas paints, so the drawColor fill
            // below shows through it.
            BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
            canvas.drawColor(colorBean);
            // Wraps the filled drawable for the text drawer, using the fixed Rect as passed.
            Imager.StretchDrawable sd = new Imager.StretchDrawable(mTextFixedView.getTextDrawer(), drawable, new Rect(-15, -10, 15, 10));
            mTextFixedView.setBgImage(sd, null, null, null, null);
            startDraw();

            // Scrolls the list to the tapped item; a fresh RecyclerView.State is passed because
            // none is kept.
            centerLayoutManager.smoothScrollToPosition(bgColorList, new RecyclerView.State(), position);
            // The saved index is what initData later reads to reselect this color.
            mTextFixedView.getTextDrawer().setBgColorIndex(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_background_style, container, false);
        mContext = view.getContext();

        bgColorList = (RecyclerView) view.findViewById(R.id.bg_solid_color_list);

        initBgColorList();

        bgCheckedView = view.findViewById(R.id.bg_unselected);
        bgCheckedView.setOnClickListener((v) -> {
            if (mTextFixedView != null && mTextFixedView.getTextDrawer() != null) {
                bgCheckedView.setSelected(true);

                mTextFixedView.cleanBgImage();
                canSolidEvent(false);
                if (solidColorAdapter != null) {
                    solidColorAdapter.setSelectedPosition(NO_POSITION);
                }

                startDraw();
                // -1 is the value initData treats as having no background.
                mTextFixedView.getTextDrawer().setBgColorIndex(-1);
            }
        });
        // The button starts selected; a color tap clears that.
        bgCheckedView.setSelected(true);

        opacitySeekBar = view.findViewById(R.id.bg_seek_bar_opacity);
        opacityTextView = view.findViewById(R.id.bg_txt_opacity);
        opacityImg = view.findViewById(R.id.bg_img_opacity);
        opacityImgUncheck = view.findViewById(R.id.bg_img_opacity_uncheck);
        // The seek bar and the opacity views must be looked up before these two calls, since both
        // use them.
        initSeekBar();
        initData();

        return view;
    }

    private void initData() {
        if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
            return;
        }
        // -1 means no background color, so the bar stays disabled.
        if (mTextFixedView.getTextDrawer().getBgColorIndex() == -1) {
            //没有涂色
            opacitySeekBar.setEnabled(false);
        } else {
            //有涂色，添加数据逻辑
            int currentBorderColorIndex = mTextFixedView.getTextDrawer().getBgColorIndex();
            // The stored opacity is the bar's 0 to 100 progress, not an alpha, so it goes straight
            // into setProgress.
            int borderOpacity = mTextFixedView.getTextDrawer().getBgOpacity();
            solidColorAdapter.setSelectedPosition(currentBorderColorIndex);
            opacitySeekBar.setProgress(borderOpacity);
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
                // Scales the progress from 0-100 to an alpha value from 0 to 255 in integer math.
                // For example, 50 gives 127 and 100 gives 255.
                mCurOpacity = progress * 255 / 100;
                startDraw();
                // The raw progress is stored instead of the alpha, so that initData can put the
                // bar back in the same place.
                mTextFixedView.getTextDrawer().setBgOpacity(progress);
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
