package com.miribex.levelad.rewardad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import b.a.b.AdLoadTimer;
import b.a.b.AdExecutor;

import com.miribex.levelad.LevelAdIdsBuild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * One manager exists per placement. It loads the placement's reward sources as a waterfall
 * (first to last, one at a time) and keeps the first that loads; showAd shows it once, or waits
 * up to the timeout for a load to finish.
 */
public class RewardAdManager {
    private static final String TAG = "RewardAdManager";
    private static final HashMap<String, RewardAdManager> _HsInstance = new HashMap<>();

    public static int ERROR_NOT_ALLOW_LOAD = 1382;
    public static int ERROR_AD_NOT_READY = 871;

    private final String partname;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Queue<PicsJoinRewardAd> mTaskQueue = new LinkedList<>();
    private final List<PicsJoinRewardAd> partAdList = new ArrayList<>();
    private PicsJoinRewardAd mRewardAd;
    private PicsJoinRewardAd mTempUseAd;
    private boolean isLoading = false;
    private boolean isUserCancel = false;
    private OnRewardAdManagerLoadListener mLoadListener;
    private AdLoadTimer mLoadTimeFlurry;

    private RewardAdManager(String partname) {
        this.partname = partname;
    }

    public static synchronized RewardAdManager getInstance(String partname) {
        RewardAdManager instance = _HsInstance.get(partname);
        if (instance == null) {
            instance = new RewardAdManager(partname);
            _HsInstance.put(partname, instance);
        }
        return instance;
    }

    /**
     * A held ad is reported at once (HaveValidAd, loadSucc); during a load the caller only hears
     * AdNowLoading.
     */
    public void load(final Activity activity, OnRewardAdManagerLoadListener listener) {
        if (mRewardAd != null) {
            if (listener != null) {
                listener.HaveValidAd();
                listener.loadSucc();
            }
            return;
        }
        if (isLoading) {
            if (listener != null) {
                listener.AdNowLoading();
            }
            return;
        }
        isLoading = true;
        mLoadListener = listener;
        if (!partAdList.isEmpty()) {
            startLoad(activity);
            return;
        }
        final Context context = activity.getApplicationContext();
        AdExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<LevelAdIdsBuild.IdsInfo> ids = LevelAdIdsBuild.creatLevelAdisBuild(context, partname).getIdlist();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (LevelAdIdsBuild.IdsInfo id : ids) {
                            PicsJoinRewardAd ad = RewardAdCreator.creatAd(context, id.getAdtype(), id.getId());
                            if (ad.allowedLoad()) {
                                partAdList.add(ad);
                            }
                        }
                        startLoad(activity);
                    }
                });
            }
        });
    }

    private void startLoad(Activity activity) {
        mTaskQueue.clear();
        mTaskQueue.addAll(partAdList);
        mLoadTimeFlurry = new AdLoadTimer("R", partAdList.isEmpty() || partAdList.get(0) instanceof PicsJoinRewardAdPartAdmob ? "admob" : "applovin", partname);
        mLoadTimeFlurry.start();
        doLoadNext(activity);
    }

    private void doLoadNext(final Activity activity) {
        final PicsJoinRewardAd ad = mTaskQueue.poll();
        mTempUseAd = ad;
        if (ad == null) {
            isLoading = false;
            mLoadTimeFlurry.stop(true);
            if (mLoadListener != null) {
                mLoadListener.loadFail(partAdList.isEmpty() ? ERROR_NOT_ALLOW_LOAD : 0);
            }
            return;
        }
        // Only the answer of the entry now loading counts; a late timeout of an earlier one is
        // dropped.
        ad.loadAd(activity, new PicsJoinRewardAd.OnRewardAdLoadListener() {
            @Override
            public void loadSuccess() {
                if (mTempUseAd != ad || !isLoading) {
                    return;
                }
                isLoading = false;
                mRewardAd = ad;
                mLoadTimeFlurry.stop(true);
                if (mLoadListener != null) {
                    mLoadListener.loadSucc();
                }
            }

            @Override
            public void loadFailed() {
                if (mTempUseAd != ad || !isLoading) {
                    return;
                }
                Log.v(TAG, partname + ": load fail, next");
                doLoadNext(activity);
            }
        });
        ad.setupTimeOut();
    }

    /**
     * A held ad is shown at once. Otherwise reloadAd is reported, a load is started if none runs,
     * and the ad is shown when it arrives within timeout ms; else onAdTimeOut. After
     * setUserCancel(true) a waiting show is dropped.
     */
    public void showAd(final Activity activity, final long timeout, final OnRewardAdManagerShowAdListener listener) {
        isUserCancel = false;
        if (mRewardAd != null) {
            doShow(activity, listener);
            return;
        }
        if (listener != null) {
            listener.reloadAd();
        }
        load(activity, null);
        handler.postDelayed(new Runnable() {
            long pastTime = 300;

            @Override
            public void run() {
                if (isUserCancel) {
                    return;
                }
                if (mRewardAd != null) {
                    doShow(activity, listener);
                } else if (pastTime >= timeout || !isLoading) {
                    if (listener != null) {
                        listener.onAdTimeOut();
                    }
                } else {
                    pastTime += 300;
                    handler.postDelayed(this, 300);
                }
            }
        }, 300);
    }

    private void doShow(Activity activity, final OnRewardAdManagerShowAdListener listener) {
        PicsJoinRewardAd ad = mRewardAd;
        mRewardAd = null;
        ad.showAd(activity, new PicsJoinRewardAd.OnRewardAdShowListener() {
            @Override
            public void onAdShowedFullScreenContent() {
                if (listener != null) {
                    listener.showSucc();
                }
            }

            @Override
            public void onUserEarnedReward(boolean isError, String classname) {
                if (listener != null) {
                    listener.onAdEarn();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(int errorCode) {
                if (listener != null) {
                    listener.showFail(errorCode);
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (listener != null) {
                    listener.onAdColse();
                }
            }

            @Override
            public void onAdNotReady() {
                if (listener != null) {
                    listener.showFail(ERROR_AD_NOT_READY);
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    public void setUserCancel(boolean userCancel) {
        isUserCancel = userCancel;
    }

    public interface OnRewardAdManagerLoadListener {
        void HaveValidAd();

        void AdNowLoading();

        void loadFail(int errorNumber);

        void loadSucc();
    }

    public interface OnRewardAdManagerShowAdListener {
        void onAdEarn();

        void onAdTimeOut();

        void onAdClick();

        void showSucc();

        void showFail(int errorCode);

        void reloadAd();

        void onAdColse();
    }
}
