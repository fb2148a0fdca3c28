/*
 * Keeps a list of items and one selected index for a RecyclerView, and leaves it to subclasses to
 * bind each item and draw its selected mark. onBindViewHolder binds the item at a position, or
 * null when the position lies past the list, and then calls freshSelectStateFor with whether that
 * row is the selected one. setSelectedPosition moves the selection and asks RecyclerView to rebind
 * the old and new rows so their marks update. It then reports the new item to the click listener.
 */
package com.miribex.doodle.view.bottomview.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseSelectableAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept as passed in; setData swaps in a new one and refreshes every row.
     */
    protected List<T> mData;

    /**
     * 当前选中位置
     */
    private int mSelectedPosition=-1;

    private OnRCItemClickListener<T> mItemClickListener;

    /**
     * dataList 不能为空
     * @param dataList
     */
    public BaseSelectableAdapter(List<T> dataList){
        this.mData = dataList;
    }

    /**
     * 绑定ViewHolder中View和其它参数
     * @param viewHolder
     * @param data
     */
    protected abstract void bindData(RecyclerView.ViewHolder viewHolder, T data);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // A position past the list, such as an extra trailing row that a subclass adds through
        // getItemCount, reaches bindData as null, so subclasses must accept a null item.
        if(mData != null && mData.size()>position){
            bindData(viewHolder,mData.get(position));
        }else{
            bindData(viewHolder,null);
        }
        //刷新被选中的ViewHolder中ItemView
        freshSelectStateFor(viewHolder.itemView,position == mSelectedPosition);
    }

    /**
     * 每次刷新Adapter，都会调用这个方法来刷新ViewHolder布局中代表选中状态。
     * @param itemView
     * @param isSelected
     */
    protected abstract void freshSelectStateFor(View itemView,boolean isSelected);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 设置数据
     * @param data
     */
    public void setData(List<T> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    public List<T> getData(){
        return mData;
    }

    /**
     * 获取特定位置上的数据项
     * @param pos
     * @return
     */
    public T getItem(int pos){
        return mData.get(pos);
    }
    /**
     *<p> 选中clickPosition位置对应的item，并将上一个被选中位置的Item取消掉选中状态</p>
     * @param position
     *
     */
    public void setSelectedPosition(int position){
        // A position outside the list is ignored, with no rebind and no callback. Picking the same
        // index again still rebinds it and fires the listener again.
        if(position>=0 && position<mData.size()){
                int lastPos = mSelectedPosition;
                mSelectedPosition = position;

                //原来的mSelectedPosition，如果不是-1，就刷新下更新未选中标志
                if(lastPos != -1){
                    notifyItemChanged(lastPos);
                }

                //如果当前的mSelectedPosition 不是-1，刷新下更新选中标志
                if(mSelectedPosition != -1){
                    notifyItemChanged(mSelectedPosition);
                    // The listener is called only from here, so a selection made in code also
                    // reports an item click.
                    if(mItemClickListener!=null){
                        mItemClickListener.onItemClick(getItem(mSelectedPosition),mSelectedPosition);
                    }
                }
        }
    }

    /**
     * 取消掉选中位置
     */
    public void clearSelection(){
        // Resets to -1 without calling the click listener.
        int lastPos = mSelectedPosition;
        mSelectedPosition = -1;
        notifyItemChanged(lastPos);
    }
    /**
     * 获得当前选中位置
     * @return
     */
    public int getSelectedPosition(){
        return mSelectedPosition;
    }

    /**
     * 点击某个Item的监听
     * @param <T>
     */
    public interface OnRCItemClickListener<T>{
        void onItemClick(T data, int position);
    }

    public void setmItemClickListener(OnRCItemClickListener<T> listener){
        mItemClickListener = listener;

    }

}
