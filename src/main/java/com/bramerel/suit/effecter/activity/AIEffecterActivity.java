/*
 * Shows the cut-out subject of a cached image inside an effect view picked from a horizontal list,
 * and puts a rewarded ad in front of sharing when the effect is locked, with an interstitial and
 * an in-layout ad as fallbacks. onCreate reads the effect, person rectangle, AIItem and image URI
 * from the Intent and builds the effect list with a None and a Background entry at positions 0 and
 * 1. It then waits for the first global layout to measure the visible height. After that,
 * initBitmap reads the original and any saved mask, initResult combines them into resultBitmap,
 * and initEffectRes loads the effect's config.json so initType can place a sized PosterView,
 * BFWithFilterView or StuffView. The group list and the effect list steer each other through the
 * shared scrolledX offset, and unlock state per resource is kept in shared preferences under
 * "videores_user_earned".
 */
package com.bramerel.suit.effecter.activity;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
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

import com.miribex.levelad.intad.PicsJoinIntAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.adapter.EffectListGroupAdapter;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.resource.CutEffectResType;
import com.bramerel.suit.effecter.resource.CutGroupRes;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.resource.CutoutPicRect;
import com.bramerel.suit.effecter.tasks.PicReadProcess;
import com.bramerel.suit.effecter.tasks.SavePicProcess;
import com.bramerel.suit.effecter.ui.EffecterAIWatchAdDialog;
import com.bramerel.suit.effecter.ui.ErrorTipsDialolg;
import com.bramerel.suit.effecter.ui.ViewMunualMask;
import com.bramerel.suit.effecter.ui.ViewRecIntAd;
import com.bramerel.suit.effecter.utils.CutConfig;
import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;
import com.bramerel.suit.effecter.utils.CutPasteUtils;
import com.bramerel.suit.effecter.utils.EffectAIFirebaseConfigs;
import com.bramerel.suit.effecter.utils.ExitDialog;
import com.bramerel.suit.effecter.utils.FlurryEventUtils;
import com.bramerel.suit.effecter.utils.NetWorkUtil;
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
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysutillib.activity.BaseActivity;
import org.obvivex.sysutillib.bitmap.BitmapCrop;
import org.obvivex.sysutillib.bitmap.OnBitmapCropListener;
import org.obvivex.sysutillib.util.ScreenUtil;
import org.obvivex.sysutillib.util.SharedPrefHelper;
import org.json.JSONObject;

