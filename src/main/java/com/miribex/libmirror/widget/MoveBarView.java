/*
 * Holds a tool bar panel: it inflates its own layout into itself, creates a MoveManager from the
 * context, and passes each tool tap from the embedded ToolsView on to an outside
 * OnEditClickedListener. A tap reaches the listener only if mEditClickedListener is non-null at
 * that moment. A background area takes taps so they do not reach views beneath. A mask callback
 * can be stored and read through setOnMask and getOnMask.
 */
package com.miribex.libmirror.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.libmirror.R;
import com.miribex.libmirror.widget.adapter.MoveManager;
import com.miribex.libmirror.widget.method.OnClickLayoutMask;

public class MoveBarView extends FrameLayout {
    public static final int BASEMAP = 1;
    public static final int COLOR = 2;
    MoveManager bgManager;
    String TAG = "BackgroundBarView";
    public int mode = COLOR;
    private OnClickLayoutMask onMask;
    View layout_mask;
    ToolsView bar_tools;
    View layout_pager;

    /**
     * EditClicked receives the index that ToolsView reports for the tapped item, 1 to 6.
     */
    public interface OnEditClickedListener {
        void EditClicked(int mode);

        void onCancel();
    }

    /**
     * Read on every tap, so assigning it after construction works for later taps, and null drops
     * them.
     */
    public OnEditClickedListener mEditClickedListener;

    public MoveBarView(Context context) {
        super(context);
        init(context);
    }

    public MoveBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {

        LayoutInflater li = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes the inflated views children of this FrameLayout, so the
        // findViewById calls below must come after this line.
        li.inflate(R.layout.mirror_view_mirror_move, this, true);

        bgManager = new MoveManager(context);

        bar_tools = (ToolsView) findViewById(R.id.tool_bar);
        // Replaces the public listener field of ToolsView, which calls it at every tap without a
        // null check, so it has to be set here before any tap.
        bar_tools.mlistener = new ToolsView.OnToolsClickedListener() {
            @Override
            public void ToolsClicked(int mode) {
                if (mEditClickedListener != null) {
                    mEditClickedListener.EditClicked(mode);
                }
            }
        };
        bg_function_area = findViewById(R.id.bg_function_area);
        // Consumes clicks so they do not fall through to views below
        bg_function_area.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        layout_pager = findViewById(R.id.layout_pager);
    }

    View vBg;
    View bg_function_area;

    private void setBgAdapter() {

    }


    /**
     * Calls the mask callback only when setOnMask has stored one.
     */
    private void clickMask() {
        if (onMask != null) {
            onMask.onClickLayoutMask();
        }
    }

    public void dispose() {

    }

    public OnClickLayoutMask getOnMask() {
        return onMask;
    }

    public void setOnMask(OnClickLayoutMask onMask) {
        this.onMask = onMask;
    }

}
