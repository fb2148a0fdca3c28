package com.miribex.blurimage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The frame colours ("#RRGGBB" strings) as swatches; the chosen one has a ring.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.Holder> {
    public interface ColorSelectListener {
        void onColorSelected(String color);
    }

    private final Context context;
    private final List<String> colors;
    private ColorSelectListener listener;
    private int selected = -1;

    public ColorAdapter(Context context, List<String> colors) {
        this.context = context;
        this.colors = colors;
    }

    public void setColorSelectListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View swatch = new View(context);
        float density = context.getResources().getDisplayMetrics().density;
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams((int) (32 * density), (int) (32 * density));
        lp.setMargins((int) (6 * density), (int) (6 * density), 0, 0);
        swatch.setLayoutParams(lp);
        return new Holder(swatch);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(Color.parseColor(colors.get(position)));
        swatch.setStroke((int) (3 * context.getResources().getDisplayMetrics().density),
                position == selected ? Color.rgb(255, 196, 0) : Color.GRAY);
        holder.itemView.setBackground(swatch);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(holder.getAdapterPosition());
                if (listener != null) {
                    listener.onColorSelected(colors.get(selected));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }
}
