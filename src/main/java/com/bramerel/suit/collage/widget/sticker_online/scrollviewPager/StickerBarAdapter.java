package com.bramerel.suit.collage.widget.sticker_online.scrollviewPager;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The sticker groups' names under the pages; a tap shows that group's page. */
public class StickerBarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnStickerGroupSelectListener {
        void onGroupSelected(int position);
    }

    private final Context context;
    private List<CollageStickerGroupRes> groups;
    private OnStickerGroupSelectListener listener;
    private int selected;

    public StickerBarAdapter(Context context, List<CollageStickerGroupRes> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnStickerGroupSelectListener(OnStickerGroupSelectListener listener) {
        this.listener = listener;
    }

    public void select(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void dispose() {
        listener = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView v = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad / 2, pad, pad / 2);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView v = (TextView) holder.itemView;
        v.setText(groups.get(position).getName());
        v.setTextColor(position == selected ? Color.YELLOW : Color.WHITE);
        v.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            select(pos);
            if (listener != null) listener.onGroupSelected(pos);
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
