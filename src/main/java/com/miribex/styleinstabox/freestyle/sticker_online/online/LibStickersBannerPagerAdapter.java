/*
 * Shows a banner carousel for the sticker groups whose position value is above zero. The
 * constructor filters the groups once and records each kept group's index in the full list. It
 * also builds one fixed-size banner view per kept group up front. instantiateItem attaches that
 * prebuilt view, loads its image through Glide and wires its click to report the group's original
 * index. The same view objects serve for adding, removing and identifying pages, so each page's
 * key object is its view.
 */
package com.miribex.styleinstabox.freestyle.sticker_online.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager.GroupRes;

import org.obvivex.sysutillib.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class LibStickersBannerPagerAdapter extends PagerAdapter {
    Context context = null;
    List<GroupRes> groups = null;
    private List<BannerView> bannerViews = new ArrayList<>();
    /**
     * Holds the index in the full groups list of each entry in visibleGroups, in the same order,
     * so a click can report the group's place in the original list rather than its pager position.
     */
    private List<Integer> bannerPositions = new ArrayList<>();
    private List<GroupRes> visibleGroups = new ArrayList<>();
    private OnlineStickersView.BannerClickListener clickListener = null;

    public class BannerView extends FrameLayout {
        private ImageView bannerImage;

        public BannerView(Context context) {
            super(context);
            initView();
        }

        void initView() {
            LayoutInflater.from(context).inflate(R.layout.banner_view, this, true);
            bannerImage = findViewById(R.id.bannerImage);
            bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        /**
         * Loads str as the image source into bannerImage with Glide, showing a sample placeholder
         * until it arrives, center-cropped and with no fade.
         */
        public void setData(String str) {
            com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(context).asBitmap();
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
            requestOptions.dontAnimate();
            requestOptions.placeholder(R.drawable.vector_lib_sample);
            requestOptions.centerCrop();
            com.bumptech.glide.RequestBuilder<Bitmap> drawable = requestBuilder.load(str).apply(requestOptions);
            drawable.into(bannerImage);
        }

    }

    public LibStickersBannerPagerAdapter(Context context, List<GroupRes> groups) {
        this.context = context;
        this.groups = groups;
        for (int i = 0; i < groups.size(); i++) {

            GroupRes gres = groups.get(i);
            // Groups with a position of zero or less get no banner; e.g. positions [0, 3, 0, 1]
            // keep the groups at indices 1 and 3.
            if (gres.getPosition() > 0) {
                bannerPositions.add(i);
                visibleGroups.add(gres);
            }
        }

        int screeWidth = ScreenUtil.getScreenWidth(context);
        for (int i = 0; i < visibleGroups.size(); i++) {
            BannerView bannerView = new BannerView(context);
            int bannerWidth = screeWidth - ScreenUtil.dip2px(context, 32.0F);
            // Keeps a 328:184 shape; e.g. a 1080 px screen where 32dp converts to 84 px gives
            // width 996 and height 996*184/328 = 558 after integer division.
            int bannerHeight = bannerWidth * 184 / 328;
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(bannerWidth, bannerHeight));
            bannerViews.add(bannerView);
        }
    }

    public void setOnBannerClickListener(OnlineStickersView.BannerClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the prebuilt view for this position; it is the same object instantiateItem
        // returned, so the passed object is not needed.
        container.removeView(bannerViews.get(position));
    }

    @Override
    public int getCount() {
        return visibleGroups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        BannerView bw = bannerViews.get(position);
        container.addView(bw);
        // The group's zip name is what gets handed to Glide as the banner image source.
        bw.setData(visibleGroups.get(position).getZipName());
        bw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Reports the index in the full groups list, looked up through
                    // bannerPositions, not the pager position.
                    clickListener.onBannerClick(bannerPositions.get(position));
                }
            }
        });

        return bannerViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // A page matches its key only when they are the same view object, since instantiateItem
        // returns the view itself.
        return arg0 == arg1;
    }
}
