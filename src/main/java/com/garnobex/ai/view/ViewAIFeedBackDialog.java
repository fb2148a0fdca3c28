/*
 * Shows a full-screen feedback overlay with close, "bad" and "amazing" choices. Each choice logs
 * an analytics event tagged with the material's group and name. The two rating choices then darken
 * their label, show and start a frame animation, and hide the overlay one second later. show and
 * hide only toggle visibility, so reset must be called to clear a previous choice's highlight
 * before showing the overlay again.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.utis.FlurryEventUtils;
import com.garnobex.ai.utis.NoDoubleClickListener;
import com.garnobex.ai.utis.ScreenInfoUtil;

public class ViewAIFeedBackDialog extends ConstraintLayout {
    AnimationDrawable enhanceFeedBackBadAnmi;
    AnimationDrawable enhanceFeedBackAmazingAnmi;
    ImageView enhance_feedback_amazing2;
    ImageView enhance_feedback_bad2;
    TextView enhance_feedback_txt_amazing;
    TextView enhance_feedback_txt_bad;
    private Context mContext;
    /**
     * Only the first constructor sets this; instances built from attributes keep it null, so they
     * log no events.
     */
    private AIEffectBeanMaterial proceedMaterial;

    public ViewAIFeedBackDialog(Context context, AIEffectBeanMaterial beanMaterial) {
        super(context);
        this.mContext = context;
        proceedMaterial = beanMaterial;
        initView();
    }

    public ViewAIFeedBackDialog(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public ViewAIFeedBackDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * The event category is "ai_effect_feedback_" followed by the group name, and the action is
     * startClick. Nothing is sent when there is no material.
     */
    private void point(String startClick) {
        if (proceedMaterial != null) {
            FlurryEventUtils.sendFlurryEvent("ai_effect_feedback_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), startClick);
        }
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    protected void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without attaching so that addView can apply explicit full-screen
        // LayoutParams instead of the layout's root parameters.
        View contentView = mInflater.inflate(R.layout.dialog_enhance_feedback, this, false);

        // LayoutParams here resolves to ConstraintLayout.LayoutParams, since this class extends
        // ConstraintLayout.
        ViewGroup.LayoutParams para = new LayoutParams(ScreenInfoUtil.screenWidth(mContext), ScreenInfoUtil.screenHeight(mContext));
        addView(contentView, para);

        enhance_feedback_txt_amazing = contentView.findViewById(R.id.enhance_feedback_txt_amazing);
        enhance_feedback_txt_bad = contentView.findViewById(R.id.enhance_feedback_txt_bad);
        // Both labels start in the "up" colour; a choice switches its own label to "down".
        enhance_feedback_txt_amazing.setTextColor(getContext().getResources().getColor(R.color.enhance_feedback_Amazing_up));
        enhance_feedback_txt_bad.setTextColor(getContext().getResources().getColor(R.color.enhance_feedback_Amazing_up));

        enhance_feedback_bad2 = contentView.findViewById(R.id.enhance_feedback_bad2);
        enhance_feedback_amazing2 = contentView.findViewById(R.id.enhance_feedback_amazing2);

        // The layout must give these ImageViews AnimationDrawable backgrounds, otherwise these
        // casts throw ClassCastException.
        enhanceFeedBackBadAnmi = (AnimationDrawable) enhance_feedback_bad2.getBackground();
        enhanceFeedBackAmazingAnmi = (AnimationDrawable) enhance_feedback_amazing2.getBackground();

        contentView.findViewById(R.id.enhance_feedback_btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                point("close_click");
                hide();
            }
        });

        contentView.findViewById(R.id.enhance_feedback_bad).setOnClickListener(new NoDoubleClickListener(1500) {
            @Override
            protected void onNoDoubleClick(View v) {
                point("bad_click");
                enhance_feedback_txt_bad.setTextColor(getContext().getResources().getColor(R.color.enhance_feedback_Amazing_down));
                enhance_feedback_bad2.setVisibility(VISIBLE);
                enhanceFeedBackBadAnmi.start();
                // This Handler is created in a click callback on the UI thread, so the hide runs
                // there 1000 ms later, whether or not the animation has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                }, 1000L);
            }
        });

        contentView.findViewById(R.id.enhance_feedback_amazing).setOnClickListener(new NoDoubleClickListener(1500) {
            @Override
            protected void onNoDoubleClick(View v) {
                point("amazing_click");
                enhance_feedback_txt_amazing.setTextColor(getContext().getResources().getColor(R.color.enhance_feedback_Amazing_down));
                enhance_feedback_amazing2.setVisibility(VISIBLE);
                enhanceFeedBackAmazingAnmi.start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                }, 1000L);
            }
        });
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    /**
     * This restores the initial look by hiding both animation images and resetting both labels to
     * the "up" colour.
     */
    public void reset() {
        enhance_feedback_bad2.setVisibility(GONE);
        enhance_feedback_amazing2.setVisibility(GONE);
        enhance_feedback_txt_amazing.setTextColor(getContext().getResources().getColor(R.color.enhance_feedback_Amazing_up));
        enhance_feedback_txt_bad.setTextColor(getContext().getResources().getColor(R.color.enhance_feedback_Amazing_up));
    }

    public void show() {
        if (proceedMaterial != null) {
            // This logs the "doyoulike_click" action using the same category scheme as point.
            FlurryEventUtils.sendFlurryEvent("ai_effect_feedback_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "doyoulike_click");
        }
        setVisibility(VISIBLE);
    }
}
