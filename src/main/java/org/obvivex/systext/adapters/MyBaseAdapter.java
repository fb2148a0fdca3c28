/*
 * Holds the item list and one selected index for the list adapters, while subclasses create views,
 * bind single items and draw the selected state. Each bind passes the item to bindData, or null if
 * the position is past the list end, and then calls freshSelectStateFor with whether that row is
 * selected. A selection change rebinds the old and new rows and reports the new item to the
 * listener.
 */
package org.obvivex.systext.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class MyBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> mData;

    public MyBaseAdapter(List<T> items) {
        this.mData = items;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mData != null && mData.size() > position) {
            T item = mData.get(position);
            bindData(holder, item);
        } else {
            bindData(holder, null);
        }
        // This call runs after bindData, so the selection display is drawn on top of the freshly
        // bound row.
        freshSelectStateFor(holder.itemView, position == mSelectedPosition, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected abstract void bindData(@NonNull RecyclerView.ViewHolder holder, T data);

    protected abstract void freshSelectStateFor(View itemView, boolean isSelected, int position);

    /**
     * A value of -1 means that no row is selected.
     */
    private int mSelectedPosition = -1;
    private OnItemClickListener<T> mItemClickListener;

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> items) {
        // The selected index is left as it is, and all rows rebind against the new list.
        this.mData = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Positions at or past the list size are ignored, and -1 clears the selection without
        // notifying the listener.
        if (position >= mData.size()) return;
        int tmp = mSelectedPosition;
        mSelectedPosition = position;

        notifyItemChanged(tmp);
        // For example, if row 2 is selected and row 5 is tapped, rows 2 and 5 rebind and the
        // listener gets item 5. Tapping row 5 again rebinds it and fires the listener again.
        if (mSelectedPosition > -1) {
            notifyItemChanged(mSelectedPosition);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(getItem(mSelectedPosition), mSelectedPosition);
            }
        }
    }

    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }
}
