package org.obvivex.sysresource.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.screen.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows each resource's icon in a cell of a fixed size (dp); the selected cell is framed in the
 * item colour. Icons are read once and recycled by dispose.
 */
public class ResImageAdapter extends BaseAdapter {
    protected Context context;
    private WBRes[] resList;
    private int cellWidth = 60;
    private int cellHeight = 60;
    private int imageSize = 50;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private int itemColor = Color.WHITE;
    private int selectedPosition = -1;
    private final Map<Integer, Bitmap> icons = new HashMap<>();

    public ResImageAdapter(Context context, WBRes[] resList) {
        this.context = context;
        this.resList = resList;
    }

    @Override
    public int getCount() {
        return resList.length;
    }

    @Override
    public WBRes getItem(int position) {
        return resList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The cell's width and height and the icon's size, all in dp. */
    public void setCellSize(int width, int height, int imageSize) {
        this.cellWidth = width;
        this.cellHeight = height;
        this.imageSize = imageSize;
        notifyDataSetChanged();
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        notifyDataSetChanged();
    }

    /** The frame colour of the selected cell. */
    public void setItemColor(int color) {
        this.itemColor = color;
        notifyDataSetChanged();
    }

    public void setSelectPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void dispose() {
        for (Bitmap bitmap : icons.values()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        icons.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dip2px(context, cellWidth),
                ScreenUtil.dip2px(context, cellHeight)));
        int size = ScreenUtil.dip2px(context, imageSize);
        int frame = ScreenUtil.dip2px(context, 2);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size + 2 * frame, size + 2 * frame, Gravity.CENTER);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(scaleType);
        imageView.setPadding(frame, frame, frame, frame);
        if (position == selectedPosition) {
            imageView.setBackgroundColor(itemColor);
        }
        if (!icons.containsKey(position)) {
            WBRes res = resList[position];
            if (res.getContext() == null) {
                res.setContext(context);
            }
            icons.put(position, res.getIconBitmap());
        }
        Bitmap icon = icons.get(position);
        if (icon != null && !icon.isRecycled()) {
            imageView.setImageBitmap(icon);
        }
        cell.addView(imageView, lp);
        return cell;
    }
}
