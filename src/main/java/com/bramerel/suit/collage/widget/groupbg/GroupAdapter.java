package com.bramerel.suit.collage.widget.groupbg;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** The background groups' names; the chosen one is highlighted. */
public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnGroupItemClickListener {
        void onItemSelected(int position);

        void onSelectionCleared();

        void onSelectionRestored();
    }

    private final Context context;
    private OnGroupItemClickListener listener;
    private int selected = -1;

    public GroupAdapter(Context context) {
        this.context = context;
    }

    public void setOnGroupItemClickListener(OnGroupItemClickListener listener) {
        this.listener = listener;
    }

    public BgGroupItem getItem(int position) {
        return BgResManager.getInstance().getGroups().get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView v = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad, pad, pad);
        v.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView v = (TextView) holder.itemView;
        v.setText(getItem(position).name);
        v.setTextColor(position == selected ? Color.YELLOW : Color.WHITE);
        v.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            int old = selected;
            selected = pos;
            notifyItemChanged(old);
            notifyItemChanged(pos);
            if (listener != null) listener.onItemSelected(pos);
        });
    }

    @Override
    public int getItemCount() {
        return BgResManager.getInstance().getGroups().size();
    }
}
