/*
 * Shows a cut-out body bitmap inside a chosen effect template, lets the user switch effects from a
 * horizontal strip with a group strip above it, and saves the result as a PNG. onCreate reads the
 * starting effect and the person rectangle from the intent, then builds the effect list with two
 * local entries (None, Background) placed before the library effects, which is why library
 * positions get +2. The first global layout measures the visible screen height, then loads the
 * effect's config.json, builds both lists and builds the ad dialogs. A tapped effect is applied at
 * once if its data is already unpacked. Otherwise it is downloaded and unzipped first, and a
 * locked effect needs a reward-ad unlock before that, stored per resource name in shared prefs.
 * The OK button renders the current view through saveEffect and writes it to the pictures folder.
 */
package com.bramerel.suit.effecter.activity;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.levelad.rewardad.RewardAdManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.adapter.EffectListGroupAdapter;
import com.bramerel.suit.effecter.resource.CutEffectResType;
import com.bramerel.suit.effecter.resource.CutGroupRes;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.resource.CutoutPicRect;
import com.bramerel.suit.effecter.ui.EffecterLuckyWatchAdDialog;
import com.bramerel.suit.effecter.ui.EffecterWatchAdDialog;
import com.bramerel.suit.effecter.utils.CutConfig;
import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;
import com.bramerel.suit.effecter.utils.EffectAIFirebaseConfigs;
import com.bramerel.suit.effecter.utils.ExitDialog;
import com.bramerel.suit.effecter.utils.multi.CutAppExecutor;
import com.bramerel.suit.effecter.utils.multi.CutMultipleTaskUtil;
import com.bramerel.suit.effecter.utils.multi.CutTaskCallback;
import com.bramerel.suit.effecter.view.CutCircularProgressView;
import com.bramerel.suit.effecter.view.IEffectInterface;
import com.bramerel.suit.effecter.view.PosterView;
import com.bramerel.suit.effecter.view.backfore.BFWithFilterView;
import com.bramerel.suit.effecter.view.stuffBody.StuffView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obvivex.sysutillib.activity.BaseActivity;
import org.obvivex.sysutillib.crop.BitmapCropper;
import org.obvivex.sysutillib.crop.OnBitmapCropListener;
import org.obvivex.sysutillib.bitmap.output.save.SaveCallback;
import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;
import org.obvivex.sysutillib.bitmap.output.save.BitmapSaver;
import org.obvivex.sysutillib.util.ScreenUtil;
import org.obvivex.sysutillib.util.SharedPrefHelper;
import org.json.JSONObject;

