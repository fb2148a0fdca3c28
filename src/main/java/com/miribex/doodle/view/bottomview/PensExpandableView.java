/*
 * Adds an animated height toggle to PensView: the root view grows by mAddHeight when clickToExpand
 * runs and returns to its original height when clickToCollapse runs. Both heights are taken once
 * in init from the root's layout params. Expanding and collapsing share one ValueAnimator field,
 * and each new animation cancels the running one so two animations never set the height at once.
 * mExpanded is set when an animation starts, and the two click overrides use it to ignore repeated
 * requests.
 */
package com.miribex.doodle.view.bottomview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miribex.doodle.R;

public class PensExpandableView extends PensView {
    private static final int EXPAND_DURATION = 100;
    private static final int COLLAPSE_DURATION = 100;

    private int mCollapsedHeight;
    /**
     * A raw pixel amount added to the collapsed height.
     */
    private int mAddHeight=150;
    private int mExpandedHeight;
    private boolean mExpanded;
    private ValueAnimator mHeightAnimator;
    public PensExpandableView(@NonNull Context context,float density,OnPaintClickListener onPaintClickListener) {
        super(context,density, onPaintClickListener);
        init();
    }

    public PensExpandableView(@NonNull Context context, @Nullable AttributeSet attrs, float density,OnPaintClickListener onPaintClickListener) {
        super(context, attrs, density, onPaintClickListener);
        init();
    }


    private void collapseContentAction(){
        if(mRootView == null){return ;}
        if(mHeightAnimator != null){mHeightAnimator.cancel();}
        // Starts from the view's actual current height, so reversing midway continues smoothly
        // from where the cancelled animation stopped.
        ValueAnimator va = mHeightAnimator = ValueAnimator.ofInt(mRootView.getHeight(), mCollapsedHeight);
        va.setDuration(COLLAPSE_DURATION);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();

                // Writing the params back on every frame makes the parent lay the view out at the
                // new height.
                ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
                layoutParams.height = value;
                mRootView.setLayoutParams(layoutParams);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Set at start, not end, so a second collapse request during the animation is
                // already ignored.
                mExpanded =false;
            }
        });

        va.start();

    }

    private void expandContentAction(){
        if(mRootView == null){return ;}
        if(mHeightAnimator != null){mHeightAnimator.cancel();}
        ValueAnimator va = mHeightAnimator = ValueAnimator.ofInt(mRootView.getHeight(), mExpandedHeight);
        va.setDuration(EXPAND_DURATION);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Changes the shared params object directly, then requestLayout applies the new
                // height.
                mRootView.getLayoutParams().height = value;
                mRootView.requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mExpanded =true;
            }
        });

        va.start();
    }

    /**
     * The PensView constructor has already run by now, so a root it set is kept and brush_root is
     * looked up only as a fallback.
     */
    private void init() {
        if(mRootView == null){
            mRootView = findViewById(R.id.brush_root);
        }
        if(mRootView == null){return ;}
        // The cast needs brush_root's parent to be a ConstraintLayout. The layout must give a
        // fixed pixel height: a WRAP_CONTENT value of -2 would make the expanded height 148.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRootView.getLayoutParams();
        mCollapsedHeight = layoutParams.height;
        mExpandedHeight = layoutParams.height+mAddHeight;
    }


    @Override
    protected void clickToCollapse() {
        if(mExpanded){
            collapseContentAction();
        }
    }

    @Override
    protected void clickToExpand() {
        if(!mExpanded){
            expandContentAction();
        }
    }
}
