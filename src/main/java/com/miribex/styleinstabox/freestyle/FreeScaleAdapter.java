/*
 * Adapter for a strip of aspect-ratio thumbnails, one per CROP constant in declaration order, that
 * tracks a single selected index and reports taps as a height-to-width ratio. Selection changes
 * come from selectRatio, for choosing by ratio in code, and from the item click handler; both
 * clear the old highlight and redraw the new one with notifyItemChanged. Thumbnails are sized from
 * a 62dp base scaled by each constant's width and height factors.
 */
package com.miribex.styleinstabox.freestyle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.styleinstabox.R;

import org.obvivex.sysutillib.util.ScreenUtil;

public class FreeScaleAdapter extends RecyclerView.Adapter<FreeScaleAdapter.CropViewHolder> {
    private RatioListener listener;
    /**
     * Thumbnail base size in pixels, -1 until the first bind computes it from 62dp.
     */
    private int selectedWidth = -1;
    private CROP[] crops;
    /**
     * Index of the highlighted item, or -1 when none is selected.
     */
    private int selectedIndex = -1;

    /**
     * Each constant pairs a shape drawable with width and height factors of the 62dp base; height
     * divided by width gives the reported ratio, so RATIO_16_9 gives 0.5625 / 1.0 = 0.5625.
     */
    enum CROP {
        RATIO_1_1_SMALL(R.drawable.shape_1_1_small, 0.645f, 0.645f),
        RATIO_1_1(R.drawable.shape_1_1, 0.645f, 0.645f),
        RATIO_4_5(R.drawable.shape_4_5, 0.696776f, 0.87097f),
        RATIO_16_9(R.drawable.shape_16_9, 1.0f, 0.5625f),
        RATIO_9_16(R.drawable.shape_9_16, 0.5625f, 1.0f),
        RATIO_3_4(R.drawable.shape_3_4, 0.574575f, 0.7661f),
        RATIO_4_3(R.drawable.shape_4_3, 0.76611f, 0.574575f),
        RATIO_2_3(R.drawable.shape_2_3, 0.52687f, 0.7903f),
        RATIO_3_2(R.drawable.shape_3_2, 0.7903f, 0.52687f),
        RATIO_2_1(R.drawable.shape_2_1, 1.0f, 0.5f),
        RATIO_1_2(R.drawable.shape_1_2, 0.5f, 1.0f);

        private int resId;
        private float widthRatio;
        private float heightRatio;

        CROP(int resId, float widthRatio, float heightRatio) {
            this.resId = resId;
            this.widthRatio = widthRatio;
            this.heightRatio = heightRatio;
        }
    }


    public FreeScaleAdapter setOnRatioSelectedListener(RatioListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Compares ratio with each constant within 0.01 and keeps the last match, so 1.0 fits both
     * square entries and ends on index 1; with no match, as for 10.0, it falls back to index 0.
     * The returned index is what the caller scrolls to.
     */
    public int selectRatio(float ratio) {
        int preSelectedIndex = selectedIndex;
        selectedIndex = -1;
        if (preSelectedIndex != -1) {
            notifyItemChanged(preSelectedIndex);
        }
        for (int i = 0; i < crops.length; i++) {
            if (Math.abs(crops[i].heightRatio / crops[i].widthRatio - ratio) < 0.01f) {
                selectedIndex = i;
                notifyItemChanged(selectedIndex);
            }
        }
        if (selectedIndex == -1) {
            selectedIndex = 0;
            notifyItemChanged(0);
        }
        return selectedIndex;
    }

    public FreeScaleAdapter() {
        crops = CROP.values();
    }

    @Override
    public void onBindViewHolder(@NonNull CropViewHolder holder, int position) {
        // Computed lazily because the density conversion needs a Context, which the first bound
        // view supplies.
        if (selectedWidth == -1) {
            selectedWidth = ScreenUtil.dip2px(holder.itemView.getContext(), 62.0f);
        }

        CROP crop = crops[position];
        ViewGroup.LayoutParams layoutParams = holder.cropView.getLayoutParams();
        if (layoutParams != null) {
            // With a 186-pixel base, RATIO_16_9 becomes 186 by 104, since 186 * 0.5625 = 104.625
            // is truncated.
            layoutParams.width = (int) (selectedWidth * crop.widthRatio);
            layoutParams.height = (int) (selectedWidth * crop.heightRatio);
            holder.cropView.setLayoutParams(layoutParams);
            holder.cropView.invalidate();
        }
        holder.cropView.setBackgroundResource(crop.resId);

        if (selectedIndex == position) {
            holder.cropView.setSelected(true);
        } else {
            holder.cropView.setSelected(false);
        }
    }

    @NonNull
    @Override
    public CropViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_crop, parent, false);
        return new CropViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return crops.length;
    }

    class CropViewHolder extends RecyclerView.ViewHolder {
        private View cropView;

        CropViewHolder(@NonNull View itemView) {
            super(itemView);
            cropView = itemView.findViewById(R.id.item_crop_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is -1 while a layout is pending, hence the range check.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition >= 0 && adapterPosition < crops.length) {
                        if (listener != null) {
                            // The first item reports a fixed value instead of its ratio
                            if (adapterPosition == 0) {
                                listener.onRatioSelected(10.0f);
                            } else {
                                listener.onRatioSelected(crops[adapterPosition].heightRatio / crops[adapterPosition].widthRatio);
                            }
                            int preSelectedIndex = selectedIndex;
                            selectedIndex = adapterPosition;
                            notifyItemChanged(preSelectedIndex);
                            notifyItemChanged(adapterPosition);
                        }
                    }
                }
            });
        }
    }

    public interface RatioListener {
        void onRatioSelected(float ratio);
    }
}
