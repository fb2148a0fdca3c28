package com.miribex.blurimage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The bottom bar's tools by name; the one of the red-point action carries a red dot.
 */
public class BottomBarAdapter extends RecyclerView.Adapter<BottomBarAdapter.Holder> {
    public interface BottomBarItemListener {
        void onItemClick(BottomBarItemRes item);
    }

    private final Context context;
    private final ArrayList<BottomBarItemRes> items;
    private BottomBarItemListener listener;
    private BottomBarItemRes.Action redPointAction;

    public BottomBarAdapter(Context context, ArrayList<BottomBarItemRes> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(BottomBarItemListener listener) {
        this.listener = listener;
    }

    public void setRedPointAction(BottomBarItemRes.Action action) {
        redPointAction = action;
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
        TextView text = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        text.setLayoutParams(new RecyclerView.LayoutParams((int) (96 * density), ViewGroup.LayoutParams.MATCH_PARENT));
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        TextView text = (TextView) holder.itemView;
        BottomBarItemRes item = items.get(position);
        text.setText(item.getName());
        ShapeDrawable dot = null;
        if (item.getAction() == redPointAction) {
            dot = new ShapeDrawable(new OvalShape());
            dot.getPaint().setColor(Color.RED);
            dot.setIntrinsicWidth(16);
            dot.setIntrinsicHeight(16);
        }
        text.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(items.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
