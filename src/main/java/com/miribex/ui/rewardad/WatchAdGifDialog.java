/*
 * A view that inflates a layout chosen by the caller, with a watch button and a close button, and
 * turns taps on them into onWatch and onClose calls on an optional listener. setLayout only
 * records the ids, and setupView does the inflating and wiring. setupView must therefore run after
 * setLayout, because all three ids are 0 until then.
 */
package com.miribex.ui.rewardad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public class WatchAdGifDialog extends ConstraintLayout {

    @LayoutRes
    int layoutRes;
    @IdRes
    int clickViewId;
    @IdRes
    int closeViewId;

    OnWatchAdGifDialogListener listener;

    Context context;
    View contentView;

    public WatchAdGifDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public void setLayout(@LayoutRes int layoutRes, @IdRes int clickViewId, @IdRes int closeViewId) {
        this.layoutRes = layoutRes;
        this.clickViewId = clickViewId;
        this.closeViewId = closeViewId;
    }

    public void setOnWatchAdGifDialogListener(OnWatchAdGifDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Each call inflates and attaches another copy of the layout. contentView is this view itself,
     * so each lookup returns the first matching view found.
     */
    public void setupView() {
        contentView = LayoutInflater.from(context).inflate(layoutRes, this, true);

        contentView.findViewById(clickViewId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onWatchClick();
            }
        });

        contentView.findViewById(closeViewId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
    }

    /**
     * Both click handlers do nothing when no listener is set.
     */
    private void onWatchClick() {
        if (listener != null) {
            listener.onWatch();
        }
    }

    private void onCloseClick() {
        if (listener != null) {
            listener.onClose();
        }
    }

    public interface OnWatchAdGifDialogListener {
        void onWatch();

        void onClose();
    }

}
