/*
 * Runs a one-shot timeout: setupTimer posts its own Runnable after a delay read from Remote Config
 * under the given key, and that Runnable calls onTimeOut. removeTimer cancels it. Because
 * Handler.removeCallbacks drops every pending post of that Runnable, removeTimer also cancels
 * duplicates left by repeated setupTimer calls.
 */
package com.garnobex.ai.view;

import android.os.Handler;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ProcessingTimerNew {
    protected OnTimerStateListener mTimerStateListener;
    private Handler mHandler = new Handler();
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTimerStateListener != null) {
                mTimerStateListener.onTimeOut();
            }
        }
    };

    /**
     * defaultValue is used when the remote string cannot be parsed, for example when it is empty.
     */
    protected int getTimeOverTime(int defaultValue, String key) {
        int attr = defaultValue;

        try {
            String timeOver = FirebaseRemoteConfig.getInstance().getString(key);
            if (timeOver != null) {
                attr = Integer.parseInt(timeOver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attr;
    }

    public void removeTimer() {
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public void setTimerStateListener(OnTimerStateListener listener) {
        this.mTimerStateListener = listener;
    }

    public void setupTimer(int defalutValue, String key) {
        if (mTimerStateListener != null) {
            mTimerStateListener.onTimerStart();
        }
        // For example, a default of 10 with a remote value of "8" gives a delay of 8000 ms.
        mHandler.postDelayed(mRunnable, getTimeOverTime(defalutValue, key) * 1000);
    }


    public interface OnTimerStateListener {
        void onTimeOut();

        void onTimerStart();
    }
}
