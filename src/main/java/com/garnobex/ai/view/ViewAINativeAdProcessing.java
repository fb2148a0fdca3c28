/*
 * Shows an overlay that holds a native ad container during processing and measures how long it
 * stays visible. show records the start time, and hide reports the elapsed whole seconds to
 * analytics before hiding the view.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.ai.R;
import com.garnobex.ai.utis.FlurryEventUtils;

public class ViewAINativeAdProcessing extends ConstraintLayout {
    private Context mContext;
    /**
     * A value of 0 means the overlay was never shown. The field is not cleared on hide, so a
     * repeated hide reports the time since the last show again.
     */
    private long mStarShowTime;

    public ViewAINativeAdProcessing(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public ViewAINativeAdProcessing(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public ViewAINativeAdProcessing(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public ViewGroup getNativeAdParent() {
        // The fl_native container is looked up in the inflated layout on each call.
        return findViewById(R.id.fl_native);
    }


    public void hide() {
        if (mStarShowTime != 0) {
            // Integer division truncates the time, so 2999 ms is reported as "2".
            FlurryEventUtils.sendFlurryEvent("AI_processing_time", "df", ((System.currentTimeMillis() - mStarShowTime) / 1000) + "");
        }
        setVisibility(GONE);
    }

    protected void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.dialog_task_ad_processing, this, true);
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        mStarShowTime = System.currentTimeMillis();
        setVisibility(VISIBLE);
    }
}
