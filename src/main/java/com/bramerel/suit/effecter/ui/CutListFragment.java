/*
 * Shows cut-effect groups as a horizontal tab strip above a ViewPager of two-column staggered
 * grids, and rebuilds both whenever the shared CutCutoutEffectLibData observable notifies it.
 * Creating the view registers this fragment as observer and requests data; each update runs
 * initData, which rebuilds the adapters on the UI thread or shows a network-error panel when no
 * groups came back. Tapping an effect goes through the permission dispatcher to onEffectItemClick,
 * which either opens the effect at once or starts a zip download. The download callback waits for
 * both the download's end and a two-second timer before jumping, and the jump clears the cache and
 * then hands the effect to the host activity's callback.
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
import com.bramerel.suit.effecter.interfaces.EffecterAIItemCallBack;
import com.bramerel.suit.effecter.resource.CutEffectResType;
import com.bramerel.suit.effecter.resource.CutGroupRes;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.tasks.ClearCacheProcess;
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

import com.miribex.styleinstabox.activity.home.DownloadingFragment;

import org.obvivex.sysutillib.screen.ScreenUtil;

public class CutListFragment extends Fragment implements Observer, DownloadingFragment {

    private RecyclerView recyclerViewTop;
    private ViewPager viewPager;
    private View rootView;
    private AdapterViewpager adapterViewpager;
    /**
     * One list adapter per group page, in the same order as the pages; initData clears and refills
     * it on every rebuild.
     */
    private List<CutEffectListAdapter> adapterList = new ArrayList<>();

    /**
     * The effect last clicked; the download callback reads it to know what to open once the
     * download and the two-second wait have both finished.
     */
    CutRes mCutEffectRes = null;
    private CutListTopAdapter mTopAdapter;
    private View ly_network_error;
    private ProgressBar progressBar;
    private TextView click_refresh;
    private TextView txt_network1;
    private TextView txt_network2;

    private EffecterAIItemCallBack callBack;
    /**
     * Set true when a download starts and false when it ends; together with isDownload2s it
     * decides which of the two events triggers the jump.
     */
    boolean isNewResDownloading = false;

    /**
     * Becomes true two seconds after a download starts. Whichever of the timer or down() runs
     * second does the jump, so the overlay shows for at least two seconds: a download ending at
     * 0.5s is ignored by down() and picked up by the timer at 2s, while one ending at 5s is
     * ignored by the timer and jumps from down().
     */
    boolean isDownload2s = false;

    /**
     * Posting defers the visibility change to the UI thread, whatever thread the caller is on.
     */
    private void hideProgress() {
        final View view = rootView.findViewById(R.id.progressBar);
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }

    private void showProgress() {
        final View view = rootView.findViewById(R.id.progressBar);
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows or hides the download overlay through a posted runnable; any exception while doing so
     * is dropped.
     */
    public void hideDownloading(){
        rootView.findViewById(R.id.download_anim).post(new Runnable() {
            @Override
            public void run() {
                try {
                    rootView.findViewById(R.id.download_anim).setVisibility(View.GONE);
                }catch (Exception e){

                }
            }
        });
    }

    public void showDownloading(){
        rootView.findViewById(R.id.download_anim).post(new Runnable() {
            @Override
            public void run() {
                try {
                    rootView.findViewById(R.id.download_anim).setVisibility(View.VISIBLE);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Reacts to the zip task started in onEffectItemClick: start arms the two-second timer, down
     * ends the wait, failed closes the overlay with a toast, and progress is ignored.
     */
    private CutTaskCallback callback = new CutTaskCallback() {
        @Override
        public void start() {
            isNewResDownloading = true;
            isDownload2s = false;

            // The no-argument Handler binds to the calling thread's Looper, so start() must run on
            // a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isDownload2s = true;
                    if(!isNewResDownloading){
                        //jump
                        hideDownloading();

                        try {
                            if(mCutEffectRes!=null){
                                jumpToSelectPhoto(mCutEffectRes);
                            }
                        }catch (Exception e){

                        }
                    }
                }
            },2000);
        }

        @Override
        public void down() {
            // Marks the download finished and jumps only if the two-second timer has already
            // fired; otherwise the timer's runnable will do the jump.
            isNewResDownloading = false;
            if(isDownload2s){
                // 2s
                //jump
                hideDownloading();

                try {
                    if(mCutEffectRes!=null){
                        jumpToSelectPhoto(mCutEffectRes);
                    }
                }catch (Exception e){

                }
            }
        }

        @Override
        public void failed() {
            // Posting through the tab strip runs the hide and the toast on the UI thread; nothing
            // happens if the view was never created. The flags and mCutEffectRes are left as they
            // are.
            if (recyclerViewTop != null) {
                recyclerViewTop.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideDownloading();
                            if(getActivity()!=null){
                                Toast.makeText(getActivity(),"Please check your network",Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){

                        }
                    }
                });
            }
        }

        @Override
        public void progress(int progress, int max) {

        }
    };

    /**
     * Inflates the layout and keeps its views, wires the refresh button and back-key handling,
     * then shows the spinner and starts the data load whose result arrives later through update.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ai_cutpaster, container, false);
        recyclerViewTop = rootView.findViewById(R.id.recyclerview_top);
        viewPager = rootView.findViewById(R.id.view_pager);
        ly_network_error = rootView.findViewById(R.id.ly_network_error);
        progressBar = rootView.findViewById(R.id.progressBar);
        click_refresh = rootView.findViewById(R.id.click_refresh);
        txt_network1 = rootView.findViewById(R.id.txt_network1);
        txt_network2 = rootView.findViewById(R.id.txt_network2);
        // Re-requests data only when a network is available; the result reaches the screen through
        // update, and otherwise a centred toast is shown.
        click_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    showProgress();
                    ly_network_error.setVisibility(View.GONE);
                    //refresh data
                    CutCutoutEffectLibData.getInstance().getData(getActivity());
                } else {
                    Toast toast = Toast.makeText(getActivity(), "Please check the network.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        // Starting state: spinner visible, error panel hidden, and the download overlay hidden
        // until a click starts a download.
        showProgress();
        ly_network_error.setVisibility(View.GONE);

        hideDownloading();

        // Registering before getData means a notification raised by this load reaches the
        // fragment; onDestroy removes the registration.
        CutCutoutEffectLibData.getInstance().addObserver(this);
        CutCutoutEffectLibData.getInstance().getData(getActivity());

        // The root view has to be focusable and focused to receive key events, which the back-key
        // listener below needs.
        rootView.setFocusableInTouchMode(true);
        rootView.setFocusable(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a back-key release while the fragment is visible and the overlay is shown
                // is consumed, and it just hides the overlay; the download callback still runs
                // when the download ends.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if(isVisibleUser) {
                        //handle back key if download anim is displaying
                        if (rootView.findViewById(R.id.download_anim).getVisibility() == View.VISIBLE) {
                            hideDownloading();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Hides the spinner, then rebuilds the tab strip and every pager page inside a runnable posted
     * to the tab strip, so the work runs on the UI thread; any exception during the rebuild is
     * dropped.
     */
    void initData() {
        hideProgress();
        recyclerViewTop.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The previous tab adapter is disposed before being replaced, since each data
                    // update builds a new one.
                    if(mTopAdapter!=null){
                        mTopAdapter.dispose();
                    }
                    mTopAdapter = new CutListTopAdapter(getActivity());
                    mTopAdapter.setRecyclerView(recyclerViewTop);
                    recyclerViewTop.setAdapter(mTopAdapter);
                    mTopAdapter.setRecyclerView(recyclerViewTop);
                    recyclerViewTop.setLayoutManager(new LinearLayoutManager(getActivity(),
                            RecyclerView.HORIZONTAL, false));
                    recyclerViewTop.setItemAnimator(null);
                    mTopAdapter.setSpiralRecyclerAdapterListener(new CutListTopAdapter.CutRecyclerAdapterListener() {
                        @Override
                        public void onRecyclerItemClicked(CutGroupRes res, final int position) {
                            // Tab clicks are ignored until the pager has pages and when the
                            // position is out of range: with three pages, position 3 returns here.
                            if (adapterViewpager == null) {
                                return;
                            }
                            int size = adapterViewpager.getCount();
                            if (size <= 0) {
                                return;
                            }
                            if (position >= size) {
                                return;
                            }
                            try {
                                viewPager.setCurrentItem(position);
                            } catch (Exception e) {

                            }
                        }
                    });

                    List<View> list = new ArrayList<>();
                    // Cleared so a repeated update does not keep adapters from earlier data next
                    // to the new ones.
                    adapterList.clear();

                    List<CutGroupRes> cutDatas = CutCutoutEffectLibData.getInstance().getGroupEffects();

                    // With no groups the tabs and pager are hidden and the error panel is shown;
                    // its first line differs depending on whether a network is available, telling
                    // a bad connection from none.
                    if (cutDatas.size() == 0) {
                        ly_network_error.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        recyclerViewTop.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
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

                    // Each group becomes one page: an inflated layout whose RecyclerView lays its
                    // materials out in two vertical staggered columns.
                    for (int i = 0; i < cutDatas.size(); i++) {
                        CutGroupRes cutGroupRes = cutDatas.get(i);

                        View view = View.inflate(getActivity(), R.layout.ui_cutviewpager_item, null);
                        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
                        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        // With GAP_HANDLING_NONE the layout manager does not move items around to
                        // close gaps between the columns.
                        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                        recyclerView.setLayoutManager(manager);
                        CutEffectListAdapter spiralImageAdapter = new CutEffectListAdapter(getActivity(), cutGroupRes.getMaterial());
                        recyclerView.setAdapter(spiralImageAdapter);

                        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                // Every item gets 5dp on each side, so two neighbouring items end
                                // up 10dp apart and items at the edge sit 5dp in.
                                int spaceInPx = ScreenUtil.dip2px(getActivity(), 5.0f);
                                outRect.top = spaceInPx;
                                outRect.left = spaceInPx;
                                outRect.right = spaceInPx;
                                outRect.bottom = spaceInPx;

                            }
                        });

                        spiralImageAdapter.setEffectItemClickLinstener(new CutEffectListAdapter.EffectItemClickLinstener() {
                            @Override
                            public void onItemClicked(CutRes res, int position) {
                                try{
                                    // Clicks go through the generated dispatcher, which calls
                                    // onEffectItemClick now or after the storage permissions are
                                    // granted; any exception is dropped.
                                    CutListFragmentPermissionsDispatcher.onEffectItemClickWithPermissionCheck(CutListFragment.this, res);
                                }catch (Exception e){

                                }
                            }
                        });

                        adapterList.add(spiralImageAdapter);
                        list.add(view);
                    }


                    // A new pager adapter replaces the old one, and listeners from earlier
                    // rebuilds are removed before adding this one so they do not stack up.
                    adapterViewpager = new AdapterViewpager(list);
                    viewPager.setAdapter(adapterViewpager);
                    viewPager.clearOnPageChangeListeners();
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            // Keeps the tab strip in step with swipes; the tab click listener
                            // above does the reverse.
                            mTopAdapter.setCurSelIndex(i);
                            recyclerViewTop.scrollToPosition(i);
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * The host must implement EffecterAIItemCallBack or attaching throws; the reference is cleared
     * on detach, so a jump finishing after that reaches no callback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EffecterAIItemCallBack) {
            callBack = (EffecterAIItemCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ItemClickCallBack");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callBack = null;
    }

    /**
     * Ignores both arguments; any notification from the data source triggers a full rebuild.
     */
    @Override
    public void update(Observable o, Object arg) {
        initData();
    }


    /**
     * The observer is removed here, in onDestroy, rather than when the view is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CutCutoutEffectLibData.getInstance().deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    boolean isVisibleUser = false;

    /**
     * Keeps isVisibleUser equal to the latest hint, which the back-key handler and
     * jumpToSelectPhoto check, refreshes the pager adapter, and logs a show event while the
     * fragment is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isVisibleUser) {
            isVisibleUser = true;

        } else if (!isVisibleToUser && isVisibleUser) {
            isVisibleUser = false;


        }

        try {
            if (adapterViewpager != null) {
                adapterViewpager.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
        try {
            if(isVisibleUser){
                //当前fragment可见
                FirebaseAnalytics.getInstance(getActivity()).logEvent("cuteffect_waterfall_show", null);
            }
        }catch (Exception e){

        }
    }

    /**
     * Ensures the cuteffect folder exists, then opens the effect at once if its content is already
     * present, or downloads it first. For a resource named x the task writes folder/x.tmp, keeps
     * folder/x.zip and unpacks into folder/x_data/.
     */
    public void onEffectItemClick(CutRes res) {
        String dstFolderPath = CutCutoutEffectLibData.DIR + getActivity().getPackageName() + "/cuteffect/";
        File folder = new File(dstFolderPath);
        if (!folder.exists())
            folder.mkdirs();

        if (res == null || !res.isContentExits(getActivity())) {
            mCutEffectRes = res;

            String zipFile = dstFolderPath + res.getResName();
            String cuteffectPath = dstFolderPath + res.getResName() + "_data/";
            // The resource type tells the zip task whether the package is online.
            boolean isOnline = (res.getResType() == CutEffectResType.ONLINE);
            String url = res.getZipUrl();
            // The download result comes back through callback, which reads mCutEffectRes set just
            // above to know what to open.
            CutMultipleTaskUtil.getInstance().startZipTask(isOnline, getActivity(), url, zipFile + ".tmp", zipFile + ".zip", cuteffectPath, callback);
            //开始下载

            showDownloading();
        } else {
            mCutEffectRes = res;

            jumpToSelectPhoto(res);
        }
    }

    /**
     * Does nothing unless the fragment is visible. Otherwise it runs the cache clear and hands the
     * effect to the host callback only when the clear finishes, then logs click events named after
     * the effect's group.
     */
    protected void jumpToSelectPhoto(final CutRes res) {

        //jump to cutout
        if (isVisibleUser) {
            ClearCacheProcess clearCacheProcess = new ClearCacheProcess();
            clearCacheProcess.setData(getActivity());
            clearCacheProcess.setClearListener(new ClearCacheProcess.ClearListener() {
                @Override
                public void onClearFinish() {
                    if (callBack != null) {
                        callBack.onItemClick(res);
                    }
                }
            });
            clearCacheProcess.execute();

            try {
                FlurryEventUtils.sendFlurryEvent("cuteffect_click_" + res.getGname(), "df", res.getResName());

                FirebaseAnalytics.getInstance(getActivity()).logEvent("cuteffect_waterfall_click", null);
            } catch (Exception e) {

            }

        }
    }

    /**
     * The dispatcher replays a held effect click once the requested permissions come back granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to the dispatcher
        CutListFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }



}
