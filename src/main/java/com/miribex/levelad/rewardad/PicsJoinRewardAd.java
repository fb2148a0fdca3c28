/*
 * Defines the shared base for rewarded-ad wrappers: it keeps load-state flags and a load listener,
 * while subclasses supply loading, showing and priority. After a load starts, a caller may invoke
 * setupTimeOut, which sleeps on a worker thread for getTimeOutTime seconds and then posts to
 * mHandler. The handler reports loadFailed only if neither the success flag nor the failed flag
 * has been set by then. The timeout therefore depends on subclasses setting those flags in their
 * own load callbacks before they notify the listener.
 */
package com.miribex.levelad.rewardad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 视频激励广告||奖励广告||赠品广告
 */
public abstract class PicsJoinRewardAd {
    protected static final String TAG = "RewardAd";

    boolean isDebugMode = false;
    protected String mPid;
    private boolean sameAsNextPriority = false;
    private boolean allowedLoad; //允许加载
    private boolean loadSuccess; //是否加载成功
    private boolean loadFailed;  //是否加载失败
    /**
     * Subclasses assign this in setOnRewardAdLoadListener; the timeout handler reads it when it
     * fires, so it gets whichever listener is current at that moment.
     */
    protected OnRewardAdLoadListener mLoadAdListener;

    public abstract void setOnRewardAdLoadListener(OnRewardAdLoadListener listener);

    public abstract void loadAd(Activity activity, OnRewardAdLoadListener listener);


    public interface OnRewardAdShowListener {
        void onAdShowedFullScreenContent();

        void onUserEarnedReward(boolean isError, String classname);

        void onAdFailedToShowFullScreenContent(int errorCode);

        void onAdDismissedFullScreenContent();

        void onAdNotReady();

        void onAdClicked();
    }

    public interface OnRewardAdLoadListener {
        void loadSuccess();

        void loadFailed();
    }

    public abstract void showAd(Activity activity, OnRewardAdShowListener listener);

    public abstract boolean initallow();

    public abstract String getClassname();

    public abstract int getShowPriority();

    public void setContext(Context context) {

    }

    /**
     * Value is in seconds; setupTimeOut multiplies it by 1000, so the default gives a 10000 ms
     * wait.
     */
    protected int getTimeOutTime() {
        return 10;
    }

    public boolean allowedLoad() {
        return allowedLoad;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public void setAllowedLoad(boolean allowedLoad) {
        this.allowedLoad = allowedLoad;
    }

    public void setDebugMode() {
        this.isDebugMode = true;
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * instances must be created on a thread that has one, such as the main thread, and
     * handleMessage runs there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both checks stop a late timeout from reporting failure after the real load callback
            // has already set a flag.
            if (isLoadSuccess()) {
                // already success
                return;
            }
            if (isLoadFailed()) {
                return;
            }
            if (mLoadAdListener != null) {
                mLoadAdListener.loadFailed();
            }
        }
    };

    /**
     * Each call starts its own thread, and nothing cancels it, so calling this twice before a
     * result can produce two loadFailed calls.
     */
    public void setupTimeOut() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(getTimeOutTime() * 1000);
                    // Posting through the handler moves the listener call off the sleeping worker
                    // thread and onto the handler's thread.
                    mHandler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public abstract void dispose();

}
