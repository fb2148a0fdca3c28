package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.styleinstabox.R;

/**
 * Bottom menu of the six mirror tools. At most one tool is active; tapping the active tool again
 * turns it off (reported with selected false).
 */
public class Bar_AMenu_Mirror extends RelativeLayout {

    public interface OnMirrorBottomBarItemClickListener {
        void OnMirrorBottomBarItemClick(MirrorBottomItem item, boolean selected);
    }

    public enum MirrorBottomItem {
        Mirror, Move, Effect, Filter, Text, Sticker, None
    }

    private static final int[] LAYOUTS = {R.id.mirroramenu_layout_mirror, R.id.mirroramenu_layout_move,
            R.id.mirroramenu_layout_effect, R.id.mirroramenu_layout_filter, R.id.mirroramenu_layout_text,
            R.id.mirroramenu_layout_sticker};
    private OnMirrorBottomBarItemClickListener mListener;
    private MirrorBottomItem curBottomItem = MirrorBottomItem.None;

    public Bar_AMenu_Mirror(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bar_amenu_mirror, this, true);
        for (int i = 0; i < LAYOUTS.length; i++) {
            final MirrorBottomItem item = MirrorBottomItem.values()[i];
            findViewById(LAYOUTS[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener == null) {
                        return;
                    }
                    boolean select = curBottomItem != item;
                    resetSelectorState();
                    if (select) {
                        setSelectorState(item, true);
                    }
                    mListener.OnMirrorBottomBarItemClick(item, select);
                }
            });
        }
    }

    public void setOnMirrorBottomBarItemClickListener(OnMirrorBottomBarItemClickListener listener) {
        mListener = listener;
    }

    /** True while any tool is active. */
    public boolean getSelected() {
        return curBottomItem != MirrorBottomItem.None;
    }

    public void resetSelectorState() {
        for (int id : LAYOUTS) {
            findViewById(id).setSelected(false);
        }
        curBottomItem = MirrorBottomItem.None;
    }

    /** Highlights the tool; only a true selected makes it the active one. */
    public void setSelectorState(MirrorBottomItem item, boolean selected) {
        if (item == MirrorBottomItem.None) {
            return;
        }
        findViewById(LAYOUTS[item.ordinal()]).setSelected(selected);
        if (selected) {
            curBottomItem = item;
        }
    }
}
