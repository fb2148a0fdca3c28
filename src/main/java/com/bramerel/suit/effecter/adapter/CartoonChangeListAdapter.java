/*
 * Shows a list of AIItem entries as fixed-width tiles with a single selection marker, and reports
 * taps to a listener. setData binds each tile: an item with an empty uniqid becomes a placeholder
 * tile with an animation view and no image or marker; any other item gets a rounded icon, a badge
 * and the marker when it is selected. Selection lives in curSelect and is moved only by the two
 * notifyItemsChange overloads. The String overload finds the first item with a matching uniqid,
 * then moves the selection through the int overload, which rebinds the old and new rows.
 */
package com.bramerel.suit.effecter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.AIItem;

import java.util.List;

import org.obvivex.sysutillib.util.ScreenUtil;

public class CartoonChangeListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The list is held by reference, not copied; a null list counts as empty in getItemCount.
     */
    private List<AIItem> effects;

    private AIItemClickListener mEffectItemClickListener;
    /**
     * -1 means no row; lastSelect only keeps the previous curSelect so its row can be rebound.
     */
    private int lastSelect = -1;
    private int curSelect = -1;

    public CartoonChangeListAdapter(Context context, List<AIItem> effects) {
        this.mContext = context;
        this.effects = effects;
    }

    /**
     * Returns null for an out-of-range position or any other failure, so callers handle it the
     * same way as an empty id.
     */
    private String getItemUniqId(int position)
    {
        try {
            return this.effects.get(position).getUniqid();
        }catch (Exception e)
        {
        }
        return null;
    }

    public int getCurSelect() {
        return curSelect;
    }

    @Override
    public int getItemCount() {
        if (effects == null)
            return 0;
        return effects.size();
    }

    /**
     * Linear scan that stops at the first match. An empty id or empty list does nothing, and an id
     * that matches no item leaves the selection unchanged. Example: ids "", "a", "b" and uniqId
     * "b" select position 2.
     */
    public void notifyItemsChange(String uniqId)
    {
        if(getItemCount()<=0 || TextUtils.isEmpty(uniqId))
            return;
        for(int i=0;i<getItemCount();i++)
        {
            // Items without an id are skipped, so a placeholder tile can never be selected through
            // this method.
            if(!TextUtils.isEmpty(getItemUniqId(i)))
            {
                if(uniqId.equals(getItemUniqId(i)))
                {
                    notifyItemsChange(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.setData(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cartoon_change_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView name;
        private View root;
        private View selected_statue;
        private ImageView icon_new;
        private LottieAnimationView item_none_view;



        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.cartoon_item_root);
            img = (ImageView) itemView.findViewById(R.id.img);
            icon_new = (ImageView) itemView.findViewById(R.id.new_log);
            name = (TextView) itemView.findViewById(R.id.item_name_txt);

            selected_statue = itemView.findViewById(R.id.selected_statue);
            item_none_view = (LottieAnimationView) itemView.findViewById(R.id.item_none_view);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // getAdapterPosition gives NO_POSITION while the holder is detached or pending
                    // layout, so those taps are dropped.
                    if (pos != RecyclerView.NO_POSITION && mEffectItemClickListener != null) {
                        AIItem effect = effects.get(pos);
                        mEffectItemClickListener.onItemClicked(effect, pos);
                    }

                }
            });
        }

        public void setData(int pos) {
            try {
                AIItem effect = effects.get(pos);
                // Fits about 4.6 tiles across the screen width minus 10 dp. If the screen is 1080
                // px and 10 dp is 30 px: 1050 / 4.6 = 228.26, cast down to 228.
                int tmpW = (int) ((float) (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 10.0F)) / 4.6f);
                // Fresh params replace whatever the inflated layout had, so only the width and
                // MATCH_PARENT height apply.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.width = tmpW;
                root.setLayoutParams(lp);

                if (TextUtils.isEmpty(effect.getUniqid())) {
                    item_none_view.setVisibility(View.VISIBLE);
                    // Clearing the Glide target stops a recycled holder from still showing a
                    // previous item's image.
                    Glide.with(mContext).clear(img);
                    name.setText(effect.getName());
                    icon_new.setVisibility(View.GONE);
                    selected_statue.setVisibility(View.GONE);
                } else {
                    item_none_view.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(effect.getAi_icon())) {
                        // An item with no icon URL falls back to a bundled drawable with the same
                        // rounding.
                        Glide.with(mContext).asBitmap().load(R.drawable.cartoon_ori_cut).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                                .transform(new RoundedCorners(ScreenUtil.dip2px(mContext, 5.0F)))).into(img);
                    } else {
                        // DiskCacheStrategy.ALL with skipMemoryCache(true) keeps images in Glide's
                        // disk cache but never in its memory cache.
                        Glide.with(mContext).asBitmap().load(effect.getAi_icon()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                                .transform(new RoundedCorners(ScreenUtil.dip2px(mContext, 5.0F)))).into(img);
                    }
                    name.setText(effect.getName());
                    if (effect.getIs_lock() > 0)
                        icon_new.setVisibility(View.VISIBLE);
                    else
                        icon_new.setVisibility(View.GONE);

                    // Both branches set visibility because holders are reused and keep the state
                    // of their last row.
                    if (curSelect == pos) {
                        selected_statue.setVisibility(View.VISIBLE);
                    } else {
                        selected_statue.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Any failure while binding is only printed, so the row may stay partly bound.
                e.printStackTrace();
            }
        }
    }

    public void setAIItemClickListener(AIItemClickListener listener) {
        this.mEffectItemClickListener = listener;
    }

    /**
     * The old row is notified before curSelect changes, and setData reads curSelect only when the
     * row is rebound. Both rows therefore redraw against the new value. Example: going from 3 to 5
     * rebinds row 3 without the marker and row 5 with it.
     */
    public void notifyItemsChange(int position) {
        lastSelect = curSelect;
        notifyItemChanged(lastSelect);
        curSelect = position;
        notifyItemChanged(curSelect);
    }

    /**
     * Receives the tapped item together with its adapter position at the time of the tap.
     */
    public interface AIItemClickListener {
        void onItemClicked(AIItem effect, int position);
    }
}
