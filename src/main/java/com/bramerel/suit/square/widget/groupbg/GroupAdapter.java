package com.bramerel.suit.square.widget.groupbg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.R;

import org.obvivex.sysresource.resource.WBImageRes;

/**
 * The background bar's group row. A tap reports the cell; a group with contents first has its
 * pictures read on a worker thread (unreadable ones are dropped), told to the listener as onPanelShown (reading) and
 * onPanelHidden (done), and is reported when they are ready.
 */
public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.Holder> {

    public interface GroupItemListener {
        void onItemSelected(int idx);

        void onPanelShown();

        void onPanelHidden();
    }

    private final Context context;
    private GroupItemListener listener;
    private int selected = -1;

    public GroupAdapter(Context context) {
        this.context = context;
    }

    public void setListener(GroupItemListener listener) {
        this.listener = listener;
    }

    public BgGroupItem getItem(int idx) {
        return BgGroupManager.getInstance().getGroups().get(idx);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView v = new TextView(context);
        int size = (int) (60 * context.getResources().getDisplayMetrics().density);
        v.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        v.setGravity(Gravity.CENTER);
        v.setTextSize(12);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView v = (TextView) holder.itemView;
        v.setText(getItem(position).name);
        v.setTextColor(position == selected ? context.getResources().getColor(R.color.square_theme_color) : 0xFFFFFFFF);
        v.setOnClickListener(x -> {
            int p = holder.getAdapterPosition();
            if (p < 0) return;
            int last = selected;
            selected = p;
            notifyItemChanged(last);
            notifyItemChanged(p);
            if (listener == null) return;
            BgGroupItem item = getItem(p);
            if (!item.hasContents) {
                listener.onItemSelected(p);
                return;
            }
            listener.onPanelShown();
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                item.contents.removeIf(r -> r instanceof WBImageRes && ((WBImageRes) r).getLocalImageBitmap() == null);
                main.post(() -> {
                    listener.onItemSelected(p);
                    listener.onPanelHidden();
                });
            }).start();
        });
    }

    @Override
    public int getItemCount() {
        return BgGroupManager.getInstance().getGroups().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView v) {
            super(v);
        }
    }
}
