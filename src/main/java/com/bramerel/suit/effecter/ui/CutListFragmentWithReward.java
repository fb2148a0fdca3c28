/*
 * Shows a horizontal strip of effect groups above a pager whose pages each hold a two-column
 * staggered grid of that group's effects, and rebuilds the whole UI whenever the shared
 * CutCutoutEffectLibData singleton notifies this observer. A grid tap goes through the permissions
 * dispatcher to onEffectItemClick. That method either jumps straight to photo selection when
 * info.isContentExits reports the content is present, asks the host to show a reward dialog, or
 * starts a zip download. The download callback and a two-second timer together decide when the
 * downloading overlay hides and the jump runs. The host activity must implement
 * EffecterItemCallBack, and mCutEffectRes holds the item awaiting a jump until onPause clears it.
 */
package com.bramerel.suit.effecter.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.adapter.AdapterViewpager;
import com.bramerel.suit.effecter.adapter.CutEffectListAdapter;
import com.bramerel.suit.effecter.adapter.CutListTopAdapter;
import com.bramerel.suit.effecter.interfaces.EffecterItemCallBack;
import com.bramerel.suit.effecter.resource.CutEffectResType;
import com.bramerel.suit.effecter.resource.CutGroupRes;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;
import com.bramerel.suit.effecter.utils.FlurryEventUtils;
import com.bramerel.suit.effecter.utils.NetWorkUtil;
import com.bramerel.suit.effecter.utils.multi.CutMultipleTaskUtil;
import com.bramerel.suit.effecter.utils.multi.CutTaskCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.obvivex.sysutillib.util.SharedPrefHelper;
import org.obvivex.sysutillib.util.ScreenUtil;

