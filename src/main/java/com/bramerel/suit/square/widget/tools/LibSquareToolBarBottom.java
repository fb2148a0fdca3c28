/*
 * Provides a bottom toolbar whose layout is inflated into the view itself, turning taps on two of
 * its child views into integer tool codes for one registered listener. Every constructor ends in
 * initView, so the buttons are wired however the view is created. Taps made before a listener is
 * set are dropped.
 */
package com.bramerel.suit.square.widget.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bramerel.suit.square.R;

public class LibSquareToolBarBottom extends ConstraintLayout {
    public LibSquareToolBarBottom(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view as root puts the inflated children directly inside the
        // ConstraintLayout, which the findViewById calls below rely on.
        inflater.inflate(R.layout.square_view_tools_bottom, this, true);
        findViewById(R.id.fy_enhance).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The view with id fy_enhance reports 32. The listener is read at click time,
                    // so it can be set or replaced after construction.
                    listener.onToolClick(32);
                }
            }
        });
        findViewById(R.id.fy_crop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The view with id fy_crop reports 33 in the same way, and also does nothing
                    // while no listener is set.
                    listener.onToolClick(33);
                }
            }
        });
    }

    public LibSquareToolBarBottom(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LibSquareToolBarBottom(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    SquareToolsBottomClickListener listener;

    public void setOnSquareToolsBottomClickListener(SquareToolsBottomClickListener l) {
        listener = l;
    }

    public interface SquareToolsBottomClickListener {
        public void onToolClick(int tool);
    }
}
