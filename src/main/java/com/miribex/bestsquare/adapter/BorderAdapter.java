package com.miribex.bestsquare.adapter;

import android.content.Context;

import com.miribex.bestsquare.activity.part.BestBorderBarView;
import com.miribex.bestsquare.manager.BorderManager;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;
import org.cyvirix.lib.util.DensityUtils;

/** The frame bar's list; the chosen entry is marked, an effect with its second-frame step. */
public class BorderAdapter extends WBScrollBarArrayAdapter {
    private final WBRes[] reses;

    public BorderAdapter(Context context, int heightPx) {
        this(context, BorderManager.getInstance(context).toArray(), heightPx);
    }

    private BorderAdapter(Context context, WBRes[] reses, int heightPx) {
        super(context, reses);
        this.reses = reses;
        int h = Math.min(100, Math.max(60, DensityUtils.px2dip(context, heightPx)));
        setViewWidthDp(80);
        setImageBorderViewLayout(h, 70, 70);
    }

    public BorderManager getResManager(Context context) {
        return BorderManager.getInstance(context);
    }

    /** Marks the entry; an effect entry shows which second frame (1..) it now uses. */
    public void update(int index, BestBorderBarView.FRAME_TYPE type, int selectedIndex) {
        for (WBRes res : reses) {
            res.setShowText(null);
        }
        if (type != BestBorderBarView.FRAME_TYPE.FRAME_COMMON && selectedIndex > 0 && index < reses.length) {
            reses[index].setShowText(String.valueOf(selectedIndex));
        }
        setSelectPosition(index);
    }

    public void release() {
        dispose();
    }
}
