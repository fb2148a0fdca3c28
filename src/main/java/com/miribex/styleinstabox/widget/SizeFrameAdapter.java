/*
 * Supplies the rows of a frame picker, one per resource of the shared SizeFrameIconManager, each
 * with an icon and a name. Rows are filled through a tagged Holder, and each inflated Holder is
 * tracked in holderArr for dispose(). setSelectpos stores the selected position together with a
 * frame type and index, recycles tracked bitmaps and triggers a full rebind. getView then shows
 * the marker on the selected row and, for shadow and overlay types, a numbered badge loaded from
 * assets plus the cover image.
 */
package com.miribex.styleinstabox.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Size_Frame.FRAME_TYPE;
import com.miribex.styleinstabox.manager.size.SizeFrameIconManager;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.WBRes;

public class SizeFrameAdapter extends BaseAdapter {

    // 要使用到的其他对象
    private Context mContext;                       // 应用上下文对象
    private LayoutInflater mInflater;               // 布局填充
    private SizeFrameIconManager mFrameManager;     // 图片资源管理对象

    private List<Holder> holderArr = new ArrayList<Holder>();

    private int selectpos = 0;
    /**
     * Frame type and index applied to the selected row's badge. Both are set only by setSelectpos
     * and stay null and 0 until then.
     */
    private FRAME_TYPE mFrameType;
    private int mFrameIndex;

    public SizeFrameAdapter(Context context) {
        mContext = context;
        mFrameManager = SizeFrameIconManager.getSigletonInstance(context);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void resetSpecialResManager() {
    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * The three values are stored before dispose() and notifyDataSetChanged, since the rebind
     * reads them in getView.
     */
    public void setSelectpos(int selectpos, FRAME_TYPE frameType, int frameIndex) {
        this.selectpos = selectpos;
        this.mFrameType = frameType;
        this.mFrameIndex = frameIndex;
        dispose();
        notifyDataSetChanged();
    }

    /**
     * Fetches the shared manager only while the field is still null; otherwise the given context
     * is not used.
     */
    public SizeFrameIconManager getFrameManager(Context context) {
        if (mFrameManager == null) {
            mFrameManager = SizeFrameIconManager.getSigletonInstance(context);
        }
        return mFrameManager;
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
        public ImageView imageCover;
        public ImageView imageNumber;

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
         * Recycles the icon and the badge bitmap, which is loaded fresh from assets on each bind;
         * the cover and marker images are kept.
         */
        public void dispose() {
            recycleImageView(this.imageView);
            recycleImageView(this.imageNumber);
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // ---------------------------- 下面是Adapter继承要重写的方法
    // //////////////////////////////////////////////////////////////////////
    @Override
    public int getCount() {
        // Without a manager the list is empty.
        return mFrameManager != null ? mFrameManager.getCount() : 0;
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
            convertView = mInflater.inflate(R.layout.bar_bmenu_size_frame_item, parent, false);

            ViewGroup ly_item = (ViewGroup) convertView.findViewById(R.id.ly_item);
            ViewGroup.LayoutParams ly_item_par = ly_item.getLayoutParams();
            ly_item.setLayoutParams(ly_item_par);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.img_main);
            ImageView selectView = (ImageView) convertView.findViewById(R.id.img_select);
            TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            ImageView imgCover = (ImageView) convertView.findViewById(R.id.img_cover);
            ImageView imgNumber = (ImageView) convertView.findViewById(R.id.img_number);
            holder = new Holder();
            holder.imageView = imageView;
            holder.selectView = selectView;
            holder.txt_name = txt_name;
            holder.imageCover = imgCover;
            holder.imageNumber = imgNumber;
            convertView.setTag(holder);
            // Only newly inflated rows are tracked; a reused row keeps its tagged Holder.
            holderArr.add(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (holder == null) {
            convertView = null;
        } else {
            if (mFrameManager != null) {
                // Recycles the previous icon and badge before this position is bound.
                holder.dispose();
                WBRes posRes = mFrameManager.getRes(position);
                holder.imageView.setImageBitmap(posRes.getIconBitmap());
                holder.txt_name.setText(posRes.getShowText());
                if (position == selectpos) {
                    // Only shadow and overlay types get a badge; for other types the badge and
                    // cover are hidden.
                    if (mFrameType == FRAME_TYPE.FRAME_SHADOW
                            || mFrameType == FRAME_TYPE.FRAME_OVERLAY1
                            || mFrameType == FRAME_TYPE.FRAME_OVERLAY2
                            || mFrameType == FRAME_TYPE.FRAME_OVERLAY3) {
                        // Only indexes 0 to 9 get a badge, shown one-based: index 3 loads
                        // sizeborder/index/4.png, while -1 or 10 hide both badge and cover.
                        if (mFrameIndex >= 0 && mFrameIndex <= 9) {
                            int index = mFrameIndex + 1;
                            holder.imageNumber.setVisibility(View.VISIBLE);
                            holder.imageNumber.setImageBitmap(BitmapUtil.getImageFromAssetsFile(
                                    mContext.getResources(), "sizeborder/index/" + index + ".png"));
                            holder.imageCover.setVisibility(View.VISIBLE);
                        } else {
                            holder.imageNumber.setVisibility(View.INVISIBLE);
                            holder.imageCover.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.imageNumber.setVisibility(View.INVISIBLE);
                        holder.imageCover.setVisibility(View.INVISIBLE);
                    }
                    // The marker shows on the selected row whatever the frame type.
                    holder.selectView.setVisibility(View.VISIBLE);
                } else {
                    // Unselected rows hide all three overlays, which also hides a badge left on a
                    // reused view.
                    holder.imageNumber.setVisibility(View.INVISIBLE);
                    holder.imageCover.setVisibility(View.INVISIBLE);
                    holder.selectView.setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }
}
