package com.miribex.blurimage.shape;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The shape list: each shape's mask as its icon, the chosen one on a lighter ground.
 */
public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.Holder> {
    public interface ShapeItemListener {
        void onShapeClick(BlurShape shape);
    }

    private final Context context;
    private final List<BlurShape> shapes;
    private ShapeItemListener listener;
    private int selected = 0;

    public ShapeAdapter(Context context, List<BlurShape> shapes) {
        this.context = context;
        this.shapes = shapes;
    }

    public void setOnShapeClickListener(ShapeItemListener listener) {
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView icon = new ImageView(context);
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        icon.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        icon.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new Holder(icon);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        ImageView icon = (ImageView) holder.itemView;
        icon.setImageResource(shapes.get(position).getMaskRes());
        icon.setBackgroundColor(position == selected ? 0xFF4A4C55 : 0xFF2A2B31);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                notifyItemChanged(selected);
                selected = position;
                notifyItemChanged(selected);
                if (listener != null) {
                    listener.onShapeClick(shapes.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shapes.size();
    }
}
