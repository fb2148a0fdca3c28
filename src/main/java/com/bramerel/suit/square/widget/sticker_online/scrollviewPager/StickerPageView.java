package com.bramerel.suit.square.widget.sticker_online.scrollviewPager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.suit.square.widget.sticker_online.StickerManager;

import org.obvivex.sysresource.resource.WBRes;

/**
 * The stickers of one group in a grid; a tap reports the sticker (its position, itself, its name).
 * A group not yet downloaded shows "Download": a tap fetches it (onPageRequested when the fetch
 * starts, onPageUnavailable when it is over; on success the bar is rebuilt with the group's stickers).
 */
public class StickerPageView extends FrameLayout {
    public interface OnPageActionListener {
        void onPageRequested();

        void onItemSelected(int position, WBRes res, String Url);

        void onPageUnavailable();
    }

    private OnPageActionListener actionListener;

    public StickerPageView(Context context, SquareStickerGroupRes group) {
        super(context);
        if (group.getGroupType() == SquareStickerGroupRes.GroupType.ONLINE) {
            TextView download = new TextView(context);
            download.setText("Download " + group.getName());
            download.setTextColor(Color.WHITE);
            download.setGravity(Gravity.CENTER);
            download.setOnClickListener(v -> {
                if (actionListener != null) actionListener.onPageRequested();
                new Thread(() -> {
                    StickerManager.getInstance(context).download(group);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (actionListener != null) actionListener.onPageUnavailable();
                    });
                }).start();
            });
            addView(download, new LayoutParams(-1, -1));
            return;
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(5);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() { return group.getItems().size(); }
            public Object getItem(int i) { return group.getItems().get(i); }
            public long getItemId(int i) { return i; }
            public View getView(int i, View convert, ViewGroup parent) {
                ImageView iv = convert instanceof ImageView ? (ImageView) convert : new ImageView(context);
                int size = (int) (56 * context.getResources().getDisplayMetrics().density);
                iv.setLayoutParams(new GridView.LayoutParams(size, size));
                iv.setImageBitmap(group.getItems().get(i).getIconBitmap());
                return iv;
            }
        });
        grid.setOnItemClickListener((p, v, i, id) -> {
            WBRes res = group.getItems().get(i);
            if (actionListener != null) actionListener.onItemSelected(i, res, res.getName());
        });
        addView(grid, new LayoutParams(-1, -1));
    }

    public void setOnPageActionListener(OnPageActionListener l) {
        actionListener = l;
    }
}
