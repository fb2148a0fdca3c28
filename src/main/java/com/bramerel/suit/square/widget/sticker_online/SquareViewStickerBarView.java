/*
 * Hosts the sticker bar: a ViewPager of sticker pages, a horizontal RecyclerView of group tabs, a
 * confirm button and a "more" button, all fed from the shared StickerManager. The view is its own
 * LifecycleOwner and registers two observers on the manager. A group event rebuilds both adapters
 * from the manager's current group list, and a selection event rebuilds them and then moves the
 * tab strip and pager to the chosen group. Tab taps, page swipes and selection events keep the
 * pager and tab strip on the same index, and page actions and button clicks are forwarded to one
 * OnStickerItemClickListener; destroy() detaches the observers and releases the adapters.
 */
package com.bramerel.suit.square.widget.sticker_online;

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

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.WrapContentLinearLayoutManager;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.StickerPageView;

import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class SquareViewStickerBarView extends LinearLayout implements View.OnClickListener, LifecycleOwner {
    private Context context;
    private View sureButton;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private com.bramerel.suit.square.widget.sticker_online.scrollviewPager.StickerPagerAdapter pageAdapter;
    private com.bramerel.suit.square.widget.sticker_online.scrollviewPager.StickerTabAdapter tabAdapter;
    /**
     * Group list shared by both adapters; it is re-read from StickerManager on each group or
     * selection event and used by the bounds checks on tab and page selection.
     */
    private List<SquareStickerGroupRes> stickerGroups;
    private FrameLayout moreStickersView;

    /**
     * Lifecycle passed to StickerManager with each observer registration; observeData moves it to
     * STARTED and destroy moves it to DESTROYED.
     */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public SquareViewStickerBarView(Context context) {
        super(context);
        this.context = context;
        StickerManager.getInstance(context).init(context);
        initViews();
        // Must come after initViews, because both observers post through moreStickersView, which
        // initViews assigns.
        observeData();

    }

    /**
     * Tears down in three guarded stages so a failure in one does not skip the rest. The observers
     * are removed and the manager released, the lifecycle is marked DESTROYED, then the adapters
     * are released and nulled, so the null checks in pending posts and page listeners skip them.
     */
    public void destroy() {
        try {
            StickerManager.getInstance(context).removeStickerObserver(this);
            StickerManager.getInstance(context).removeSelectionObserver(this);
            StickerManager.getInstance(context).release();
        } catch (Exception e) {
            // 异常安全处理
        }

        try {
            lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (pageAdapter != null) {
            pageAdapter.release();
            pageAdapter = null;
        }
        if (tabAdapter != null) {
            tabAdapter.dispose();
            tabAdapter = null;
        }
    }

    public void observeData() {
        try {
            // Runs before the new selection observer is registered; exceptions are ignored so
            // observation still starts.
            StickerManager.getInstance(context).removeSelectionObserver(this);
        } catch (Exception e) {

        }
        try {
            // Moved to STARTED before the observers below are registered against this lifecycle.
            lifecycleRegistry.markState(Lifecycle.State.STARTED);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        StickerManager.getInstance(context).observeStickers(this, new Observer<StickerManager.GroupEvent>() {
            @Override
            public void onChanged(@Nullable StickerManager.GroupEvent groupEvent) {

                // The event payload is not read: the rebuild posts to the view's queue, runs on
                // the UI thread after the callback returns, and takes the manager's current
                // groups.
                moreStickersView.post(new Runnable() {
                    @Override
                    public void run() {
                        stickerGroups = StickerManager.getInstance(context).getGroups();
                        setupAdapters();
                    }
                });

            }
        });
        StickerManager.getInstance(context).observeSelection(this, new Observer<StickerManager.SelectionEvent>() {
            @Override
            public void onChanged(@Nullable StickerManager.SelectionEvent groupEvent) {
                // A null event or a position of -1 has no group to jump to.
                if (groupEvent == null || groupEvent.position == -1) {
                    return;
                }

                // The count lives on the event object, so each delivery of the same event raises
                // it; the delivery that brings it to 1 acts, and a second delivery moves it from 1
                // to 2 and is dropped.
                if (++groupEvent.count > 1) {
                    return;
                }

                moreStickersView.post(new Runnable() {
                    @Override
                    public void run() {
                        stickerGroups = StickerManager.getInstance(context).getGroups();
                        setupAdapters();


                        // Used as the index for both the tab strip and the pager page.
                        int position = groupEvent.position;

                        try {
                            if (viewPager != null) {
                                // The second post defers the jump until after the adapters just
                                // set by setupAdapters are attached, so the selection applies to
                                // the new adapters.
                                viewPager.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (tabAdapter != null && recyclerView != null) {
                                                tabAdapter.selectTab(position);
                                                recyclerView.scrollToPosition(position);
                                            }

                                            // Only the pager move is checked against the group
                                            // count; a position equal to or past the size skips
                                            // it.
                                            if (stickerGroups != null && position < stickerGroups.size() && viewPager != null) {
                                                viewPager.setCurrentItem(position, false);
                                            }
                                        } catch (Exception e) {
                                            // 异常安全处理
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


    void setupAdapters() {

        // A null or empty list leaves any existing adapters untouched.
        if (stickerGroups == null || stickerGroups.size() < 1) {
            return;
        }

        // 创建适配器
        pageAdapter = new com.bramerel.suit.square.widget.sticker_online.scrollviewPager.StickerPagerAdapter(context, stickerGroups);
        viewPager.setAdapter(pageAdapter);
        // Keeps up to two pages on each side of the current one alive, so neighbouring sticker
        // pages are not recreated on each swipe.
        viewPager.setOffscreenPageLimit(2);

        // The previous listener is removed on every rebuild, so only one page-change listener
        // stays attached however often setupAdapters runs.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 页面滚动中回调
            }

            @Override
            public void onPageSelected(final int position) {

                if (pageAdapter == null || pageAdapter.getPages() == null) {
                    return;
                }

                try {
                    // Each selection hands the shown page a fresh action listener that forwards to
                    // itemClickListener; errors such as a position outside getPages() are
                    // swallowed.
                    pageAdapter.setCurrentPosition(position);
                    ((StickerPageView) pageAdapter.getPages().get(position))
                            .setOnPageActionListener(new StickerPageView.OnPageActionListener() {
                                @Override
                                public void onPageRequested() {
                                    if (itemClickListener != null) {
                                        itemClickListener.onStickerPageRequested();
                                    }
                                }


                                @Override
                                public void onItemSelected(int position, WBRes res, String Url) {
                                    if (itemClickListener != null) {
                                        itemClickListener.onStickerSelected(res, position, Url);
                                    }
                                }

                                @Override
                                public void onPageUnavailable() {
                                    if (itemClickListener != null) {
                                        itemClickListener.onStickerUnavailable();
                                    }

                                }
                            });

                    // Keeps the tab highlight and tab scroll position in step with swipes.
                    tabAdapter.selectTab(position);
                    recyclerView.scrollToPosition(position);
                } catch (Exception e) {
                    // 异常安全处理
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 滚动状态变化回调
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        // 设置第一页监听
        StickerPageView firstPage = (StickerPageView) pageAdapter.getPages().get(0);

        // ViewPager does not call onPageSelected for the initial page after setAdapter, so page 0
        // gets its action listener here.
        firstPage.setOnPageActionListener(new StickerPageView.OnPageActionListener() {
            @Override
            public void onPageRequested() {
                if (itemClickListener != null) {
                    itemClickListener.onStickerPageRequested();
                }
            }

            @Override
            public void onItemSelected(int position, WBRes res, String Url) {
                if (itemClickListener != null) {
                    itemClickListener.onStickerSelected(res, position, Url);
                }
            }

            @Override
            public void onPageUnavailable() {
                if (itemClickListener != null) {
                    itemClickListener.onStickerUnavailable();
                }
            }
        });

        // 设置TabAdapter
        tabAdapter = new com.bramerel.suit.square.widget.sticker_online.scrollviewPager.StickerTabAdapter(context, stickerGroups);
        // Both adapters are built from the same stickerGroups list, and tab positions are passed
        // straight to the pager as page indices.
        recyclerView.setAdapter(tabAdapter);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // 设置Tab选择回调
        tabAdapter.setOnTabSelectListener(new com.bramerel.suit.square.widget.sticker_online.scrollviewPager.StickerTabAdapter.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                // Ignores tab positions outside the current list; with 5 groups, position 5 does
                // nothing.
                if (position < stickerGroups.size()) {
                    viewPager.setCurrentItem(position, false);
                }
            }
        });
    }

    /**
     * Single receiver for page actions and button clicks; it may be null, and every forward checks
     * it first.
     */
    private OnStickerItemClickListener itemClickListener;

    private ViewPager.OnPageChangeListener pageChangeListener;


    public void initViews() {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
        // Inflated with this view as root, so the findViewById calls below search the bar's own
        // children.
        li.inflate(R.layout.square_view_stickers_bar, this, true);

        sureButton = findViewById(R.id.bg_sure);
        sureButton.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager_1);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_1);
        moreStickersView = (FrameLayout) findViewById(R.id.more_stickers);
        // Both buttons share this view's onClick, which dispatches on view id.
        moreStickersView.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bg_sure) {
            // 通知确认点击
            if (itemClickListener != null) {
                itemClickListener.onConfirmClicked();
            }
        } else if (id == R.id.more_stickers) {

            // 更多按钮点击
            if (itemClickListener != null) {
                itemClickListener.onMoreStickersClicked();
            }

        }
    }

    public void setOnStickerItemClickListener(OnStickerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * onStickerSelected takes the page's arguments reordered: a page reports position, resource
     * and URL, and this callback receives resource, position and URL.
     */
    public interface OnStickerItemClickListener {
        void onStickerPageRequested();

        void onStickerUnavailable();

        void onStickerSelected(WBRes material, int groupPos, String zipUrl);

        void onMoreStickersClicked(); // 更多按钮点击

        void onConfirmClicked(); // 确认按钮点击

    }
}
