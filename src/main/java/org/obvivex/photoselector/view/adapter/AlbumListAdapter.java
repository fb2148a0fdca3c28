package org.obvivex.photoselector.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.photoselector.service.ImageMediaItem;
import org.obvivex.photoselector.service.MediaAlbumSet;
import org.obvivex.sysutillib.screen.ScreenUtil;

/** The album list: a row per album with its first photo, its name and its photo count. */
public class AlbumListAdapter extends BaseAdapter {
    private final Context context;
    private MediaAlbumSet albumSet;
    private List<List<ImageMediaItem>> albums = new ArrayList<>();
    private ListView listView;

    public AlbumListAdapter(Context context) {
        this.context = context;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setAlbums(MediaAlbumSet albumSet, List<List<ImageMediaItem>> albums) {
        this.albumSet = albumSet;
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public List<ImageMediaItem> getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getAlbumName(int position) {
        return albumSet.getAlbumName(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        int size = ScreenUtil.dip2px(context, 64);
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setPadding(size / 4, 0, 0, 0);
            row.addView(name);
        }
        ImageView cover = (ImageView) row.getChildAt(0);
        List<ImageMediaItem> album = albums.get(position);
        ImageMediaItem first = null;
        int count = 0;
        for (ImageMediaItem item : album) {
            if (!item.isCameraItem()) {
                first = first == null ? item : first;
                count++;
            }
        }
        if (first != null) {
            Glide.with(cover).load(first.getImageUri()).centerCrop().into(cover);
        } else {
            Glide.with(cover).clear(cover);
        }
        ((TextView) row.getChildAt(1)).setText(getAlbumName(position) + " (" + count + ")");
        return row;
    }

    /** Lets go of the covers the list shows. */
    public void dispose() {
        if (listView == null) {
            return;
        }
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            if (row instanceof LinearLayout && ((LinearLayout) row).getChildAt(0) instanceof ImageView) {
                Glide.with(context.getApplicationContext()).clear(((LinearLayout) row).getChildAt(0));
            }
        }
        listView = null;
    }
}
