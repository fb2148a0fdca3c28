package com.miribex.levelad.intad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import b.a.b.AdLoadTimer;
import b.a.b.AdExecutor;

import com.miribex.levelad.LevelAdIdsBuild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * One manager exists per placement. It loads the placement's interstitial sources as a waterfall
 * (first to last, one at a time) and keeps the first that loads; showAd shows it once, or waits
 * up to the timeout for a load to finish.
 */
public class PicsJoinIntAdManager {
    private static final HashMap<String, PicsJoinIntAdManager> _HsInstance = new HashMap<>();

    public static int ERROR_NOT_ALLOW_LOAD = 1382;
    public static int ERROR_AD_SHOW_FAIL = 872;

    private final String partname;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Queue<PicsJoinIntAd> mTaskQueue = new LinkedList<>();
    private final List<PicsJoinIntAd> partAdList = new ArrayList<>();
    private PicsJoinIntAd mIntAd;
    private PicsJoinIntAd mTempUseAd;
    private boolean isLoading = false;
    private OnIntAdManagerLoadListener mLoadListener;
    private AdLoadTimer mLoadTimeFlurry;

    private PicsJoinIntAdManager(String partname) {
        this.partname = partname;
    }

    public static synchronized PicsJoinIntAdManager getInstace(String partname) {
        PicsJoinIntAdManager instance = _HsInstance.get(partname);
        if (instance == null) {
            instance = new PicsJoinIntAdManager(partname);
            _HsInstance.put(partname, instance);
        }
        return instance;
    }

    /**
     * A held ad is reported as loaded at once; a call during a load is ignored.
     */
    public void loadAd(final Activity activity, OnIntAdManagerLoadListener listener) {
        if (mIntAd != null) {
            if (listener != null) {
                listener.loadSucc();
            }
            return;
        }
        if (isLoading) {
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
                        // AppLovin is the one interstitial source.
                        for (LevelAdIdsBuild.IdsInfo id : ids) {
                            partAdList.add(new PicsJoinIntAdPartApplovin(id.getId()));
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
        mLoadTimeFlurry = new AdLoadTimer("I", "applovin", partname);
        mLoadTimeFlurry.start();
        doLoadNext(activity);
    }

    private void doLoadNext(final Activity activity) {
        final PicsJoinIntAd ad = mTaskQueue.poll();
        mTempUseAd = ad;
        if (ad == null) {
            isLoading = false;
            mLoadTimeFlurry.stop(true);
            if (mLoadListener != null) {
                mLoadListener.loadFail(partAdList.isEmpty() ? ERROR_NOT_ALLOW_LOAD : 0);
            }
            return;
        }
        ad.loadAd(activity, new PicsJoinIntAd.OnIntAdLoadListener() {
            @Override
            public void loadSuccess(PicsJoinIntAd loaded) {
                if (mTempUseAd != ad || !isLoading) {
                    return;
                }
                isLoading = false;
                mIntAd = ad;
                mLoadTimeFlurry.stop(true);
                if (mLoadListener != null) {
                    mLoadListener.loadSucc();
                }
            }

            @Override
            public void loadFailed(PicsJoinIntAd failed, int errorCode) {
                if (mTempUseAd != ad || !isLoading) {
                    return;
                }
                doLoadNext(activity);
            }
        });
    }

    /**
     * A held ad is shown at once. Otherwise reloadAd is reported, a load is started if none runs,
     * and the ad is shown when it arrives within timeout ms; else onAdTimeOut.
     */
    public void showAd(final Activity activity, final long timeout, final OnIntAdManagerShowAdListener listener) {
        if (mIntAd != null) {
            doShow(activity, listener);
            return;
        }
        if (listener != null) {
            listener.reloadAd();
        }
        loadAd(activity, null);
        handler.postDelayed(new Runnable() {
            long pastTime = 300;

            @Override
            public void run() {
                if (mIntAd != null) {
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

    private void doShow(Activity activity, final OnIntAdManagerShowAdListener listener) {
        PicsJoinIntAd ad = mIntAd;
        mIntAd = null;
        ad.showAd(activity, new PicsJoinIntAd.OnIntAdShowListener() {
            @Override
            public void onAdShowed(PicsJoinIntAd ad) {
                if (listener != null) {
                    listener.showSucc();
                }
            }

            @Override
            public void onAdClose(PicsJoinIntAd ad) {
                if (listener != null) {
                    listener.onAdColse();
                }
            }

            @Override
            public void onClicked(PicsJoinIntAd ad) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdShowFail(PicsJoinIntAd ad) {
                if (listener != null) {
                    listener.showFail(ERROR_AD_SHOW_FAIL);
                }
            }

            @Override
            public void onAdNull(PicsJoinIntAd ad) {
                if (listener != null) {
                    listener.showFail(ERROR_AD_SHOW_FAIL);
                }
            }
        });
    }

    public interface OnIntAdManagerLoadListener {
        void loadFail(int errorNumber);

        void loadSucc();
    }

    public interface OnIntAdManagerShowAdListener {
        void onAdClick();

        void showFail(int errorNumber);

        void showSucc();

        void onAdTimeOut();

        void onAdColse();

        void reloadAd();
    }
}
