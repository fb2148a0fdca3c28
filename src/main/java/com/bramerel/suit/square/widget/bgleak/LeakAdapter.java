package com.bramerel.suit.square.widget.bgleak;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.R;

import org.obvivex.sysresource.resource.WBImageRes;

import java.util.List;

/** A row of picture cells (each resource's picture), the tapped one marked; taps go to the listener. */
public class LeakAdapter extends RecyclerView.Adapter<LeakAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<? extends WBImageRes> items;
    private OnItemClickListener listener;
    protected int selectedPosition = -1;

    public LeakAdapter(Context context, List<? extends WBImageRes> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView v = new ImageView(context);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.setMargins(size / 8, size / 8, size / 8, size / 8);
        v.setLayoutParams(lp);
        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageView v = (ImageView) holder.itemView;
        Bitmap b = items.get(position).getLocalImageBitmap();
        v.setImageBitmap(b);
        int pad = position == selectedPosition ? v.getLayoutParams().width / 10 : 0;
        v.setPadding(pad, pad, pad, pad);
        v.setBackgroundColor(position == selectedPosition ? context.getResources().getColor(R.color.square_theme_color) : 0);
        v.setOnClickListener(x -> {
            int p = holder.getAdapterPosition();
            if (p < 0) return;
            int last = selectedPosition;
            if (listener != null) listener.onItemClick(p);
            selectedPosition = p;
            notifyItemChanged(last);
            notifyItemChanged(p);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView v) {
            super(v);
        }
    }
}
