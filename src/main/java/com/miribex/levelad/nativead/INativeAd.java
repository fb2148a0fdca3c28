/*
 * Base class for one native ad source. Subclasses load an ad, report the result through
 * onIntAdLoadListener, and later render it into a caller's ViewGroup through onIntAdShowListener.
 * The success and failure flags are shared with an optional timeout: setupTimeOut sleeps on a
 * background thread, then posts to a Handler that reports loadFailed with code 0 only if neither
 * flag has been set by then.
 */
package com.miribex.levelad.nativead;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public abstract class INativeAd {
    /**
     * Gate that loadAd implementations check; subclasses set it, for example from initallow() in
     * the constructor.
     */
    private boolean allowedLoad;
    private boolean loadSuccess;
    private boolean loadFailed;
    /**
     * Read by the timeout handler as well as by subclasses, so a timeout reports to whatever
     * listener is stored here when it fires.
     */
    protected onIntAdLoadListener listener;
    protected onIntAdShowListener showlistener;
    protected String mPid;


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

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }


    public abstract String getClassname();

    public abstract boolean initallow();

    public abstract int getShowPriority();

    public abstract void loadAd(Context activity, onIntAdLoadListener listener);

    public abstract void setOnIntAdLoadListener(onIntAdLoadListener listener);

    public abstract void showAd(Activity activity, ViewGroup parent, @LayoutRes int layoutid, onIntAdShowListener listener);

    public abstract void showAd(onIntAdShowListener listener);

    private boolean sameAsNextPriority = false;

    public abstract void dispose();

    public interface onIntAdShowListener {
        void onAdClose();

        void onAdOpen();

        void onAdImpressing();

        void onClicked();

        void onAdNull();
    }

    public interface onIntAdLoadListener {
        void loadSuccess(INativeAd adObj);

        void loadFailed(INativeAd adObj, int errorCode);
    }

    protected boolean getDissmissWhenClicked() {
        return false;
    }

    protected boolean getReloadWhenClicked() {
        return false;
    }



    // Reports a load failure when neither success nor failure arrived before the timeout.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A flag stays set once a setter sets it, so a load that already ended either way
            // stops the timeout from reporting.
            if (isLoadSuccess())
                return;
            if (isLoadFailed())
                return;
            if (listener != null)
                listener.loadFailed(INativeAd.this, 0);
        }
    };

    /**
     * Timeout in seconds. setupTimeOut multiplies it by 1000, so the default of 35 waits 35000 ms.
     */
    protected int getTimeOutTime() {
        return 35;
    }

    public void setupTimeOut(){
        // A plain thread does the waiting so the caller is not blocked. The report itself goes
        // through mHandler, on the looper of the thread that created this object.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(getTimeOutTime()*1000);
                    mHandler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }


}
