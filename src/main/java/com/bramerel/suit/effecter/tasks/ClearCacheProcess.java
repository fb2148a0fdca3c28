/*
 * Deletes the effecter_ai folder under the app's external cache directory on the shared
 * AICutExecutors executor, then calls onClearFinish on that worker thread. setData must be called
 * before execute.
 */
package com.bramerel.suit.effecter.tasks;

import android.content.Context;

import com.bramerel.suit.effecter.utils.CutPasteUtils;

import java.io.File;

public class ClearCacheProcess {
    private ClearListener readListener;
    private Context mContext;

    public void setData(Context context) {
        mContext = context;
    }

    public void setClearListener(ClearListener listener) {
        this.readListener = listener;
    }

    public void execute() {
        AICutExecutors.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // getExternalCacheDir can return null, and mContext is null if setData was
                    // never called; either way the exception is caught below.
                    CutPasteUtils.DeleteFolder(mContext.getExternalCacheDir().getAbsolutePath() + File.separator + "effecter_ai");
                    if (readListener != null) {
                        readListener.onClearFinish();
                    }
                } catch (Exception e) {
                    // The listener is told the clear has finished even on failure, so callers
                    // never wait forever.
                    if (readListener != null) {
                        readListener.onClearFinish();
                    }
                }
            }
        });
    }

    public interface ClearListener {
        public void onClearFinish();
    }

}
