package org.cyvirix.lib.resource.widget;

import android.content.Context;

import org.cyvirix.lib.resource.WBRes;

/** The scroll-bar adapter under the names the photo editor's and square editor's bars use. */
public class ResListAdapter extends WBScrollBarArrayAdapter {

    public ResListAdapter(Context context, WBRes[] reses) {
        super(context, reses);
    }

    public void setItemWidth(int widthDp) {
        setViewWidthDp(widthDp);
    }

    /** Item width, then the icon's width and height, in dp. */
    public void setImageLayout(int itemWidthDp, int imageWidthDp, int imageHeightDp) {
        setViewWidthDp(itemWidthDp);
        setImageBorderViewLayout(itemWidthDp, imageWidthDp, imageHeightDp);
    }

    public void setItemSize(int itemWidthDp, int imageWidthDp, int imageHeightDp) {
        setImageLayout(itemWidthDp, imageWidthDp, imageHeightDp);
    }

    public void setSelectedPosition(int position) {
        setSelectPosition(position);
    }

    /** The selected item is always marked with a border here. */
    public void setShowSelectBorder(boolean show) {
        setBottomSelState(!show);
    }

    public void setTextColor(int color) {
        setTextViewColor(color);
    }
}
