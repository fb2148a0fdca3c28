package com.bramerel.suit.collage.widget.scale;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The ratio strip: one word per ratio, the selected one highlighted. */
public class ScaleAdapter extends RecyclerView.Adapter<ScaleAdapter.Holder> {
    public interface ScaleSelectListener {
        void onScaleSelected(int position, ScaleData.ScaleItem item);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView v) {
            super(v);
        }
    }

    private final Context context;
    private final List<ScaleData.ScaleItem> items;
    private ScaleSelectListener listener;
    private int selected = 0;

    public ScaleAdapter(Context context, List<ScaleData.ScaleItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setScaleSelectListener(ScaleSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView v = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad, pad, pad);
        v.setGravity(Gravity.CENTER);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView v = (TextView) holder.itemView;
        v.setText(items.get(position).getRatioText());
        v.setTextColor(position == selected ? Color.YELLOW : Color.WHITE);
        v.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            setSelectedPosition(pos);
            if (listener != null) {
                listener.onScaleSelected(pos, items.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
