/*
 * Shows solid-colour swatches from DoodleColor items and lets the user pick one. Each row paints
 * its icon background with the item's colour when the item's type is COLOR. A tap on the icon
 * selects that row through the base class's setSelectedPosition, which rebinds the old and new
 * rows and notifies the click listener. The selected row shows a flag image and the others hide
 * it.
 */
package com.miribex.doodle.view.bottomview.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.doodle.R;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.view.bottomview.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔刷颜色
 */
public class PaintsColorSelectableAdapter extends BaseSelectableAdapter<DoodleColor> {
    public PaintsColorSelectableAdapter(List<DoodleColor> defaultColorDataList){
        // Copies the caller's list so later changes to it do not alter what the adapter shows.
        super(new ArrayList<DoodleColor>(defaultColorDataList));
    }


    @Override
    protected void freshSelectStateFor(View itemView, boolean isSelected) {
        // Finds the flag by id in the item layout, since the base class passes only the item view
        // here.
        ImageView flag = (ImageView) itemView.findViewById(R.id.iv_paint_select_flag);
        if(isSelected){
            flag.setVisibility(View.VISIBLE);
        }else{
            flag.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.doodle_recycler_view_solid_color_item,viewGroup,false);
        RecyclerView.ViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    @Override
    protected void bindData(RecyclerView.ViewHolder viewHolder, DoodleColor data) {
        if (viewHolder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
            // Null arrives when the base class binds a position past the list, and the row is left
            // as it was.
            if(data==null){
                return;
            }
            // Only COLOR items set the background; any other type leaves the icon untouched.
            if(data.getType() == DoodleColor.Type.COLOR){
                imageViewHolder.icon.setBackgroundColor(data.getColor());
            }
        }
    }
    private class ImageViewHolder extends RecyclerView.ViewHolder{
        RoundImageView icon;
        ImageView flag;

        public ImageViewHolder(View itemView) {
            super(itemView);
            icon = (RoundImageView)itemView.findViewById(R.id.iv_paint_item);
            flag = (ImageView)itemView.findViewById(R.id.iv_paint_select_flag);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition gives the row as it is laid out now; setSelectedPosition
                    // ignores -1 or any out-of-range value.
                    PaintsColorSelectableAdapter.this.setSelectedPosition(getLayoutPosition());

                }
            });
        }
    }


}
