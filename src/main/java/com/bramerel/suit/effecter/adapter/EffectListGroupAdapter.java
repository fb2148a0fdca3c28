/*
 * Shows the names of a caller-supplied CutGroupRes list as a tab strip with one highlighted tab,
 * using the same item layout and colours as the top tab strip. curSelIndex holds the highlight. A
 * tap or setCurSelIndex moves it by rebinding the old and new rows. A tap also reports the
 * position to the listener with a null model. Unlike the observer-based strip, it never re-reads
 * its data by itself, and dispose does nothing.
 */
package com.bramerel.suit.effecter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutGroupRes;

import java.util.List;

public class EffectListGroupAdapter extends  RecyclerView.Adapter {

    Context mContext;
    List<CutGroupRes> effectGroupResForGallery;
    /**
     * Starts at 0, so the first group is highlighted until a tap or setCurSelIndex changes it.
     */
    private int curSelIndex = 0;
    public int getCurSelIndex() {
        return curSelIndex;
    }

    CutRecyclerAdapterListener mListener;
    ViewHolder curSelView;
    public EffectListGroupAdapter(Context context, List<CutGroupRes> galleryEffectGroups)
    {
        mContext = context;
        effectGroupResForGallery = galleryEffectGroups;
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView txt_main;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_main = itemView.findViewById(R.id.txt_main);

            txt_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int pos = getAdapterPosition();
                        {
                            curSelView = ViewHolder.this;
                            // The old row is notified before the index changes, so both rows
                            // rebind against the new curSelIndex.
                            notifyItemChanged(curSelIndex);
                            curSelIndex = pos;
                            notifyItemChanged(curSelIndex);
                        }
                        if (mListener != null) {
                            // The model is always null here; listeners must resolve the group from
                            // the position.
                            mListener.onRecyclerItemClicked(null, pos);
                        }
                    }catch (Exception e)
                    {}
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_cuttop_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder=(ViewHolder)holder;
        // A position past the list's end binds nothing, leaving the holder as it was.
        if(position<effectGroupResForGallery.size())
        {
            CutGroupRes model = effectGroupResForGallery.get(position);
            if(model==null)
                return;
            try
            {
                viewHolder.txt_main.setText(effectGroupResForGallery.get(position).getName());
                if(curSelIndex==position)
                    curSelView = viewHolder;
                if (curSelIndex == position) {
                    viewHolder.txt_main.setTextColor(Color.WHITE);
                    viewHolder.txt_main.setBackgroundResource(R.drawable.item_effect_tab_bg);
                } else {
                    viewHolder.txt_main.setTextColor(Color.parseColor("#BCBDC2"));
                    viewHolder.txt_main.setBackgroundResource(R.drawable.item_effect_tab_bg0);
                }
            }catch (Exception e)
            {}
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(effectGroupResForGallery!=null && effectGroupResForGallery.size()>0)
            return effectGroupResForGallery.size();
        return 0;
    }
    public void dispose(){}

    /**
     * Changes the highlight from code without calling the listener; any failure is ignored.
     */
    public void setCurSelIndex(int index)
    {
        try
        {
            notifyItemChanged(curSelIndex);
            curSelIndex = index;
            notifyItemChanged(curSelIndex);
        }catch (Exception e)
        {
        }
    }



    public void setSpiralRecyclerAdapterListener(CutRecyclerAdapterListener listener) {
        mListener = listener;
    }

    public interface CutRecyclerAdapterListener {
        void onRecyclerItemClicked(CutGroupRes model, int position);
    }
}
