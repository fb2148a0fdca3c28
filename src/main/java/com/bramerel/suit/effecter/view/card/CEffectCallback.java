package com.bramerel.suit.effecter.view.card;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.effecter.resource.CutRes;

import java.util.List;

/**
 * Swipe handler for a stacked card list: each swipe rotates the swiped item to the front of the
 * data list and rescales the cards beneath it while the swipe is in progress.
 */
public class CEffectCallback extends ItemTouchHelper.SimpleCallback{
    protected RecyclerView mRv;
    protected RecyclerView.Adapter mAdapter;
    protected List<CutRes> mDatas;
    private OnItemChange mOnItemChange;
    /**
     * Creates a Callback for the given drag and swipe allowance. These values serve as
     * defaults
     * and if you want to customize behavior per ViewHolder, you can override
     * {@link #getSwipeDirs(RecyclerView, RecyclerView.ViewHolder)}
     * and / or {@link #getDragDirs(RecyclerView, RecyclerView.ViewHolder)}.
     *
     * @param dragDirs  Binary OR of direction flags in which the Views can be dragged. Must be
     *                  composed of {@link #LEFT}, {@link #RIGHT}, {@link #START}, {@link #END},
     *                  {@link #UP} and {@link #DOWN}. It is possible to
     *                  not allow swiping in certain direction but allow dragging in that direction.
     * @param swipeDirs Binary OR of direction flags in which the Views can be swiped. Must be
     *                  composed of {@link #LEFT}, {@link #RIGHT}, {@link #START}, {@link #END},
     *                  {@link #UP} and {@link #DOWN}. It is possible to
     *                  not allow dragging in certain direction but allow swiping in that direction.
     */
    public CEffectCallback(int dragDirs, int swipeDirs,
                           RecyclerView rv,
                           RecyclerView.Adapter adapter,
                           List datas) {
        super(dragDirs, swipeDirs);
        mRv = rv;
        mAdapter = adapter;
        mDatas = datas;
    }

    public CEffectCallback(RecyclerView rv,
                           RecyclerView.Adapter adapter,
                           List datas) {
        // Dragging is disabled (0), and cards can be swiped in all four directions.
        this(0, ItemTouchHelper.UP|ItemTouchHelper.DOWN|ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT, rv, adapter, datas);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false means a drag never reorders the list.
        return false;
    }

    public float getThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // The swipe counts as complete at half the RecyclerView width, e.g. 540 px when the list
        // is 1080 px wide.
        return mRv.getWidth() * 0.5f;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        try {
            // The card is marked selected only while it rests at zero offset on both axes.
            viewHolder.itemView.setSelected(dX== 0 && dY ==0);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Distance is measured along the diagonal, e.g. dX 300 and dY 400 give 500, so a swipe in
        // any direction counts the same.
        double swipValue = Math.sqrt(dX * dX + dY * dY);
        //fraction that the card has been swiped
        double fraction = swipValue / getThreshold(viewHolder);
        //max fraction
        if (fraction > 1) {
            fraction = 1;
        }
        int childCount = recyclerView.getChildCount();
        for (int position = 0; position < childCount; position++) {
            View itemView = recyclerView.getChildAt(position);
            //depth of the card below the top one
            int level = childCount - position - 1;
            if (level > 0) {
                // Each deeper card grows toward the next level up as the swipe progresses, e.g.
                // level 1 at fraction 0.5 gives a scale of 1 - 0.5 * SCALE_GAP.
                itemView.setScaleX((float) (1 - CEffectConfig.SCALE_GAP * level + CEffectConfig.SCALE_GAP * fraction));
                // Cards at level MAX_SHOW_COUNT - 1 or deeper change only their X scale; their Y
                // scale and offset are left as they are.
                if (level < CEffectConfig.MAX_SHOW_COUNT - 1) {
                    itemView.setScaleY((float) (1 - CEffectConfig.SCALE_GAP * level + CEffectConfig.SCALE_GAP * fraction));
                    itemView.setTranslationY((float) (CEffectConfig.TRANS_Y_GAP * level - CEffectConfig.TRANS_Y_GAP * fraction));
                }
            }
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if(viewHolder instanceof ICEffectInterface){
            ((ICEffectInterface)viewHolder).onSwiped();
        }
        // Removing the item and reinserting it at index 0 rotates the list, so the item count
        // never changes.
        CutRes p = mDatas.remove(viewHolder.getLayoutPosition());
        mDatas.add(0, p);
        if(mOnItemChange!=null && mDatas.size() > 4){
            // Index 4 is reported as the new selection when the list holds at least five items.
            mOnItemChange.onItemSelect(mDatas.get(4));
        }
        // A full refresh is used because both the removal and the insertion shift positions.
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemChange(OnItemChange onItemChange){
        this.mOnItemChange = onItemChange;
    }

    public interface OnItemChange{
        void onItemSelect(CutRes cutRes);
    }
}
