/*
 * Supplies a pager of cover banners for the sticker groups whose getMaxSize() is above zero. The
 * constructor filters the list once and keeps each kept group's original index. It builds one
 * BannerView per kept group, so a pager position indexes validGroups and bannerViews alike. A
 * banner tap reports the original list index, not the pager position, through the registered group
 * click listener.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysutillib.util.ScreenUtil;

public class LibCollageStickersBannerPagerAdapter extends PagerAdapter {
    Context context = null;
    List<CollageStickerGroupRes> groups = null;
    private List<BannerView> bannerViews = new ArrayList<BannerView>();
    private List<Integer> validIndexes = new ArrayList<Integer>();
    private List<CollageStickerGroupRes> validGroups = new ArrayList<CollageStickerGroupRes>();
    private OnlineStickerListView.OnGroupClickListener clickListener = null;

    public LibCollageStickersBannerPagerAdapter(Context context, List<CollageStickerGroupRes> groups) {

        this.context = context;
        this.groups = groups;
        // validIndexes maps pager position to list index; with sizes [0, 5, 3] it holds [1, 2].
        for (int i = 0; i < groups.size(); i++) {
            CollageStickerGroupRes group = groups.get(i);
            if (group.getMaxSize() > 0) {
                validIndexes.add(i);
                validGroups.add(group);
            }
        }

        int width = ScreenUtil.getScreenWidth(context);
        for (int i = 0; i < validGroups.size(); i++) {
            BannerView bannerView = new BannerView(context);
            // Banners are the screen width minus 32 dp, at a 328:184 aspect; a width of 984 px
            // gives 984 * 184 / 328 = 552 px high.
            int banw = width - ScreenUtil.dip2px(context, 32.0f);
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(banw,banw * 184 / 328));
            bannerViews.add(bannerView);
        }
    }

    public void setOnBannerClickListener(OnlineStickerListView.OnGroupClickListener callback) {
        clickListener = callback;
    }

    @Override
    public void destroyItem(ViewGroup arg0, int position,
                            Object arg2) {
        // Views are kept for the adapter's lifetime, so destroying an item only detaches it from
        // the pager.
        arg0.removeView(bannerViews.get(position));
    }

    @Override
    public int getCount() {
        return validGroups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup arg0, final int position) {
        // Reuses the prebuilt view and reloads its cover. It returns the view itself as the page
        // key, which isViewFromObject compares by identity.
        BannerView bannerView = bannerViews.get(position);
        arg0.addView(bannerView);
        bannerView.setData(validGroups.get(position).getCoverUrl());
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onGroupClick(validIndexes.get(position));
                }
            }
        });
        return bannerViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public class BannerView extends FrameLayout {

        private ImageView bannerImage;

        public BannerView(Context context) {
            super(context);
            initView();
        }

        void initView() {
            LayoutInflater.from(LibCollageStickersBannerPagerAdapter.this.context).inflate(R.layout.collage_item_material_banner, this, true);
            bannerImage = (ImageView) this.findViewById(R.id.image_banner);
            bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void setData(String url) {

            RequestBuilder<Bitmap> requestBuilder = Glide.with(LibCollageStickersBannerPagerAdapter.this.context).asBitmap();
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.dontAnimate();
            options.placeholder(R.drawable.stickers_liblist_item_icon_default);
            options.centerCrop();
            // Covers are cached on disk in every form but skip the memory cache.
            options.diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
            requestBuilder.load(url).apply(options).into(bannerImage);
        }
    }
}
