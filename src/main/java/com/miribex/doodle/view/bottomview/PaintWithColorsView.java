/*
 * Builds a panel with two RecyclerViews: a four-column grid of paint items and, optionally, a
 * horizontal row of colors for the current paint. Tapping a paint stores it as current, rebuilds
 * the color row when its first sub-pen has COLOR type, and reports the paint to the listener.
 * Tapping a color writes the index into that sub-pen and reports the new color. Every sub-pen
 * lookup goes through getSubPen with defaultSubPenIndex, which stays 0, so only a paint's first
 * sub-pen is ever read.
 */
package com.miribex.doodle.view.bottomview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.doodle.R;
import com.miribex.doodle.data.PaintItemRes;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.view.bottomview.adapters.BaseSelectableAdapter;
import com.miribex.doodle.view.bottomview.adapters.PaintsColorSelectableAdapter;
import com.miribex.doodle.view.bottomview.adapters.PaintsIconSelectableAdapter;

import java.util.List;

import org.obvivex.sysutillib.screen.ScreenUtil;

public class PaintWithColorsView extends ConstraintLayout{
    private Context mContext;
    private RecyclerView mPaintsStylesRCView;
    private RecyclerView mColorsRCView;
    private PaintsIconSelectableAdapter mPaintAdapter;
    private PaintsColorSelectableAdapter mColorAdapter;

    private List<PaintItemRes> mPaintItemResList;
    /**
     * Null until a paint is tapped or setSetlectDefault runs; resetColorList does nothing while it
     * is null.
     */
    PaintItemRes mCurPaintItemRes;
    private int defaultPaintIndex = 0;
    private int defaultSubPenIndex = 0;

    private OnPaintChangedListener mPaintChangedListener;
    interface OnPaintChangedListener{
        void onPaintItemChanged(PaintItemRes itemRes, int subPenIndex);
        void onColorChanged(DoodleColor doodleColor);
    }

    public PaintWithColorsView(@NonNull Context context, List<PaintItemRes> paintItemResList,
                               boolean hasColorRCView, boolean uinnerColor, OnPaintChangedListener listener) {
        super(context);
        mContext = context;
        mPaintItemResList = paintItemResList;
        mPaintChangedListener = listener;
        init(hasColorRCView, uinnerColor);
    }

    public PaintWithColorsView(@NonNull Context context, @Nullable AttributeSet attrs, List<PaintItemRes> paintItemResList,
                               boolean hasColorRCView, boolean uinnerColor, OnPaintChangedListener listener) {
        super(context, attrs);
        mContext = context;
        mPaintItemResList = paintItemResList;
        mPaintChangedListener = listener;
        init(hasColorRCView, uinnerColor);
    }

    /**
     * Returns null rather than throwing for a null item, a null pen list or an index past the end,
     * e.g. a list of one pen with index 1 gives null because size 1 <= 1.
     */
    private PaintItemRes.SubPen getSubPen(PaintItemRes itemRes, int index){
        if (itemRes == null){ return null;}
        if(itemRes.getPenList() == null){ return null;}
        if(itemRes.getPenList().size() <= index){return null;}
        if(itemRes.getPenList().size() <= 0){return null;}
        if( itemRes.getPenList().get(index) == null){return null;}
        return itemRes.getPenList().get(index);
    }

