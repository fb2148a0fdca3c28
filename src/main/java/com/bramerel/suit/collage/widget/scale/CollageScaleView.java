/*
 * Shows the scale choices from ScaleData as a horizontal list and passes taps on to an outside
 * listener. The list centers its selected item through CenterLayoutManager. Each time scrolling
 * stops, the view saves the adapter position of the first attached child in shared preferences.
 * selectScale reads that saved position as the start of the scroll, so the speed depends on how
 * far the new choice is from where the list last came to rest.
 */
package com.bramerel.suit.collage.widget.scale;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;

import java.util.List;

import org.obvivex.sysutillib.screen.ScreenUtil;

public class CollageScaleView extends FrameLayout {

    private RecyclerView recyclerView;
    private ScaleAdapter adapter;
    private Context context;


    public CollageScaleView(@NonNull Context context) {
        super(context);
        initLayout(context);
    }

    public CollageScaleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public CollageScaleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_canvas_layout, this, true);
        List<ScaleData.ScaleItem> lists = ScaleData.getInstance().getScaleItems();
        recyclerView = findViewById(R.id.scale_list);
        // This manager is replaced further down by the CenterLayoutManager, which is the one the
        // list actually scrolls with.
        WrapContentLinearLayoutManager contentLayoutManager = new WrapContentLinearLayoutManager(context, WrapContentLinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(contentLayoutManager);
        adapter = new ScaleAdapter(context, lists);
        // The listener field is read only when a tap happens, so setListener may be called after
        // construction. While the field is null, taps are dropped.
        adapter.setScaleSelectListener(new ScaleAdapter.ScaleSelectListener() {
            @Override
            public void onScaleSelected(int position, ScaleData.ScaleItem item) {
                if (listener != null) {
                    listener.onScaleSelected(position, item);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each item gets the 20-unit gap on its left, except the first, which gets 30. The
                // last item also gets 30 on its right, so both ends of the list have wider
                // margins.
                int itemSpance = ScreenUtil.dip2px(context, 20.0f);
                int firstSpance = ScreenUtil.dip2px(context, 30.0f);
                final int viewAdapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                outRect.left = itemSpance;
                if (viewAdapterPosition == 0) {
                    outRect.left = firstSpance;
                }
                if (viewAdapterPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    outRect.right = firstSpance;
                }
            }
        });
        layoutManager = new CenterLayoutManager(context, 0, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new ScrollPositionSaver());
    }

    private int getPosition() {
        // Returns -1 until a scroll has come to rest at least once. Every instance uses the same
        // preferences file, so the value persists across instances.
        return getSharedPreferences()
                .getInt("position", -1);
    }

    private SharedPreferences getSharedPreferences(){
        return context.getSharedPreferences("rv_position_offset",
                Context.MODE_PRIVATE);
    }

    private void setPosition(int position) {
        getSharedPreferences()
                .edit()
                .putInt("position", position)
                .apply();
    }

    public void selectScale(int index) {
        adapter.setSelectedPosition(index);
        List<ScaleData.ScaleItem> lists = ScaleData.getInstance().getScaleItems();
        if (index >= 0 && index < lists.size()) {
            // This goes through CenterLayoutManager.smoothScrollToPosition, whose speed uses the
            // static positions left by the previous scrollToCenter.
            recyclerView.smoothScrollToPosition(index);
        }
        if (recyclerView != null && layoutManager != null) {
            int startPosition = getPosition();
            // When a start has been saved, scrollToCenter starts a new smooth scroller, which
            // takes the place of the one just started. Example: a saved start of 2 and an index of
            // 6 give a spread of 4 for the speed.
            if (startPosition >= 0) {
                layoutManager.scrollToCenter(recyclerView, new RecyclerView.State(), startPosition, index);
            }
        }
    }

    private ScaleAdapter.ScaleSelectListener listener;

    public void setListener(ScaleAdapter.ScaleSelectListener listener) {
        this.listener = listener;
    }

    private CenterLayoutManager layoutManager;

    class ScrollPositionSaver extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int state) {
            super.onScrollStateChanged(rv, state);
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                if (layoutManager != null) {
                    // The position saved is that of the first attached child, which may be only
                    // partly visible, not that of the centered item.
                    final View childView = rv.getChildAt(0);
                    if (childView == null) return;
                    int position = layoutManager.getPosition(childView);
                    setPosition(position);
                }
            }
        }
    }
}
