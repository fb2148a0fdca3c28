/*
 * Shows a list of strings as image rows inflated from the flourish item layout, where tapping a
 * row's image passes its layout position to the base class's selection logic. Binding and
 * selection display leave the row views as inflated.
 */
package org.obvivex.systext.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.systext.R;

public class FlourishAdapter extends MyBaseAdapter<String> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.systext_recycle_flourish_item, parent, false);
        return new ImageViewHolder(inflate);
    }

    @Override
    protected void bindData(@NonNull RecyclerView.ViewHolder holder, String data) {
        boolean instance = (holder instanceof  ImageViewHolder);
    }

    public FlourishAdapter(List<String> items) {
        // The list is copied, so later changes to the caller's list do not reach the adapter
        // unless setData is used.
        super(new ArrayList<String>(items));
    }
    @Override
    protected void freshSelectStateFor(View itemView, boolean isSelected, int position) {

    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.recycle_flourish_item);
            // A holder not yet laid out reports RecyclerView.NO_POSITION (-1), which
            // setSelectedPosition takes as clearing the selection.
            icon.setOnClickListener(v -> FlourishAdapter.this.setSelectedPosition(getLayoutPosition()));
        }
    }
}
