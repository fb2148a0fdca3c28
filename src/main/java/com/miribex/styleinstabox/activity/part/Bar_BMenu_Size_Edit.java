/*
 * A row of eight size-edit buttons, each sending a fixed operation code to onEditItemClick. Both
 * constructors run init. init inflates the layout, resizes the container on pad screens and
 * attaches the click handlers. onEditBarDisappear and progressChanged are declared on the listener
 * but are not called by this class. A tap made while no listener is set is dropped.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_Size_Edit extends RelativeLayout {

    /**
     * Operation codes 1 to 8 sent through onEditItemClick; init fixes which button sends which
     * code.
     */
    public static final int SIZE_EDIT_SQUARE = 1;
    public static final int SIZE_EDIT_FILL = 2;
    public static final int SIZE_EDIT_RIGHT90 = 3;
    public static final int SIZE_EDIT_LEFT90 = 4;
    public static final int SIZE_EDIT_MIRRORH = 5;
    public static final int SIZE_EDIT_MIRRORV = 6;
    public static final int SIZE_EDIT_ENLARGE = 7;
    public static final int SIZE_EDIT_NARROW = 8;

    public Bar_BMenu_Size_Edit(Context context) {
        super(context);
        init(context);
    }

    public Bar_BMenu_Size_Edit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnSizeEditBarViewListener(OnSizeEditBarViewListener l) {
        mListener = l;
    }

    /**
     * A single listener. Setting it again replaces the old one, and null stops all callbacks.
     */
    private OnSizeEditBarViewListener mListener;

    public interface OnSizeEditBarViewListener {
        public void onEditBarDisappear();

        public void progressChanged(int progress, int maxValue);

        public void onEditItemClick(int operation);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.bar_bmenu_size_edit, this, true);
        // In pad mode the container's height is set to 80dp, converted to pixels. The params
        // object is edited in place during construction, before the view is first laid out.
        if (SysConfig.isPadScreenMode(context)) {
            View edit_function_layout = findViewById(R.id.layout_edit_container);
            RelativeLayout.LayoutParams lf_edit_function_layout = (RelativeLayout.LayoutParams) edit_function_layout.getLayoutParams();
            lf_edit_function_layout.height = ScreenInfoUtil.dip2px(getContext(), 80);

            int widthDp = ScreenInfoUtil.screenWidthDp(getContext());

            // On screens wider than 440dp the function row gets a minimum width equal to the full
            // screen width in pixels; for example, a 600dp screen at density 2 gives 1200 px.
            if (widthDp > 440) {

                LinearLayout ly_eidt_function = (LinearLayout) findViewById(R.id.ly_eidt_function);
                ly_eidt_function.setMinimumWidth(ScreenInfoUtil.dip2px(getContext(), widthDp));
            }
        }

        // Each handler reads mListener at tap time, so a listener set after construction still
        // gets taps. No findViewById result is null-checked, so the layout must contain all eight
        // ids.
        View item_square = findViewById(R.id.item_square);
        item_square.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    mListener.onEditItemClick(SIZE_EDIT_SQUARE);
                }
            }
        });

        View item_fill = findViewById(R.id.item_fill);
        item_fill.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEditItemClick(SIZE_EDIT_FILL);
                }
            }
        });

        View item_enlarge = findViewById(R.id.item_enlarge);
        item_enlarge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEditItemClick(SIZE_EDIT_ENLARGE);
                }
            }
        });

        View item_narrow = findViewById(R.id.item_narrow);
        item_narrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEditItemClick(SIZE_EDIT_NARROW);
                }
            }
        });

        // item_left sends LEFT90 and item_right sends RIGHT90.
        View item_left = findViewById(R.id.item_left);
        item_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEditItemClick(SIZE_EDIT_LEFT90);
                }
            }
        });

        View item_right = findViewById(R.id.item_right);
        item_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEditItemClick(SIZE_EDIT_RIGHT90);
                }
            }
        });

        View item_mirrorH = findViewById(R.id.item_mirrorH);
        item_mirrorH.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEditItemClick(SIZE_EDIT_MIRRORH);
                }
            }
        });

        View item_mirrorV = findViewById(R.id.item_mirrorV);
        item_mirrorV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEditItemClick(SIZE_EDIT_MIRRORV);
                }
            }
        });
    }
}