public class EffecterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Currently applied effect: first taken from the "effect_res" extra, then replaced on item
     * click and when a download finishes. itemReally reads its unique id to choose between the
     * Background hook and loading a config.
     */
    protected CutRes mCutEffectRes;
    /**
     * Person rectangle inside oriBitmap from the "person_rect" extra; initType turns it into a
     * RectF and passes null when it is absent.
     */
    CutoutPicRect mCutoutPicRect;
    /**
     * Last parsed config.json; getSaveBitmap reads its "width", so saving depends on initEffectRes
     * having parsed a config.
     */
    JSONObject mJSONObject;
    FrameLayout mainView_container;
    /**
     * Effect view currently in mainView_container; created in initType and destroyed in onDestroy.
     */
    private IEffectInterface mainView;
    /**
     * Index into mCutEffectResList, where 0 is None and 1 is Background, so a library position p
     * maps to p + 2.
     */
    private int mCutPos = 0;
    /**
     * Index into mCutGroupRes used for the initial highlight of the group strip.
     */
    private int mGroupPos = 0;
    /**
     * Order after onCreate: None at 0, Background at 1, then the library effects in library order.
     */
    List<CutRes> mCutEffectResList = new ArrayList<>();
    /**
     * Library groups with the first group removed in onCreate.
     */
    List<CutGroupRes> mCutGroupRes = new ArrayList<>();
    /**
     * Cut-out body bitmap shown in every effect; taken from CutWrap.cutout at start and again
     * after the adjust-mask result.
     */
    Bitmap oriBitmap;
    RecyclerView content_list;
    LinearLayoutManager layoutManager;
    private ListAdapter adapter;
    private EffectListGroupAdapter mTopAdapter;
    private RecyclerView recyclerViewTop;
    private int noneW;
    /**
     * Running horizontal scroll offset of content_list in pixels, added to in onScrolled and
     * seeded in initList, so a group click can turn an absolute target into the relative distance
     * scrollBy needs.
     */
    int scrolledX = 0;
    private int screenW;
    /**
     * Visible window height, 0 until the first global layout; it also acts as the one-shot guard
     * for that listener.
     */
    private int screenH;
    /**
     * Reset on every resume and set after the first successful save since then.
     */
    boolean isSave = false;
    /**
     * Effect waiting on a reward-ad unlock; null when the tapped effect downloads without an ad.
     */
    CutRes mWatchAdRes;
    EffecterWatchAdDialog watchAdDialog;
    EffecterLuckyWatchAdDialog luckyWatchAdDialog;
    /**
     * Callbacks for the reward ad started from the watch dialog; each one that acts works on
     * mWatchAdRes.
     */
    private RewardAdManager.OnRewardAdManagerShowAdListener showAdListener = new RewardAdManager.OnRewardAdManagerShowAdListener() {
        @Override
        public void showSucc() {
            // Once the ad is on screen, the loading state is dropped and the next ad is preloaded.
            watchAdDialog.hideLoadingAd();

            getRewardAdManager().load(EffecterActivity.this, null);
        }

        @Override
        public void showFail(int errorCode) {

        }

        @Override
        public void onAdClick() {

        }

        // Downloads only if onAdEarn already recorded the unlock, so closing the ad without the
        // reward leaves the item locked and the dialog open.
        @Override
        public void onAdColse() {
            //广告关闭
            if (mWatchAdRes != null) {
                if (isUserEarned(mWatchAdRes)) {
                    if (watchAdDialog != null) {
                        watchAdDialog.hide();
                    }

                    downloadRes();
                }
            }
        }

        @Override
        public void onAdEarn() {
            //广告获得用户奖励
            if (mWatchAdRes != null) {
                // Persists the unlock under the resource name, so it survives restarts.
                setUserEarned(mWatchAdRes);
            }
        }

        @Override
        public void reloadAd() {

        }

        // A timeout counts as an unlock: the earn is recorded and the lucky dialog replaces the
        // watch dialog; both of its buttons call downloadRes.
        @Override
        public void onAdTimeOut() {
            if (mWatchAdRes != null) {
                setUserEarned(mWatchAdRes);

                watchAdDialog.hide();
                luckyWatchAdDialog.setUnlockRes(mWatchAdRes);
                luckyWatchAdDialog.show();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the saved flag so a new save after returning is recorded again, and preloads an
        // ad.
        isSave = false;

        getRewardAdManager().load(this, null);
    }

    /**
     * Adapter for the effect strip. Position 0 (None) uses its own layout, and selectIdx marks the
     * highlighted item, -1 meaning none.
     */
    public class ListAdapter extends RecyclerView.Adapter {

        private List<CutRes> effects;
        private Context mContext;
        private int selectIdx = -1;
        /**
         * Previous selection, kept only so its row can be refreshed to clear its highlight.
         */
        private int preIdx = -1;

        public ListAdapter(Context context, List<CutRes> effects, int selectIndex) {
            this.mContext = context;
            this.effects = effects;
            selectIdx = selectIndex;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0, the None entry, gets the separate layout.
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v;
            if (viewType == 0) {
                v = LayoutInflater.from(mContext).inflate(R.layout.item_cut_view_item_none, parent, false);
            } else {
                v = LayoutInflater.from(mContext).inflate(R.layout.item_cut_view_item, parent, false);
            }

            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MyViewHolder) {
                MyViewHolder viewHolder = (MyViewHolder) holder;

                viewHolder.setData(position);

                // Rebinds the shared download callback, keyed by zip url, to this holder, so a
                // recycled holder receives progress for the item it now shows and not for its
                // previous item.
                CutMultipleTaskUtil.getInstance().configCallback(viewHolder.callback, effects.get(position).getZipUrl());

                // The progress overlay follows the task state, so an item scrolled back into view
                // keeps showing a download that is still running.
                if (isResDownloading(effects.get(position))) {
                    viewHolder.progressContainer.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.progressContainer.setVisibility(View.GONE);
                }


                if (selectIdx == position) {
                    holder.itemView.setSelected(true);
                } else {
                    holder.itemView.setSelected(false);
                }
            }
        }

        @Override
        public int getItemCount() {
            return effects == null ? 0 : effects.size();
        }

        /**
         * Holds one strip item; its own callback drives its progress overlay and applies the
         * effect when its download completes.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private View itemV;
            private FrameLayout root;

            private FrameLayout root_con;
            private ImageView img;
            private View select_logo;
            private View lockTag;
            private TextView name;

            private View progressContainer;
            private CutCircularProgressView progressView;

            public MyViewHolder(View v) {
                super(v);
                this.itemV = v;
                root = (FrameLayout) v.findViewById(R.id.root);
                root_con = (FrameLayout) v.findViewById(R.id.bi_root_con);
                select_logo = v.findViewById(R.id.bi_select_logo);

                img = (ImageView) v.findViewById(R.id.img);

                name = (TextView) v.findViewById(R.id.bi_name);
                // Names are never shown in this strip.
                name.setVisibility(View.GONE);

                progressContainer = v.findViewById(R.id.bi_progressContainer);
                progressView = (CutCircularProgressView) v.findViewById(R.id.bi_progress);

                lockTag = v.findViewById(R.id.item_tag_lock);

                // Taps are ignored while the item downloads. Unpacked content is applied directly.
                // Missing content is first selected, then either gated by the watch-ad dialog
                // (is_rec > 0 and not yet earned) or downloaded at once.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = getAdapterPosition();
                        // getAdapterPosition can be NO_POSITION during layout changes, and the
                        // bounds check guards against a stale index.
                        if (index != RecyclerView.NO_POSITION && (index >= 0 && index < effects.size())) {
                            CutRes res = effects.get(index);
                            if (res != null) {
                                if (!isResDownloading(res)) {
                                    if (res.isContentExits(img.getContext())) {
                                        // Reselecting the current item does nothing, except for
                                        // the Background entry, which fires on every tap; e.g.
                                        // with selectIdx 1, tapping Background again still calls
                                        // onItemClicked(1), while tapping selected item 5 again is
                                        // ignored.
                                        if (index != selectIdx || TextUtils.equals("addresrabsd", res.getUniqueId())) {
                                            updateItemStatus(index);
                                            if (mEffectItemClickLinstener != null) {
                                                mEffectItemClickLinstener.onItemClicked(index);
                                            }
                                        }
                                    } else {
                                        // Selection is set before the download because down()
                                        // takes selectIdx as the effect that just finished.
                                        updateItemStatus(index);

                                        if (res.getIs_rec() > 0 && !isUserEarned(res)) {
                                            mWatchAdRes = res;
                                            getRewardAdManager().load(EffecterActivity.this, null);
                                            if (watchAdDialog != null) {
                                                watchAdDialog.setUnlockRes(res);
                                                watchAdDialog.show();
                                            }
                                        } else {
                                            mWatchAdRes = null;
                                            startDownloadRes(res);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }

            /**
             * Position 0 loads at a fixed 34x80 dp with no placeholder; the others are
             * center-cropped with the default icon as placeholder. Any exception is only logged,
             * so a bad entry leaves the holder's old image.
             */
            public void setData(int index) {
                try {
                    CutRes res = effects.get(index);
                    if (index > 0) {
                        Glide.with(mContext).asBitmap().load(res.getImgUrl())
                                .apply(
                                        new RequestOptions()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .centerCrop()
                                                .placeholder(R.drawable.icon_effect_list_default))
                                .into(img);
                    } else {
                        int w = ScreenUtil.dip2px(mContext, 34);
                        int h = ScreenUtil.dip2px(mContext, 80);

                        Glide.with(mContext).asBitmap().load(res.getImgUrl())
                                .apply(
                                        new RequestOptions()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .centerCrop()
                                                .override(w, h)
                                ).into(img);
                    }

                    if (res.getIs_rec() > 0 && !isUserEarned(res)) {
                        lockTag.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the item layout the same whether or not
                        // the lock shows.
                        lockTag.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Refreshes the old and new rows, then scrolls by the distance from the item's center
             * to the screen center; e.g. screenW 1080, left 700, width 264 gives 700 - 540 + 132 =
             * 292 px to the right, centering the item. An out-of-range index changes no selection
             * but still scrolls.
             */
            public void updateItemStatus(int index) {
                if (index >= 0 && index < effects.size()) {
                    preIdx = selectIdx;
                    notifyItemChanged(preIdx);//原来选择的取消

                    selectIdx = index;
                    notifyItemChanged(selectIdx);
                }

                if (content_list != null) {
                    int mScroll = (int) (itemView.getLeft() - screenW / 2f + itemView.getWidth() / 2f);
                    content_list.smoothScrollBy(mScroll, 0);
                }
            }

            /**
             * Archive paths are DIR + package + "/cuteffect/" + name: data goes to ".tmp", then
             * ".zip", and is unpacked into "<name>_data/", the folder initEffectRes later reads
             * config.json from. Only ONLINE resources are marked online for the task.
             */
            public void startDownloadRes(CutRes res) {
                String outputPath = CutCutoutEffectLibData.DIR + img.getContext().getPackageName() + "/cuteffect/" + res.getResName();
                String outputFolderPath = CutCutoutEffectLibData.DIR + img.getContext().getPackageName() + "/cuteffect/" + res.getResName() + "_data/";
                CutMultipleTaskUtil.getInstance().startZipTask(res.getResType() == CutEffectResType.ONLINE, img.getContext(),
                        res.getZipUrl(), outputPath + ".tmp", outputPath + ".zip", outputFolderPath, callback);

                // Shows the full-screen downloading indicator, which backDialog can hide.
                showDownloading();
            }

            /**
             * Lifecycle of one download for this holder: start and progress show the overlay, down
             * applies the result, failed only clears the indicators.
             */
            private CutTaskCallback callback = new CutTaskCallback() {
                @Override
                public void start() {
                    if (progressContainer.getVisibility() == View.GONE) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                    notifyItemChanged(getAdapterPosition());
                }

                @Override
                public void progress(int progress, int fileSize) {
                    if (progressContainer.getVisibility() == View.GONE) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                    // Fraction done, e.g. 512 of 2048 gives 0.25.
                    float ratio = (float) progress / fileSize;
                    progressView.setProgress(ratio);
                }

                @Override
                public void down() {
                    notifyItemChanged(getAdapterPosition());
                    hideDownloading();

                    // The finished effect is taken from the current selection, not from the
                    // downloaded resource, and is applied at once.
                    mCutPos = selectIdx;
                    mCutEffectRes = mCutEffectResList.get(mCutPos);
                    itemReally();
                }

                @Override
                public void failed() {
                    hideDownloading();
                    notifyItemChanged(getAdapterPosition());
                }
            };
        }

        /**
         * Clears the highlight without scrolling or applying anything.
         */
        public void selectNone() {
            preIdx = selectIdx;
            selectIdx = -1;
            notifyItemChanged(preIdx);
        }

        public void setEffectItemClickLinstener(EffectItemClickLinstener mEffectItemClickLinstener) {
            this.mEffectItemClickLinstener = mEffectItemClickLinstener;
        }

        private EffectItemClickLinstener mEffectItemClickLinstener;
    }

    /**
     * Starts the pending ad-gated download through the visible holder of mWatchAdRes, so its
     * progress shows on that item. Library position + 2 gives the adapter position, and
     * subtracting the first visible position gives the child index; e.g. library 7 gives 9, and
     * with first visible 6 that is child 3. If the item is off screen, nothing is downloaded.
     */
    public void downloadRes() {
        if (mWatchAdRes != null) {
            int firstIndex = layoutManager.findFirstVisibleItemPosition();
            int allIndex = CutCutoutEffectLibData.getInstance().getEffectPosByRes(mWatchAdRes) + 2;
            int index = allIndex - firstIndex;

            if (index >= 0) {
                View view = content_list.getChildAt(index);
                // the item may be scrolled out of the visible children
                if (view != null && content_list.getChildViewHolder(view) != null) {

                    ((ListAdapter.MyViewHolder) content_list.getChildViewHolder(view)).startDownloadRes(mWatchAdRes);
                }
            }
        }
    }

    /**
     * Inserts the two local entries at the front and starts unpacking both from assets with no
     * callback. Background is added first, then None at 0, which leaves None at 0 and Background
     * at 1.
     */
    private void initTwoLocal() {
        try {
            if (mCutEffectResList == null) {
                mCutEffectResList = new ArrayList<>();
            }
            {
                CutRes res = new CutRes();
                res.setResName("None");
                res.setResType(CutEffectResType.ASSETS);
                res.setZipUrl("cut/None/data.zip");
                res.setUniqueId("noneresrabs");
                res.setIcon_h(775);
                res.setIcon_w(719);
                res.setImgUrl("file:///android_asset/cut/None/none.png");
                {
                    CutRes resUser = new CutRes();
                    resUser.setResName("Background");
                    resUser.setResType(CutEffectResType.ASSETS);
                    resUser.setZipUrl("cut/User/data.zip");
                    resUser.setUniqueId("addresrabsd");
                    resUser.setImgUrl("file:///android_asset/cut/User/add.png");
                    mCutEffectResList.add(0, resUser);
                }
                mCutEffectResList.add(0, res);


                String outputPath = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + res.getResName();
                String outputFolderPath = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + res.getResName() + "_data/";
                CutMultipleTaskUtil.getInstance().startZipTask(res.getResType() == CutEffectResType.ONLINE, this,
                        res.getZipUrl(), outputPath + ".tmp", outputPath + ".zip", outputFolderPath, null);
            }
            {
                // Index 1 is the Background entry inserted above.
                CutRes resUser = mCutEffectResList.get(1);
                String outputPathUser = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + resUser.getResName();
                String outputFolderPathUser = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + resUser.getResName() + "_data/";
                CutMultipleTaskUtil.getInstance().startZipTask(resUser.getResType() == CutEffectResType.ONLINE, this,
                        resUser.getZipUrl(), outputPathUser + ".tmp", outputPathUser + ".zip", outputFolderPathUser, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the keys "type", "view", "width" and "height". Any missing key throws and is only
     * logged, so the current view stays as it was.
     */
    void initData(String outputFolderPath, JSONObject json) {
        try {
            String type = json.getString("type");
            mCutEffectRes.setType(type);
            initType(type, outputFolderPath, json.getString("view"), json.getInt("width"), json.getInt("height"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the container, builds a view for "paste", "fore_back_filter" or "stuff_body", hands
     * it the config and body bitmap, then adds it centered at the largest size that keeps the w:h
     * design ratio.
     */
    private void initType(String type, String outputFolderPath, String json, int w, int h) {
        if (mainView_container.getChildCount() > 0) {
            mainView_container.removeAllViews();
        }

        if (TextUtils.equals(type, "paste")) {
            mainView = new PosterView(this);
        } else if (TextUtils.equals(type, "fore_back_filter")) {
            mainView = new BFWithFilterView(this);
        } else if (TextUtils.equals(type, "stuff_body")) {
            mainView = new StuffView(this);
        }

        if (mainView == null) {
            return;
        }

        RectF rectF = null;

        if (mCutoutPicRect != null) {
            rectF = new RectF(mCutoutPicRect.getLeft(), mCutoutPicRect.getTop(),
                    mCutoutPicRect.getRight(), mCutoutPicRect.getBottom());
        }

        // Configuration comes before the body bitmap is set.
        mainView.configWithJson(outputFolderPath, json);

        mainView.setBodyContent(oriBitmap, rectF);

        int wContainer = ScreenUtil.getScreenWidth(this);
        // Height left for the effect after 290 dp of surrounding UI, which is why this waits for
        // screenH from the first layout.
        int hContainer = screenH - ScreenUtil.dip2px(this, 290);

        // Fit ratio; e.g. container 1080x1500 and design 720x1280 give min(1.5, 1.171875), so the
        // view is 843x1500.
        float ratio = Math.min((float) wContainer / w, (float) hContainer / h);

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams((int) (ratio * w), (int) (ratio * h));
        frameLayoutParams.gravity = Gravity.CENTER;

        mainView_container.addView((View) mainView, frameLayoutParams);
    }

    /**
     * Reads "<name>_data/config.json" for the current effect and applies it. A missing file or a
     * parse error changes nothing, and mJSONObject keeps its previous value.
     */
    void initEffectRes() {
        if (mCutEffectRes == null) {
            return;
        }
        String outputFolderPath = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + mCutEffectRes.getResName() + "_data";
        File jsonFile = new File(outputFolderPath + "/config.json");
        if (jsonFile.exists()) {
            try {
                InputStreamReader isr = new InputStreamReader(new FileInputStream(jsonFile.getAbsolutePath()));
                BufferedReader reader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                isr.close();
                String s = sb.toString();
                mJSONObject = new JSONObject(s);
                if (mJSONObject != null) {
                    initData(outputFolderPath, mJSONObject);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the group strip and the effect strip and links them: a group tap scrolls the effects
     * to that group's first item, and scrolling the effects moves the group highlight. Calling it
     * again disposes the previous group adapter first.
     */
    void initList() {
        if (mTopAdapter != null) {
            mTopAdapter.dispose();
        }

        mTopAdapter = new EffectListGroupAdapter(EffecterActivity.this, mCutGroupRes);
        recyclerViewTop.setAdapter(mTopAdapter);
        recyclerViewTop.setLayoutManager(new LinearLayoutManager(EffecterActivity.this, RecyclerView.HORIZONTAL, false));
        mTopAdapter.setSpiralRecyclerAdapterListener(new EffectListGroupAdapter.CutRecyclerAdapterListener() {
            @Override
            public void onRecyclerItemClicked(CutGroupRes item, int index) {
                try {
                    // Starts at 2 to skip the local entries, then adds the sizes of the groups
                    // before the clicked one; e.g. sizes 5 and 4 with index 2 give 11.
                    int res_pos = 2;
                    for (int i = 0; i < index; i++) {
                        res_pos += mCutGroupRes.get(i).getMaterial().size();
                    }

                    int w = ScreenUtil.dip2px(EffecterActivity.this, 88);
                    int p = ScreenUtil.dip2px(EffecterActivity.this, 42);
                    // Offset this layout expects: 88 dp per item after a 42 dp lead, e.g. res_pos
                    // 11 gives 10 * 88 + 42 = 922 dp in pixels.
                    int scrollX = (res_pos - 1) * w + p;
                    // Subtracting scrolledX turns the absolute offset into the relative distance
                    // scrollBy takes.
                    content_list.scrollBy(scrollX - scrolledX, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mTopAdapter.setCurSelIndex(mGroupPos);
        recyclerViewTop.scrollToPosition(mGroupPos);
        recyclerViewTop.setItemAnimator(null);

        layoutManager = new LinearLayoutManager(EffecterActivity.this, RecyclerView.HORIZONTAL, false);
        content_list.setLayoutManager(layoutManager);
        adapter = new ListAdapter(EffecterActivity.this, mCutEffectResList, mCutPos);
        content_list.setAdapter(adapter);
        content_list.setItemAnimator(null);
        adapter.setEffectItemClickLinstener(new EffectItemClickLinstener() {
            @Override
            public void onItemClicked(int index) {
                // Applies the tapped entry at once; this listener only runs for content that is
                // already unpacked.
                mCutPos = index;
                mCutEffectRes = mCutEffectResList.get(mCutPos);
                Map<String, String> stringStringMap = new HashMap<>();
                String gname = mCutEffectRes.getGname();
                String resname = mCutEffectRes.getResName();
                stringStringMap.put(gname, resname);
                itemReally();

                noneOrUser(false, false);
            }
        });
        content_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledX += dx;
                // First fully visible item; -1 when none is fully visible, which makes get throw,
                // and that is caught.
                int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                try {
                    CutRes res = mCutEffectResList.get(firstVisibleItemPosition);
                    int resposition = 0;
                    // Groups are matched by name; with no match, index 0 is highlighted.
                    for (int i = 0; i < mCutGroupRes.size(); i++) {
                        if (res.getGname().equals(mCutGroupRes.get(i).getName())) {
                            resposition = i;
                            break;
                        }
                    }

                    mTopAdapter.setCurSelIndex(resposition);
                    recyclerViewTop.scrollToPosition(resposition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // scrolledX is seeded with the same 88/42 dp formula the group click uses, so later
            // deltas line up.
            content_list.scrollToPosition(mCutPos);
            scrolledX = (mCutPos - 1) * ScreenUtil.dip2px(EffecterActivity.this, 88) + ScreenUtil.dip2px(EffecterActivity.this, 42);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds two full-size overlay dialogs to watch_ad_effect_root, both hidden until used. The
     * watch button shows the ad with a timeout of the configured seconds times 1000 ms.
     */
    void initWatchAdDialog() {
        FrameLayout fl = (FrameLayout) findViewById(R.id.watch_ad_effect_root);

        watchAdDialog = new EffecterWatchAdDialog(this, new EffecterWatchAdDialog.IWarchDialog() {
            @Override
            public void close() {
                watchAdDialog.hide();
            }

            @Override
            public void watchClick() {
                watchAdDialog.showLoadingAd();

                getRewardAdManager().showAd(EffecterActivity.this, EffectAIFirebaseConfigs.getTimeOverTime() * 1000, showAdListener);
            }
        });
        fl.addView(watchAdDialog, new FrameLayout.LayoutParams(-1, -1));
        watchAdDialog.hide();

        luckyWatchAdDialog = new EffecterLuckyWatchAdDialog(this, new EffecterLuckyWatchAdDialog.ILuckyWarchDialog() {
            @Override
            public void close() {
                downloadRes();
            }

            @Override
            public void watchClick() {
                downloadRes();
            }
        });
        fl.addView(luckyWatchAdDialog, new FrameLayout.LayoutParams(-1, -1));
        luckyWatchAdDialog.hide();
    }

    /**
     * Sets a 300 ms fade in and fade out for effect views added to or removed from the container.
     * LayoutTransition applies each animator to the child being changed, not to the Activity
     * passed as the target.
     */
    private void configContainerAni() {
        if (mainView_container == null) {
            mainView_container = (FrameLayout) findViewById(R.id.poster_mainView_container);
        }

        if (mainView_container == null) {
            return;
        }

        LayoutTransition mTransition = new LayoutTransition();
        mTransition.setDuration(300);

        ObjectAnimator appearingAnimatorAlpha = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));

        ObjectAnimator disappearingAnimatorAlpha = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));

        mTransition.setAnimator(LayoutTransition.APPEARING, appearingAnimatorAlpha);
        mTransition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnimatorAlpha);

        mainView_container.setLayoutTransition(mTransition);
    }

    /**
     * Copies the bitmap on the calling thread, so the background write sees a fixed snapshot even
     * if oriBitmap is replaced, then writes it as PNG to "just.tmp" in the app's external files
     * folder.
     */
    private void saveTmp() {
        try {
            if (oriBitmap != null && !oriBitmap.isRecycled()) {
                final Bitmap bitmap = oriBitmap.copy(Bitmap.Config.ARGB_8888, true);

                CutAppExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FileOutputStream fos = new FileOutputStream(getExternalFilesDir(null).getAbsolutePath() + File.separator + "just.tmp");
                            try {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            } finally {
                                fos.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Crops the picked image to the configured maximum size, then builds a fore_back_filter view
     * with no data folder and sets the crop as its background. The inline config fills the height
     * for landscape images and the width for portrait or square ones.
     */
    private void configUserPath(Uri uri) {
        BitmapCropper.cropBitmap(this, uri, CutConfig.getCropPhotoMaxSize(this), new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(final Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();

                    String json;

                    if (w > h) {
                        json = "{\"f_type\":9,\"h_percent\":\"1.0\"}";
                    } else {
                        json = "{\"f_type\":9,\"w_percent\":\"1.0\"}";
                    }

                    initType("fore_back_filter", "", json, w, h);

                    if (mainView instanceof BFWithFilterView) {
                        ((BFWithFilterView) mainView).setUserBg(bitmap);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the picture picker; the chosen Uri arrives under
        // CutConfig.SELECTPICTUREPATH.
        if (requestCode == 5170) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri uri = null;

                    try {
                        uri = data.getParcelableExtra(CutConfig.SELECTPICTUREPATH);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (uri == null) {
                        return;
                    }

                    configUserPath(uri);
                }
            }
        } else if (requestCode == 21860) {
            if (resultCode == Activity.RESULT_OK) {
                Bitmap bitmap = CutWrap.cutout;
                if (bitmap != null && !bitmap.isRecycled()) {
                    oriBitmap = bitmap;
                    saveTmp();

                    if (mainView != null) {
                        mainView.updateBodyContent(oriBitmap, false);
                    }
                }
            }
        }
    }

    /**
     * Reads the starting effect and rect, builds the groups and the effect list, and maps the
     * effect to list and group positions. Views that need measured sizes are set up later in the
     * first global layout.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effecter);

        Intent intent = getIntent();

        if (intent == null) {
            finish();
            return;
        }

        mCutEffectRes = (CutRes) intent.getSerializableExtra("effect_res");
        mCutoutPicRect = (CutoutPicRect) intent.getSerializableExtra("person_rect");

        if (mCutEffectRes != null) {
            mCutGroupRes.addAll(CutCutoutEffectLibData.getInstance().getGroupEffects());
            // An empty group list ends the activity before the first group is removed.
            if (mCutGroupRes.size() == 0) {
                finish();
                return;
            }
            mCutGroupRes.remove(0);

            mCutEffectResList.addAll(CutCutoutEffectLibData.getInstance().getEffects());

            initTwoLocal();

            mCutPos = CutCutoutEffectLibData.getInstance().getEffectPosByRes(mCutEffectRes) + 2;
            mGroupPos = CutCutoutEffectLibData.getInstance().getEffectGroupByRes(mCutEffectRes);

            // A position below 2 means the library gave a negative position for the effect, so
            // there is nothing to show.
            if (mCutPos < 2) {
                finish();
                return;
            }
        }

        Bitmap bitmap = CutWrap.cutout;
        oriBitmap = bitmap;
        if (oriBitmap == null || oriBitmap.isRecycled()) {
            finish();
        }

        saveTmp();

        screenW = ScreenUtil.getScreenWidth(this);

        noneW = ScreenUtil.dip2px(this, 116);

        findViewById(R.id.post_manual_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(EffecterActivity.this, AdjustMaskActivity.class).putExtra("for_adjust_mask", true), 21860);
            }
        });

        recyclerViewTop = (RecyclerView) findViewById(R.id.recyclerview_top);
        content_list = findViewById(R.id.poster_content_list);
        mainView_container = (FrameLayout) findViewById(R.id.poster_mainView_container);

        configContainerAni();

        findViewById(R.id.top_back_container).setOnClickListener(this);
        findViewById(R.id.top_ok_container).setOnClickListener(this);

        // Waits for the first layout so the visible frame height is known; initType needs it for
        // sizing. The screenH check and removing the listener make it run once.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (screenH > 0) {
                    return;
                }

                Rect r = new Rect();
                EffecterActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                screenH = r.bottom - r.top;

                initEffectRes();

                initList();

                hideDownloading();

                initWatchAdDialog();

                EffecterActivity.this.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainView != null) {
            mainView.destroy();
        }

        // Also calls SplashUtils.clean when the activity is destroyed.
        SplashUtils.clean();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes through backDialog and is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_back_container) {
            backDialog();
        } else if (id == R.id.top_ok_container) {
            getShareAct(getSaveBitmap());
        }
    }

    /**
     * Back closes the top layer first: the lucky dialog, then a loading ad (marked as
     * user-cancelled), then the watch dialog, then the downloading indicator, and only then the
     * exit confirmation.
     */
    private void backDialog() {
        if (luckyWatchAdDialog != null && luckyWatchAdDialog.onBackPressed()) {
            return;
        }

        if (watchAdDialog != null && watchAdDialog.isLoadingAdShowing()) {
            watchAdDialog.hideLoadingAd();
            getRewardAdManager().setUserCancel(true);
            return;
        }

        if (watchAdDialog != null && watchAdDialog.onBackPressed()) {
            return;
        }

        if (findViewById(R.id.download_anim).getVisibility() == View.VISIBLE) {
            hideDownloading();
            return;
        }

        new ExitDialog(EffecterActivity.this, new ExitDialog.IExitDialog() {
            @Override
            public void confirm() {
                showBackInter();
                finish();
            }
        }).show();
    }

    /**
     * Called before finish on a confirmed exit; empty in this class.
     */
    protected void showBackInter() {

    }

    /**
     * Renders the current effect at the config's "width". Returns null when there is no view, no
     * usable body bitmap, no parsed config (the exception is caught), or when the result is
     * oriBitmap itself or recycled.
     */
    private Bitmap getSaveBitmap() {
        try {
            if (mainView != null) {
                if (oriBitmap != null && !oriBitmap.isRecycled()) {
                    int saveW = mJSONObject.getInt("width");
                    Bitmap result = mainView.saveEffect(saveW);

                    if (result != null && oriBitmap != result && !result.isRecycled()) {
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private boolean isResDownloading(CutRes res) {
        // Download state is looked up by zip url, so entries sharing a url share that state.
        return res != null && CutMultipleTaskUtil.getInstance().isTaskDownloading(res.getZipUrl());
    }

    public interface EffectItemClickLinstener {
        void onItemClicked(int position);
    }

    /**
     * A null or recycled bitmap only shows a toast. Otherwise it saves as PNG to the pictures
     * folder under "SnapPic", with the progress dialog shown until success or failure.
     */
    protected void getShareAct(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(this, "Save Failed", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            showProcessDialog();

            BitmapSaver.saveBitmap(getApplicationContext(), bitmap, SaveDIR.PICTURES,
                    "SnapPic", Bitmap.CompressFormat.PNG, new SaveCallback() {
                        @Override
                        public void onSaveDone(Uri saveUri) {
                            dismissProcessDialog();

                            if (isSave) {
                                return;
                            }

                            isSave = true;
                        }

                        @Override
                        public void onSavingException(Exception e) {
                            dismissProcessDialog();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isUserEarned(CutRes res) {
        // Unlocks are read from the "videores_user_earned" prefs by resource name, so resources
        // with the same name share one unlock.
        String result = SharedPrefHelper.getValue(this, "videores_user_earned", res.getResName());
        if (result != null) {
            return "true".equals(result);
        }
        return false;
    }

    private void setUserEarned(CutRes res) {
        SharedPrefHelper.putValue(this, "videores_user_earned", res.getResName(), "true");
    }

    /**
     * Source of the reward ad manager for every ad call here; this class returns null and the
     * method is protected so a subclass can supply one.
     */
    protected RewardAdManager getRewardAdManager() {
        return null;
    }

    private void hideDownloading() {
        // Runs on the UI thread, so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.download_anim).setVisibility(View.GONE);
            }
        });
    }

    private void showDownloading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.download_anim).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The Background entry calls the addItemClick hook; any other entry loads its config.json and
     * rebuilds the view.
     */
    private void itemReally() {
        if (TextUtils.equals(mCutEffectRes.getUniqueId(), "addresrabsd")) {
            addItemClick();
        } else {
            initEffectRes();
        }
    }

    private void noneOrUser(boolean isNone, boolean isUser) {

    }

    /**
     * Hook run when the Background entry is applied; empty in this class.
     */
    protected void addItemClick() {

    }
}
