/*
 * Shows a frame-border picker with a horizontal row of category icons, a ViewPager holding one
 * four-column grid page per category, an "ori" button and a confirm button. loadFrames builds all
 * of it from a new BorderManager; it runs in the constructor and again on the UI thread each time
 * BorderRegistry notifies this Observer. Tapping a category pages the pager, and changing the page
 * highlights the matching category and refreshes that page's selection marks. Tapping a frame
 * reports it to the FrameSelectListener at once, or, for an online frame that is not yet on disk,
 * downloads it through FrameDownloader and reports it on success. The key of the chosen frame is
 * kept in selectedKey, which every page shares, and release unregisters the observer.
 */
package com.bramerel.suit.square.widget.border;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.online.download.DownloadCallback;
import com.bramerel.suit.square.online.download.FrameDownloader;
import com.bramerel.suit.square.view.SquareCircularProgressView;
import com.bramerel.suit.square.widget.WrapContentLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.screen.ScreenUtil;

public class SquareBorderOnlineView extends RelativeLayout implements Observer {
    private ImageView frameOriImage;
    private Context context;
    private BorderManager border3Manager;
    /**
     * Grid cells are square, a quarter of the screen width after 10dp of padding on each side. For
     * example, if dip2px gives 30 on a 1080px-wide screen, (1080−60)/4 = 255, so each cell is
     * 255×255.
     */
    int itemWidth = 0, itemHeight = 0;
    /**
     * Receives selections, the confirm tap and download start and end. Every call site checks it
     * for null, so events that happen before setOnSquareFrameSeletorListener are dropped.
     */
    private FrameSelectListener frameLisneter;

    /**
     * Replaced on each loadFrames run. The category click handler reads it to bound the page
     * index.
     */
    private BorderPagerAdapter pagerAdapter;

    private RecyclerView titleRecycler;

    private ViewPager framePager;

    BorderCategoryAdapter categoryAdapter;

    int padding;

