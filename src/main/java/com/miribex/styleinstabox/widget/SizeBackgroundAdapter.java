/*
 * Supplies the rows of a background picker, one per resource held by the shared
 * SizeBackgroundIconManager, each showing a color swatch, a gradient or an icon bitmap with its
 * name. getView fills rows through a Holder kept as the row's tag, and each Holder made by
 * inflation is tracked in holderArr so dispose() can recycle its bitmaps. setSelectpos moves the
 * selection marker by recycling the tracked bitmaps and asking the list to rebind. The reset
 * methods change resource objects in place, so a rebind shows the new values.
 */
package com.miribex.styleinstabox.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.manager.size.SizeBackgroundIconManager;
import com.miribex.styleinstabox.widget.background.GradientRes;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBColorRes;
import org.cyvirix.lib.resource.WBRes;

public class SizeBackgroundAdapter extends BaseAdapter {

    // 要使用到的其他对象
    private Context mContext;                       // 应用上下文对象
    private LayoutInflater mInflater;               // 布局填充
    private SizeBackgroundIconManager mBackgroundManager;  // 图片资源管理对象

    /**
     * Holders created by inflation since the last dispose(). A reused row keeps its tagged Holder
     * but is not added again, so after a clear dispose() no longer reaches it.
     */
    private List<Holder> holderArr = new ArrayList<Holder>();

    /**
     * Position whose row shows the selection marker; 0 until changed.
     */
    private int selectpos = 0;

    public SizeBackgroundAdapter(Context context) {
        mContext = context;
        mBackgroundManager = SizeBackgroundIconManager.getSigletonInstance(context);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // 重置特效图片管理器
    public void resetSpecialResManager() {
        // Points the blur, doubleblur and mosaic resources back at their "none" asset icons; with
        // no manager nothing changes.
        if (mBackgroundManager != null) {
            mBackgroundManager.getRes("blur").setIconFileName("bg/blur_none.png");
            mBackgroundManager.getRes("doubleblur").setIconFileName("bg/dblur_none.png");
            mBackgroundManager.getRes("mosaic").setIconFileName("bg/mosaic_none.png");
        }
    }

    /**
     * Overwrites the color of a WBColorRes in place; null or any other resource type is ignored.
     * The change shows only after the row is bound again.
     */
    public void resetImagePixelResManager(WBRes res, int originColor) {
        if (res != null && res instanceof WBColorRes) {
            WBColorRes colorRes = (WBColorRes) res;
            colorRes.setColorValue(originColor);
        }
    }

    /**
     * Replaces a GradientRes's colors with a two-entry array, originColor first and targetColor
     * second; null or other types are ignored.
     */
    public void resetImagePixelGradientResManager(WBRes res, int originColor,
                                                  int targetColor) {
        if (res != null && res instanceof GradientRes) {
            GradientRes colorRes = (GradientRes) res;
            colorRes.setColors(new int[]{originColor, targetColor});
        }
    }

    public int getSelectpos() {
        return selectpos;
    }

    public void setSelectpos(int selectpos) {
        this.selectpos = selectpos;
        // Recycling before notifyDataSetChanged makes each tracked row load fresh bitmaps when it
        // is rebound; dispose() also empties holderArr.
        dispose();
        notifyDataSetChanged();
    }

    public SizeBackgroundIconManager getBackgroundManager(Context context) {
        // Fetches the shared manager only while the field is still null; otherwise the given
        // context is not used.
        if (mBackgroundManager == null) {
            mBackgroundManager = SizeBackgroundIconManager.getSigletonInstance(context);
        }
        return mBackgroundManager;
    }

    public void dispose() {
        for (int i = 0; i < holderArr.size(); i++) {
            Holder holder = holderArr.get(i);
            holder.dispose();
        }
        holderArr.clear();
    }

    private static class Holder {
        public ImageView imageView;
        public ImageView selectView;
        public TextView txt_name;

        /**
         * Reads the drawable before clearing it, so the view stops referencing the bitmap before
         * that bitmap is recycled. The drawable must be a BitmapDrawable or the cast throws, and
         * an already recycled bitmap is left alone.
         */
        private void recycleImageView(ImageView imageView) {
            if (imageView != null) {

                Drawable drawable = imageView.getDrawable();
                imageView.setImageBitmap(null);
                if (drawable != null) {

                    BitmapDrawable bmpDraw = (BitmapDrawable) drawable;
                    bmpDraw.setCallback(null);
                    Bitmap bmp = bmpDraw.getBitmap();
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();

                    }
                }
            }
        }

        /**
         * Only the main image is recycled; the selection marker keeps its drawable.
         */
        public void dispose() {
            recycleImageView(this.imageView);
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // ---------------------------- 下面是Adapter继承要重写的方法
    // //////////////////////////////////////////////////////////////////////
    @Override
    public int getCount() {
        // Without a manager the list is empty.
        return mBackgroundManager != null ? mBackgroundManager.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.bar_bmenu_size_background_item, parent, false);

            // Reapplies ly_item's own layout params unchanged.
            ViewGroup ly_item = (ViewGroup) convertView.findViewById(R.id.ly_item);
            ViewGroup.LayoutParams ly_item_par = ly_item.getLayoutParams();
            ly_item.setLayoutParams(ly_item_par);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.img_main);
            ImageView selectView = (ImageView) convertView.findViewById(R.id.img_select);
            TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder = new Holder();
            holder.imageView = imageView;
            holder.selectView = selectView;
            holder.txt_name = txt_name;
            // The tag lets a reused convertView hand back its Holder without repeating the view
            // lookups.
            convertView.setTag(holder);
            holderArr.add(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (holder == null) {
            // A reused view that carries no Holder tag makes getView return null.
            convertView = null;
        } else {
            if (mBackgroundManager != null) {
                // Recycles the bitmap left from the row's previous position before this position
                // is bound.
                holder.dispose();
                WBRes posRes = mBackgroundManager.getRes(position);
                // Color resources paint the view background, gradient resources get a drawable
                // background, and any other resource supplies an icon bitmap as the image.
                if (posRes instanceof WBColorRes) {
                    WBColorRes bgColorRes = (WBColorRes) posRes;
                    holder.imageView.setBackgroundColor(bgColorRes.getColorValue());
                } else if (posRes instanceof GradientRes) {
                    GradientRes gradientRes = (GradientRes) posRes;
                    Drawable tempDrawable = gradientRes.getGradientDrawable();
                    // Bounds come from the view's current size, which is 0 by 0 before the view
                    // has been laid out.
                    tempDrawable.setBounds(0, 0, holder.imageView.getWidth(),
                            holder.imageView.getHeight());
                    // newDrawable builds a separate drawable from the shared constant state, so
                    // the background is not the same instance the resource hands out.
                    GradientDrawable dr = (GradientDrawable) tempDrawable.getConstantState()
                            .newDrawable();

                    // API levels above 16 use setBackground; 16 and below fall back to
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT > 16) {
                        holder.imageView.setBackground(dr);
                    } else {
                        holder.imageView.setBackgroundDrawable(dr);
                    }
                } else {
                    holder.imageView.setImageBitmap(posRes.getIconBitmap());
                }
                holder.txt_name.setText(posRes.getShowText());
                // INVISIBLE hides the marker but keeps its space, so selected and unselected rows
                // lay out alike.
                if (position == selectpos) {
                    holder.selectView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectView.setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }
}
