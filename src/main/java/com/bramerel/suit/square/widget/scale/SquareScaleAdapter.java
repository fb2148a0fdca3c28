/*
 * Shows the crop-ratio presets as a row of outline icons in a RecyclerView, one cell per CROP
 * constant, in enum order. Each cell is sized from its preset's w and h scaled by a 70dp base. The
 * selected cell is tinted with the theme color and all others white. A tap reports the chosen
 * aspect ratio to the listener and moves the highlight. selectRatio lets the caller set the
 * highlight from a known ratio, falling back to the first, free preset.
 */
package com.bramerel.suit.square.widget.scale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.R;

import org.obvivex.sysutillib.screen.ScreenUtil;

public class SquareScaleAdapter extends RecyclerView.Adapter<SquareScaleAdapter.CropViewHolder> {
    private Context context;
    private int cellSize = -1;
    /**
     * Enum order is the adapter order, so position 0 is always FREE, which the click handler and
     * selectRatio both treat as the free option.
     */
    private CROP[] crops = CROP.values();

    private CropSelectListener listener;
    private int selectedIndex = -1;

    public interface CropSelectListener {
        void onCropSelected(float ratio);
    }

    public SquareScaleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the matched index so the caller can scroll to it; matching uses w / h with a 0.01
     * tolerance.
     */
    public int selectRatio(float ratio) {
        selectedIndex = -1;
        // Starts at 1 because FREE's 0.7/0.7 equals C11's ratio of 1, so a ratio of 1 matches C11
        // and not FREE; for example 0.75 matches C34 (0.525 / 0.70), and 0.5625 matches C916
        // (0.5061 / 0.90 ≈ 0.5623).
        for (int i = 1; i < crops.length; ++i) {
            float r = crops[i].w / crops[i].h;
            if (Math.abs(r - ratio) < 0.01f) {
                selectedIndex = i;
                notifyItemChanged(selectedIndex);
            }
        }

        //默认选中原图
        if (selectedIndex == -1) {
            selectedIndex = 0;
            notifyItemChanged(selectedIndex);
        }

        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull CropViewHolder holder, int position) {
        // Computed once, from the first bound holder's context, and then reused for every cell.
        if (cellSize == -1) {
            cellSize = ScreenUtil.dpToPx(holder.itemView.getContext(), 70);
        }

        CROP canvasBean = crops[position];
        ViewGroup.LayoutParams params = holder.cropImage.getLayoutParams();
        if (params != null) {
            // Scales the icon to the preset's shape; with cellSize 210px, C169 becomes 189 × 106
            // and C21 becomes 210 × 105.
            params.width = (int) (canvasBean.w * cellSize);
            params.height = (int) (canvasBean.h * cellSize);
            holder.cropImage.setLayoutParams(params);
            holder.cropImage.invalidate();
        }
        holder.cropImage.setImageResource(canvasBean.resId);

        // The tint marks the selection, so a cell must be rebound whenever selectedIndex moves to
        // or away from it.
        if (selectedIndex == position) {
            holder.cropImage.setColorFilter(context.getResources().getColor(R.color.square_theme_color));
        } else {
            holder.cropImage.setColorFilter(context.getResources().getColor(R.color.white));
        }
    }

    @NonNull
    @Override
    public CropViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.square_adapter_canvas_item, parent, false);
        return new CropViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return crops.length;
    }

    class CropViewHolder extends RecyclerView.ViewHolder {
        private ImageView cropImage;

        CropViewHolder(@NonNull View itemView) {
            super(itemView);

            cropImage = itemView.findViewById(R.id.item_crop_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be -1 while the list is changing, so out-of-range
                    // positions are ignored.
                    int position = getAdapterPosition();
                    if (position < 0 || position >= crops.length) {
                        return;
                    }
                    // Both the callback and the highlight change happen only when a listener is
                    // set.
                    if (listener != null) {
                        CROP canvasBean = crops[position];
                        if (position == 0) {
                            // -1 tells the listener that no fixed ratio applies to the free
                            // preset.
                            listener.onCropSelected(-1.0f);
                        } else {
                            listener.onCropSelected(canvasBean.w / canvasBean.h);
                        }

                        int lastIndex = selectedIndex;
                        selectedIndex = position;
                        // Rebinding both the old and the new cell moves the tint from one to the
                        // other.
                        notifyItemChanged(lastIndex);
                        notifyItemChanged(position);
                    }
                }
            });

        }
    }

    public SquareScaleAdapter setListener(CropSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * w and h are icon sizes in units of cellSize, and w / h is also the ratio reported on a tap.
     */
    enum CROP {FREE(R.drawable.square_icon_canvas_ori, 0.7f, 0.7f), C11(R.drawable.square_icon_canvas_11, 0.7f, 0.7f), C45(R.drawable.square_icon_canvas_45, 0.56f, 0.70f), C169(R.drawable.square_icon_canvas_169, 0.90f, 0.5061f), C916(R.drawable.square_icon_canvas_916, 0.5061f, 0.90f)
            , C34(R.drawable.square_icon_canvas_34, 0.525f, 0.70f), C43(R.drawable.square_icon_canvas_43, 0.70f, 0.525f)
            , C23(R.drawable.square_icon_canvas_23, 0.5333f, 0.8f), C32(R.drawable.square_icon_canvas_32, 0.8f, 0.5333f)
            , C21(R.drawable.square_icon_canvas_21, 1.0f, 0.5f), C12(R.drawable.square_icon_canvas_12, 0.5f, 1.0f);
        private float w;
        private float h;
        private int resId;

        CROP(int resId, float w, float h) {
            this.resId = resId;
            this.w = w;
            this.h = h;
        }
    }
}
