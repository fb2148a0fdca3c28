/*
 * Paints each int array of colours as an oval left-to-right gradient on a round image view, and
 * shows a flag icon on the selected row. A tap on the icon passes the row's layout position to the
 * base class. The base class then rebinds the old and new selected rows, and freshSelectStateFor
 * shows or hides the flag for each. Item ids are the positions themselves.
 */
package org.obvivex.systext.adapters;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.systext.R;
import org.obvivex.systext.view.RoundImageView;

//渐变色列表
public class GradientColorAdapter extends MyBaseAdapter<int[]> {

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void freshSelectStateFor(View itemView, boolean isSelected, int position) {
        // The flag is looked up from the item view because this hook gets only the view, not the
        // holder.
        ImageView flag = itemView.findViewById(R.id.recycle_color_item_select_flag);
        if (!isSelected) {
            flag.setVisibility(View.GONE);
            return;
        }
        flag.setVisibility(View.VISIBLE);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows instead of calling size() on a null list.
        if (mData != null && mData.size() > 0) {
            return mData.size();
        }
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.systext_recycle_color_item, parent, false);
        return new ImageViewHolder(inflate);
    }


    @Override
    protected void bindData(@NonNull RecyclerView.ViewHolder holder, int[] data) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // The base class passes null for a position past the list end, and the icon then keeps
            // whatever background it already had.
            if (data == null) return;
            if (imageViewHolder.itemView == null || imageViewHolder.itemView.getContext() == null) return;
            // Colours run in array order from left to right, so {red, blue} gives red at the left
            // edge fading into blue at the right.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, data);
            gradientDrawable.setShape(GradientDrawable.OVAL);
            imageViewHolder.icon.setBackgroundDrawable(gradientDrawable);
        }
    }

    public GradientColorAdapter(List<int[]> items) {
        // The list is copied, so edits to the caller's list are not seen until setData is called.
        super(new ArrayList<int[]>(items));
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        RoundImageView icon;
        ImageView flag;

        public ImageViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.recycle_color_item);
            flag = itemView.findViewById(R.id.recycle_color_item_select_flag);
            icon.setOnClickListener(v -> GradientColorAdapter.this.setSelectedPosition(getLayoutPosition()));
        }
    }
}
