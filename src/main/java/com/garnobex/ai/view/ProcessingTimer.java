/*
 * Schedules a caller-supplied Runnable on a main Handler after a delay taken from Remote Config,
 * and tells an optional listener when the timer is started or removed. The caller must pass the
 * same Runnable to removeTimer for the cancel to work.
 */
package com.garnobex.ai.view;

import android.os.Handler;
import android.os.Message;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ProcessingTimer {
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    };
    protected OnTimerStateListener mTimerStateListener;

    protected int getTimeOverTime() {
        int attr = 15;

        try {
            String timeOver = FirebaseRemoteConfig.getInstance().getString("AI_AD_LoadingTimeOut");
            // This checks only for null, so an empty string fails in parseInt, the error is
            // logged, and 15 is kept.
            if (timeOver != null) {
                attr = Integer.parseInt(timeOver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attr;
    }

    public OnTimerStateListener getTimerStateListener() {
        return mTimerStateListener;
    }

    public void removeTimer(Runnable r) {
        if (mTimerStateListener != null) {
            // The listener is told about the removal even when r is null and nothing is cancelled.
            mTimerStateListener.onTimerRemoved();
        }
        if (r != null) {
            mHandler.removeCallbacks(r);
        }
    }

    public void setTimerStateListener(OnTimerStateListener listener) {
        this.mTimerStateListener = listener;
    }

    public void setupTimer(Runnable r) {
        if (mTimerStateListener != null) {
            mTimerStateListener.onTimerStart();
        }
        // The value is in seconds: the default 15 gives a delay of 15000 ms.
        mHandler.postDelayed(r, getTimeOverTime() * 1000);
    }


    public interface OnTimerStateListener {
        void onTimeOut();

        void onTimerStart();

        void onTimerRemoved();
    }
}
