/*
 * Shows a sticker bar that pairs a ViewPager of sticker group pages with a horizontal RecyclerView
 * strip of group tabs, both built from the group list held by StickerManager. The constructor
 * initializes the manager, inflates the layout and then registers this view, as its own
 * LifecycleOwner, for group-update and selection events. Each event re-reads the groups on the UI
 * thread and rebuilds both adapters. Page changes and tab clicks keep the pager and strip in step,
 * and sticker callbacks from the selected page go to one StickerItemClickListener. destroy()
 * unregisters the observers, marks the lifecycle DESTROYED and releases both adapters.
 */
package com.bramerel.suit.collage.widget.sticker_online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.StickerBarAdapter;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.StickerGroupPage;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.StickerPagerAdapter;

import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class CollageViewStickerBarView extends LinearLayout implements View.OnClickListener, LifecycleOwner {
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private FrameLayout moreButton;
    private Context context;
    private List<CollageStickerGroupRes> stickerGroups;

    private StickerPagerAdapter pagerAdapter;
    private StickerBarAdapter barAdapter;

    private StickerItemClickListener clickListener;

    private View sureButton;
    /**
     * Lifecycle handed to StickerManager along with the observers; observeData moves it to STARTED
     * and destroy moves it to DESTROYED.
     */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public CollageViewStickerBarView(Context context) {
        super(context);
        this.context = context;
        // The manager is initialized before observeData runs, because observeData registers with
        // it and reads its groups.
        StickerManager.getInstance(this.context).init(this.context);
        initViews();
        observeData();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Observers are removed before the adapters are released, and manager exceptions are swallowed
     * so the lifecycle and adapter cleanup still run. Adapters are nulled so later guards in the
     * posted runnables skip them.
     */
    public void destroy() {
        try {
            StickerManager.getInstance(context).removeGroupObserver(this);
            StickerManager.getInstance(context).removeSelectObserver(this);
            StickerManager.getInstance(context).release();
        } catch (Exception ignored) {

        }
        try {
            lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (pagerAdapter != null) {
            pagerAdapter.release();
            pagerAdapter = null;
        }
        if (barAdapter != null) {
            barAdapter.dispose();
            barAdapter = null;
        }
    }

    /**
     * The selection observer for this owner is removed before registering again, so calling this
     * twice does not leave two selection observers. The lifecycle is marked STARTED before any
     * observer is added.
     */
    public void observeData() {
        try {
            StickerManager.getInstance(context).removeSelectObserver(this);
        } catch (Exception ignored) {

        }
        try {
            lifecycleRegistry.markState(Lifecycle.State.STARTED);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        StickerManager.getInstance(context).observeGroupUpdates(this, new Observer<StickerManager.StickerUpdateEvent>() {
            @Override
            public void onChanged(@Nullable StickerManager.StickerUpdateEvent updateEvent) {
                // Posting through moreButton runs the rebuild on the UI thread after the current
                // work; the view is only used for its post queue.
                moreButton.post(new Runnable() {
                    @Override
                    public void run() {
                        stickerGroups = StickerManager.getInstance(context).getStickerGroups();
                        setupAdapters();
                    }
                });

            }
        });

        StickerManager.getInstance(context).observeSelection(this, new Observer<StickerManager.StickerSelectEvent>() {
            @Override
            public void onChanged(@Nullable final StickerManager.StickerSelectEvent selectEvent) {
                if (selectEvent == null) {
                    return;
                }
                // A position of -1 carries no selection and is ignored.
                if (selectEvent.position == -1) {
                    return;
                }
                // The count is kept on the event object itself, so only its first delivery acts:
                // the first delivery raises count to 1 and proceeds, and a repeat delivery raises
                // it to 2 and returns.
                selectEvent.count++;
                if (selectEvent.count > 1) {
                    return;
                }
                moreButton.post(new Runnable() {
                    @Override
                    public void run() {
                        stickerGroups = StickerManager.getInstance(context).getStickerGroups();
                        setupAdapters();
                        // Adapters are rebuilt first, and the selection is applied in a further
                        // post, so setCurrentItem runs against the new pager adapter.
                        final int position = selectEvent.position;
                        try {
                            if (viewPager != null) {
                                viewPager.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (barAdapter != null && recyclerView != null) {
                                                barAdapter.select(position);
                                                recyclerView.scrollToPosition(position);
                                            }
                                            // The pager is only moved for a position inside the
                                            // list; with 5 groups, position 5 leaves the pager
                                            // where it is.
                                            if (stickerGroups != null && position < stickerGroups.size() && viewPager != null) {
                                                viewPager.setCurrentItem(position, false);
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });


    }

    /**
     * Does nothing for a null or empty group list; otherwise it replaces both adapters on every
     * call. Old page listeners are cleared so each rebuild leaves exactly one listener on the
     * pager.
     */
    void setupAdapters() {
        if (stickerGroups == null || stickerGroups.size() < 1)
            return;

        pagerAdapter = new StickerPagerAdapter(context, stickerGroups);
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pages list may be null, and then a page change does nothing.
                if (pagerAdapter == null || pagerAdapter.getPages() == null)
                    return;
                try {
                    pagerAdapter.selectPage(position);
                    // Page index matches group index; the cast expects each page to be a
                    // StickerGroupPage.
                    StickerGroupPage page = (StickerGroupPage) pagerAdapter.getPages().get(position);
                    // A callback is attached to each page when it becomes selected, forwarding
                    // downloads, selections and cancels to clickListener. The listener takes file
                    // before groupID, the reverse of the page callback.
                    page.setCallback(new StickerGroupPage.StickerGroupCallback() {
                        @Override
                        public void onStickerDownloaded() {
                            if (clickListener != null) {
                                clickListener.onStickerDownloaded();
                            }
                        }

                        @Override
                        public void onStickerSelected(int groupID, WBRes file, String position) {
                            if (clickListener != null) {
                                clickListener.onStickerSelected(file, groupID, position);
                            }
                        }

                        @Override
                        public void onStickerCanceled() {
                            if (clickListener != null) {
                                clickListener.onStickerCanceled();
                            }
                        }
                    });
                    // Keeps the tab strip's highlight and scroll in step with a swipe.
                    barAdapter.select(position);
                    recyclerView.scrollToPosition(position);
                } catch (Exception e) {
                    // dont care if something wrong, just ignore it
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Page 0 gets its callback here because selecting the first page when the adapter is set
        // does not go through onPageSelected.
        StickerGroupPage page = (StickerGroupPage) pagerAdapter.getPages().get(0);
        page.setCallback(new StickerGroupPage.StickerGroupCallback() {
            @Override
            public void onStickerDownloaded() {
                if (clickListener != null) {
                    clickListener.onStickerDownloaded();
                }
            }

            @Override
            public void onStickerSelected(int groupID, WBRes file, String position) {
                if (clickListener != null) {
                    clickListener.onStickerSelected(file, groupID, position);
                }
            }

            @Override
            public void onStickerCanceled() {
                if (clickListener != null) {
                    clickListener.onStickerCanceled();
                }
            }
        });

        barAdapter = new StickerBarAdapter(context, stickerGroups);
        recyclerView.setAdapter(barAdapter);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        barAdapter.setOnStickerGroupSelectListener(new StickerBarAdapter.OnStickerGroupSelectListener() {
            @Override
            public void onGroupSelected(int position) {
                // Taps on tab positions past the end of the group list do not move the pager.
                if (position < stickerGroups.size()) {
                    viewPager.setCurrentItem(position, false);
                }
            }
        });
    }

    /**
     * Inflates the bar layout into this view and wires the sure and more buttons to onClick. This
     * must run before observeData, whose posted runnables use moreButton and viewPager.
     */
    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_stickers_bar, this, true);
        sureButton = findViewById(R.id.bg_sure);
        sureButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager_1);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_1);
        moreButton = (FrameLayout) findViewById(R.id.more_stickers);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Dispatches by view id; without a listener set, both clicks do nothing.
        if (view.getId() == R.id.bg_sure) {
            if (clickListener != null) {
                clickListener.onSureClick();
            }
        } else if (view.getId() == R.id.more_stickers) {
            if (clickListener != null) {
                clickListener.onMoreStickersClick();
            }
        }

    }

    public void setOnStickerItemClickListener(StickerItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Callbacks for the host: the sure and more-stickers buttons, plus sticker selection, cancel
     * and download events relayed from the current group page.
     */
    public interface StickerItemClickListener {
        void onSureClick();

        void onStickerCanceled();

        void onStickerDownloaded();

        void onStickerSelected(WBRes file, int paramId, String position);

        void onMoreStickersClick();
    }
}
