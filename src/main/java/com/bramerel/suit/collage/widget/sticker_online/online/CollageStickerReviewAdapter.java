package com.bramerel.suit.collage.widget.sticker_online.online;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;

/** The download screen's preview grid: the group's stickers once downloaded, else its preview picture. */
public class CollageStickerReviewAdapter extends BaseAdapter {
    private final Context context;
    private final CollageStickerGroupRes group;

    public CollageStickerReviewAdapter(Context context, CollageStickerGroupRes group) {
        this.context = context;
        this.group = group;
    }

    @Override
    public int getCount() {
        return group.getResList().isEmpty() ? 1 : group.getResList().size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView v = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        v.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        v.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (group.getResList().isEmpty()) {
            Glide.with(context).load(group.getPreview()).into(v);
        } else {
            v.setImageBitmap(group.getResList().get(position).getIconBitmap());
        }
        return v;
    }
}
