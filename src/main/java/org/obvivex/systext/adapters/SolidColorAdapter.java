/*
 * Fills a round image view with each Integer colour and marks the selected row with one of two
 * flag icons: the white flag at position 1 and the regular flag elsewhere. A tap on the icon
 * passes the row's layout position to the base class. The base class then rebinds the previous and
 * new rows, so this adapter's selection hook runs for both. The adapter works on its own copy of
 * the list.
 */
package org.obvivex.systext.adapters;

import android.annotation.SuppressLint;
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

//色值列表
public class SolidColorAdapter extends MyBaseAdapter<Integer> {

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void freshSelectStateFor(View itemView, boolean isSelected, int position) {
        // Both flags are looked up from the item view because the hook gets only the view, not the
        // holder.
        ImageView flag = itemView.findViewById(R.id.recycle_color_item_select_flag);
        ImageView colorFlagWhite = itemView.findViewById(R.id.recycle_color_item_select_flag_white);
        // Hiding both flags here keeps an unselected recycled row from showing a flag left over
        // from an earlier bind.
        if (!isSelected) {
            flag.setVisibility(View.GONE);
            colorFlagWhite.setVisibility(View.GONE);
            return;
        }
        // the item at position 1 shows the white selection flag
        if (position == 1) {
            // A selected row always ends with exactly one of the two flags visible.
            flag.setVisibility(View.GONE);
            colorFlagWhite.setVisibility(View.VISIBLE);
        } else {
            flag.setVisibility(View.VISIBLE);
            colorFlagWhite.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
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
    protected void bindData(@NonNull RecyclerView.ViewHolder holder, Integer data) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // A null value comes in for positions past the list end, and the icon then keeps its
            // earlier colour.
            if (data == null) return;
            // The value is an ARGB int, so 0xFFFF0000 fills the icon with opaque red.
            imageViewHolder.icon.setBackgroundColor(data);
        }
    }

    public SolidColorAdapter(List<Integer> items) {
        // The list is copied, so the caller's later edits need setData to show.
        super(new ArrayList<Integer>(items));
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        RoundImageView icon;
        ImageView flag;

        public ImageViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.recycle_color_item);
            flag = itemView.findViewById(R.id.recycle_color_item_select_flag);
            // Only the icon has a click listener, so taps on the flag area outside the icon do not
            // select the row.
            icon.setOnClickListener(v -> SolidColorAdapter.this.setSelectedPosition(getLayoutPosition()));
        }
    }
}
