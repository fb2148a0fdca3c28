package com.miribex.bestsquare.shape;

import android.content.Context;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;
import org.cyvirix.lib.util.DensityUtils;

/** The shape bar's list: no shape first, then the shapes. */
public class ShapeAdapter extends WBScrollBarArrayAdapter {
    static final String[] KINDS = {"none", "circle", "heart", "star", "diamond", "round"};
    private int selectedPosition = 0;

    public ShapeAdapter(Context context, int heightPx) {
        super(context, shapes());
        int h = DensityUtils.px2dip(context, heightPx);
        setImageBorderViewLayout(h, h * 3 / 4, h * 3 / 4);
        setSelectPosition(0);
    }

    private static WBRes[] shapes() {
        WBRes[] res = new WBRes[KINDS.length];
        for (int i = 0; i < KINDS.length; i++) {
            res[i] = new ShapeRes(KINDS[i]);
        }
        return res;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        setSelectPosition(position);
    }

    public void release() {
        dispose();
    }
}
