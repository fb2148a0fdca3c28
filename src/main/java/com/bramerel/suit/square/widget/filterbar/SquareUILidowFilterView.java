package com.bramerel.suit.square.widget.filterbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.obvivex.instafilter.filter.gpu.adjust.BrightnessFilter;
import org.obvivex.instafilter.filter.gpu.adjust.ContrastFilter;
import org.obvivex.instafilter.filter.gpu.adjust.RGBFilter;
import org.obvivex.instafilter.filter.gpu.adjust.SaturationFilter;
import org.obvivex.instafilter.filter.gpu.adjust.WhiteBalanceFilter;
import org.obvivex.instafilter.filter.gpu.father.FilterGroup;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.normal.NormalFilter;
import org.obvivex.instafilter.res.FilterRes;
import org.obvivex.sysresource.resource.WBRes;

/**
 * The square and freestyle filter bar: a title row with a close button and a row of filters
 * (original, mono, vivid, warm, cool, fade, rose); a tap hands the filter, its
 * index (as index and as location) and its name to the listener.
 */
public class SquareUILidowFilterView extends LinearLayout {
    public interface OnSquareUiFilterToolBarViewListener {
        void onFilterClick(WBRes filterRes, int index, int location, String name);

        void onClose();
    }

    private OnSquareUiFilterToolBarViewListener listener;
    private final TextView title;
    private final LinearLayout row;

    public SquareUILidowFilterView(Context context, int selected) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.DKGRAY);
        LinearLayout top = new LinearLayout(context);
        title = text(context, "Filter");
        top.addView(title, new LayoutParams(0, -2, 1));
        TextView close = text(context, "Done");
        close.setOnClickListener(v -> {
            if (listener != null) listener.onClose();
        });
        top.addView(close);
        addView(top);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        row = new LinearLayout(context);
        scroll.addView(row);
        addView(scroll);
        String[] names = {"Original", "Mono", "Vivid", "Warm", "Cool", "Fade", "Rose"};
        GPUImageFilter[] filters = {new NormalFilter(), new SaturationFilter(0f),
                new FilterGroup(new ArrayList<>(Arrays.asList(new SaturationFilter(1.5f), new ContrastFilter(1.2f)))),
                new WhiteBalanceFilter(6500f), new WhiteBalanceFilter(3500f),
                new FilterGroup(new ArrayList<>(Arrays.asList(new ContrastFilter(0.75f), new BrightnessFilter(0.08f)))),
                new RGBFilter(1.12f, 0.95f, 1.02f)};
        for (int i = 0; i < names.length; i++) {
            FilterRes res = new FilterRes();
            res.setContext(context);
            res.setName(names[i]);
            res.setFilter(filters[i]);
            TextView item = text(context, res.getName());
            item.setSelected(i == selected);
            final int index = i;
            item.setOnClickListener(v -> {
                for (int k = 0; k < row.getChildCount(); k++) row.getChildAt(k).setSelected(k == index);
                if (listener != null) listener.onFilterClick(res, index, index, res.getName());
            });
            row.addView(item);
        }
    }

    private static TextView text(Context context, String s) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER);
        int p = (int) (12 * context.getResources().getDisplayMetrics().density);
        t.setPadding(p, p, p, p);
        return t;
    }

    public void setTitleVisiblie(int visibility) {
        title.setVisibility(visibility);
    }

    public void setOnSquareUiFilterToolBarViewListener(OnSquareUiFilterToolBarViewListener l) {
        listener = l;
    }

    public void releaseFilters() {
        row.removeAllViews();
    }
}
