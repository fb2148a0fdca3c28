package com.bramerel.suit.square.widget.scale;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.R;

/**
 * The canvas ratio panel: a row of ratio cells (SquareScaleAdapter) with the current ratio marked,
 * and a close button. A tapped cell reports its w/h (-1 for the picture's own shape).
 */
public class SquareScaleView extends LinearLayout {

    public interface OnScaleListener {
        void onRatioSelected(float ratio);

        void onClose();
    }

    private OnScaleListener listener;

    public SquareScaleView(Context context, float ratio) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF222222);
        TextView close = new TextView(context);
        close.setText(R.string.square_close);
        close.setTextColor(0xFFFFFFFF);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(v -> {
            if (listener != null) listener.onClose();
        });
        addView(close, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        SquareScaleAdapter adapter = new SquareScaleAdapter(context).setListener(r -> {
            if (listener != null) listener.onRatioSelected(r);
        });
        adapter.selectRatio(ratio);
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 3));
    }

    public void setListener(OnScaleListener listener) {
        this.listener = listener;
    }
}
