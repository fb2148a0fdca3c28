/*
 * Wraps one CutTaskCallback and forwards task events to it only while the callback's tag equals
 * the task's key, under a lock on the class that every instance shares. down or failed is
 * delivered at most once: the wrapped callback is then dropped and the task is removed from the
 * shared registry. start and progress never end delivery.
 */
package com.bramerel.suit.effecter.utils.multi;

import android.text.TextUtils;

public class CutMultiTaskCallback {
    private CutTaskCallback callback;

    public CutMultiTaskCallback(CutTaskCallback callback) {
        this.callback = callback;
    }

    public void down(final CutMultipleTaskUtil.MultiTask task) {
        synchronized (CutMultiTaskCallback.class) {
            // The tag is stored on the shared CutTaskCallback, so if the same callback is tagged
            // for a different URL by startTask or configCallback, this wrapper stops forwarding to
            // it.
            if(callback!=null && callback.getTag() instanceof String && TextUtils.equals(task.getTaskKey(), (String)callback.getTag())) {
                callback.down();
                // Clearing the reference makes any later terminal or progress event for this
                // wrapper a no-op.
                callback = null;
                try {
                    CutMultipleTaskUtil.getInstance().getTasks().remove(task.getTaskKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void failed(final CutMultipleTaskUtil.MultiTask task) {
        synchronized (CutMultiTaskCallback.class) {
            if(callback!=null && callback.getTag() instanceof String && TextUtils.equals(task.getTaskKey(), (String)callback.getTag())) {
                callback.failed();
                callback = null;
                try {
                    CutMultipleTaskUtil.getInstance().getTasks().remove(task.getTaskKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void progress(final CutMultipleTaskUtil.MultiTask task, final int currentLen, final int totalLen) {
        synchronized (CutMultiTaskCallback.class) {
            if(callback!=null && callback.getTag() instanceof String && TextUtils.equals(task.getTaskKey(), (String)callback.getTag())) {
                callback.progress(currentLen, totalLen);
            }
        }
    }

    public void start(final CutMultipleTaskUtil.MultiTask task) {
        synchronized (CutMultiTaskCallback.class) {
            if(callback!=null && callback.getTag() instanceof String && TextUtils.equals(task.getTaskKey(), (String)callback.getTag())) {
                callback.start();
            }
        }
    }
}
