package com.bramerel.suit.square.widget.sticker_online.scrollviewPager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The sticker bar's tab strip: one tab per group (its name), the selected one highlighted. */
public class StickerTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }

    private List<SquareStickerGroupRes> groups;
    private final Context context;
    private int selected;
    private OnTabSelectListener tabListener;

    public StickerTabAdapter(Context context, List<SquareStickerGroupRes> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnTabSelectListener(OnTabSelectListener l) {
        tabListener = l;
    }

    public void selectTab(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void dispose() {
        tabListener = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView t = new TextView(context);
        int p = (int) (10 * context.getResources().getDisplayMetrics().density);
        t.setPadding(p, p, p, p);
        t.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(t) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView t = (TextView) holder.itemView;
        t.setText(groups.get(position).getName());
        t.setTextColor(position == selected ? Color.YELLOW : Color.WHITE);
        t.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            selectTab(pos);
            if (tabListener != null) tabListener.onTabSelected(pos);
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
