package com.miribex.bestsquare.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.miribex.bestsquare.manager.ResManager;
import com.miribex.bestsquare.pattern.PatternRes;

import org.cyvirix.lib.resource.WBColorRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;
import org.cyvirix.lib.util.DensityUtils;

/** The background bar's list over the shared background ResManager; colours show as swatches. */
public class BackgroundAdapter extends WBScrollBarArrayAdapter {

    public BackgroundAdapter(Context context, int heightPx) {
        super(context, ResManager.getInstance(context).toArray());
        int h = Math.min(80, Math.max(60, DensityUtils.px2dip(context, heightPx)));
        setViewWidthDp(80);
        setImageBorderViewLayout(h, h - 10, h - 10);
    }

    public ResManager getResManager(Context context) {
        return ResManager.getInstance(context);
    }

    /** Style 1 draws the items with rounded corners. */
    public void setStyle(int style) {
        setFilletState(style == 1);
    }

    public void setSelected(int position) {
        setSelectPosition(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = super.getView(position, convertView, parent);
        WBRes res = getItem(position);
        if (res instanceof WBColorRes) {
            ((ViewGroup) item).getChildAt(0).setBackgroundColor(((WBColorRes) res).getColor());
        }
        return item;
    }

    /** Puts the blur, mosaic and double-blur entries back on their first-step icons. */
    public void reset() {
        ResManager manager = ResManager.getInstance(getContext());
        manager.getRes("blur").setIconFileName("bg/blur1.png");
        manager.getRes("mosaic").setIconFileName("bg/mosaic1.png");
        manager.getRes("doubleblur").setIconFileName("bg/dblur1.png");
        dispose();
    }

    public void setPickedColor(WBRes res, int color) {
        ((WBColorRes) res).setColorValue(color);
        notifyDataSetChanged();
    }

    public void setGradientColor(WBRes res, int startColor, int endColor) {
        ((PatternRes) res).setColors(startColor, endColor);
        dispose();
        notifyDataSetChanged();
    }

    public void release() {
        dispose();
    }
}
