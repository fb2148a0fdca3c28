package com.bramerel.suit.square.widget.groupbg;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.obvivex.sysresource.resource.WBColorRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

import java.util.List;

/** The row of one background group: colour, gradient or picture swatches; a tap reports the swatch. */
public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.Holder> {

    public interface ItemListener {
        void onItemSelected(int idx);
    }

    private final Context context;
    private final List<WBRes> contents;
    private ItemListener listener;

    public ContentAdapter(Context context, List<WBRes> contents) {
        this.context = context;
        this.contents = contents;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView v = new ImageView(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.setMargins(size / 10, size / 10, size / 10, size / 10);
        v.setLayoutParams(lp);
        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageView v = (ImageView) holder.itemView;
        WBRes res = contents.get(position);
        Drawable d = null;
        if (res instanceof WBColorRes) d = new ColorDrawable(((WBColorRes) res).getColor());
        else if (res instanceof GradientRes) d = ((GradientRes) res).getGradientDrawable();
        v.setImageDrawable(d);
        if (res instanceof WBImageRes) v.setImageBitmap(((WBImageRes) res).getLocalImageBitmap());
        v.setOnClickListener(x -> {
            int p = holder.getAdapterPosition();
            if (p >= 0 && listener != null) listener.onItemSelected(p);
        });
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView v) {
            super(v);
        }
    }
}
