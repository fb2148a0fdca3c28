package org.cyvirix.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Adapter of a WBHorizontalListView over an array of resources: each item shows the resource's
 * icon, its caption when it has one, a mark on the selected item and a spinner while it downloads.
 */
public class WBScrollBarArrayAdapter extends ArrayAdapter<WBRes> {

    private final Context mContext;
    private int viewWidthDp = 0;
    private int containerHeightDp = 60;
    private int imageWidthDp = 50;
    private int imageHeightDp = 50;
    private int textViewWidthDp = 0;
    private int textViewHeightDp = 0;
    private int textMarginBottomDp = 0;
    private int textColor = Color.WHITE;
    private int textBackColor = Color.TRANSPARENT;
    private boolean bottomSelState = false;
    private boolean filletState = false;
    private boolean withHalfShow = false;
    private int selectPosition = -1;
    private final Set<Integer> downloading = new HashSet<>();
    private final Map<Integer, Bitmap> icons = new HashMap<>();

    public WBScrollBarArrayAdapter(Context context, WBRes[] reses) {
        super(context, 0, reses);
        mContext = context;
    }

    public void setViewWidthDp(int widthDp) {
        viewWidthDp = widthDp;
    }

    /** Item height, then the icon's width and height, in dp. */
    public void setImageBorderViewLayout(int containerHeightDp, int imageWidthDp, int imageHeightDp) {
        this.containerHeightDp = containerHeightDp;
        this.imageWidthDp = imageWidthDp;
        this.imageHeightDp = imageHeightDp;
    }

    /** Items are sized so that the last one on screen shows only half, hinting at more. */
    public void setIsWithHalfShow(boolean halfShow) {
        withHalfShow = halfShow;
    }

    public void setBottomSelState(boolean bottomSel) {
        bottomSelState = bottomSel;
    }

    public void setFilletState(boolean fillet) {
        filletState = fillet;
    }

    public void setTextViewWidthDp(int widthDp) {
        textViewWidthDp = widthDp;
    }

    public void setTextViewHeightDp(int heightDp) {
        textViewHeightDp = heightDp;
    }

    public void setTextMarginBottomDp(int marginDp) {
        textMarginBottomDp = marginDp;
    }

    public void setTextViewColor(int color) {
        textColor = color;
    }

    public void setTextViewBackColor(int color) {
        textBackColor = color;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    public void setViewInDownloading(int position) {
        downloading.add(position);
        notifyDataSetChanged();
    }

    public void setViewInDownloadOk(int position) {
        downloading.remove(position);
        Bitmap old = icons.remove(position);
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
        selectPosition = position;
        notifyDataSetChanged();
    }

    public void setViewInDownloadFail(int position) {
        downloading.remove(position);
        notifyDataSetChanged();
    }

    private int px(int dp) {
        return ScreenInfoUtil.dip2px(mContext, dp);
    }

    private int itemWidth() {
        int width = viewWidthDp > 0 ? px(viewWidthDp) : Math.max(px(imageWidthDp), px(containerHeightDp));
        if (withHalfShow && width > 0) {
            int screen = ScreenInfoUtil.screenWidth(mContext);
            int whole = Math.max(1, screen / width);
            width = (int) (screen / (whole + 0.5f));
        }
        return width;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WBRes res = getItem(position);
        FrameLayout item = new FrameLayout(mContext);
        item.setLayoutParams(new ViewGroup.LayoutParams(itemWidth(), px(containerHeightDp)));

        ImageView icon = new ImageView(mContext);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Bitmap bmp = icons.get(position);
        if (bmp == null && res != null) {
            res.setContext(mContext);
            bmp = res.getIconBitmap();
            icons.put(position, bmp);
        }
        if (bmp != null && filletState) {
            RoundedBitmapDrawable rd = RoundedBitmapDrawableFactory.create(mContext.getResources(), bmp);
            rd.setCornerRadius(px(6));
            icon.setImageDrawable(rd);
        } else {
            icon.setImageBitmap(bmp);
        }
        item.addView(icon, new FrameLayout.LayoutParams(px(imageWidthDp), px(imageHeightDp), Gravity.CENTER));

        if (res != null && res.getShowText() != null && (res.getIsShowText() || textViewWidthDp > 0)) {
            TextView text = new TextView(mContext);
            text.setText(res.getShowText());
            text.setGravity(Gravity.CENTER);
            text.setTextColor(textColor);
            text.setBackgroundColor(res.isSetTextBgColor() ? res.getTextBgColor() : textBackColor);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    textViewWidthDp > 0 ? px(textViewWidthDp) : px(imageWidthDp),
                    textViewHeightDp > 0 ? px(textViewHeightDp) : ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = px(textMarginBottomDp);
            item.addView(text, lp);
        }

        if (position == selectPosition) {
            View mark = new View(mContext);
            if (bottomSelState) {
                mark.setBackgroundColor(Color.WHITE);
                item.addView(mark, new FrameLayout.LayoutParams(px(imageWidthDp), px(3),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            } else {
                GradientDrawable border = new GradientDrawable();
                border.setStroke(px(2), Color.WHITE);
                mark.setBackground(border);
                item.addView(mark, new FrameLayout.LayoutParams(px(imageWidthDp), px(imageHeightDp), Gravity.CENTER));
            }
        }
        if (downloading.contains(position)) {
            item.addView(new ProgressBar(mContext), new FrameLayout.LayoutParams(
                    px(imageWidthDp) / 2, px(imageHeightDp) / 2, Gravity.CENTER));
        }
        return item;
    }

    /** Frees the icons read for the items. */
    public void dispose() {
        for (Bitmap bmp : icons.values()) {
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        icons.clear();
    }
}
