package com.bramerel.suit.square.widget.online_frame.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;

import java.util.List;

/** The frame bar's group names; the current group is marked, a tap turns the frame pages to it. */
public class FrameGroupAdapter extends RecyclerView.Adapter<FrameGroupAdapter.Holder> {

    public interface OnGroupPositionListener {
        void onGroupClick(int pos);
    }

    private final Context context;
    private final List<SquareOnlineGroupFrameRes> groups;
    private OnGroupPositionListener listener;
    private int selected = 0;

    public FrameGroupAdapter(Context context, List<SquareOnlineGroupFrameRes> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnGroupPositionListener(OnGroupPositionListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int pos) {
        int last = selected;
        selected = pos;
        notifyItemChanged(last);
        notifyItemChanged(pos);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView v = new TextView(context);
        v.setLayoutParams(new RecyclerView.LayoutParams((int) (72 * context.getResources().getDisplayMetrics().density), -1));
        v.setGravity(Gravity.CENTER);
        v.setTextSize(12);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView v = (TextView) holder.itemView;
        v.setText(groups.get(position).getName());
        v.setTextColor(position == selected ? context.getResources().getColor(R.color.square_theme_color) : 0xFFFFFFFF);
        v.setOnClickListener(x -> {
            int p = holder.getAdapterPosition();
            if (p < 0) return;
            setSelectedPosition(p);
            if (listener != null) listener.onGroupClick(p);
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView v) {
            super(v);
        }
    }
}
