package com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/** The strip of group icons under the sticker pages; the shown group is marked. */
public class StickerThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnThumbnailSelectedListener {
        void onThumbnailSelected(int position);
    }

    private final Context context;
    private final List<GroupRes> groups;
    private int selected;
    private OnThumbnailSelectedListener listener;

    public StickerThumbnailAdapter(Context context, List<GroupRes> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setSelectedPosition(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void setOnThumbnailSelectedListener(OnThumbnailSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView v = new ImageView(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        v.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        int pad = size / 8;
        v.setPadding(pad, pad, pad, pad);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ImageView v = (ImageView) holder.itemView;
        GroupRes g = groups.get(position);
        if (g.getItems().isEmpty()) {
            Glide.with(context).load(g.getZipName()).into(v);
        } else {
            v.setImageBitmap(g.getItems().get(0).getIconBitmap());
        }
        v.setBackgroundColor(position == selected ? 0xff3f7fbf : Color.TRANSPARENT);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onThumbnailSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }
}
