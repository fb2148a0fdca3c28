package org.obvivex.sysresource.resource.widget;

import android.content.Context;

import org.obvivex.sysresource.resource.WBRes;

/**
 * The icon adapter under its short names: c = dispose, i = cell size, m = frame colour of the
 * selected cell, n = select a position.
 */
public class a_2 extends ResImageAdapter {

    public a_2(Context context, WBRes[] resList) {
        super(context, resList);
    }

    public void c() {
        dispose();
    }

    public void i(int width, int height, int imageSize) {
        setCellSize(width, height, imageSize);
    }

    public void m(int color) {
        setItemColor(color);
    }

    public void n(int position) {
        setSelectPosition(position);
    }
}