    public SquareBorderOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        padding = ScreenUtil.dip2px(this.context, 10f);
        itemWidth = (ScreenUtil.getScreenWidth(this.context) - 2 * padding) / 4;
        itemHeight = itemWidth;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.square_online_view_border, this, true);
        frameOriImage = findViewById(R.id.frame_ori);
        // The "ori" button starts unselected and not clickable. A frame tap makes it selected and
        // clickable, and tapping it resets both.
        frameOriImage.setClickable(false);
        frameOriImage.setSelected(false);

        // Registering before loadData means any notification raised while loading already reaches
        // update, which rebuilds the lists.
        BorderRegistry.getInstance().addObserver(this);
        BorderRegistry.getInstance().loadData(context);

        titleRecycler = findViewById(R.id.frame_title);
        framePager = findViewById(R.id.vp_frame);

        frameOriImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frameLisneter != null) {
                    // Builds an asset-located FrameItem whose fileName and name are "ori" and
                    // reports it. The button is reset only when a listener is present.
                    FrameItem item = new FrameItem();
                    item.setContext(context);
                    item.fileName = "ori";
                    item.setName("ori");
                    item.setIconType(WBRes.LocationType.ASSERT);
                    frameLisneter.onFrameSelected(item);
                    frameOriImage.setClickable(false);
                    frameOriImage.setSelected(false);
                }
            }
        });
        loadFrames();

        findViewById(R.id.frame_sure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frameLisneter != null)
                    frameLisneter.onConfirm();
            }
        });

    }

    /**
     * Rebuilds the category adapter, one page per category and the pager listener from a fresh
     * BorderManager. Old adapters and their selected indices are discarded and only selectedKey
     * survives, so no cell shows the selected mark again until a frame is tapped, because bind
     * also needs the adapter's own selectedIndex.
     */
    private void loadFrames() {
        border3Manager = new BorderManager(getContext());

        // The page count comes from getCategoryCount while the titles come from getCategories. The
        // loop below indexes titles by page number, so the two must agree.
        int size = border3Manager.getCategoryCount();
        List<BorderItem> titles = new ArrayList<>();
        titles.addAll(border3Manager.getCategories());

        categoryAdapter = new BorderCategoryAdapter(context, titles);
        titleRecycler.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        titleRecycler.setAdapter(categoryAdapter);
        titleRecycler.setItemAnimator(null);
        categoryAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // A tap on a category with no matching page does nothing; with 3 pages, a tap at
                // position 3 is ignored. Exceptions from setCurrentItem are swallowed.
                if (pagerAdapter == null) {
                    return;
                }

                int count = pagerAdapter.getCount();

                if (count <= 0) {
                    return;
                }

                if (position >= count) {
                    return;
                }
                try {
                    framePager.setCurrentItem(position);
                } catch (Exception e) {
                }
            }
        });

        List<View> pageList = new ArrayList<>();
        List<FrameAdapter> adaptersb = new ArrayList<>();
        // Page i shows the frames of category i. Its adapter is stored at the same index in
        // adaptersb so that onPageSelected can refresh the page being shown.
        for (int i = 0; i < size; i++) {
            View pageView = View.inflate(context, R.layout.square_border_recyclerview, null);
            RecyclerView pageRecycler = pageView.findViewById(R.id.recyclerview);
            FrameAdapter adapter = new FrameAdapter(context, titles.get(i).getFrames());
            pageRecycler.setLayoutManager(new GridLayoutManager(context, 4));
            pageRecycler.setAdapter(adapter);
            pageList.add(pageView);
            adaptersb.add(adapter);
        }

        pagerAdapter = new BorderPagerAdapter(pageList);
        framePager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one, so nearby grids are not rebuilt
        // while paging.
        framePager.setOffscreenPageLimit(3);
        // Removes listeners left by an earlier loadFrames run, so only one handler keeps the
        // category row in step.
        framePager.clearOnPageChangeListeners();
        framePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Swiping highlights the category with the same index and scrolls the row to
                    // it.
                    categoryAdapter.setCurSelIndex(position);
                    titleRecycler.scrollToPosition(position);
                } catch (Exception e) {
                }


                try {
                    // Rebinds this page's previous and current selected cells so their marks
                    // follow selectedKey, which a tap on another page may have changed. An index
                    // with no adapter is skipped by the catch.
                    adaptersb.get(position).refreshSelection();
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    /**
     * The uniqueKey of the last tapped frame, shared by all page adapters. A cell shows its mark
     * only if its frame has this key and its position is also its adapter's selectedIndex.
     */
    public String selectedKey;

    public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The position last tapped on this page, or -1 before any tap. previousIndex keeps the old
         * one so that both cells can be rebound.
         */
        private int selectedIndex = -1;
        private int previousIndex = -1;

        List<FrameItem> frames;
        Context context;

        public FrameAdapter(Context context, List<FrameItem> data) {
            frames = data;
            this.context = context;
        }

        /**
         * Returns null for a position out of range or when the list lookup fails, so callers must
         * handle null.
         */
        public FrameItem getFrameItem(int position) {
            try {
                if (position < 0 || position >= getItemCount()) {
                    return null;
                }

                return frames.get(position);
            } catch (Exception e) {
                return null;
            }
        }

        public void refreshSelection() {
            notifyItemChanged(previousIndex);
            notifyItemChanged(selectedIndex);
        }

        @Override
        public int getItemCount() {
            // A null frame list shows as an empty page.
            if (frames != null)
                return frames.size();
            return 0;
        }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FrameViewHolder) {
            ((FrameViewHolder)holder).bind(getFrameItem(position), position);
        }
}

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.square_item_border_bg, parent, false);
        return new FrameViewHolder(view);
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        ImageView selectedIcon;
        private FrameItem frame;
        private View progressContainer;
        private SquareCircularProgressView progressView;
        /**
         * frame is the item this holder is currently bound to, and downloadFrame is the one it
         * last started downloading. Progress is shown only while the two are the same object.
         */
        private FrameItem downloadFrame;

    public FrameViewHolder(@NonNull View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.iv_square_icon);
        selectedIcon = (ImageView) itemView.findViewById(R.id.iv_square_icon_sel);
        progressContainer = itemView.findViewById(R.id.bi_progressContainer);
        progressView = (SquareCircularProgressView)itemView.findViewById(R.id.bi_progress);
        try {
            // Forces each cell to the computed square size. If the width is not positive, the size
            // from the layout is kept.
            if (itemWidth > 0) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
            }
        } catch (Exception e) {
        }

        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frameLisneter == null) {
                    return;
                }

                // A holder that is being rebound or removed reports NO_POSITION, so taps on it are
                // ignored.
                int pos = getAdapterPosition();

                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }

                try {

                    FrameItem item = getFrameItem(pos);

                    // Any frame tap enables the "ori" button. This happens before the frame is
                    // reported.
                    if (!frameOriImage.isSelected()) {
                        frameOriImage.setSelected(true);
                    }
                    frameOriImage.setClickable(true);

                    // An online frame already on disk has its local resources set up and is
                    // reported at once. Any other online frame starts a download and is reported
                    // later from downloadCallback. Built-in frames are reported directly.
                    if (item.isOnline) {
                        if (item.isDownloaded(context)) {
                            FrameViewHolder.this.frame.initLocalRes(context);
                            frameLisneter.onFrameSelected(getFrameItem(pos));
                        } else {
                            download(item);

                        }
                    } else {
                        frameLisneter.onFrameSelected(item);
                    }


                    // The selection is recorded even when only a download has started, so the
                    // tapped cell is marked before the frame is ready. Exceptions in this handler,
                    // such as from a null item, are swallowed and stop the steps that follow.
                    getOuterView().selectedKey = item.uniqueKey;
                    previousIndex = selectedIndex;
                    selectedIndex = pos;
                    notifyItemChanged(previousIndex);
                    notifyItemChanged(selectedIndex);
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Passes FrameDownloader three paths built from the item's fileName under frame/ in the app's
     * external files directory. For fileName f1 these are frame/f1.tmp, frame/f1.zip and the
     * folder frame/f1_data/.
     */
    public void download(FrameItem item) {
        String frameUnDir = context.getExternalFilesDir(null).getAbsolutePath() + "/frame/";
        File fileUn = new File(frameUnDir);

        // Creates frame/ first so that the destination paths have an existing parent directory.
        if (!fileUn.exists()) {
            fileUn.mkdirs();
        }

        String destFileTemp = context.getExternalFilesDir(null).getAbsolutePath()
                + "/frame/" + item.fileName + ".tmp";
        String destFile = context.getExternalFilesDir(null).getAbsolutePath()
                + "/frame/" + item.fileName + ".zip";
        String folder = context.getExternalFilesDir(null).getAbsolutePath()
                + "/frame/" + item.fileName + "_data/";
        downloadFrame = item;
        FrameDownloader.getInstance().download(item.isOnline, context, item.downloadUrl,
                destFileTemp, destFile, folder, downloadCallback);

        if (frameLisneter != null) {
            // Fires right after the download is handed over. onSuccess and onFailure in the
            // callback both call onDownloadEnd.
            frameLisneter.onDownloadStart();
        }
    }


    /**
     * A null item, which getFrameItem returns for a bad position, leaves the holder as it was.
     */
    public void bind(FrameItem frame, int position) {
        if (frame == null) {
            return;
        }
        this.frame = frame;
        if (frame.isOnline) {
            Glide.with(context).load(frame.iconUrl).into(iconView);
        } else {
            Glide.with(context).load(frame.getIconFileName()).into(iconView);
        }
        // Hidden on every bind because holders are reused. onStart and onProgress show it again
        // for the holder whose bound frame is the one downloading.
        progressContainer.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(selectedKey) && selectedKey.equals(frame.uniqueKey)
                && selectedIndex == position) {
            selectedIcon.setVisibility(VISIBLE);
        } else {
            selectedIcon.setVisibility(GONE);
        }
    }


    /**
     * Each holder has its own callback, which reads that holder's frame and downloadFrame fields.
     */
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onSuccess() {
            // On success the item's local resources are set up before the listener ends the
            // download state and receives downloadFrame.
            notifyItemChanged(selectedIndex);
                    if (downloadFrame != null) {
                        downloadFrame.initLocalRes(context);
                    }
            if (frameLisneter != null) {
                frameLisneter.onDownloadEnd();
            }

            if (frameLisneter != null) {
                frameLisneter.onFrameSelected(downloadFrame);
            }
        }

        @Override
        public void onFailure() {
            if (frameLisneter != null) {
                frameLisneter.onDownloadEnd();
            }

            notifyItemChanged(selectedIndex);
        }

        @Override
        public void onProgress(int current, int total) {
            // Progress is shown only while this holder is still bound to the frame it started, so
            // a reused holder showing another frame is left alone. The fraction is current/total,
            // so 512 of 2048 gives 0.25.
            if (frame != downloadFrame) {
                return;
            }
            if (progressContainer.getVisibility() == View.GONE) {
                progressContainer.setVisibility(View.VISIBLE);
            }

            progressView.setProgress(current / (float) total);
        }

        @Override
        public void onStart() {
            if (frame == downloadFrame && progressContainer.getVisibility() == View.GONE) {
                progressContainer.setVisibility(View.VISIBLE);
            }

            notifyItemChanged(selectedIndex);
        }
    };
}

