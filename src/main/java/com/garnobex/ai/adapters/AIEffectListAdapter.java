/*
 * Feeds AI effect materials to a RecyclerView of icon cards. The list comes either from
 * OnlineAIMaterialManager or from the caller. Each InnerHolder sizes its icon from the screen
 * width and the material's icon dimensions, loads the icon with Glide as a GIF or a still image,
 * and shows the material name. Taps on an icon are reported, with the adapter position and the
 * material, to the registered EffectItemClickListener.
 */
package com.garnobex.ai.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.online.OnlineAIMaterialManager;
import com.garnobex.ai.utis.ScreenInfoUtil;
import com.garnobex.ai.view.GlidePlaceholderDrawable;

import java.util.List;

public class AIEffectListAdapter extends RecyclerView.Adapter<AIEffectListAdapter.InnerHolder> {

    private Context mContext;
    /**
     * May be null; getItemCount then reports 0 and getItem returns null.
     */
    private List<AIEffectBeanMaterial> resList;

    public AIEffectListAdapter(Context context){
        this.mContext = context;
        resList = OnlineAIMaterialManager.getInstance(context).getResList();
    }

    public AIEffectListAdapter(Context context, List<AIEffectBeanMaterial> list) {
        this.mContext = context;
        resList = list;
    }

    /**
     * Returns null for an index outside 0 to size-1 instead of throwing.
     */
    public AIEffectBeanMaterial getItem(int position){
        try {
            if (position >= 0 && position < getItemCount()) {
                return resList.get(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public int getItemCount() {
        if(resList != null){
            return resList.size();
        }
        else{
            return 0;
        }
    }

    /**
     * Optional; with none set, icon taps are ignored.
     */
    private EffectItemClickListener mEffectItemClickListener;

    public interface EffectItemClickListener{
        public void onItemClicked(int pos, AIEffectBeanMaterial material);
    }

    public void setEffectItemClickListener(EffectItemClickListener mEffectItemClickListener) {
        this.mEffectItemClickListener = mEffectItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull InnerHolder innerHolder, int i) {
        innerHolder.setData(i);
    }


    @NonNull
    @Override
    public InnerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = View.inflate(viewGroup.getContext(), R.layout.item_ai_list_view, null);

        return new InnerHolder(view);
    }

    public class InnerHolder extends RecyclerView.ViewHolder{

        ConstraintLayout mStraggerItemRoot;
        private ImageView mIconImage;
        private TextView mText;

        public InnerHolder(@NonNull View itemView) {
            super(itemView);
            mStraggerItemRoot = itemView.findViewById(R.id.stragger_item_root);

            mIconImage = itemView.findViewById(R.id.ai_icon_image);
            mText = itemView.findViewById(R.id.ai_title);


            // Only the icon reacts to taps, not the whole item.
            mIconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time so it matches the current data;
                    // NO_POSITION, as for an item being removed or not yet laid out, is skipped.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if (mEffectItemClickListener != null) {
                            mEffectItemClickListener.onItemClicked(pos, getItem(pos));
                        }
                    }
                }
            });

        }

        /**
         * A URL ending in .gif loads as an animated GIF and anything else as a bitmap; both
         * center-crop over the default placeholder. A null icon throws here, and setData catches
         * it.
         */
        private void setmIconImageSrc(String icon){
            if (icon.endsWith(".gif")){
                Glide.with(mContext).asGif().load(icon).centerCrop().placeholder(new GlidePlaceholderDrawable(mContext.getResources(),R.drawable.icon_stragger_default)).into(mIconImage);
            }else{
                Glide.with(mContext).asBitmap().load(icon).centerCrop().placeholder(new GlidePlaceholderDrawable(mContext.getResources(),R.drawable.icon_stragger_default)).into(mIconImage);
            }
        }

        public void setData(int position){

            AIEffectBeanMaterial material= getItem(position);

            // Items with no material or an empty AI type are not bound, and their views are left
            // as they are.
            if(material !=null && !TextUtils.isEmpty(material.getAi_type())) {

                try {

                    // Two columns: half the screen minus 7.5 dp, with height following the icon's
                    // aspect. Example: screen 1080, dip2px giving 15, so width 525. An icon 300
                    // wide, 400 high gives 525*400/300 = 700. A zero icon width falls back to
                    // a square.
                    int width = ScreenInfoUtil.screenWidth(mContext)/2 - ScreenInfoUtil.dip2px(mContext, 7.5f);
                    // The check avoids dividing by zero; a zero or negative icon height also falls
                    // back to a square below.
                    int height = material.getIcon_w() != 0 ? width * material.getIcon_h() / material.getIcon_w() : 0;

                    if (height <= 0) {
                        height = width;
                    }

                    // The explicit width and height replace the MATCH_PARENT values given to the
                    // constructor.
                    FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageLayoutParams.width = width;
                    imageLayoutParams.height = height;
                    mIconImage.setLayoutParams(imageLayoutParams);

                    setmIconImageSrc(material.getIcon());

                } catch (Exception e) {

                }

                // The title is set in its own try, so a failed icon load still leaves the name
                // shown.
                try{
                    mText.setText(material.getName());

                }catch (Exception e){

                }

            }


        }



    }
}
