package org.cyvirix.lib.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

import java.util.ArrayList;
import java.util.List;

/** The images of a ResImageLayout: icons read from the assets by path, shown at one size. */
public class ResImageAdapter {

    protected final Context context;
    protected final List<String> resPaths = new ArrayList<String>();
    private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private int imageWidthDp = 40;
    private int imageHeightDp = 40;

    public ResImageAdapter(Context context) {
        this.context = context;
    }

    /** Adds an item by its icon's path in the assets. */
    protected void addImage(String resPath) {
        resPaths.add(resPath);
    }

    /** Icon size in dp. */
    public void setImageSize(int widthDp, int heightDp) {
        imageWidthDp = widthDp;
        imageHeightDp = heightDp;
    }

    public int getCount() {
        return resPaths.size();
    }

    public String getResPath(int position) {
        return resPaths.get(position);
    }

    public ImageView getView(int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bitmap bmp = BitmapUtil.getImageFromAssetsFile(context.getResources(), resPaths.get(position));
        if (bmp != null) {
            bitmaps.add(bmp);
            view.setImageBitmap(bmp);
        }
        view.setMinimumWidth(ScreenInfoUtil.dip2px(context, imageWidthDp));
        view.setMinimumHeight(ScreenInfoUtil.dip2px(context, imageHeightDp));
        return view;
    }

    public int getImageWidth() {
        return ScreenInfoUtil.dip2px(context, imageWidthDp);
    }

    public int getImageHeight() {
        return ScreenInfoUtil.dip2px(context, imageHeightDp);
    }

    /** Frees the icons read so far. */
    public void dispose() {
        for (Bitmap bmp : bitmaps) {
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        bitmaps.clear();
    }
}