/**
 * Gives the holder's click handler access to the enclosing view so it can write the shared
 * selectedKey.
 */
final SquareBorderOnlineView getOuterView() {
    return SquareBorderOnlineView.this;

}
}

/**
 * Call this when the view is discarded. Until then the registry keeps a reference to this view and
 * keeps posting rebuilds. The listener and adapters stay set.
 */
public void release() {
    if (border3Manager != null) {
        border3Manager = null;
    }
    BorderRegistry.getInstance().deleteObserver(this);

}

public void setOnSquareFrameSeletorListener(FrameSelectListener l) {
    frameLisneter = l;
}

/**
 * Notifications may come from any thread, so the rebuild is posted to the UI thread through
 * frameOriImage.
 */
@Override
public void update(Observable observable, Object o) {
    frameOriImage.post(new Runnable() {
        @Override
        public void run() {
            loadFrames();
        }
    });
}

/**
 * onFrameSelected receives either a grid item or the "ori" item. onDownloadStart and onDownloadEnd
 * bracket a download started by a grid tap.
 */
public interface FrameSelectListener {
    void onConfirm();

    void onDownloadStart();

    void onDownloadEnd();

    public void onFrameSelected(FrameItem frame);
}


/**
 * Adapter for the category row. Its highlight is tracked only by index and is set either by a tap
 * here or by the pager through setCurSelIndex.
 */
