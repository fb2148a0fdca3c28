/*
 * Inflates a layout holding a horizontal RecyclerView of scale template items taken once from the
 * ScaleTemplateProvider singleton, spaced by an item decoration. When scrolling stops, it saves
 * the adapter position of the first attached child to private SharedPreferences. Two layout
 * managers are set in turn, and the CenterLayoutManager set last is the one the list uses. The
 * scroll listener also reads it through the layoutManager field.
 */
package com.bramerel.suit.collage.widget.template;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;
import com.bramerel.suit.collage.widget.scale.CenterLayoutManager;
import com.bramerel.suit.collage.widget.scale.ScaleTemplateProvider;

import java.util.List;

import utils.DensityUtil;

public class CollageTemplateView extends FrameLayout {

    private Context context;
    private TemplateAdapter adapter;
    private RecyclerView recyclerView;

    private CenterLayoutManager layoutManager;


    public CollageTemplateView(Context context) {
        super(context);
        init(context);
    }

    public CollageTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CollageTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must run before findViewById, since the list view comes from this inflated layout.
        layoutInflater.inflate(R.layout.collage_canvas_layout, this, true);

        // Read once here; later changes in the provider reach the list only through the adapter.
        List<ScaleTemplateProvider.ScaleTemplateItem> currentTemplateItems = ScaleTemplateProvider.getInstance().getTemplateItems();

        recyclerView = (RecyclerView) findViewById(R.id.scale_list);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        adapter = new TemplateAdapter(context, currentTemplateItems);
        adapter.setSelectListener(new TemplateAdapter.TemplateSelectListener() {
        });

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int space = DensityUtil.dp2px(context, 20.0F);
                int rightSpace = DensityUtil.dp2px(context, 30.0F);
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                outRect.left = space;
                if (position == 0) {
                    outRect.left = rightSpace;
                }
                if (position == recyclerView.getLayoutManager().getItemCount() - 1) {
                    outRect.right = rightSpace;
                }
            }
        });

        // Replaces the manager set earlier, and the field is assigned before the scroll listener
        // can use it.
        layoutManager = new CenterLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new ScrollPositionListener());
    }

    /**
     * On reaching idle, takes child 0, the first view laid out, which may be partly scrolled off,
     * and persists its position. When no child is attached, nothing is saved.
     */
    class ScrollPositionListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            boolean noScroll = (newState == RecyclerView.SCROLL_STATE_IDLE);
            if (noScroll && layoutManager != null) {
                View view = recyclerView.getChildAt(0);
                if (view == null) {
                    return;
                }
                int position = layoutManager.getPosition(view);
                setPosition(position);
            }
        }
    }

    private void setPosition(int pos) {
        // apply writes in the background, so the value may reach disk after this returns.
        getSharedPreferences().edit().putInt("template_position", pos).apply();
    }

    private int getPosition() {
        // Returns -1 when no position has been saved yet.
        return getSharedPreferences().getInt("template_position", -1);
    }

    private SharedPreferences getSharedPreferences() {
        // Both methods use the file "template_position_offset" and the key "template_position".
        return context.getSharedPreferences("template_position_offset",
                Context.MODE_PRIVATE);
    }

    private TemplateAdapter.TemplateSelectListener listener;
    public void setListener(TemplateAdapter.TemplateSelectListener listener) {
        this.listener = listener;
    }
}
