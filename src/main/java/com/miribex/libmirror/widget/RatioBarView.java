/*
 * Shows five aspect ratio choices (1:1, 4:3, 3:4, 16:9 and 9:16) as selectable buttons and reports
 * the chosen width and height to the OnMirrorRationSet given to setTMirrorActivity. Each button
 * tap clears the selected state on all five buttons, selects itself, sends its ratio and records
 * its index, 0 to 4, in selectItem. setSelectItem restores the same highlight from a stored index
 * without sending a ratio. A background area takes taps so they do not reach views beneath.
 */
package com.miribex.libmirror.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miribex.libmirror.R;
import com.miribex.libmirror.widget.method.OnClickLayoutMask;
import com.miribex.libmirror.widget.method.OnMirrorRationSet;

public class RatioBarView extends FrameLayout {
    private OnClickLayoutMask onMask;

    private OnRationBarViewListener mListener;

    public void setOnRationBarViewListener(OnRationBarViewListener listener) {
        this.mListener = listener;
    }

    public RatioBarView(Context context) {
        super(context);
        initView();
    }

    public RatioBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private View bgFunctionArea;

    public interface OnRationBarViewListener {
        void onOk();

        void onCancel();
    }

    /**
     * Indices used by selectItem follow this order of ratios: 0 is 1:1, 1 is 4:3, 2 is 3:4, 3 is
     * 16:9 and 4 is 9:16 (the field order here differs).
     */
    private LinearLayout button11, button43, button34, button169, button916;

    /**
     * Starts at 0, the 1:1 index, and changes on a button tap or on setSelectItem.
     */
    private int selectItem = 0;

    private void initView() {
        LayoutInflater li = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.mirror_view_mirror_ratio, this, true);
        bgFunctionArea = findViewById(R.id.ratio_bg_function_area);
        // Consumes clicks so they do not fall through to views below
        bgFunctionArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });

        button11 = (LinearLayout) findViewById(R.id.bottom_ratio_11);
        button11.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all five first leaves exactly one button selected. Every handler below
                // follows the same clear, select, send, record order.
                invalidButtons();
                button11.setSelected(true);
                // Width comes first, so 1:1 sends (1, 1) and is recorded as index 0, matching case
                // 0 in setSelectItem.
                setRatio(1, 1);
                selectItem = 0;
            }
        });

        button43 = (LinearLayout) findViewById(R.id.bottom_ratio_43);
        button43.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                invalidButtons();
                button43.setSelected(true);
                // Sends (4, 3), wider than tall, and records index 1.
                setRatio(4, 3);
                selectItem = 1;
            }
        });

        button34 = (LinearLayout) findViewById(R.id.bottom_ratio_34);
        button34.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                invalidButtons();
                button34.setSelected(true);
                // Sends (3, 4), the portrait form of 4:3, and records index 2.
                setRatio(3, 4);
                selectItem = 2;
            }
        });

        button169 = (LinearLayout) findViewById(R.id.bottom_ratio_169);
        button169.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                invalidButtons();
                button169.setSelected(true);
                setRatio(16, 9);
                selectItem = 3;
            }
        });

        button916 = (LinearLayout) findViewById(R.id.bottom_ratio_916);
        button916.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                invalidButtons();
                button916.setSelected(true);
                setRatio(9, 16);
                selectItem = 4;
            }
        });
    }

    /**
     * Resets the selected state on every ratio button. Callers then select one.
     */
    private void invalidButtons() {
        button11.setSelected(false);
        button34.setSelected(false);
        button43.setSelected(false);
        button169.setSelected(false);
        button916.setSelected(false);
    }

    private OnMirrorRationSet rationSet;

    /**
     * With no receiver set, a tap still moves the highlight and selectItem but no ratio goes out.
     */
    private void setRatio(int wRatio, int hRatio) {
        if (rationSet != null) {
            rationSet.setMirrorRatio(wRatio, hRatio);
        }
    }

    private View layoutMask;

    /**
     * Stores the receiver for later ratio taps. Passing null stops ratio reports.
     */
    public void setTMirrorActivity(OnMirrorRationSet tmActivity) {
        this.rationSet = tmActivity;
    }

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

    public int getSelectItem() {
        return selectItem;
    }

    /**
     * Does not call setRatio, so the receiver is not told. An index outside 0 to 4 is still stored
     * but leaves every button cleared.
     */
    public void setSelectItem(int sel) {
        selectItem = sel;
        invalidButtons();
        switch (selectItem) {
            case 0: {
                button11.setSelected(true);
                break;
            }
            case 1:
                button43.setSelected(true);
                break;
            case 2:
                button34.setSelected(true);
                break;
            case 3:
                button169.setSelected(true);
                break;
            case 4:
                button916.setSelected(true);
                break;
        }
    }
}