public class BorderCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int previousIndex = -1;
    private int selectedIndex = -1;

    List<BorderItem> items;
    Context context;
    ItemClickListener itemClickListener;

    public BorderCategoryAdapter(Context context, List<BorderItem> data) {
        this.items = data;
        this.context = context;
    }

    public BorderItem getBorderItem(int position) {
        try {
            if (position < 0 || position >= getItemCount()) {
                return null;
            }

            return items.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bind(getBorderItem(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.square_view_border_item, parent, false);
        return new CategoryViewHolder(view);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView selectTag;
        FrameLayout rootContainer;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_main);
            rootContainer = itemView.findViewById(R.id.ly_root_container);
            selectTag = itemView.findViewById(R.id.view_tag_select_bottom);

            // about 5.5 items visible across the screen width
            rootContainer.getLayoutParams().width = (int) ((ScreenUtil.getScreenWidth(context) -
                    ScreenUtil.dip2px(context, 50)) / 5.5f);

        }

        public void bind(BorderItem item, int itemPos) {
            if (item == null) {
                return;
            }


            // A category named "Local" uses the bundled drawable, and all others load their icon
            // URL. getName must not return null here.
            if (item.getName().equals("Local")) {

                Glide.with(context).load(R.drawable.square_icon_border_local).into(imageView);

            } else {
                Glide.with(context).load(item.getIconUrl()).into(imageView);
            }
            // Selected and unselected cells differ only in background color, and the bottom tag
            // stays invisible in both.
            if (selectedIndex == itemPos) {
                rootContainer.setBackgroundColor(Color.parseColor("#1B1B1B"));
                selectTag.setVisibility(View.INVISIBLE);
            } else {
                rootContainer.setBackgroundColor(Color.parseColor("#222222"));
                selectTag.setVisibility(View.INVISIBLE);

            }

            try {
                // A new listener is set on every bind and captures itemPos. When a listener is
                // registered, the tap first pages the pager and then highlights the item;
                // onPageSelected highlights it too when the page changes.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(itemPos);
                            setCurSelIndex(itemPos);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rebinds the old and new index so that only one cell keeps the selected background. Moving
     * from 2 to 5 rebinds cells 2 and 5.
     */
    public void setCurSelIndex(int index) {
        try {
            previousIndex = selectedIndex;
            notifyItemChanged(previousIndex);
            selectedIndex = index;
            notifyItemChanged(selectedIndex);
        } catch (Exception e) {
        }
    }
}

/**
 * Callback the category adapter uses to report a tapped position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
}