    /**
     * The layout is inflated with attachToRoot true, so its children become children of this view
     * and rootView lookups find them.
     */
    private void init(boolean hasColorRCView, boolean uinnerColor) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.doodle_view_paint_with_colors, this, true);
        intPaints(rootView, uinnerColor);
        if(hasColorRCView){
            initCoclors(rootView);
        }else{
            // Without a color row the view is still looked up and set GONE, so it takes no space
            // but mColorsRCView is not null.
            mColorsRCView = rootView.findViewById(R.id.rcv_colors);
            mColorsRCView.setVisibility(GONE);
        }
    }

    private void initCoclors(View rootView) {
        mColorsRCView = rootView.findViewById(R.id.rcv_colors);
        // RecyclerView has no layout manager here unless the layout sets one, so setOrientation
        // installs a horizontal LinearLayoutManager.
        setOrientation(mColorsRCView, LinearLayoutManager.HORIZONTAL);
        // With top 0, left 10dp and space 0, only the first item gets 10dp on its left and the
        // last 10dp on its right.
        mColorsRCView.addItemDecoration(new SimpleItemDecoration(0, ScreenUtil.dip2px(getContext(), 10.0F), 0));
        // At construction mCurPaintItemRes is still null, so this returns at once and the color
        // row stays empty until a paint is chosen.
        resetColorList();
    }

    private void intPaints(View rootView, boolean uinnerColor) {
        mPaintsStylesRCView = rootView.findViewById(R.id.rcv_paint_styles);
        mPaintsStylesRCView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // A null or empty list leaves mPaintAdapter null. refreshData, setPaintResList and
        // setSetlectDefault check for that.
        if(mPaintItemResList == null || mPaintItemResList.size() < 1)return ;
        mPaintAdapter = new PaintsIconSelectableAdapter(mPaintItemResList, uinnerColor);
        mPaintAdapter.setmItemClickListener(new BaseSelectableAdapter.OnRCItemClickListener<PaintItemRes>() {
            @Override
            public void onItemClick(PaintItemRes data, int position) {
                onPaintItemClick(data);
            }
        });
        mPaintsStylesRCView.setAdapter(mPaintAdapter);
    }

    /**
     * A paint without a first sub-pen is ignored completely: it is not stored as current and the
     * listener is not called. For other color types the previous color row is left in place.
     */
    private void onPaintItemClick(PaintItemRes itemRes){
        if(itemRes == null) return ;
        PaintItemRes.SubPen subPen = getSubPen(itemRes, defaultSubPenIndex);
        if(subPen == null) return ;
        mCurPaintItemRes = itemRes;

        if(subPen.getColorType() == DoodleColor.Type.COLOR){
            resetColorList();
        }
        if(mPaintChangedListener != null){
            mPaintChangedListener.onPaintItemChanged(mCurPaintItemRes, defaultSubPenIndex);
        }
    }

    private void resetColorList(){
        if(mCurPaintItemRes == null) return ;
        PaintItemRes.SubPen subPen = getSubPen(mCurPaintItemRes, defaultSubPenIndex);
        if(subPen == null) return ;
        List<DoodleColor> mColorsList = subPen.getColorList();
        // An empty or missing color list keeps the previous color adapter.
        if(mColorsList == null || mColorsList.isEmpty() || mColorsList.size() <= 0)return ;
        // A fresh adapter is built on each call, and the click handler captures this sub-pen.
        mColorAdapter = new PaintsColorSelectableAdapter(mColorsList);
        mColorAdapter.setmItemClickListener(new BaseSelectableAdapter.OnRCItemClickListener<DoodleColor>() {
            @Override
            public void onItemClick(DoodleColor data, int position) {
                PaintItemRes.SubPen pen = getSubPen(mCurPaintItemRes, defaultSubPenIndex);
                // Identity check: if the current paint has changed since this adapter was built,
                // the click is dropped instead of writing into another paint's sub-pen.
                if(pen == null || pen != subPen) return ;
                pen.setCurColorIndex(position);
                if(mPaintChangedListener != null){
                    mPaintChangedListener.onColorChanged(pen.getCurColor());
                }
                smoothScrollTo(position);
            }
        });

        if (mColorsRCView != null){
            mColorsRCView.setAdapter(mColorAdapter);
        }

        // Selection and scroll come from the sub-pen's current color index, so a reopened paint
        // shows the color last picked for it.
        mColorAdapter.setSelectedPosition(subPen.getCurColorIndex());
        smoothScrollTo(subPen.getCurColorIndex());
    }

    private void smoothScrollTo(int position) {
        if(mColorsRCView != null && mColorAdapter != null){
            // Only the upper bound is checked: an index equal to or past the item count is
            // skipped.
            if(position < mColorAdapter.getItemCount()){
                mColorsRCView.smoothScrollToPosition(position);
            }
        }
    }

    /**
     * An existing layout manager is reused and only its orientation is changed; it must be a
     * LinearLayoutManager or the cast fails.
     */
    public void setOrientation(RecyclerView recyclerView, int direction) {
        if(recyclerView == null)return ;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(getContext()){
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    // Any exception thrown while laying out children is caught and ignored, so
                    // that layout pass places nothing instead of crashing.
                    try {
                        super.onLayoutChildren(recycler, state);
                    } catch (Exception e) {

                    }
                }
            };
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        linearLayoutManager.setOrientation(direction);
    }

    /**
     * Gives each item top and bottom padding equal to top and side padding equal to space, and
     * adds left to the outer edge of the first and last items. E.g. (0, 30, 0) gives the first
     * item 30 on its left and the last item 30 on its right.
     */
    private static class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        private final int top;
        private final int space;
        private final int left;

        SimpleItemDecoration(int top, int left,int space) {
            this.top = top;
            this.left = left;
            this.space = space;

        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = top;
            outRect.top = top;
            outRect.left = space;
            outRect.right = space;
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left += left;
            } else if (position == state.getItemCount() - 1) {
                outRect.right += left;
            }
        }
    }

    public PaintItemRes getCurSelectedPaintItem(){
        return mCurPaintItemRes;
    }

    public void refreshData(){
        if(mPaintAdapter != null){
            mPaintAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The list passed to the constructor is cleared and refilled in place, and the paint adapter,
     * if one exists, is told to redraw.
     */
    public void setPaintResList(List<PaintItemRes> paintResList){
        mPaintItemResList.clear();
        mPaintItemResList.addAll(paintResList);
        if(mPaintAdapter != null) mPaintAdapter.notifyDataSetChanged();
    }


    /**
     * Marks the paint at defaultPaintIndex as current and selects it in both rows without calling
     * the listener. The color selection uses the sub-pen's default index, not its current one, and
     * the color row is not rebuilt.
     */
    public void setSetlectDefault(){
        if(mPaintItemResList == null || mPaintItemResList.size() < 1)return ;
        PaintItemRes paintItem = mPaintItemResList.get(defaultPaintIndex);
        mCurPaintItemRes = paintItem;
        if(mCurPaintItemRes == null) return ;
        if(mColorAdapter !=null){
            PaintItemRes.SubPen subPen = getSubPen(mCurPaintItemRes, defaultSubPenIndex);
            if(subPen != null) mColorAdapter.setSelectedPosition(subPen.getDefultColorIndex());
        }
        if(mPaintAdapter !=null) mPaintAdapter.setSelectedPosition(defaultPaintIndex);
    }

}
