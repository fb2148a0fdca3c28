/*
 * Feeds a RecyclerView photo grid from a list of ImageMediaItem and can mix one ad into it, in a
 * layout chosen by mode. getItemCount and getItemViewType work out the cells from mode and the
 * list size. onCreateViewHolder builds a photo cell, a square small-ad cell or a full-width big-ad
 * row. onBindViewHolder sends each holder to bindItem, bindSmallAd or bindBigAd, which map adapter
 * positions back to list indexes. In big mode, list items 4 to 7 appear as four thumbnails inside
 * the ad row, so later photo positions are offset. The shared ViewAdPhotoAd from setAdView is
 * attached to an empty ad container, and pauseItems and releaseItems walk every photo view created
 * so far.
 */
package com.miribex.libadphotoselect.photoselect;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.libadphotoselect.R;
import com.miribex.libadphotoselect.view.PhotoItemView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cyvirix.lib.loader.MediaBitmapLoader;
import org.cyvirix.lib.loader.OnBitmapLoadedListener;
import org.cyvirix.lib.service.ImageMediaItem;
import org.cyvirix.lib.util.DensityUtils;

public class PhotoGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    /**
     * The ordinals serve as RecyclerView view-type ints. BANNER (0) marks plain photo cells, SMALL
     * (1) the leading ad cell in small mode and BIG (2) the full-width ad row in big mode. The
     * same values are passed to ViewAdPhotoAd to pick its layout.
     */
    public enum ViewType {
        BANNER_AD_VIEW_TYPE, SMALL_AD_VIEW_TYPE, BIG_AD_VIEW_TYPE;
    }

    private Context context;
    List<ImageMediaItem> items;
    private PhotoClickListener listener;

    /**
     * mode is compared by value against these fields. Because field initializers run in
     * declaration order, mode starts as bannerMode (1). Any value other than bigMode or smallMode
     * gives a plain one-to-one photo grid with no ad cell.
     */
    public int bigMode = 3;
    public int smallMode = 2;
    public int bannerMode = 1;

    /**
     * Both defaults are overwritten by the constructor. itemWidth is the pixel size handed to
     * photo cells, the side of the small ad square and half the big ad row height.
     */
    private int columnCount = 4;
    private int itemWidth = 160;
    private int mode = bannerMode;

    /**
     * Serves as a set of every PhotoItemView2 made by onCreateViewHolder, so that pauseItems and
     * releaseItems can reach them. Entries are never removed.
     */
    HashMap<PhotoItemView2, PhotoItemView2> itemViews = new HashMap<PhotoItemView2, PhotoItemView2>();
    /**
     * A single ad view instance, which both ad holder types attach to their container.
     */
    ViewAdPhotoAd adView;

    public ViewAdPhotoAd getAdView() {
        return adView;
    }

    public PhotoGalleryAdapter(Context context, int width, int column) {
        this.context = context;
        this.columnCount = column;
        this.itemWidth = width;
    }

    /**
     * No notify happens here. getItemCount, getItemViewType and bindItem all read mode, so set it
     * before setItems, which notifies, or notify afterwards.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Holder for the full-width ad row. Its height is two photo cells, so an itemWidth of 160
     * gives 320 px. fl_ad receives the ad view, and the four ImageViews show list items 4 to 7.
     */
    public static class BigAdHolder extends RecyclerView.ViewHolder {
        LinearLayout adParent;
        FrameLayout adContainer;
        ImageView photo1;
        ImageView photo2;
        ImageView photo3;
        ImageView photo4;

        public BigAdHolder(Context context, View itemView, int width) {
            super(itemView);

            adParent = (LinearLayout) itemView.findViewById(R.id.big_ad_parent);
            adParent.getLayoutParams().width = DensityUtils.getScreenWidth(context);
            adParent.getLayoutParams().height = width * 2;

            adContainer = (FrameLayout) itemView.findViewById(R.id.fl_ad);

            photo1 = (ImageView) itemView.findViewById(R.id.ad_photo1);
            photo2 = (ImageView) itemView.findViewById(R.id.ad_photo2);
            photo3 = (ImageView) itemView.findViewById(R.id.ad_photo3);
            photo4 = (ImageView) itemView.findViewById(R.id.ad_photo4);
        }
    }

    /**
     * Holder for a square cell of itemWidth by itemWidth that hosts the ad in small mode.
     */
    public static class SmallAdHolder extends RecyclerView.ViewHolder {
        FrameLayout adParent;

        public SmallAdHolder(View v, int width) {
            super(v);
            adParent = (FrameLayout) v.findViewById(R.id.fl_ad_parent);
            adParent.getLayoutParams().width = width;
            adParent.getLayoutParams().height = width;
        }
    }

    /**
     * The item view is the PhotoItemView2 itself, so the cast always matches the view built in
     * onCreateViewHolder.
     */
    public static class PhotoItemHolder extends RecyclerView.ViewHolder {
        PhotoItemView2 photoItemView;

        public PhotoItemHolder(View itemView) {
            super(itemView);
            photoItemView = (PhotoItemView2) itemView;
        }
    }

    /**
     * Collects list items 4 to 7, at most four of them. A list of 6 yields items 4 and 5, and a
     * list of 10 yields 4 to 7. A list of 4 or fewer never reaches here, because getItemCount then
     * has no position 4.
     */
    void bindBigAd(BigAdHolder bigAdHolder, int position) {
        List<ImageMediaItem> newItems = new ArrayList<ImageMediaItem>();
        if (items.size() < 8) {
            if (items.size() > 4) {
                for (int index = 4; index < items.size(); index++) {
                    newItems.add(items.get(index));
                }
            }
        } else {
            for (int index = 4; index < 8; index++) {
                newItems.add(items.get(index));
            }
        }

        // The ad is attached only when the container is empty. Rebinding a recycled holder
        // therefore neither adds the ad again nor repeats bindAd and its impression stat.
        if (bigAdHolder.adContainer.getChildCount() == 0) {
            if (adView != null) {
                bigAdHolder.adContainer.addView(adView);
                adView.bindAd();
                bigAdHolder.adContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adView.onAdClick();
                    }
                });
            }
        }

        // Each slot i gets newItems[i], its image and a click handler. Slots beyond
        // newItems.size() are left untouched.
        for (int index = 0; index < 4; index++) {
            if (index < newItems.size()) {
                if (index == 0) {
                    final ImageMediaItem item = newItems.get(index);
                    this.loadImage(item, bigAdHolder.photo1);
                    bigAdHolder.photo1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(item);
                            }
                        }
                    });
                }
                if (index == 1) {
                    final ImageMediaItem item = newItems.get(index);
                    this.loadImage(item, bigAdHolder.photo2);
                    bigAdHolder.photo2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(item);
                            }
                        }
                    });
                }
                if (index == 2) {
                    final ImageMediaItem item = newItems.get(index);
                    this.loadImage(item, bigAdHolder.photo3);
                    bigAdHolder.photo3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(item);
                            }
                        }
                    });
                }
                if (index == 3) {
                    final ImageMediaItem item = newItems.get(index);
                    this.loadImage(item, bigAdHolder.photo4);
                    bigAdHolder.photo4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(item);
                            }
                        }
                    });
                }
            }
        }
    }

    public void setAdView(ViewAdPhotoAd adView) {
        this.adView = adView;
    }

    /**
     * The same empty-container guard as in bindBigAd, so the ad is attached and bound once per
     * holder.
     */
    public void bindSmallAd(SmallAdHolder adHolder) {
        if (adHolder.adParent.getChildCount() == 0) {
            if (adView != null) {
                adHolder.adParent.addView(adView);
                adView.bindAd();
                adHolder.adParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adView.onAdClick();
                    }
                });
            }
        }
    }

    /**
     * Maps an adapter position to a list index according to mode. In small mode position 0 is the
     * ad, so position p shows item p-1. In plain mode position p shows item p.
     */
    void bindItem(PhotoItemHolder photoItemHolder, int position) {
        if (mode == bigMode) {
            if (position < 4 && position < items.size()) {
                photoItemHolder.photoItemView.setDataItem(items.get(position), itemWidth, 30);
            }
            // Photos 4-7 are shown inside the big ad row at position 4
            if (position > 4 && position < items.size() - 3) {
                // position+3 skips the four items folded into the ad row, net of the row's own
                // slot. With 10 items, position 5 shows item 8 and position 6 shows item 9. The
                // bound size-3 matches getItemCount's size-3.
                photoItemHolder.photoItemView.setDataItem(items.get(position + 3), itemWidth, 30);
            }
        } else if (mode == smallMode) {
            // Position items.size() is the last valid position in small mode, and it shows the
            // last item.
            if (position > 0 && position <= items.size()) {
                photoItemHolder.photoItemView.setDataItem(items.get(position - 1), itemWidth, 30);
            }
        } else {
            if (position < items.size()) {
                photoItemHolder.photoItemView.setDataItem(items.get(position), itemWidth, 30);
            }
        }
    }

    public interface PhotoClickListener {
        public void onViewClick(View v);

        public void onItemClick(ImageMediaItem item);
    }

    public void setClickListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ImageMediaItem> imageFileItems) {
        this.items = imageFileItems;
        notifyDataSetChanged();
    }

    /**
     * A non-null, unrecycled bitmap returned directly is shown at once. Otherwise the image
     * appears when the listener fires. The size arguments match those bindItem passes to photo
     * cells.
     */
    void loadImage(ImageMediaItem item, final ImageView imageView) {
        if (item != null) {
            Bitmap bm = MediaBitmapLoader.getInstance().loadBitmap(context, item, itemWidth, 30, new OnBitmapLoadedListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, String path) {
                    imageView.setImageBitmap(bitmap);
                }
            });
            if (bm != null && !bm.isRecycled()) {
                imageView.setImageBitmap(bm);
            }
        }
    }

    /**
     * Clears the image of every tracked view but calls pause() only once, on whichever view the
     * HashMap iterates first.
     */
    public void pauseItems() {
        boolean isPause = false;
        for (PhotoItemView2 itemView : itemViews.keySet()) {
            itemView.clearImage();
            if (!isPause) {
                itemView.pause();
                isPause = true;
            }
        }
    }

    /**
     * Same walk as pauseItems but calls release(), then recycles the ad view's bitmaps when an ad
     * view is set.
     */
    public void releaseItems() {
        boolean isPause = false;
        for (PhotoItemView2 itemView : itemViews.keySet()) {
            itemView.clearImage();
            if (!isPause) {
                itemView.release();
                isPause = true;
            }
        }
        if (adView != null) {
            adView.releaseBitmaps();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid. In big mode with 8 or more items, four photos move into
        // the ad row and the row adds one cell, so 10 items give 10-4+1 = 7. With 5 to 7 items
        // there are four photos plus the row, 5 cells. With 4 or fewer there is no ad row.
        if (items != null) {
            if (mode == bigMode) {
                if (items.size() >= 8) {
                    return items.size() - 3;
                }
                if (items.size() > 4) {
                    return 5;
                }
                return items.size();
            }
            if (mode == smallMode) {
                return items.size() + 1;
            }
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every other position, including all positions in plain mode, uses the BANNER ordinal,
        // which onCreateViewHolder turns into a photo cell.
        if (mode == smallMode && position == 0) {
            return ViewType.SMALL_AD_VIEW_TYPE.ordinal();
        }
        if (mode == bigMode && position == 4) {
            return ViewType.BIG_AD_VIEW_TYPE.ordinal();
        }
        return ViewType.BANNER_AD_VIEW_TYPE.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, so each holder is bound by the method matching the type
        // created in onCreateViewHolder.
        if (holder instanceof BigAdHolder) {
            BigAdHolder bigAdHolder = (BigAdHolder) holder;
            bindBigAd(bigAdHolder, position);
        } else if (holder instanceof SmallAdHolder) {
            SmallAdHolder smallAdHolder = (SmallAdHolder) holder;
            bindSmallAd(smallAdHolder);
        } else {
            PhotoItemHolder photoItemHolder = (PhotoItemHolder) holder;
            bindItem(photoItemHolder, position);
        }
    }

    @Override
    public void onClick(View v) {
        // Receives clicks on photo cells, registered in onCreateViewHolder. The listener is
        // dereferenced, so setClickListener must run before the first click.
        if (v != null) {
            listener.onViewClick(v);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType.BIG_AD_VIEW_TYPE.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.photo_select_ad, parent, false);
            // setFullSpan makes the ad row cover every column. The cast requires the RecyclerView
            // to use a StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (lp != null) {
                lp.setFullSpan(true);
                if (view != null) {
                    view.setLayoutParams(lp);
                }
            }
            BigAdHolder bigAdHolder = new BigAdHolder(context, view, itemWidth);
            return bigAdHolder;
        }
        if (viewType == ViewType.SMALL_AD_VIEW_TYPE.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.photo_ad_parent, parent, false);
            SmallAdHolder smallAdHolder = new SmallAdHolder(view, itemWidth);
            return smallAdHolder;
        }

        // Photo cells are built in code rather than inflated, and each new one is recorded in
        // itemViews.
        PhotoItemView2 photoItemView = new PhotoItemView2(context);
        photoItemView.setOnClickListener(this);
        if (itemViews.get(photoItemView) == null) {
            itemViews.put(photoItemView, photoItemView);
        }
        PhotoItemHolder itemHolder = new PhotoItemHolder(photoItemView);
        return itemHolder;
    }
}
