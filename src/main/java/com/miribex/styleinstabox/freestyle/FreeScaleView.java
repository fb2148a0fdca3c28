/*
 * Ratio picker panel that inflates its own layout with a confirm button and a horizontal
 * RecyclerView of FreeScaleAdapter thumbnails. Ratio taps from the adapter and confirm clicks go
 * to one FreeScaleViewListener, which is null until setListener is called, so events before that
 * are dropped even though the adapter still moves its highlight. When built with an initial ratio,
 * the matching item is highlighted and scrolled into view.
 */
package com.miribex.styleinstabox.freestyle;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.styleinstabox.R;

import org.obvivex.sysutillib.util.ScreenUtil;

public class FreeScaleView extends FrameLayout {
    private Context context;
    private RecyclerView recyclerView;
    private FreeScaleAdapter adapter;
    private View confirmButton;

    private FreeScaleViewListener listener;
    /**
     * The value -1 means no initial ratio; only the constructor taking a float sets it, and it is
     * assigned before init because init reads it.
     */
    private float initialRatio = -1f;

    public interface FreeScaleViewListener {
        void onRatioChanged(float ratio);

        void onConfirm();
    }

    public FreeScaleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FreeScaleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FreeScaleView(@NonNull Context context, float initialRatio) {
        super(context);
        this.initialRatio = initialRatio;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.free_scale_content, this, true);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new FreeScaleAdapter();
        adapter.setOnRatioSelectedListener(new FreeScaleAdapter.RatioListener() {
            @Override
            public void onRatioSelected(float ratio) {
                if (listener != null) {
                    listener.onRatioChanged(ratio);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets 20dp on its left, the first gets 30dp instead, and the last also
                // gets 30dp on its right, widening both ends of the strip; with 11 items that
                // right margin goes on position 10.
                int space = ScreenUtil.dip2px(context, 20.0f);
                int headerSpace = ScreenUtil.dip2px(context, 30.0f);
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                outRect.left = space;
                if (position == 0) {
                    outRect.left = headerSpace;
                }
                if (position == recyclerView.getLayoutManager().getItemCount() - 1) {
                    outRect.right = headerSpace;
                }
            }
        });

        // The highlight is set at once, but the scroll is posted so it runs on a later pass of the
        // UI thread rather than during construction.
        if (initialRatio != -1f) {
            final int position = adapter.selectRatio(initialRatio);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(position);
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; ratio and confirm handlers read it when each event fires.
     */
    public void setListener(FreeScaleViewListener listener) {
        this.listener = listener;
    }
}
