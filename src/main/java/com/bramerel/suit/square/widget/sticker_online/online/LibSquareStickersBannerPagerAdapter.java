/*
 * Pager adapter that shows one image banner for each sticker group whose level is above zero. The
 * constructor filters the groups, records each kept group's index in the full list, and builds
 * every BannerView up front at a fixed width and aspect ratio. instantiateItem and destroyItem
 * then only attach and detach those prebuilt views, and a banner click reports the group's index
 * in the unfiltered list to the BannerClickListener.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import org.obvivex.sysutillib.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class LibSquareStickersBannerPagerAdapter extends PagerAdapter {
    Context context = null;
    List<SquareStickerGroupRes> groups = null;
    private List<BannerView> bannerViews = new ArrayList<>();
    /**
     * Parallel to filteredGroups: entry i is where filteredGroups.get(i) sits in the full groups
     * list; for levels [0, 2, 0, 1] it holds [1, 3].
     */
    private List<Integer> groupIndices = new ArrayList<>();
    private List<SquareStickerGroupRes> filteredGroups = new ArrayList<>();
    private StickerGroupListAdapter.BannerClickListener bannerClickListener = null;

    public LibSquareStickersBannerPagerAdapter(Context context, List<SquareStickerGroupRes> groups) {
        this.context = context;
        this.groups = groups;

        // 过滤 level > 0 的分组，并记录原始索引
        for (int i = 0; i < groups.size(); i++) {
            SquareStickerGroupRes group = groups.get(i);
            if (group.getLevel() > 0) {
                groupIndices.add(i); // 记录原始索引
                filteredGroups.add(group); // 记录过滤后的分组
            }
        }

        int screenWidth = ScreenUtil.getScreenWidth(context);
        for (int i = 0; i < filteredGroups.size(); i++) {
            BannerView bannerView = new BannerView(context);

            // 计算目标宽度和高度
            int width = screenWidth - ScreenUtil.dpToPx(context, 32);
            // Width leaves 32dp of total margin, and height keeps a 328:184 ratio with integer
            // division; if 32dp is 96px on a 1080px screen, width is 984 and height is 984 * 184 /
            // 328 = 552.
            int height = width * 184 / 328;

            // 设置 LayoutParams
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
            bannerView.setLayoutParams(lp);

            bannerViews.add(bannerView);
        }
    }

    public void setOnBannerClickListener(StickerGroupListAdapter.BannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in bannerViews and is added again by a later
        // instantiateItem.
        container.removeView(bannerViews.get(position));
    }

    @Override
    public int getCount() {
        return filteredGroups.size(); // 使用过滤后的分组数量
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerView view = bannerViews.get(position);
        container.addView(view);
        // The image is requested again on each instantiate, so a banner that returns into range
        // reloads through Glide rather than keeping its old bitmap.
        view.setData(filteredGroups.get(position).getZipUrl()); // 使用过滤后的分组数据
        // The click listener is replaced on each instantiate and maps the page back through
        // groupIndices; with the example above, page 1 reports 3.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bannerClickListener != null) {
                    // 使用原始索引调用点击事件
                    bannerClickListener.onBannerClick(groupIndices.get(position));
                }
            }
        });
        return bannerViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity is enough to match a page to its
        // key.
        return view == object;
    }

    public class BannerView extends FrameLayout {
        private ImageView bannerImage;

        public BannerView(Context context) {
            super(context);
            initView();
        }

        void initView() {
            LayoutInflater inflater = LayoutInflater.from(LibSquareStickersBannerPagerAdapter.this.context);
            inflater.inflate(R.layout.square_view_item_material_banner, this, true);
            bannerImage = findViewById(R.id.image_banner);
            bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void setData(String url) {
            com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(context).asBitmap();

            com.bumptech.glide.request.BaseRequestOptions<com.bumptech.glide.request.RequestOptions> requestOptions = new com.bumptech.glide.request.RequestOptions();
            requestOptions.dontAnimate();
            requestOptions.placeholder(R.drawable.square_stickers_liblist_item_icon_default);
            requestOptions.centerCrop();
            // DiskCacheStrategy.ALL stores both the source data and the transformed image on disk,
            // while the memory cache is bypassed for these banners.
            requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).skipMemoryCache(true);

            requestBuilder.load(url).apply(requestOptions).into(bannerImage);
        }
    }
}
