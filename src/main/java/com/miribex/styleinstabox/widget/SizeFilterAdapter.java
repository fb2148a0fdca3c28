/*
 * Supplies list rows for an array of GPUFilterRes filters, each with an icon loaded asynchronously
 * and a name. Rows are filled through a tagged Holder, and each Holder made by inflation is kept
 * in holderArr so dispose() can recycle its bitmaps. getView records which row view currently
 * shows each position in posViewMap and remembers the shown selection marker in mCurSelectedItem.
 * setSelectPosition uses both to move the marker directly, without asking the list to rebind.
 */
package com.miribex.styleinstabox.widget;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.resource.WBAsyncPostIconListener;
import org.cyvirix.lib.resource.WBRes;

public class SizeFilterAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * May be null, which makes the list empty and leaves rows unbound.
     */
    private GPUFilterRes[] mResArray;

    private List<Holder> holderArr = new ArrayList<Holder>();

    private int selectpos = 0;

    public SizeFilterAdapter(Context context, GPUFilterRes[] mResArray) {
        mContext = context;
        this.mResArray = mResArray;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * Selection marker currently shown; set by getView when it binds the selected position and by
     * setSelectPosition.
     */
    ImageView mCurSelectedItem;
    /**
     * Last row view bound for each position; a view's entry is removed when it is bound again.
     */
    HashMap<Integer, View> posViewMap = new HashMap<Integer, View>();

    /**
     * If no row view is mapped to position, only selectpos changes and the marker appears when
     * getView next binds that row. Otherwise the previous marker is hidden and the new one shown,
     * and invalidate asks each to redraw.
     */
    public void setSelectPosition(int position) {
        this.selectpos = position;
        View sel_View = posViewMap.get(position);
        if (sel_View != null) {
            Holder hd;

            hd = (Holder) sel_View.getTag();

            ImageView img_v = hd.selectView;

            if (img_v != mCurSelectedItem) {
                if (mCurSelectedItem != null) {
                    mCurSelectedItem.setVisibility(View.INVISIBLE);
                    mCurSelectedItem.invalidate();
                }
                mCurSelectedItem = img_v;
            }
            if (mCurSelectedItem != null) {
                mCurSelectedItem.setVisibility(View.VISIBLE);
                mCurSelectedItem.invalidate();
            }
        }

    }

    /**
     * Recycles each tracked Holder's main image and then forgets all of them.
     */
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

        public void dispose() {
            recycleImageView(this.imageView);
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // ---------------------------- 下面是Adapter继承要重写的方法
    // //////////////////////////////////////////////////////////////////////
    @Override
    public int getCount() {
        // A null array gives an empty list.
        return mResArray != null ? mResArray.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null array this returns the boxed Integer 0 instead of a resource.
        return mResArray != null ? mResArray[position] : 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.bar_bmenu_size_filter_item, parent, false);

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
            convertView.setTag(holder);
            holderArr.add(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (holder == null) {
            convertView = null;
        } else {
            if (mResArray != null) {
                // Recycles the previous position's icon first, so the image stays blank until the
                // new icon arrives.
                holder.dispose();
                // holder is assigned in more than one place and so cannot be captured by the
                // listener; this copy can.
                Holder holder1 = holder;
                WBRes posRes = mResArray[position];
                // The resource gets the context before its icon is requested.
                posRes.setContext(mContext);
                posRes.getAsyncIconBitmap(new WBAsyncPostIconListener() {

                    @Override
                    public void postIcon(Bitmap bmp) {
                        // A null bitmap leaves the image empty.
                        if (bmp != null) {
                            holder1.imageView.setImageBitmap(bmp);
                        }
                    }
                });
                holder.txt_name.setText(posRes.getShowText());
                if (position == selectpos) {
                    holder.selectView.setVisibility(View.VISIBLE);
                    // Remembered so setSelectPosition can hide this marker later.
                    mCurSelectedItem = holder.selectView;
                } else {
                    holder.selectView.setVisibility(View.INVISIBLE);
                }
            }
            // Example: a view bound at position 2 and then reused for 9 loses its 2 entry and is
            // stored under 9, so setSelectPosition(2) finds no view and only updates selectpos.
            posViewMap.values().remove(convertView);
            posViewMap.put(position, convertView);
        }
        return convertView;
    }
}
