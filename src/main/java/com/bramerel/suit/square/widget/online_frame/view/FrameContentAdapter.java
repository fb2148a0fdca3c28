package com.bramerel.suit.square.widget.online_frame.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.online_frame.OnlineFrameManager;
import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;

import java.util.List;

/**
 * The frame bar's pages, one per group, each the row of the group's frames and an adjust button.
 * A frame not yet on the device is downloaded (with its group) before it is reported; the adjust
 * button is locked until a frame is picked.
 */
public class FrameContentAdapter extends RecyclerView.Adapter<FrameContentAdapter.Holder> {

    public interface ContentActionListener {
        void onFrameSelected(SquareOnlineGroupFrameRes model, int pos);

        void onDownloadProgress(int pos);

        void onDownloadStart();

        void onAdjustClick();

        void onDownloadSuccess();

        void onDownloadFailed();

        void onLockedClick();
    }

    private final Context context;
    private final List<SquareOnlineGroupFrameRes> groups;
    private ContentActionListener listener;
    private int currentPage = 0;
    private int selectedPage = -1;
    private int selectedFrame = -1;

    public FrameContentAdapter(Context context, List<SquareOnlineGroupFrameRes> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setContentActionListener(ContentActionListener listener) {
        this.listener = listener;
    }

    public void selectPosition(int page) {
        currentPage = page;
        notifyDataSetChanged();
    }

    public void setCurrentPosition(int page) {
        currentPage = page;
    }

    public void clearSelection() {
        selectedPage = -1;
        selectedFrame = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout page = new LinearLayout(context);
        page.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth() : -1, -1));
        page.setOrientation(LinearLayout.HORIZONTAL);
        return new Holder(page);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LinearLayout page = (LinearLayout) holder.itemView;
        page.removeAllViews();
        SquareOnlineGroupFrameRes group = groups.get(position);
        float d = context.getResources().getDisplayMetrics().density;
        TextView adjust = cell(context.getString(R.string.square_frame_adjust), (int) (64 * d));
        adjust.setOnClickListener(v -> {
            if (listener == null) return;
            if (selectedFrame < 0) listener.onLockedClick();
            else listener.onAdjustClick();
        });
        page.addView(adjust);
        for (int i = 0; i < Math.max(0, group.getData_num()); i++) {
            final int pos = i;
            boolean there = group.isResExist(context, i);
            TextView c = cell((there ? "" : "\u2193") + (i + 1), (int) (48 * d));
            boolean picked = position == selectedPage && i == selectedFrame;
            c.setTextColor(picked ? context.getResources().getColor(R.color.square_theme_color) : 0xFFFFFFFF);
            c.setOnClickListener(v -> pick(holder.getAdapterPosition(), pos));
            page.addView(c);
        }
    }

    private void pick(int page, int pos) {
        if (page < 0 || listener == null) return;
        SquareOnlineGroupFrameRes group = groups.get(page);
        if (group.isResExist(context, pos)) {
            selectedPage = page;
            selectedFrame = pos;
            notifyDataSetChanged();
            listener.onFrameSelected(group, pos);
            return;
        }
        listener.onDownloadStart();
        OnlineFrameManager.getInstance(context).download(group, ok -> {
            if (listener == null) return;
            if (!ok) {
                listener.onDownloadFailed();
                return;
            }
            listener.onDownloadSuccess();
            pick(page, pos);
        });
    }

    private TextView cell(String text, int width) {
        TextView v = new TextView(context);
        v.setLayoutParams(new LinearLayout.LayoutParams(width, -1));
        v.setGravity(Gravity.CENTER);
        v.setText(text);
        v.setTextColor(0xFFFFFFFF);
        return v;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(LinearLayout v) {
            super(v);
        }
    }
}
