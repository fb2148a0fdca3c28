/*
 * Lays out CutRes entries as image tiles whose width is half the screen width minus 10 dp and
 * whose height follows each icon's aspect ratio. setData loads the image and sets the badges. The
 * new badge takes precedence over the hot badge. A face tag follows is_ai, and a lock tag appears
 * only on is_rec items that isUserEarned does not report as earned. Taps on the image are passed
 * to the registered listener with the item and its position. The name label is hidden once in the
 * constructor, so the text set during binding is not visible.
 */
package com.bramerel.suit.effecter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutRes;

import java.util.List;

import org.obvivex.sysutillib.util.SharedPrefHelper;
import org.obvivex.sysutillib.util.ScreenUtil;

public class CutEffectListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<CutRes> effects;

    private EffectItemClickLinstener mEffectItemClickLinstener;

    public CutEffectListAdapter(Context context, List<CutRes> effects) {
        this.mContext = context;
        this.effects = effects;
    }

    @Override
    public int getItemCount() {
        if (effects == null)
            return 0;
        return effects.size();
    }

    /**
     * Reads the value stored for this resource's name under the "videores_user_earned" key group
     * through SharedPrefHelper. Only the exact string "true" counts as earned; null or any other
     * value returns false.
     */
    public boolean isUserEarned(Context context, CutRes operationRes) {
        String earned = SharedPrefHelper.getValue(context, "videores_user_earned", operationRes.getResName());
        if (earned == null) {
            return false;
        }
        if ("true".equals(earned)) {
            return true;
        }
        return false;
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cut_lib, viewGroup, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout root;
        private ImageView img;
        private ImageView icon_hot;
        private ImageView icon_new;
        private ImageView tag_face;
        private ImageView tag_lock;
        private TextView name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            root = (FrameLayout) itemView.findViewById(R.id.root);
            img = (ImageView) itemView.findViewById(R.id.img);
            icon_hot = (ImageView) itemView.findViewById(R.id.hot_log);
            icon_new = (ImageView) itemView.findViewById(R.id.new_log);
            name = (TextView) itemView.findViewById(R.id.item_name_txt);
            // The label is hidden for every holder here, and setData never makes it visible again.
            name.setVisibility(View.GONE);
            tag_face = (ImageView) itemView.findViewById(R.id.tag_face);
            tag_lock = (ImageView) itemView.findViewById(R.id.tag_lock);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // Dropping NO_POSITION avoids indexing the list with -1 while the holder is
                    // not bound to a row.
                    if (pos != RecyclerView.NO_POSITION && mEffectItemClickLinstener != null) {
                        CutRes effect = effects.get(pos);
                        mEffectItemClickLinstener.onItemClicked(effect, pos);
                    }
                }
            });
        }

        public void setData(int pos) {
            try {
                CutRes effect = effects.get(pos);
                // Gives two columns. Example: a 1080 px screen with 10 dp = 30 px gives 1080 / 2 -
                // 30 = 510.
                int itemW = (ScreenUtil.getScreenWidth(mContext) / 2 - ScreenUtil.dip2px(mContext, 10.0F));
                // Changes the inflated root's existing params rather than replacing them, so the
                // params type the parent expects is kept.
                ViewGroup.LayoutParams lp = root.getLayoutParams();
                lp.width = itemW;
                // Integer math keeps the icon's aspect ratio. A 300x400 icon at width 510 gives
                // 510 * 400 / 300 = 680. An icon width of 0 falls back to a square tile.
                lp.height = effect.getIcon_w() != 0 ? itemW * effect.getIcon_h() / effect.getIcon_w() : itemW;
                root.setLayoutParams(lp);
                // Images go through Glide's disk cache but never its memory cache, with 4 dp
                // rounded corners.
                Glide.with(mContext).asBitmap().load(effect.getImgUrl()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                        .transform(new RoundedCorners(ScreenUtil.dip2px(mContext, 4.0F)))).into(img);

                name.setText(effect.getResName());
                // An item flagged both new and hot shows only the new badge. INVISIBLE, not GONE,
                // keeps the badge space reserved so the tile layout does not shift.
                if (effect.getIs_new() > 0) {
                    icon_new.setVisibility(View.VISIBLE);
                    icon_hot.setVisibility(View.INVISIBLE);
                } else if (effect.getIs_hot() > 0) {
                    icon_hot.setVisibility(View.VISIBLE);
                    icon_new.setVisibility(View.INVISIBLE);
                } else {
                    icon_hot.setVisibility(View.INVISIBLE);
                    icon_new.setVisibility(View.INVISIBLE);
                }

                //ai标签
                if (effect.getIs_ai() > 0) {
                    tag_face.setVisibility(View.VISIBLE);
                } else {
                    tag_face.setVisibility(View.INVISIBLE);
                }

                //锁定
                if (effect.getIs_rec() > 0) {
                    // Locked means a recommended item the user has not yet earned; a
                    // non-recommended item never shows the lock.
                    if (!isUserEarned(mContext, effect)) {
                        tag_lock.setVisibility(View.VISIBLE);
                    } else {
                        tag_lock.setVisibility(View.INVISIBLE);
                    }
                } else {
                    tag_lock.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                // Any binding failure is only printed, and the tile keeps whatever a previous row
                // left on it.
                e.printStackTrace();
            }
        }
    }

    public void setEffectItemClickLinstener(EffectItemClickLinstener clickLinstener) {
        this.mEffectItemClickLinstener = clickLinstener;
    }

    public interface EffectItemClickLinstener {
        void onItemClicked(CutRes effectRes, int position);
    }
}
