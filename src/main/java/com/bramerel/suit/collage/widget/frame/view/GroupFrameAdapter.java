package com.bramerel.suit.collage.widget.frame.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.widget.frame.CollageOnlineGroupFrameRes;

import java.util.List;

/** The frame groups' names; a tap scrolls the pages to that group. */
public class GroupFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface GroupItemClickListener {
        void onGroupItemClick(int position);
    }

    private final Context context;
    private final List<CollageOnlineGroupFrameRes> groups;
    private GroupItemClickListener listener;
    private int selected;

    public GroupFrameAdapter(Context context, List<CollageOnlineGroupFrameRes> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnGroupItemClickListener(GroupItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView v = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad / 2, pad, pad / 2);
        v.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView v = (TextView) holder.itemView;
        CollageOnlineGroupFrameRes g = groups.get(position);
        v.setText(g.getName() == null || g.getName().isEmpty() ? "..." : g.getName());
        v.setTextColor(position == selected ? Color.YELLOW : Color.WHITE);
        v.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                setSelectedPosition(pos);
                if (listener != null) listener.onGroupItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
