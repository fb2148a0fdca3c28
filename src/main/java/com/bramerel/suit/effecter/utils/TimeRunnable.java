/*
 * One-shot 15-second timeout on the main thread: go schedules a new instance, which on expiry sets
 * timeUp and posts ITimeDone.iTimeDone, and cancel removes a pending instance.
 */
package com.bramerel.suit.effecter.utils;

import android.os.Handler;
import android.os.Looper;

public class TimeRunnable implements Runnable{
    private ITimeDone iTimeDone;
    /**
     * The shared main-looper Handler makes scheduling, cancelling and the callback all run on the
     * main thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    private boolean timeUp = false;

    private TimeRunnable(ITimeDone iTimeDone){
        this.iTimeDone = iTimeDone;
    }

    public static TimeRunnable go(ITimeDone iTimeDone){
        TimeRunnable runnable = new TimeRunnable(iTimeDone);
        // 15000 ms = 15 s, counted from the call to go.
        handler.postDelayed(runnable,15000L);
        return runnable;
    }

    public static void  cancel(final TimeRunnable mRunnable){
        try {
            // The removal is itself posted, so it takes effect only after messages already queued
            // ahead of it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mRunnable != null) {
                        handler.removeCallbacks(mRunnable);
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public boolean isTimeUp(){
        return timeUp;
    }

    @Override
    public void run() {
        timeUp=true;
        // The callback is posted rather than called, so it runs after run returns, still on the
        // main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(iTimeDone!=null){
                    iTimeDone.iTimeDone();
                }
            }
        });
    }

    public interface ITimeDone{
        public void iTimeDone();
    }
}