public class CutListFragmentWithReward extends Fragment implements Observer {
    private RecyclerView recyclerViewTop;
    private ViewPager viewPager;
    private View rootView;
    private CutListTopAdapter mTopAdapter;
    private EffecterItemCallBack callBack;
    private AdapterViewpager adapterViewpager;
    /**
     * One grid adapter per group page, in group order; cleared and refilled each time initData
     * rebuilds the pager.
     */
    private List<CutEffectListAdapter> adapterList = new ArrayList<>();
    private View ly_network_error;
    private ProgressBar progressBar;
    private TextView txt_network1;
    private TextView txt_network2;
    private TextView click_refresh;
    /**
     * isNewResDownloading is true from a download's start until down(), and isDownload2s turns
     * true two seconds after start. Together they delay the jump until the download has finished
     * and the overlay has been up for at least two seconds, whichever comes later.
     */
    boolean isNewResDownloading = false;
    boolean isDownload2s = false;
    /**
     * Handed to startZipTask. If the download finishes at 0.5s, down() sees isDownload2s false and
     * does nothing, then the timer at 2s sees isNewResDownloading false and hides the overlay and
     * jumps. If it finishes at 5s, the timer at 2s does nothing and down() at 5s does the jump.
     */
    private CutTaskCallback callback = new CutTaskCallback() {
        @Override
        public void start() {
            isNewResDownloading = true;
            isDownload2s = false;
            // A no-argument Handler binds to the calling thread's Looper, so start() must be
            // invoked on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isDownload2s = true;
                    if (!isNewResDownloading) {
                        hideDownloading();
                        try {
                            if (mCutEffectRes != null) {
                                jumpToSelectPhoto(mCutEffectRes);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }, 2000);
        }

        @Override
        public void progress(int now, int max) {
        }

        @Override
        public void down() {
            isNewResDownloading = false;
            if (isDownload2s) {
                hideDownloading();
                try {
                    if (mCutEffectRes != null) {
                        jumpToSelectPhoto(mCutEffectRes);
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void failed() {
            // Neither flag is reset here, so a still-pending two-second timer finds
            // isNewResDownloading true and does not jump. The toast is posted to the view so it
            // runs on the main thread.
            if (recyclerViewTop != null) {
                recyclerViewTop.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideDownloading();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Please check your network", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    };

    public CutListFragmentWithReward() {
    }

    /**
     * The visibility change is posted to the bar's own message queue, so this may be called from
     * any thread, but rootView must already exist, which holds only after onCreateView.
     */
    private void hideProgress() {
        View pp = rootView.findViewById(R.id.progressBar);
        pp.post(new Runnable() {
            @Override
            public void run() {
                pp.setVisibility(View.GONE);
            }
        });
    }

    private void showProgress() {
        View pp = rootView.findViewById(R.id.progressBar);
        pp.post(new Runnable() {
            @Override
            public void run() {
                pp.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Does nothing before onCreateView has set recyclerViewTop. Posting keeps the change on the
     * main thread, and a failed lookup is swallowed.
     */
    public void hideDownloading() {
        if (recyclerViewTop != null) {
            recyclerViewTop.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        rootView.findViewById(R.id.download_anim).setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Runs on every observer notification, which may arrive off the main thread, so the whole
     * rebuild is posted to recyclerViewTop. Every exception inside is swallowed, so a failure
     * midway leaves the strip or pager partly rebuilt.
     */
    void initData() {
        hideProgress();
        recyclerViewTop.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The previous strip adapter is disposed before being replaced, so each
                    // rebuild leaves only one live top adapter.
                    if (mTopAdapter != null)
                        mTopAdapter.dispose();

                    mTopAdapter = new CutListTopAdapter(getActivity());
                    mTopAdapter.setRecyclerView(recyclerViewTop);
                    recyclerViewTop.setAdapter(mTopAdapter);
                    mTopAdapter.setRecyclerView(recyclerViewTop);
                    LinearLayoutManager mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewTop.setLayoutManager(mManager);
                    recyclerViewTop.setItemAnimator(null);
                    mTopAdapter.setSpiralRecyclerAdapterListener(new CutListTopAdapter.CutRecyclerAdapterListener() {
                        @Override
                        public void onRecyclerItemClicked(CutGroupRes info, int pos) {
                            // A strip tap only moves the pager when that page exists. For example,
                            // with 3 pages, pos 3 is ignored.
                            if (adapterViewpager == null)
                                return;
                            int m = adapterViewpager.getCount();
                            if (m <= 0)
                                return;

                            if (pos >= m)
                                return;

                            try {
                                viewPager.setCurrentItem(pos);
                            } catch (Exception e) {
                            }

                        }
                    });
                    List<View> views = new ArrayList<>();
                    adapterList.clear();
                    // With an empty group list, the error layout is shown, the loop below builds
                    // no pages, and an empty pager adapter is still installed.
                    List<CutGroupRes> l = CutCutoutEffectLibData.getInstance()
                            .getGroupEffects();

                    if (l.size() == 0) {
                        ly_network_error.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        recyclerViewTop.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);

                        // When the network is reported available but no groups arrived, the
                        // message blames a bad network. Otherwise it says the network is missing.
                        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                            txt_network1.setText("Bad network.");
                            txt_network2.setText("Please check the network and try again.");
                        } else {
                            txt_network1.setText("The network is missing.");
                            txt_network2.setText("Please check the network and try again.");
                        }
                    } else {
                        ly_network_error.setVisibility(View.GONE);
                        recyclerViewTop.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                    }

                    // Each group gets its own inflated page with a two-column vertical staggered
                    // grid over that group's materials.
                    for (int i = 0; i < l.size(); i++) {
                        View v = View.inflate(getActivity(),
                                R.layout.ui_cutviewpager_item, null);
                        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
                        StaggeredGridLayoutManager mLayoutManager1 = new StaggeredGridLayoutManager(2,
                                StaggeredGridLayoutManager.VERTICAL);
                        // GAP_HANDLING_NONE stops the staggered grid from moving items around to
                        // fill column gaps after scrolling.
                        mLayoutManager1.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                        recyclerView.setLayoutManager(mLayoutManager1);
                        CutEffectListAdapter cutEffectListAdapter = new CutEffectListAdapter(getActivity(),
                                l.get(i).getMaterial());
                        recyclerView.setAdapter(cutEffectListAdapter);
                        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                // Every side of each cell gets the same 5dp inset, so neighbouring
                                // cells end up twice that far apart while the outer edges get a
                                // single inset.
                                int spacing = ScreenUtil.dip2px(getActivity(), 5.0F);
                                outRect.top = spacing;
                                outRect.left = spacing;
                                outRect.right = spacing;
                                outRect.bottom = spacing;
                            }
                        });
                        cutEffectListAdapter.setEffectItemClickLinstener(new CutEffectListAdapter.EffectItemClickLinstener() {
                            @Override
                            public void onItemClicked(CutRes info, int pos) {
                                try {
                                    // Routing through the dispatcher means onEffectItemClick runs
                                    // only once storage permissions are held, either at once or
                                    // after the user grants them.
                                    CutListFragmentWithRewardPermissionsDispatcher.onEffectItemClickWithPermissionCheck(CutListFragmentWithReward.this, info);
                                } catch (Exception e) {
                                }
                            }
                        });
                        adapterList.add(cutEffectListAdapter);

                        views.add(v);
                    }
                    // Pages are replaced wholesale. Old page listeners are cleared first so
                    // repeated rebuilds do not stack listeners.
                    adapterViewpager = new AdapterViewpager(views);
                    viewPager.setAdapter(adapterViewpager);

                    viewPager.clearOnPageChangeListeners();
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Keeps the strip's highlighted group and scroll position in step with
                            // the page the user swiped to.
                            mTopAdapter.setCurSelIndex(position);
                            recyclerViewTop.scrollToPosition(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Returns true only when the stored value for this resource's name is exactly "true". A
     * missing value gives false.
     */
    public boolean isUserEarned(Context context, CutRes info) {
        String watchNum = SharedPrefHelper.getValue(context, "videores_user_earned",
                info.getResName());
        if (watchNum != null && "true".equals(watchNum)) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing at all, not even analytics, unless setUserVisibleHint has marked the fragment
     * visible. After onDetach, callBack is null and only the analytics run.
     */
    protected void jumpToSelectPhoto(CutRes info) {
        if (isVisibleUser) {
            if (callBack != null) {
                callBack.onItemJump(info);
            }
            try {
                FlurryEventUtils.sendFlurryEvent("cuteffect_click_" + info.getGname(), "df", info.getResName());
                FirebaseAnalytics.getInstance(getActivity()).logEvent("cuteffect_waterfall_click", null);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement EffecterItemCallBack fails immediately.
        if (context instanceof EffecterItemCallBack) {
            callBack = (EffecterItemCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ItemClickCallBack");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cutpaster, container, false);
        recyclerViewTop = (RecyclerView) rootView.findViewById(R.id.recyclerview_top);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        ly_network_error = rootView.findViewById(R.id.ly_network_error);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        click_refresh = (TextView) rootView.findViewById(R.id.click_refresh);
        txt_network1 = (TextView) rootView.findViewById(R.id.txt_network1);
        txt_network2 = (TextView) rootView.findViewById(R.id.txt_network2);
        click_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reloads through the singleton, and the result arrives through update,
                // which rebuilds the UI and hides the progress bar.
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    showProgress();
                    ly_network_error.setVisibility(View.GONE);
                    CutCutoutEffectLibData.getInstance().getData(getActivity());
                } else {
                    Toast toast = Toast.makeText(getActivity(), "Please check the network.", Toast.LENGTH_SHORT);
                    // 可以控制toast显示的位置
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        showProgress();
        ly_network_error.setVisibility(View.GONE);

        hideDownloading();
        // Registering before getData means a notification raised by that load reaches update.
        CutCutoutEffectLibData.getInstance().addObserver(this);
        CutCutoutEffectLibData.getInstance().getData(getActivity());
        // The root view is made focusable and focused so that back key events reach the key
        // listener below.
        rootView.setFocusableInTouchMode(true);
        rootView.setFocusable(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    // A back release while the download overlay is visible only hides the overlay
                    // and consumes the key. The download keeps running, and down() may still jump
                    // later while mCutEffectRes is set.
                    if (isVisibleUser && rootView.findViewById(R.id.download_anim).getVisibility() == View.VISIBLE) {
                        hideDownloading();
                        return true;
                    }

                }
                return false;
            }

        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the addObserver in onCreateView. Otherwise the singleton's observer list would
        // keep this fragment referenced and keep calling initData.
        CutCutoutEffectLibData.getInstance().deleteObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on, jumps and reward dialog requests skip the host call.
        callBack = null;
    }

    /**
     * The item whose jump is pending or was last performed. Clearing it in onPause lets the same
     * item be tapped again after returning, and stops a late download callback from jumping.
     */
    CutRes mCutEffectRes = null;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the item here also means a download that finishes while paused hides the
        // overlay without jumping.
        mCutEffectRes = null;
    }

    /**
     * Picks one of three paths. If the content is present, it jumps, but only when this is a
     * different object than mCutEffectRes, so a repeat tap on the same item does nothing. If the
     * item is reward-gated (getIs_rec > 0) and not yet earned, it asks the host for the reward
     * dialog. Otherwise it sends the host null, then downloads. For example, is_rec 1 with the
     * earned flag "true" and missing content takes the download path.
     */
    public void onEffectItemClick(CutRes info) {
        if (info != null && info.isContentExits(getActivity())) {
            if (mCutEffectRes != info) {
                mCutEffectRes = info;
                //跳转
                jumpToSelectPhoto(info);
            }
        } else if (info.getIs_rec() > 0 && !isUserEarned(getActivity(), info)) {
            if (callBack != null)
                callBack.onItemShowRewardDialog(info);
        } else {
            if (callBack != null)
                callBack.onItemShowRewardDialog(null);
            //从网络上下载
            startDownloading(getActivity(), info);
        }
    }

    boolean isVisibleUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisibleUser mirrors the latest hint. It gates jumpToSelectPhoto, the back-key handling
        // and the show analytics event.
        if (isVisibleToUser && !isVisibleUser) {
            isVisibleUser = true;
        } else if (!isVisibleToUser && isVisibleUser) {
            isVisibleUser = false;

        }
        try {
            if (adapterViewpager != null)
                adapterViewpager.notifyDataSetChanged();
        } catch (Exception e) {
        }
        try {

            if (isVisibleUser)
                FirebaseAnalytics.getInstance(getActivity()).logEvent("cuteffect_waterfall_show", null);
        } catch (Exception ex) {
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Ignores the observable and its argument, and rebuilds everything from the singleton's
        // current group list.
        initData();
    }

    public void showDownloading() {

        // Does nothing before onCreateView. Otherwise it posts the overlay's display to the main
        // thread.
        if (recyclerViewTop != null) {
            recyclerViewTop.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        rootView.findViewById(R.id.download_anim).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * If a task for the same zip URL is already running, no new task starts and mCutEffectRes
     * keeps its old value, but the overlay is shown either way. For a resource named abc, the
     * download goes to abc.tmp, then abc.zip, and is unpacked into abc_data/ under DIR plus the
     * package name plus /cuteffect/. The first argument is true only for ONLINE resources.
     */
    public void startDownloading(Context context, CutRes info) {
        if (info == null || !CutMultipleTaskUtil.getInstance().isTaskDownloading(info.getZipUrl())) {
            File file = null;
            String cacheDir = CutCutoutEffectLibData.DIR + context.getPackageName() + "/cuteffect/";
            file = new File(cacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            mCutEffectRes = info;
            String picFile = cacheDir + info.getResName();

            String destFileDir = cacheDir + info.getResName() + "_data/";

            CutMultipleTaskUtil.getInstance().startZipTask(
                    info.getResType() == CutEffectResType.ONLINE,
                    context, info.getZipUrl(), picFile + ".tmp",
                    picFile + ".zip", destFileDir, callback);
        }
        showDownloading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher replay a tap that was waiting on the permission dialog.
        CutListFragmentWithRewardPermissionsDispatcher.onRequestPermissionsResult(CutListFragmentWithReward.this, requestCode, grantResults);
    }
}