public class AIEffecterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the reselect activity started by the cartoon_again button; onActivityResult
     * matches it to take the returned AIItem.
     */
    public static int CARTOON_RESELECT_CODE = 18;
    private int screenW;
    private int noneW;
    RecyclerView content_list;
    private ListAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Index into mCutEffectResList, which holds None at 0 and Background at 1 ahead of the library
     * effects, so library position p appears here as p + 2.
     */
    private int mCutPos = 0;
    /**
     * Index into mCutGroupRes; onCreate removes the library's first group from that list, and this
     * index preselects and scrolls the top list in initList.
     */
    private int mGroupPos = 0;
    List<CutRes> mCutEffectResList = new ArrayList<CutRes>();
    private RecyclerView recyclerViewTop;
    private EffectListGroupAdapter mTopAdapter;
    List<CutGroupRes> mCutGroupRes = new ArrayList<>();
    /**
     * Person rectangle from the Intent; initType turns it into a RectF passed with the body
     * bitmap, or passes null when it is absent.
     */
    CutoutPicRect mCutoutPicRect;
    FrameLayout mainView_container;
    IEffectInterface mainView;
    /**
     * Parsed config.json of the effect currently shown; getSaveBitmap reads its "width" as the
     * output width.
     */
    JSONObject mJSONObject;
    private ImageView ai_icon;
    protected AIItem aiItem;
    protected CutRes mCutEffectRes;

    private EffecterAIWatchAdDialog watchAdDialog;
    /**
     * Cleared when a rewarded ad starts from the watch dialog and set again by setUserEarned.
     * onAdColse shares only while it is true, so closing an ad without an earn event does not
     * share even if the preference already says the resource was earned.
     */
    private boolean isCartoonEarned = true;

    /**
     * Original image read from the AI cache file; initBitmap replaces it on every reload and the
     * manual cut editor draws over it.
     */
    Bitmap oriBitmap;
    /**
     * Foreground built by CutPasteUtils.getForeResultBitmap from oriBitmap and maskBitmap, and
     * handed to mainView as its body content.
     */
    Bitmap resultBitmap;
    ImageView save_res_tag;
    Uri imageUri;
    /**
     * Mask read from the mask cache file or drawn in the manual editor; null when no mask file
     * exists for the current name.
     */
    Bitmap maskBitmap;


    /**
     * In-layout ad view from R.id.rec_int. It is non-null while shown, which makes showRecAd
     * return early, and its close button sets it back to null.
     */
    ViewRecIntAd recIntAd;

    /**
     * Visible window height, measured once in the global layout listener; it stays 0 until then,
     * and initType subtracts from it.
     */
    private int screenH;

    /**
     * Hook called by itemReally when the Background entry is chosen; it has an empty body in this
     * class.
     */
    protected void addItemClick() {

    }

    /**
     * Returns null in this class; the cartoon_again button starts an activity only when a non-null
     * class comes back.
     */
    public Class getCartoonChangeActivity() {
        return null;
    }

    /**
     * Interstitial manager used by showRewardFill and preloaded in onResume. It returns null here;
     * showRewardFill tests for null and onResume wraps the call in try.
     */
    protected PicsJoinIntAdManager getIntAdManager() {
        return null;
    }

    /**
     * Rewarded ad manager. It returns null here; watchClick, showSucc and backDialog test for
     * null, and the other calls run inside try blocks.
     */
    protected RewardAdManager getRewardAdManager() {
        return null;
    }

    /**
     * Hook that receives the rendered bitmap, which may be null when getSaveBitmap yields nothing.
     * isRew is true after an ad unlock and false when apply is pressed on an unlocked effect.
     */
    protected void getShareAct(Bitmap bitmap, boolean isRew) {

    }

    /**
     * initBackAds and initSaveAds are called once, right after the first global layout; both are
     * empty here.
     */
    protected void initBackAds() {
    }

    protected void initSaveAds() {
    }

    /**
     * Called when exit is confirmed, just before finish.
     */
    protected void showBackInter() {

    }

    /**
     * Handles two results. Request 5170 carries a picked picture under
     * CutConfig.SELECTPICTUREPATH, which becomes the user background. CARTOON_RESELECT_CODE
     * carries a new AIItem, which changes which cached image is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5170 && resultCode == RESULT_OK && data != null) {
            Uri uri = null;
            try {
                // Reading the extra is wrapped in try; any failure leaves uri null, and the result
                // is then ignored.
                uri = data.getParcelableExtra(CutConfig.SELECTPICTUREPATH);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uri == null) {
                return;
            }
            try {
                String string = uri.toString();
                if (!TextUtils.isEmpty(string) && string.startsWith("/storage/")) {
                    uri = Uri.fromFile(new File(string));
                }
            } catch (Exception e) {

            }

            configUserPath(uri);
        } else if (requestCode == CARTOON_RESELECT_CODE && resultCode == RESULT_OK && data != null) {
            AIItem mAIItem = (AIItem) data.getSerializableExtra("ai_item");
            if (mAIItem == null) return;
            // A new AIItem changes the cache file names. initBitmap(false) therefore rereads the
            // original and the mask under the new type and updates the existing view instead of
            // rebuilding it.
            aiItem = mAIItem;
            // The icon is shown, cropped to a circle, only for items with an AI type.
            if (!TextUtils.isEmpty(aiItem.getAi_type())) {
                ai_icon.setVisibility(View.VISIBLE);

                Glide.with(this).load(aiItem.getAi_icon()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ai_icon);
            } else {
                ai_icon.setVisibility(View.GONE);
            }
            initBitmap(false);
        }
    }

    /**
     * Gives the container a LayoutTransition with 300 ms appear and disappear animators, so view
     * swaps in initType are animated. It looks the container up itself because onCreate calls it
     * before initView.
     */
    private void configContainerAni() {
        if (mainView_container == null) {
            mainView_container = (FrameLayout) findViewById(R.id.poster_mainView_container);
        }
        if (mainView_container == null) {
            return;
        }
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(300);

        transition.setAnimator(LayoutTransition.APPEARING, ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("alpha", new float[]{0f, 1f})));
        transition.setAnimator(LayoutTransition.DISAPPEARING, ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("alpha", new float[]{1f, 0f})));
        mainView_container.setLayoutTransition(transition);
    }

    /**
     * Crops the picked image to CutConfig's maximum size and shows it as the background of a
     * fore_back_filter view sized to the bitmap. A null or recycled crop result leaves the current
     * view unchanged.
     */
    private void configUserPath(Uri uri) {
        BitmapCrop.cropBitmap(this, uri, CutConfig.getCropPhotoMaxSize(this), new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    String jsonStr;
                    // Landscape images fill by height and all others by width. For example,
                    // 1200x800 gets "h_percent", while 800x1200 and 1000x1000 get "w_percent".
                    if (w > h) {
                        jsonStr = "{\"f_type\":9,\"h_percent\":\"1.0\"}";
                    } else {
                        jsonStr = "{\"f_type\":9,\"w_percent\":\"1.0\"}";
                    }
                    // initType replaces mainView, so after this call mainView is the new
                    // BFWithFilterView and the instanceof check reaches it.
                    initType("fore_back_filter", "", jsonStr, w, h);
                    if (mainView instanceof BFWithFilterView) {
                        ((BFWithFilterView) mainView).setUserBg(bitmap);
                    }
                }
            }
        });
    }


    /**
     * Path of the cached original. With an AI type, the name comes from the URI plus that type;
     * otherwise it comes from the URI alone. imageUri must be set, because toString is called on
     * it.
     */
    final String getAICachePathFileName() {
        String cachePath = CutPasteUtils.getAICachePath(this);
        if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
            return cachePath + File.separator + CutPasteUtils.getAIName(imageUri.toString(),
                    aiItem.getAi_type());
        }
        return cachePath + File.separator + CutPasteUtils.getOriName(imageUri.toString());
    }

    /**
     * Mask path built with the same naming rule as the save branch of the manual editor, so a mask
     * saved there is found here on the next initBitmap.
     */
    private String getMaskCachePathFileName() {
        String maskCachePath = CutPasteUtils.getAICutCachePath(this);
        if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
            return maskCachePath + File.separator + CutPasteUtils.getAIMaskName(imageUri.toString(),
                    aiItem.getAi_type());
        }
        return maskCachePath + File.separator + CutPasteUtils.getMaskName(imageUri.toString());
    }

    /**
     * Renders the current effect at the config's "width" for sharing. It returns null when there
     * is no view, no live resultBitmap, or when saveEffect gives back null, a recycled bitmap, or
     * resultBitmap itself.
     */
    private Bitmap getSaveBitmap() {
        try {
            if (mainView == null) {
                return null;
            }
            if (resultBitmap == null || resultBitmap.isRecycled()) {
                return null;
            }
            Bitmap resultBitmap = mainView.saveEffect(mJSONObject.getInt("width"));
            if (resultBitmap != this.resultBitmap && resultBitmap != null && !resultBitmap.isRecycled()) {
                return resultBitmap;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Renders a preview at width w (200 from the apply path) for the watch dialog. Unlike
     * getSaveBitmap, it does not require resultBitmap and accepts whatever live bitmap saveEffect
     * returns.
     */
    private Bitmap getSaveThumbBitmap(int w) {
        try {
            if (mainView == null) {
                return null;
            }
            Bitmap resultBitmap = mainView.saveEffect(w);
            if (resultBitmap != null && !resultBitmap.isRecycled()) {
                return resultBitmap;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posted to the UI thread so that download and reader callbacks can call it from any thread;
     * showDownloading does the same.
     */
    private void hideDownloading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.download_anim).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides the loading overlay. isLoadingAdShowing uses its visibility as the flag that an ad
     * request is pending.
     */
    private void hideloadingAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.loading_ad_anim).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the None and Background entries from assets and puts them in front of the list.
     * Adding Background at 0 and then None at 0 leaves None at 0 and Background at 1, which is the
     * +2 offset used in onCreate and notifyItem.
     */
    private void initTwoLocal() {
        try {
            if (mCutEffectResList == null) {
                mCutEffectResList = new ArrayList<>();
            }
            CutRes cr = new CutRes();
            cr.setResName("None");
            cr.setResType(CutEffectResType.ASSETS);
            cr.setZipUrl("cut/None/data.zip");
            cr.setUniqueId("noneresrabs");

            cr.setIcon_h(775);
            cr.setIcon_w(719);

            cr.setImgUrl("file:///android_asset/cut/None/none.png");

            CutRes addCr = new CutRes();
            addCr.setResName("Background");
            addCr.setResType(CutEffectResType.ASSETS);
            addCr.setZipUrl("cut/User/data.zip");
            addCr.setUniqueId("addresrabsd");
            addCr.setImgUrl("file:///android_asset/cut/User/add.png");

            // Insertion order matters: reversing these two calls would swap the two local entries
            // and shift which index itemReally treats as Background.
            mCutEffectResList.add(0, addCr);
            mCutEffectResList.add(0, cr);
            {
                // Each asset zip is extracted into DIR/<package>/cuteffect/<name>_data/, the
                // folder initEffectRes reads config.json from. needdown is false because ASSETS is
                // not ONLINE, and no callback is attached.
                String basePath = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + cr.getResName();
                String unzipPPath = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + cr.getResName() + "_data/";
                CutMultipleTaskUtil util = CutMultipleTaskUtil.getInstance();
                boolean needdown = cr.getResType() == CutEffectResType.ONLINE;
                util.startZipTask(needdown, this, cr.getZipUrl(), basePath + ".tmp", basePath + ".zip", unzipPPath, null);
            }
            {
                String basePath = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + addCr.getResName();
                String unzipPPath = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + addCr.getResName() + "_data/";
                CutMultipleTaskUtil util = CutMultipleTaskUtil.getInstance();
                boolean needdown = addCr.getResType() == CutEffectResType.ONLINE;
                util.startZipTask(needdown, this, addCr.getZipUrl(), basePath + ".tmp", basePath + ".zip", unzipPPath, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the effect view. s picks the class: "paste" gives PosterView, "fore_back_filter"
     * gives BFWithFilterView, and "stuff_body" gives StuffView. path is the effect data folder
     * (empty for a user background), jsonStr is the view config, and w and h are the design size.
     */
    private void initType(String s, String path, String jsonStr, int w, int h) {
        if (mainView_container.getChildCount() > 0) {
            mainView_container.removeAllViews();
        }

        if (TextUtils.equals(s, "paste")) {
            mainView = new PosterView(this);
        } else if (TextUtils.equals(s, "fore_back_filter")) {
            mainView = new BFWithFilterView(this);
        } else if (TextUtils.equals(s, "stuff_body")) {
            mainView = new StuffView(this);
        }

        // When no type matches and no view was created earlier, nothing is added.
        if (mainView == null) return;


        RectF r1 = null;
        if (mCutoutPicRect != null) {
            r1 = new RectF(mCutoutPicRect.getLeft(), mCutoutPicRect.getTop(), mCutoutPicRect.getRight(), mCutoutPicRect.getBottom());

        }
        mainView.configWithJson(path, jsonStr);
        // The body is the current resultBitmap; the rectangle is null when no person rectangle was
        // passed in.
        mainView.setBodyContent(resultBitmap, r1);

        int lw = ScreenUtil.getScreenWidth(this);
        // The available height is the visible height minus 255 + 40 dp. It depends on screenH, so
        // this method must run after the first global layout.
        int lh = screenH - ScreenUtil.dip2px(this, 255 + 40);
        // fit the effect view into the free area, keeping its aspect ratio
        float scale1 = lw / ((float) w);
        float scale2 = lh / ((float) h);
        // Example: for w 720 and h 1280 with lw 1080 and lh 1115, scale1 is 1.5 and scale2 is
        // about 0.871. The smaller value wins, so the view is about 627 by 1115 pixels, centered.
        float realScale = Math.min(scale1, scale2);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams((int) (w * realScale), (int) (h * realScale));
        flp.gravity = Gravity.CENTER;
        mainView_container.addView((View) mainView, flp);
    }

    private boolean isLoadingAdShowing() {
        return findViewById(R.id.loading_ad_anim).getVisibility() == View.VISIBLE;
    }

    /**
     * True only for a non-null resource whose zip URL has an active download task.
     */
    private boolean isResDownloading(CutRes mCutEffectRes) {
        return mCutEffectRes != null && CutMultipleTaskUtil.getInstance().isTaskDownloading(mCutEffectRes.getZipUrl());
    }

    /**
     * A resource counts as locked when the AI item has a type and is_lock > 0, or when the effect
     * has is_rec > 0 and the user has not earned it. A null argument that reaches a getter throws,
     * and the catch returns false.
     */
    private boolean isVipRes(AIItem itemRes, CutRes cutRes) {
        try {
            if (!TextUtils.isEmpty(itemRes.getAi_type()) && itemRes.getIs_lock() > 0) {
                return true;
            } else if (cutRes.getIs_rec() > 0 && !isUserEarned(this, cutRes)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * The Background entry, found by its unique id, goes to the addItemClick hook; every other
     * entry rebuilds the effect view from its config.
     */
    private void itemReally() {
        if (TextUtils.equals(mCutEffectRes.getUniqueId(), "addresrabsd")) {
            addItemClick();
        } else {
            initEffectRes();
        }
    }


    /**
     * the read is started from the UI thread; on success initResult continues with the mask in
     * place, while a failed read is logged and the process dialog is dismissed.
     */
    private void readMask(boolean isInit, String maskFileN) {
        // maskFileN comes from initBitmap, which has already checked that the file exists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PicReadProcess pr = new PicReadProcess();
                pr.setData(AIEffecterActivity.this, maskFileN);
                pr.setReadListener(new PicReadProcess.ReadListener() {
                    @Override
                    public void onReadFail(Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProcessDialog();
                            }
                        });
                    }

                    @Override
                    public void onReadSuc(Bitmap bitmap) {
                        // The bitmap is stored without a null check. If it is null, initResult
                        // sees an existing file with no mask and stops, dismissing the dialog.
                        maskBitmap = bitmap;
                        initResult(isInit);
                    }
                });
                pr.execute();
            }
        });

    }

    /**
     * Marks the resource as earned in preferences, repaints its list item so the lock tag clears,
     * refreshes the save button icon and sets isCartoonEarned. Every ad path that unlocks a
     * resource goes through here.
     */
    private void setUserEarned(Context context, CutRes cutRes) {
        SharedPrefHelper.putValue(context, "videores_user_earned", cutRes.getResName(), "true");
        adapter.notifyItem(cutRes);
        if (isVipRes(aiItem, mCutEffectRes)) {
            save_res_tag.setImageResource(R.drawable.effecter_save_lock_tag);
        } else {
            save_res_tag.setImageResource(R.drawable.cut_save_icon);
        }
        isCartoonEarned = true;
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
     * Last fallback: shows the in-layout ad, unlocks the effect at once, and shares with isRew
     * true when the ad is closed.
     */
    private void showRecAd() {
        try {

            // Runs only while the loading overlay is up. After backDialog hides the overlay to
            // cancel, later failure callbacks do nothing here.
            boolean isLoadingShow = isLoadingAdShowing();

            if (!isLoadingShow) {
                return;
            }
            if (watchAdDialog != null) {
                watchAdDialog.hide();
            }
            // While recIntAd is set, repeated calls return, so the ad is shown at most once until
            // its close button clears the reference.
            if (recIntAd == null) {
                recIntAd = (ViewRecIntAd) findViewById(R.id.rec_int);
            } else {
                return;
            }

            recIntAd.show();
            setUserEarned(this, mCutEffectRes);
            if (watchAdDialog != null) {
                watchAdDialog.hide();
            }
            hideloadingAds();

            recIntAd.findViewById(R.id.rec_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        recIntAd.hide();
                        recIntAd = null;
                        getShareAct(getSaveBitmap(), true);
                    } catch (Exception e) {
                    }
                }

            });
        } catch (Exception e) {

        }
    }

    /**
     * Interstitial fallback, used after the rewarded ad fails or times out; the outcome arrives at
     * mRewardFillShowListener. A null manager does nothing, and an exception falls through to
     * showRecAd.
     */
    private void showRewardFill() {
        try {
            PicsJoinIntAdManager picsJoinIntAdManager = getIntAdManager();
            if (picsJoinIntAdManager != null) {
                picsJoinIntAdManager.showAd(AIEffecterActivity.this, 0, mRewardFillShowListener);

            }
        } catch (Exception e) {
            showRecAd();
        }
    }

    private void showloadingAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.loading_ad_anim).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reads the cached original, then the mask if its file exists, and then calls initResult. With
     * isInit the effect view is built from config; otherwise the existing view only gets the new
     * body.
     */
    void initBitmap(boolean isInit) {
        showProcessDialog();
        PicReadProcess pr = new PicReadProcess();
        String oriFilePath = getAICachePathFileName();
        pr.setData(this, oriFilePath);
        pr.setReadListener(new PicReadProcess.ReadListener() {
            @Override
            public void onReadFail(Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProcessDialog();
                    }
                });

            }

            @Override
            public void onReadSuc(Bitmap bitmap) {
                // A null or recycled bitmap ends the load with the process dialog dismissed and
                // the previous state kept.
                if (bitmap == null || bitmap.isRecycled()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProcessDialog();
                        }
                    });
                    return;
                }
                oriBitmap = bitmap;
                // The mask is cleared so that a mask from a previous AI type is not reused; only a
                // file under the current name supplies one.
                maskBitmap = null;
                String maskFileN = getMaskCachePathFileName();
                if (new File(maskFileN).exists()) {
                    readMask(isInit, maskFileN);
                } else {
                    initResult(isInit);
                }
            }
        });
        pr.execute();
    }

    /**
     * Reads "type" into the resource and passes "view", "width" and "height" to initType. A
     * missing key is logged and leaves the current view in place.
     */
    void initData(String basePath, JSONObject jsonObject) {
        try {
            String s = jsonObject.getString("type");
            mCutEffectRes.setType(s);
            initType(s, basePath, jsonObject.getString("view"), jsonObject.getInt("width"), jsonObject.getInt("height"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies mCutEffectRes by reading its extracted config.json. The save icon is set first, so
     * the lock state shows even when the resource is null or its config is missing.
     */
    void initEffectRes() {
        if (isVipRes(aiItem, mCutEffectRes)) {
            save_res_tag.setImageResource(R.drawable.effecter_save_lock_tag);
        } else {
            save_res_tag.setImageResource(R.drawable.cut_save_icon);
        }
        if (mCutEffectRes == null) return;
        String basePath = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + mCutEffectRes.getResName() + "_data";
        String jsonPath = basePath + "/config.json";
        File jsfile = new File(jsonPath);
        // An effect that has not been extracted yet keeps the current view.
        if (!jsfile.exists()) return;
        try {
            FileInputStream fis = new FileInputStream(jsfile.getAbsolutePath());
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without separators; JSON parsing accepts this as long as no string
            // value spans lines.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
            isr.close();
            String jsstr = sb.toString();
            JSONObject jsonObj = new JSONObject(jsstr);
            mJSONObject = jsonObj;
            if (jsonObj != null) {
                initData(basePath, mJSONObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Wires the group list and the effect list. A group click scrolls the effects to that group's
     * first item, and scrolling the effects highlights the group of the first fully visible item.
     */
    void initList() {
        if (mTopAdapter != null) {
            mTopAdapter.dispose();
        }

        mTopAdapter = new EffectListGroupAdapter(AIEffecterActivity.this, mCutGroupRes);
        recyclerViewTop.setAdapter(mTopAdapter);
        recyclerViewTop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTopAdapter.setSpiralRecyclerAdapterListener(new EffectListGroupAdapter.CutRecyclerAdapterListener() {
            @Override
            public void onRecyclerItemClicked(CutGroupRes g, int position) {
                try {
                    // Starts at 2 for the None and Background entries, then adds the material
                    // count of every earlier group.
                    int pos = 2;
                    for (int i = 0; i < position; i++) {
                        pos += mCutGroupRes.get(i).getMaterial().size();
                    }
                    int sW = ScreenUtil.dip2px(AIEffecterActivity.this, 88);
                    pos--;
                    // Same formula as the scrolledX seed, so the difference is the distance to
                    // move. Example at density 3: group 1 after a 5-item group gives pos 7, then
                    // 6, so leftX = 6 × 264 + 126 = 1710 px.
                    int leftX = pos * sW + ScreenUtil.dip2px(AIEffecterActivity.this, 42);
                    content_list.scrollBy(leftX - scrolledX, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Preselects the group of the opening effect; setItemAnimator(null) below avoids change
        // animations when the selection repaints.
        mTopAdapter.setCurSelIndex(mGroupPos);
        recyclerViewTop.scrollToPosition(mGroupPos);
        recyclerViewTop.setItemAnimator(null);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        content_list.setLayoutManager(layoutManager);
        adapter = new ListAdapter(this, mCutEffectResList, mCutPos);
        content_list.setAdapter(adapter);
        content_list.setItemAnimator(null);
        adapter.setEffectItemClickLinstener(new EffectItemClickLinstener() {
            @Override
            public void onItemClicked(int nextIdx) {
                mCutPos = nextIdx;
                // The adapter passes the index it received, and this becomes the current effect
                // before itemReally applies it.
                mCutEffectRes = mCutEffectResList.get(mCutPos);
                itemReally();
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
                // Keeps a running horizontal offset that group clicks use to scroll by a relative
                // amount.
                scrolledX += dx;
                // Returns -1 when no item is fully visible; the get then throws, and the catch
                // keeps the old highlight.
                int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
                try {
                    CutRes res = mCutEffectResList.get(pos);
                    // Stays 0 when the item's group name matches none of the groups.
                    int gp = 0;
                    for (int i = 0; i < mCutGroupRes.size(); i++) {
                        if (res.getGname().equals(mCutGroupRes.get(i).getName())) {
                            gp = i;
                            break;
                        }
                    }
                    mTopAdapter.setCurSelIndex(gp);
                    recyclerViewTop.scrollToPosition(gp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            content_list.scrollToPosition(mCutPos);
            // Seeds the offset for the item scrolled to, with items assumed to be 88 dp apart and
            // a 42 dp lead. For example, mCutPos 5 at density 3 gives 4 × 264 + 126 = 1182 px.
            scrolledX = (mCutPos - 1) * ScreenUtil.dip2px(this, 88) + ScreenUtil.dip2px(this, 42);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds resultBitmap from the original and the mask, then updates the UI on the UI thread,
     * since it can be reached from reader callbacks.
     */
    void initResult(boolean isInit) {
        String maskFileN = getMaskCachePathFileName();
        // a saved mask must be loaded before the result can be built
        if (new File(maskFileN).exists() && (maskBitmap == null || maskBitmap.isRecycled())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProcessDialog();
                }
            });
            return;
        }
        // maskBitmap may be null when no mask file exists; CutPasteUtils receives it as it is.
        resultBitmap = CutPasteUtils.getForeResultBitmap(oriBitmap, maskBitmap);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // On the first load the view does not exist yet, so initEffectRes builds it with
                // resultBitmap as the body; later loads keep the view and only swap the body.
                if (isInit) {
                    initEffectRes();
                } else {
                    if (isVipRes(aiItem, mCutEffectRes)) {
                        save_res_tag.setImageResource(R.drawable.effecter_save_lock_tag);
                    } else {
                        save_res_tag.setImageResource(R.drawable.cut_save_icon);
                    }
                    if (mainView != null) {
                        mainView.updateBodyContent(resultBitmap, true);
                    }
                }
                dismissProcessDialog();
            }
        });

    }

    /**
     * Binds the header views and buttons, attaches the hidden watch-ad dialog, and sets up the
     * manual cut and AI reselect buttons.
     */
    void initView() {
        recyclerViewTop = (RecyclerView) findViewById(R.id.recyclerview_top);
        content_list = (RecyclerView) findViewById(R.id.poster_content_list);
        mainView_container = (FrameLayout) findViewById(R.id.poster_mainView_container);
        ai_icon = (ImageView) findViewById(R.id.ai_icon);
        save_res_tag = (ImageView) findViewById(R.id.save_res_tag);

        if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
            ai_icon.setVisibility(View.VISIBLE);
            Glide.with(this).load(aiItem.getAi_icon()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ai_icon);
        } else {
            ai_icon.setVisibility(View.GONE);
        }

        findViewById(R.id.top_back_container).setOnClickListener(this);
        findViewById(R.id.top_ok_container).setOnClickListener(this);

        FrameLayout root = (FrameLayout) findViewById(R.id.watch_ad_root);

        // The dialog reports close and watch events. Watching starts a rewarded ad whose outcome
        // arrives at mOnAdShowListener.
        watchAdDialog = new EffecterAIWatchAdDialog(this, new EffecterAIWatchAdDialog.IWarchDialog() {
            @Override
            public void close() {
                if (mCutEffectRes != null) {
                    FlurryEventUtils.sendFlurryEvent("cuteffect_ad_video_use_" + mCutEffectRes.getGname(),
                            mCutEffectRes.getResName(), "ad_watch_window_close");
                }
            }

            @Override

            public void watchClick() {
                FirebaseAnalytics.getInstance(AIEffecterActivity.this).logEvent("cuteffect_adwatch_click", null);
                // Without a network, a toast is shown and the loading overlay is never raised.
                if (NetWorkUtil.isNetworkAvailable(AIEffecterActivity.this) == false) {
                    FirebaseAnalytics.getInstance(AIEffecterActivity.this).logEvent("cuteffect_adwatch_click_nonet", null);
                    Toast.makeText(AIEffecterActivity.this, "please check your network", Toast.LENGTH_SHORT).show();
                    return;
                }
                showloadingAds();
                if (mCutEffectRes != null) {
                    FlurryEventUtils.sendFlurryEvent("cuteffect_ad_video_use_" + mCutEffectRes.getGname(),
                            mCutEffectRes.getResName(), "ad_watch_window_confim");
                }
                // Cleared before the ad starts, so only an earn event during this ad lets
                // onAdColse share.
                isCartoonEarned = false;
                if (getRewardAdManager() != null) {
                    // The configured time value is multiplied by 1000 before being passed as the
                    // timeout argument of showAd.
                    getRewardAdManager().showAd(AIEffecterActivity.this, EffectAIFirebaseConfigs.getTimeOverTime() * 1000, mOnAdShowListener);
                }

            }
        });

        // The dialog covers the whole watch_ad_root and stays hidden until apply is pressed on a
        // locked effect.
        root.addView(watchAdDialog, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        watchAdDialog.hide();

        findViewById(R.id.post_manual_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the loaded original; otherwise it reads it first and shows an error
                // dialog when the read fails or yields null.
                if (oriBitmap != null) {
                    doClickImpl();
                } else {

                    showProcessDialog();
                    PicReadProcess pr = new PicReadProcess();
                    String oriFilePath = getAICachePathFileName();
                    pr.setData(AIEffecterActivity.this, oriFilePath);
                    pr.setReadListener(new PicReadProcess.ReadListener() {
                        @Override
                        public void onReadFail(Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProcessDialog();
                                    FlurryEventUtils.sendFlurryEvent("Exception", "ManualCut", "ReadBitmapException");
                                    new ErrorTipsDialolg(AIEffecterActivity.this).show();
                                }
                            });
                        }

                        @Override
                        public void onReadSuc(Bitmap bitmap) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProcessDialog();
                                    oriBitmap = bitmap;
                                    if (oriBitmap == null) {
                                        FlurryEventUtils.sendFlurryEvent("Exception", "ManualCut", "ReadBitmapNull");
                                        new ErrorTipsDialolg(AIEffecterActivity.this).show();
                                    } else {
                                        doClickImpl();
                                    }
                                }
                            });
                        }
                    });
                    pr.execute();
                }
            }

            // Opens the mask editor over the original, seeded with the current mask or a new empty
            // mask the size of oriBitmap.
            public void doClickImpl() {
                final ViewMunualMask mask = new ViewMunualMask(AIEffecterActivity.this);
                FrameLayout root = (FrameLayout) findViewById(R.id.munual_root);
                if (maskBitmap == null) {
                    Bitmap mb = Bitmap.createBitmap(oriBitmap.getWidth(), oriBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    mask.setBitmap(oriBitmap, mb);
                } else {
                    mask.setBitmap(oriBitmap, maskBitmap);
                }
                // The editor lives in munual_root; backDialog closes it by removing all children
                // there.
                root.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                FirebaseAnalytics.getInstance(AIEffecterActivity.this).logEvent("cuteffect_cut_click", null);
                //牛功能使用统计
                FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df",
                        "cut");
                mask.setOnMaskChangeListener(new ViewMunualMask.OnMaskChangeListener() {
                    @Override
                    public void onMaskChanged(Bitmap bitmap, boolean isSave) {
                        // Only save events are handled: the mask is written to the cache and the
                        // result is rebuilt at once, without waiting for the write.
                        if (isSave) {
                            showProcessDialog();
                            maskBitmap = bitmap;
                            SavePicProcess sp = new SavePicProcess();
                            String maskCachePath = CutPasteUtils.getAICutCachePath(AIEffecterActivity.this);
                            File file = new File(maskCachePath);
                            if (!file.exists()) {
                                // Creates the mask cache folder on the first save.
                                file.mkdirs();
                            }
                            String maskFileN;
                            // Same naming rule as getMaskCachePathFileName, so initBitmap finds
                            // this file after a reload.
                            if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
                                maskFileN = (maskCachePath + File.separator + CutPasteUtils.getAIMaskName(imageUri.toString(), aiItem.getAi_type()));
                                sp.setData(AIEffecterActivity.this, maskBitmap, maskFileN);
                            } else {
                                maskFileN = (maskCachePath + File.separator + CutPasteUtils.getMaskName(imageUri.toString()));
                                sp.setData(AIEffecterActivity.this, maskBitmap, maskFileN);
                            }

                            sp.setSaveListener(new SavePicProcess.SaveListener() {
                                @Override
                                public void onSaveFail(Exception e) {
                                    dismissProcessDialog();
                                }

                                @Override
                                public void onSaveSuc(String filePath) {
                                    dismissProcessDialog();
                                }
                            });
                            // The write runs while the result is rebuilt; the process dialog is
                            // dismissed by either save callback.
                            sp.execute();
                            resultBitmap = CutPasteUtils.getForeResultBitmap(oriBitmap, maskBitmap);
                            if (mainView != null) {
                                mainView.updateBodyContent(resultBitmap, false);
                            }
                        }
                    }
                });
            }
        });

        findViewById(R.id.cartoon_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //牛功能使用统计
                FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df",
                        "cartoon_click");
                // Passes the current URI and AIItem; the new item comes back through
                // onActivityResult with CARTOON_RESELECT_CODE.
                if (getCartoonChangeActivity() != null) {
                    Intent intent = new Intent(AIEffecterActivity.this, getCartoonChangeActivity());
                    intent.putExtra("uri", imageUri);
                    intent.putExtra("ai_item", aiItem);
                    startActivityForResult(intent, CARTOON_RESELECT_CODE);
                }

            }
        });


    }

    /**
     * Earned only when the preference for the resource name holds the exact string "true"; a
     * missing value counts as not earned.
     */
    public boolean isUserEarned(Context context, CutRes cutRes) {
        String value = SharedPrefHelper.getValue(context, "videores_user_earned", cutRes.getResName());
        boolean earned = false;
        if (value != null && "true".equals(value)) {
            earned = true;
        }
        return earned;
    }

    @Override
    public void onClick(View v) {

        // The back button goes through backDialog. OK logs events, then either shows the watch-ad
        // dialog for a locked effect or shares directly.
        int id = v.getId();
        if (id == R.id.top_back_container) {
            backDialog();
        } else if (id == R.id.top_ok_container) {
            //牛功能使用统计
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_apply", null);
            FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df", "apply");

            try {
                // The event label includes aiItem's name; any exception while building it is
                // ignored, so the apply flow continues.
                if (mCutEffectRes != null) {
                    FlurryEventUtils.sendFlurryEvent("cuteffect_apply_" + mCutEffectRes.getGname(),
                            "df", mCutEffectRes.getResName() + "_" + aiItem.getName());
                }
            } catch (Exception e) {

            }
            // For a locked effect, the rewarded ad is preloaded and the dialog shows a 200-px-wide
            // preview of the current render.
            if (isVipRes(aiItem, mCutEffectRes)) {
                try {
                    getRewardAdManager().load(this, null);
                } catch (Exception e) {
                }
                if (watchAdDialog != null) {
                    watchAdDialog.show();
                    if (mCutEffectRes != null) {

                        FlurryEventUtils.sendFlurryEvent("cuteffect_ad_video_use_" + mCutEffectRes.getGname(),
                                mCutEffectRes.getResName(), "ad_watch_window_show");
                    }
                    FirebaseAnalytics.getInstance(this).logEvent("cuteffect_vipdialog_show", null);

                    Bitmap thumb = getSaveThumbBitmap(200);
                    watchAdDialog.setSaveUnlockBitmap(thumb);
                }
            } else {

                // Unlocked effects share at once, without an ad.
                getShareAct(getSaveBitmap(), false);
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_effecter);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // These extras drive everything that follows: effect_res picks the list positions, uri
        // names the cache files, and ai_item selects the AI variant.
        mCutEffectRes = (CutRes) intent.getSerializableExtra("effect_res");
        mCutoutPicRect = (CutoutPicRect) intent.getSerializableExtra("person_rect");
        aiItem = (AIItem) intent.getSerializableExtra("ai_item");
        imageUri = intent.getParcelableExtra("uri");
        // Without effect_res, the lists stay empty and initEffectRes later stops at its null
        // check.
        if (mCutEffectRes != null) {

            mCutGroupRes.addAll(CutCutoutEffectLibData.getInstance().getGroupEffects());
            if (mCutGroupRes.size() == 0) {
                finish();
                return;
            }
            // The first group is dropped, and group positions and the group click arithmetic refer
            // to the remaining groups.
            mCutGroupRes.remove(0);
            mCutEffectResList.addAll(CutCutoutEffectLibData.getInstance().getEffects());
            initTwoLocal();
            mCutPos = CutCutoutEffectLibData.getInstance().getEffectPosByRes(mCutEffectRes);
            // Adds 2 for the local entries. A lookup below 0 makes mCutPos less than 2, and the
            // check below then closes the activity.
            mCutPos = mCutPos + 2;


            mGroupPos = CutCutoutEffectLibData.getInstance().getEffectGroupByRes(mCutEffectRes);


            if (mCutPos < 2) {
                finish();
                return;
            }


        }

        FirebaseAnalytics.getInstance(this).logEvent("cuteffect_show", null);
        //牛功能使用统计
        FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df", "show");


        // screenW is used by the adapter to center a tapped item.
        screenW = ScreenUtil.getScreenWidth(this);
        noneW = ScreenUtil.dip2px(this, 116);
        configContainerAni();
        initView();

        // Loading waits for the first layout because initType needs the visible height. The
        // listener then removes itself, and the screenH guard also blocks repeats.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (screenH > 0) return;
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Height of the visible window frame, used to compute the space left for the
                // effect view.
                screenH = r.bottom - r.top;

                initBitmap(true);
                initList();
                hideDownloading();

                initBackAds();
                initSaveAds();
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Releases the effect view's resources when the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mainView != null) {
            mainView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and handled by backDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Horizontal scroll offset of content_list: seeded in initList, grown by onScrolled, and used
     * by group clicks.
     */
    int scrolledX = 0;

    /**
     * Back closes the top layer first, in this order: the in-layout ad, the pending ad request
     * (marked as user cancel), the watch dialog, the download overlay, and the manual editor. Only
     * when none of these is open does the exit dialog appear.
     */
    private void backDialog() {
        if (recIntAd != null && recIntAd.backPressed()) {
            return;
        }

        if (isLoadingAdShowing()) {
            hideloadingAds();
            RewardAdManager rewardAdManager = getRewardAdManager();
            if (rewardAdManager != null) {
                // Marks the pending rewarded request as cancelled by the user, after its overlay
                // has been hidden.
                rewardAdManager.setUserCancel(true);
            }
        } else {
            if (watchAdDialog != null) {
                if (watchAdDialog.onBackPressed()) {
                    return;
                }
            }


            View dAnim = findViewById(R.id.download_anim);
            if (dAnim.getVisibility() == View.VISIBLE) {
                hideDownloading();
                return;
            }

            FrameLayout manualRoot = (FrameLayout) findViewById(R.id.munual_root);
            int size = manualRoot.getChildCount();
            if (size > 0) {
                manualRoot.removeAllViews();
                return;
            }
            // Confirming exit runs the showBackInter hook and logs events before finishing.
            new ExitDialog(this, new ExitDialog.IExitDialog() {
                @Override
                public void confirm() {
                    showBackInter();
                    //牛功能使用统计
                    FirebaseAnalytics.getInstance(AIEffecterActivity.this).logEvent("cuteffect_back_confirm", null);
                    FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df",
                            "back_confirm");
                    finish();
                }
            }).show();
            //牛功能使用统计
            FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df",
                    "back");

            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_back_dialogshow", null);
        }
    }

    /**
     * Preloads both ad managers on every resume; either load result hides the loading overlay.
     * Exceptions from the calls are swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isSave = false;
        try {
            getRewardAdManager().load(this, new RewardAdManager.OnRewardAdManagerLoadListener() {
                @Override
                public void loadFail(int i) {
                    hideloadingAds();
                }

                @Override
                public void loadSucc() {
                    hideloadingAds();
                }

                @Override
                public void AdNowLoading() {

                }

                @Override
                public void HaveValidAd() {

                }
            });
        } catch (Exception e) {
        }

        try {
            getIntAdManager().loadAd(this, new PicsJoinIntAdManager.OnIntAdManagerLoadListener() {
                @Override
                public void loadFail(int i) {
                    hideloadingAds();
                }

                @Override
                public void loadSucc() {
                    hideloadingAds();

                }
            });

        } catch (Exception e) {

        }
    }

    boolean isSave = false;


    /**
     * Outcome of the rewarded ad started from watchClick. Failure or timeout falls back to the
     * interstitial, an earn event unlocks the effect, and closing shares only after an earn.
     */
    private RewardAdManager.OnRewardAdManagerShowAdListener mOnAdShowListener = new RewardAdManager.OnRewardAdManagerShowAdListener() {


        // Hides the overlay and tries the interstitial fallback.
        @Override
        public void showFail(int errorCode) {
            hideloadingAds();
            showRewardFill();
        }

        // Hides the dialog and overlay, and preloads the next rewarded ad.
        @Override
        public void showSucc() {
            if (watchAdDialog != null) {
                watchAdDialog.hide();
            }
            hideloadingAds();
            if (getRewardAdManager() != null) {
                getRewardAdManager().load(AIEffecterActivity.this, null);
            }
            if (mCutEffectRes != null) {
                FlurryEventUtils.sendFlurryEvent("cuteffect_ad_video_use_" + mCutEffectRes.getGname(),
                        mCutEffectRes.getResName(), "ad_watch_videoshow");

            }
        }

        // Shares only when this ad produced an earn event (isCartoonEarned) and the preference
        // agrees; otherwise a toast asks the user to try again.
        @Override
        public void onAdColse() {
            if (isCartoonEarned && isUserEarned(AIEffecterActivity.this, mCutEffectRes)) {
                getShareAct(getSaveBitmap(), true);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AIEffecterActivity.this, "Ad not finish yet,please try again!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            if (mCutEffectRes != null) {
                FlurryEventUtils.sendFlurryEvent("cuteffect_ad_video_use_" + mCutEffectRes.getGname(),
                        mCutEffectRes.getResName(), "ad_watch_videoclose");

            }
        }


        // Raises the loading overlay again while the manager reloads.
        @Override
        public void reloadAd() {
            showloadingAds();

        }

        @Override
        public void onAdClick() {

        }

        // Unlocks the current effect. This also sets isCartoonEarned, which onAdColse checks.
        @Override
        public void onAdEarn() {
            setUserEarned(AIEffecterActivity.this, mCutEffectRes);
            if (mCutEffectRes != null) {
                FlurryEventUtils.sendFlurryEvent("cuteffect_ad_video_use_" + mCutEffectRes.getGname(),
                        mCutEffectRes.getResName(), "ad_watch_videocomplete");

            }
        }

        // A timeout moves on to the interstitial fallback.
        @Override
        public void onAdTimeOut() {
            showRewardFill();
        }

    };

    /**
     * Outcome of the interstitial fallback. A successful show unlocks the effect, and failure,
     * timeout or reload all fall back to showRecAd.
     */
    private PicsJoinIntAdManager.OnIntAdManagerShowAdListener mRewardFillShowListener = new PicsJoinIntAdManager.OnIntAdManagerShowAdListener() {
        @Override
        public void onAdClick() {

        }

        @Override
        public void showFail(int i) {
            hideloadingAds();
            showRecAd();
        }

        // Here, showing the interstitial is enough to unlock the effect; no earn event is needed.
        @Override
        public void showSucc() {
            if (watchAdDialog != null) {
                watchAdDialog.hide();
            }
            hideloadingAds();
            setUserEarned(AIEffecterActivity.this, mCutEffectRes);
        }

        @Override
        public void onAdTimeOut() {
            showRecAd();
        }

        // Shares only when isCartoonEarned is set and the preference says earned, as set by
        // showSucc.
        @Override
        public void onAdColse() {
            if (isCartoonEarned) {
                if (isUserEarned(AIEffecterActivity.this, mCutEffectRes)) {
                    getShareAct(getSaveBitmap(), true);
                }
            }

        }

        @Override
        public void reloadAd() {
            showRecAd();
        }


    };

    /**
     * Effect list adapter. It tracks the selected index, starts downloads for effects not yet
     * extracted, and reports taps on ready effects through EffectItemClickLinstener.
     */
    public class ListAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private List<CutRes> effects;

        /**
         * Selected position, or -1 for none; onBindViewHolder marks the matching item as selected.
         */
        private int selectIdx = -1;

        private int preIdx = -1;
        private EffectItemClickLinstener mEffectItemClickLinstener;

        AIEffecterActivity getActivity() {
            return AIEffecterActivity.this;
        }

        public ListAdapter(Context context, List<CutRes> effects, int selectIdx) {
            this.mContext = context;
            this.effects = effects;
            this.selectIdx = selectIdx;
        }

        @Override
        public int getItemCount() {
            return effects == null ? 0 : this.effects.size();
        }


        /**
         * Repaints a library effect by adding the +2 offset of the two local entries to its
         * library position.
         */
        public void notifyItem(CutRes cutRes) {
            try {
                int index = CutCutoutEffectLibData.getInstance().getEffectPosByRes(cutRes);
                notifyItemChanged(index + 2);
            } catch (Exception e) {
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MyViewHolder) {
                ((MyViewHolder) holder).setData(position);

                // Ties this holder's callback to the item's zip URL, so a download already running
                // reports its progress to the rebound holder.
                CutMultipleTaskUtil.getInstance().configCallback(((MyViewHolder) holder).callback, effects.get(position).getZipUrl());

                if (isResDownloading(effects.get(position))) {
                    ((MyViewHolder) holder).progressContainer.setVisibility(View.VISIBLE);
                } else {
                    ((MyViewHolder) holder).progressContainer.setVisibility(View.GONE);
                }
                holder.itemView.setSelected(selectIdx == position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView;
            // View type 0 is returned only for position 0, so the None entry gets its own layout.
            if (i == 0) {
                itemView = LayoutInflater.from(this.mContext).inflate(R.layout.item_cut_view_item_none, viewGroup, false);
            } else {
                itemView = LayoutInflater.from(this.mContext).inflate(R.layout.item_cut_view_item, viewGroup, false);
            }
            return new MyViewHolder(itemView);
        }

        /**
         * Clears the selection and repaints the previously selected item.
         */
        public void selectNone() {
            preIdx = this.selectIdx;
            this.selectIdx = -1;
            notifyItemChanged(preIdx);
        }


        public void setEffectItemClickLinstener(EffectItemClickLinstener mEffectItemClickLinstener) {
            this.mEffectItemClickLinstener = mEffectItemClickLinstener;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return 0;
            return 1;
        }

        /**
         * Holds one item's views. Its image click decides between starting a download and applying
         * the effect, and its callback reports download progress for that item.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            FrameLayout root;
            FrameLayout root_con;
            View select_logo;
            ImageView img;
            TextView name;
            View progressContainer;
            CutCircularProgressView progressView;
            View lockTag;

            View itemV;

            public MyViewHolder(View itemView) {
                super(itemView);
                itemV = itemView;
                this.root = (FrameLayout) itemView.findViewById(R.id.root);
                this.root_con = (FrameLayout) itemView.findViewById(R.id.bi_root_con);
                this.select_logo = itemView.findViewById(R.id.bi_select_logo);
                this.img = (ImageView) itemView.findViewById(R.id.img);

                this.name = (TextView) itemView.findViewById(R.id.bi_name);
                // The name label is hidden for every item.
                this.name.setVisibility(View.GONE);

                this.progressContainer = itemView.findViewById(R.id.bi_progressContainer);
                this.progressView = (CutCircularProgressView) itemView.findViewById(R.id.bi_progress);

                this.lockTag = itemView.findViewById(R.id.item_tag_lock);

                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int r = getAdapterPosition();
                        // Ignores taps while the holder has no adapter position (-1) or is outside
                        // the list.
                        if (r == -1 || r < 0 || r >= effects.size()) {
                            return;
                        }
                        CutRes effectRes = effects.get(r);
                        if (effectRes == null) {
                            return;
                        }
                        // A tap on an item that is still downloading is ignored.
                        if (isResDownloading(effectRes)) {

                            return;
                        }
                        // Content not on disk yet: the item is selected, centered and queued for
                        // download with the overlay shown; callback.down applies it once the task
                        // finishes.
                        if (effectRes.isContentExits(AIEffecterActivity.this) == false) {
                            if (r >= 0 && r < effects.size()) {
                                preIdx = selectIdx;
                                selectIdx = r;
                                notifyItemChanged(preIdx);
                                notifyItemChanged(selectIdx);
                            }
                            if (getListAdapter().getActivity().content_list != null) {
                                // Centers the item. Example: with screenW 1080, item left 900 and
                                // width 264, the list scrolls 900 − 540 + 132 = 492 px.
                                int scrollX = (int) (itemV.getLeft() - screenW / 2f + itemV.getWidth() / 2f);
                                content_list.smoothScrollBy(scrollX, 0);
                            }
                            {
                                String basePath = CutCutoutEffectLibData.DIR + img.getContext().getPackageName() + "/cuteffect/" + effectRes.getResName();
                                String unzipPPath = CutCutoutEffectLibData.DIR + img.getContext().getPackageName() + "/cuteffect/" + effectRes.getResName() + "_data/";
                                CutMultipleTaskUtil util = CutMultipleTaskUtil.getInstance();
                                boolean needdown = effectRes.getResType() == CutEffectResType.ONLINE;
                                util.startZipTask(needdown, img.getContext(), effectRes.getZipUrl(), basePath + ".tmp", basePath + ".zip", unzipPPath, callback);
                            }
                            showDownloading();
                            return;
                        }


                        {
                            // A second tap on the selected item is ignored, except for Background,
                            // which can reopen the add flow each time.
                            if (r == selectIdx && !TextUtils.equals("addresrabsd", effectRes.getUniqueId()))
                                return;
                            // The listener sets mCutPos and applies the effect before the
                            // selection is repainted.
                            if (mEffectItemClickLinstener != null)
                                mEffectItemClickLinstener.onItemClicked(r);
                            if (r >= 0 && r < effects.size()) {
                                preIdx = selectIdx;
                                selectIdx = r;
                                notifyItemChanged(preIdx);
                                notifyItemChanged(selectIdx);
                            }
                            if (getListAdapter().getActivity().content_list != null) {
                                int scrollX = (int) (itemV.getLeft() - screenW / 2f + itemV.getWidth() / 2f);
                                content_list.smoothScrollBy(scrollX, 0);
                            }
                        }
                    }
                });
            }

            /**
             * Download callbacks for this holder's item. down takes selectIdx, which the tap set
             * before the task started, as the current effect and applies it.
             */
            CutTaskCallback callback = new CutTaskCallback() {
                @Override
                public void down() {
                    getListAdapter().notifyItemChanged(getAdapterPosition());
                    hideDownloading();

                    getActivity().mCutPos = selectIdx;
                    mCutEffectRes = mCutEffectResList.get(mCutPos);
                    itemReally();

                }

                @Override
                public void failed() {
                    hideDownloading();
                    getListAdapter().notifyItemChanged(getAdapterPosition());
                }

                @Override
                public void progress(int curF, int totalF) {
                    if (progressContainer.getVisibility() == View.GONE) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                    // Fraction done; for example, 3 of 4 gives 0.75.
                    float k = 1f * curF / (float) totalF;
                    progressView.setProgress(k);

                }

                @Override
                public void start() {
                    if (progressContainer.getVisibility() == View.GONE) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                    getListAdapter().notifyItemChanged(getAdapterPosition());
                }
            };

            /**
             * Loads the item image with full disk caching. Position 0 is forced to 34 × 80 dp with
             * no placeholder, and the other positions use the default list placeholder.
             */
            public void setData(int r) {
                try {
                    CutRes item = effects.get(r);


                    if (r > 0) {
                        Glide.with(mContext)
                                .asBitmap()
                                .load(item.getImgUrl())
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.icon_effect_list_default))
                                .into(img);
                    } else {
                        int width = ScreenUtil.dip2px(mContext, 34);
                        int height = ScreenUtil.dip2px(mContext, 80);
                        Glide.with(mContext)
                                .asBitmap()
                                .load(item.getImgUrl())
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().override(width, height))
                                .into(img);
                    }
                    // Same rule as the second clause of isVipRes: recommended items the user has
                    // not earned show the lock tag.
                    if (item.getIs_rec() > 0 && !isUserEarned(AIEffecterActivity.this, item)) {
                        lockTag.setVisibility(View.VISIBLE);
                    } else {
                        lockTag.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Lets the holder's callbacks reach the enclosing adapter to refresh items.
             */
            final ListAdapter getListAdapter() {
                return ListAdapter.this;
            }
        }
    }


    /**
     * Callback from ListAdapter with the tapped index, called only for effects whose content is
     * already on disk.
     */
    public interface EffectItemClickLinstener {
        void onItemClicked(final int nextIdx);
    }

}
