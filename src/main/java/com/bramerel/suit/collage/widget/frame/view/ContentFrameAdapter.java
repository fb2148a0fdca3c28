package com.bramerel.suit.collage.widget.frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.executor.TaskExecutor;
import com.bramerel.suit.collage.widget.frame.CollageOnlineGroupFrameRes;
import com.bramerel.suit.collage.widget.sticker_online.online.ZipDownloadTask;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * One page per frame group: an "Adjust" button and the group's frames. A group not yet on the
 * device shows "Download", which fetches and unpacks its zip into files/frame/<uniqid>; an empty
 * placeholder group shows "Refresh".
 */
public class ContentFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ContentAdapterListener {
        void onFrameItemClick(CollageOnlineGroupFrameRes item, int position);

        void onRefreshClick();

        void onAdjustClick();

        void onDownloadFail();

        void onDownloadSuccess();

        void onDownloadProgress(int position);

        void onDownloadStart();
    }

    private final Context context;
    private final List<CollageOnlineGroupFrameRes> groups;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ContentAdapterListener listener;
    private int selectedGroup = -1, selectedFrame = -1, current;

    public ContentFrameAdapter(Context context, List<CollageOnlineGroupFrameRes> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setContentAdapterListener(ContentAdapterListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        current = position;
        notifyDataSetChanged();
    }

    public void setCurrentPosition(int position) {
        current = position;
    }

    public void clearSelection() {
        selectedGroup = -1;
        selectedFrame = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout page = new LinearLayout(context);
        page.setGravity(Gravity.CENTER_VERTICAL);
        page.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(page) {
        };
    }

    private TextView button(String text, android.view.View.OnClickListener click) {
        TextView b = new TextView(context);
        int pad = dp(8);
        b.setPadding(pad, pad, pad, pad);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setOnClickListener(click);
        return b;
    }

    private int dp(int v) {
        return (int) (v * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LinearLayout page = (LinearLayout) holder.itemView;
        page.removeAllViews();
        CollageOnlineGroupFrameRes group = groups.get(position);
        if (group.getData_num() < 0) {
            page.addView(button("Refresh", v -> {
                if (listener != null) listener.onRefreshClick();
            }));
            return;
        }
        page.addView(button("Adjust", v -> {
            if (listener != null) listener.onAdjustClick();
        }));
        if (!group.isResExist(context, 0)) {
            page.addView(button("Download", v -> download(group, holder)));
            return;
        }
        for (int i = 0; i < group.getData_num(); i++) {
            ImageView icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Bitmap bmp = group.isLocalRes() ? group.getFrameBorderResList().get(i).getIconBitmap()
                    : BitmapFactory.decodeFile(new File(frameDir(group), String.format(Locale.US, "%02d", i + 1)) + "/l-t.png");
            icon.setImageBitmap(bmp);
            boolean selected = position == selectedGroup && i == selectedFrame;
            icon.setBackgroundColor(selected ? Color.YELLOW : Color.DKGRAY);
            int pad = dp(3);
            icon.setPadding(pad, pad, pad, pad);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(56), dp(56));
            lp.leftMargin = dp(4);
            final int index = i;
            icon.setOnClickListener(v -> {
                selectedGroup = holder.getAdapterPosition();
                selectedFrame = index;
                notifyDataSetChanged();
                if (listener != null) listener.onFrameItemClick(group, index);
            });
            page.addView(icon, lp);
        }
    }

    private File frameDir(CollageOnlineGroupFrameRes group) {
        return new File(context.getExternalFilesDir(null), "frame" + File.separator + group.getUniqid());
    }

    private void download(CollageOnlineGroupFrameRes group, RecyclerView.ViewHolder holder) {
        if (listener != null) listener.onDownloadStart();
        File dir = frameDir(group);
        dir.getParentFile().mkdirs();
        ZipDownloadTask task = new ZipDownloadTask(group.getData_zip(), dir.getAbsolutePath() + ".zip", dir.getAbsolutePath());
        task.setDownloadListener(new ZipDownloadTask.DownloadListener() {
            @Override
            public void deleteArchive() {
                new File(dir.getAbsolutePath() + ".zip").delete();
            }

            @Override
            public void onDownloadFinished(boolean success) {
                main.post(() -> {
                    if (listener != null) {
                        if (success && group.isResExist(context, 0)) listener.onDownloadSuccess();
                        else listener.onDownloadFail();
                    }
                    notifyDataSetChanged();
                });
            }

            @Override
            public void onProgressUpdate(int value) {
                main.post(() -> {
                    if (listener != null) listener.onDownloadProgress(value);
                });
            }
        });
        TaskExecutor.getExecutor().execute(task);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
