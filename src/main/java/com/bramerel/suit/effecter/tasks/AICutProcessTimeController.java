/*
 * Runs an AI cut-out through an inner AICutController and forwards its results to an
 * AIControllerProcessTimeListener, holding failures and cut-out successes back until a minimum
 * delay has passed. start() attaches the inner listener, starts processing and posts the delay
 * timer. Each inner callback records a state code and its result, and forwards at once only if the
 * delay has already passed and nothing was cancelled. When the timer fires it sets isMinTimeOut
 * and replays whatever result was recorded. cancelTasks() stops the timer and the inner
 * controller, and blocks all later forwarding.
 */
package com.bramerel.suit.effecter.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bramerel.suit.effecter.interfaces.AIControllerProcessTimeListener;
import com.bramerel.suit.effecter.interfaces.AIControllerResultListener;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.utils.EffectAIFirebaseConfigs;

import org.cyvirix.aiimage.AIImageError;

public class AICutProcessTimeController {
    public Bitmap maskBitmap = null;
    private Bitmap srcBitmap;
    private AIItem aiItem;
    private String fileUri;
    private boolean isCanceled = false;
    boolean isMinTimeOut = false;
    private Context mContext;
    private String aiResultPath;
    private String aiMaskPath;
    private AIControllerProcessTimeListener resultListener;
    /**
     * Result state read by mRunnable: -1 nothing yet, 1 AI failure, 2 cut-out failure, 3 AI
     * success, 4 cut-out success; each callback overwrites it, so only the latest result is
     * replayed.
     */
    private int aiCutProcessState = -1;
    private Bitmap aiBitmap = null;
    private int cutErrorCode = 0;
    AICutController controller;

    public AICutProcessTimeController(Context Context, Bitmap srcBitmap, AIItem aiItem, String fileUri) {
        this.mContext = Context;
        this.srcBitmap = srcBitmap;
        this.aiItem = aiItem;
        this.fileUri = fileUri;
        controller = new AICutController(mContext, srcBitmap, aiItem, fileUri);

    }

    private AIImageError aiError;
    AIImageError.AIImageErrorCode aiCode;
    AIControllerResultListener mControllerListener = new AIControllerResultListener() {
        @Override
        public void onAISuc(AIItem aiItem, Bitmap sucBmp, String resultPath) {
            // AI success is the only result forwarded without waiting for isMinTimeOut; the timer
            // does nothing for state 3.
            aiCutProcessState = 3;
            aiBitmap = sucBmp;
            aiResultPath = resultPath;
            if (!isCanceled) {
                if (resultListener != null) {
                    resultListener.onAISuc(aiItem, aiBitmap, aiResultPath);
                }
            }
        }

        @Override
        public void onAIFail(AIImageError hairFail, AIImageError.AIImageErrorCode aiCode) {
            aiCutProcessState = 1;
            aiError = hairFail;
            AICutProcessTimeController.this.aiCode = aiCode;
            // Before the minimum time has passed the failure is only stored; mRunnable delivers it
            // when the timer fires.
            if (isMinTimeOut && !isCanceled) {
                if (resultListener != null) {
                    resultListener.onAIFail(hairFail, aiCode);
                }
            }
        }

        @Override
        public void onCutOutFail(int errorCode) {
            cutErrorCode = errorCode;
            aiCutProcessState = 2;
            if (isMinTimeOut && !isCanceled) {
                if (resultListener != null) {
                    resultListener.onCutOutFail(errorCode);
                }
            }
        }

        @Override
        public void onCutOutSuc(Bitmap maskbmp, String maskPath) {
            aiCutProcessState = 4;
            maskBitmap = maskbmp;
            aiMaskPath = maskPath;
            if (isMinTimeOut && !isCanceled) {
                if (resultListener != null) {
                    resultListener.onCutOutSuc(maskBitmap, aiMaskPath);
                }
            }
        }
    };
    private Handler mHandler = new Handler();
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Set first so that a result arriving after this point is forwarded directly by its
            // own callback.
            isMinTimeOut = true;
            // No result yet: nothing to replay, and the later callback forwards it itself because
            // isMinTimeOut is now true.
            if (aiCutProcessState == -1) {
                return;
            }
            if (aiCutProcessState == 1) {
                if (!isCanceled) {
                    if (resultListener != null) {
                        resultListener.onAIFail(aiError, aiCode);
                    }
                }
            } else if (aiCutProcessState == 2) {
                if (!isCanceled) {
                    if (resultListener != null) {
                        resultListener.onCutOutFail(cutErrorCode);
                    }
                }
            } else if (aiCutProcessState == 3) {
            } else if (aiCutProcessState == 4) {
                if (maskBitmap != null && !isCanceled) {
                    if (resultListener != null) {
                        resultListener.onCutOutSuc(maskBitmap, aiMaskPath);
                    }
                }
            }
        }
    };

    public void cancelTasks() {
        removeTimer();
        if (controller != null) {
            controller.cancelTasks();
        }
        // Set after the inner controller is cancelled; every forwarding path checks this flag, so
        // nothing reaches resultListener afterwards.
        isCanceled = true;
    }


    /**
     * Reads the named Firebase Remote Config value as an integer number of seconds; a value that
     * is not a number makes parseInt throw, which is caught, and defaulttime is returned.
     */
    protected int getTimeOverTime(int defaulttime, String firebaseConfig) {
        int processTime = defaulttime;
        try {
            String time = FirebaseRemoteConfig.getInstance().getString(firebaseConfig);
            if (time != null) {
                processTime = Integer.parseInt(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processTime;
    }

    public void removeTimer() {
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public void setAIControllerResultListener(AIControllerProcessTimeListener listener) {
        this.resultListener = listener;
    }

    /**
     * mincostTime is in seconds; below 3 the inner controller is started with true, otherwise
     * false. With mincostTime 5 and a remote value of "8", the timer fires after 8 * 1000 = 8000
     * ms; with 0 or less no timer is posted and results are forwarded immediately.
     */
    public void start(int mincostTime) {
        controller.setAIControllerResultListener(mControllerListener);
        if (mincostTime < 3) {
            controller.startProcess(true);

        } else {
            controller.startProcess(false);
        }
        if (mincostTime > 0) {
            mHandler.postDelayed(mRunnable, getTimeOverTime(mincostTime, EffectAIFirebaseConfigs.processMinTime) * 1000);
        } else {
            isMinTimeOut = true;
        }

    }
}
