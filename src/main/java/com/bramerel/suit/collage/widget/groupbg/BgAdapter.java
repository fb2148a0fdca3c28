package com.bramerel.suit.collage.widget.groupbg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.obvivex.sysresource.resource.WBRes;

import java.util.List;

/** The gradients or pictures of a background group, as small squares. */
public class BgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnBgItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<WBRes> items;
    private OnBgItemClickListener listener;

    public BgAdapter(Context context, List<WBRes> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnBgItemClickListener(OnBgItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        ImageView v = new ImageView(context);
        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        v.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView v = (ImageView) holder.itemView;
        WBRes res = items.get(position);
        if (res instanceof GradientBgRes) {
            Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            GradientDrawable d = ((GradientBgRes) res).getGradientDrawable();
            d.setBounds(0, 0, 48, 48);
            d.draw(new Canvas(icon));
            v.setImageBitmap(icon);
        } else {
            v.setImageBitmap(res.getIconBitmap());
        }
        v.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && listener != null) listener.onItemClick(pos);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
