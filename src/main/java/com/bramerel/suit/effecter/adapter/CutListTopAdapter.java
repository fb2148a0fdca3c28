/*
 * Renders the group names of the shared CutCutoutEffectLibData instance as a horizontal tab strip
 * with one highlighted tab. The constructor registers the adapter as an Observer of that instance,
 * and dispose must be called to unregister it. Each notification schedules a full refresh one
 * second later through a Handler. A tab tap moves the highlight, tells the listener the position,
 * and 100 ms later scrolls the strip held by setRecyclerView so the tab is centred.
 */
package com.bramerel.suit.effecter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutGroupRes;
import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.obvivex.sysutillib.util.ScreenUtil;

public class CutListTopAdapter extends RecyclerView.Adapter implements Observer {
    RecyclerView mRecyclerView;
    CutRecyclerAdapterListener mListener;
    Context mContext;
    ViewHolder curSelView;
    /**
     * Used only when no Context is given; otherwise the constructor replaces it with the real
     * screen width.
     */
    private int screenW = 720;
    /**
     * Starts at 0, so the first tab is highlighted before any tap or setCurSelIndex call.
     */
    private int curSelIndex = 0;

    public int getCurSelIndex() {
        return curSelIndex;
    }

    CutCutoutEffectLibData manager;
    public CutListTopAdapter(Context context)
    {
        mContext = context;
        if(mContext!=null)
        {
            this.screenW = ScreenUtil.getScreenWidth(mContext);
        }
        manager = CutCutoutEffectLibData.getInstance();
        // The shared instance keeps a reference to this adapter until dispose runs.
        manager.addObserver(this);
    }

    public void dispose()
    {
        if(manager!=null)
            manager.deleteObserver(this);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_cuttop_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).setData(position);
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared data on every call, so it follows whatever the
        // instance holds now, not a snapshot.
        if(manager!=null)
        {
            List<CutGroupRes> effectGroups = manager.getGroupEffects();
            if(effectGroups.size()>0)
                return effectGroups.size();
        }
        return 0;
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
                    // The scroll is posted 100 ms later, after the highlight change below has been
                    // requested. It uses itemView positions from that later moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try
                            {
                                if(mRecyclerView!=null)
                                {
                                    // scroll so the clicked tab ends up centred on screen
                                    int toLeft = (int) (itemView.getLeft() - screenW / 2.0f + itemView.getWidth() / 2.0f);
                                    // Example: with screenW 720, a tab at left 500 and width 100
                                    // scrolls by 500 - 360 + 50 = 190 px to the right.
                                    mRecyclerView.smoothScrollBy(toLeft, 0);
                                }
                            }catch (Exception e)
                            {}
                        }
                    },100);
                    try {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            curSelView = ViewHolder.this;
                            // The old highlight is notified before curSelIndex changes, so both
                            // rows rebind against the new index.
                            notifyItemChanged(curSelIndex);
                            curSelIndex = pos;
                            notifyItemChanged(curSelIndex);
                            if (mListener != null) {
                                // The model argument is always null, so the listener must look the
                                // group up by position.
                                mListener.onRecyclerItemClicked(null, pos);
                            }
                        }
                    }catch (Exception e)
                    {}
                }
            });
        }

        public void setData(int pos)
        {
            if(manager!=null)
            {
                List<CutGroupRes> effectGroups = manager.getGroupEffects();
                // The range check makes stale positions bind nothing instead of throwing after the
                // group list shrinks.
                if (effectGroups != null && (pos >= 0 && pos < effectGroups.size())) {
                    CutGroupRes model = effectGroups.get(pos);
                    if(model==null)
                        return;
                    try
                    {
                        txt_main.setText(effectGroups.get(pos).getName());
                        // Both colour branches are set because holders are recycled with the
                        // styling of their last row.
                        if (curSelIndex == pos) {
                            curSelView = this;
                            txt_main.setTextColor(Color.WHITE);
                            txt_main.setBackgroundResource(R.drawable.item_effect_tab_bg);
                        } else {
                            txt_main.setTextColor(Color.parseColor("#BCBDC2"));
                            txt_main.setBackgroundResource(R.drawable.item_effect_tab_bg0);
                        }
                    }catch (Exception e)
                    {}
                }
            }
        }
    }

    public void setSpiralRecyclerAdapterListener(CutRecyclerAdapterListener listener) {
        mListener = listener;
    }


    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * The Handler is created with the constructing thread's looper, so the refresh runs on that
     * thread. Only messages with what == 1 are handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public void update(Observable o, Object arg) {
        // Every notification queues its own delayed message, so three updates within a second
        // cause three full refreshes.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Moves the highlight without calling the listener or scrolling the strip; failures are
     * ignored.
     */
    public void setCurSelIndex(int index) {
        try
        {
            notifyItemChanged(curSelIndex);
            curSelIndex = index;
            notifyItemChanged(curSelIndex);
        }catch (Exception e)
        {}
    }

    public interface CutRecyclerAdapterListener {
        void onRecyclerItemClicked(CutGroupRes model, int position);
    }

}
