package com.bramerel.suit.collage.widget.template;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.widget.scale.ScaleTemplateProvider;

import java.util.List;

/** The ratio template strip: one word per template. */
public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface TemplateSelectListener {
    }

    private final Context context;
    private final List<ScaleTemplateProvider.ScaleTemplateItem> items;

    public TemplateAdapter(Context context, List<ScaleTemplateProvider.ScaleTemplateItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectListener(TemplateSelectListener listener) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView v = new TextView(context);
        v.setTextColor(Color.WHITE);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).scale.getRatioText());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
