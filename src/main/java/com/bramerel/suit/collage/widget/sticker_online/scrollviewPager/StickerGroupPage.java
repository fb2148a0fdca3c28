package com.bramerel.suit.collage.widget.sticker_online.scrollviewPager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.suit.collage.widget.sticker_online.online.CollageOnlineStickerDownloadView;

import org.obvivex.sysresource.resource.WBRes;

/**
 * The stickers of one group in a grid; a tap reports the sticker. A group not yet downloaded
 * shows "Download", which opens the group's download screen.
 */
public class StickerGroupPage extends FrameLayout {
    public interface StickerGroupCallback {
        void onStickerDownloaded();

        void onStickerSelected(int groupID, WBRes file, String position);

        void onStickerCanceled();
    }

    private final CollageStickerGroupRes group;
    private final int groupIndex;
    private StickerGroupCallback callback;
    private boolean loaded;

    public StickerGroupPage(Context context, CollageStickerGroupRes group, int groupIndex) {
        super(context);
        this.group = group;
        this.groupIndex = groupIndex;
        load();
    }

    public void setCallback(StickerGroupCallback callback) {
        this.callback = callback;
    }

    void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (group.getColumns() != 2) {
            TextView download = new TextView(getContext());
            download.setText("Download " + group.getName());
            download.setTextColor(Color.WHITE);
            download.setGravity(Gravity.CENTER);
            download.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), CollageOnlineStickerDownloadView.class);
                intent.putExtra("group_order", groupIndex);
                intent.putExtra("download_into", 1);
                getContext().startActivity(intent);
            });
            addView(download, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return;
        }
        GridView grid = new GridView(getContext());
        grid.setNumColumns(5);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return group.getResList().size();
            }

            @Override
            public Object getItem(int position) {
                return group.getResList().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView v = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                int size = (int) (52 * getResources().getDisplayMetrics().density);
                v.setLayoutParams(new GridView.LayoutParams(size, size));
                v.setScaleType(ImageView.ScaleType.FIT_CENTER);
                v.setImageBitmap(group.getResList().get(position).getIconBitmap());
                return v;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (callback != null) {
                callback.onStickerSelected(groupIndex, group.getResList().get(position), group.getName() + "_" + position);
            }
        });
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
