/*
 * Keeps a process-wide registry of download tasks keyed by a hash of the file URL, and starts each
 * download on CutAppExecutor's executor. Starting a task tags the caller's callback with the key,
 * wraps it in a CutMultiTaskCallback, registers a new MultiTask and submits a CutDownloadTask.
 * configCallback lets a later caller attach to a task that is already registered, and
 * isTaskDownloading reads its state. Entries are removed by CutMultiTaskCallback when the task
 * finishes or fails.
 */
package com.bramerel.suit.effecter.utils.multi;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class CutMultipleTaskUtil {
    private static CutMultipleTaskUtil instance;

    private Map<String, MultiTask> tasks = new HashMap<String, MultiTask>();

    /**
     * Creates the single instance on the first call; the second null check inside the lock stops
     * two racing callers from each creating one.
     */
    public static CutMultipleTaskUtil getInstance() {
        if(instance == null) {
            synchronized (CutMultipleTaskUtil.class) {
                if(instance == null) {
                    instance = new CutMultipleTaskUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's default-charset bytes, or the
     * decimal hashCode if MD5 is unavailable; a null string throws.
     */
    public static String key(String str) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(str.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(str.hashCode());
        }
        return cacheKey;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255, so -1 becomes "ff" and 10
            // becomes "a", which the check below pads to "0a".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * The callback is tagged even when no task is registered; if one exists, its wrapper is
     * replaced, so the previous caller's callback stops receiving events.
     */
    public void configCallback(CutTaskCallback callback, String fileUrl) {
        if(callback!=null && !TextUtils.isEmpty(fileUrl)) {
            callback.setTag(key(fileUrl));
            MultiTask task = tasks.get(key(fileUrl));
            if(task != null) {
                CutMultiTaskCallback multiTaskCallback = new CutMultiTaskCallback(callback);
                task.setCallback(multiTaskCallback);
            }
        }
    }

    public Map<String, MultiTask> getTasks() {
        return tasks;
    }

    public boolean isTaskDownloading(String fileUrl) {
        if(fileUrl == null) {
            return false;
        }
        // A null URL, an unregistered URL, or any state other than downloading gives false.
        return tasks.get(key(fileUrl))!=null && tasks.get(key(fileUrl)).getCurrentState() == MultiTask.STATE_DOWNLOADING;
    }

    /**
     * Results are delivered on the main thread.
     */
    public void startTask(boolean netOrAsset, Context context, String fileUrl, String downloadPath, String filePath, CutTaskCallback callback) {
        startTask(netOrAsset, context, fileUrl, downloadPath, filePath, callback, true);
    }

    public void startZipTask(boolean netOrAsset, Context context, String fileUrl, String downloadPath, String filePath, String unzZipPath, CutTaskCallback callback) {
        if(TextUtils.isEmpty(fileUrl)) {
            return;
        }
        String taskKey = key(fileUrl);
        if(callback != null) {
            callback.setTag(taskKey);
        }
        // put replaces any task already registered for the same URL, and the earlier download
        // keeps running with its own MultiTask object.
        MultiTask task = new MultiTask(taskKey);
        CutMultiTaskCallback multiTaskCallback = new CutMultiTaskCallback(callback);
        task.setCallback(multiTaskCallback);
        if(netOrAsset) {
            task.setSource(MultiTask.SOURCE_NET);
        } else {
            task.setSource(MultiTask.SOURCE_ASSET);
        }
        tasks.put(taskKey, task);
        // The application context is passed on, so the worker keeps no reference to the caller's
        // context; a null context throws here.
        CutAppExecutor.getExecutor().execute(new CutDownloadTask(context.getApplicationContext(), task, fileUrl, downloadPath, filePath, true, unzZipPath));
    }


    /**
     * A null callback is still wrapped; the wrapper then forwards nothing and never removes the
     * task from the registry.
     */
    public void startTask(boolean netOrAsset, Context context, String fileUrl, String downloadPath, String filePath, CutTaskCallback callback, boolean resultInMainThread) {
        if(TextUtils.isEmpty(fileUrl)) {
            return;
        }
        String taskKey = key(fileUrl);
        if(callback != null) {
            callback.setTag(taskKey);
        }
        MultiTask task = new MultiTask(taskKey);
        CutMultiTaskCallback multiTaskCallback = new CutMultiTaskCallback(callback);
        task.setCallback(multiTaskCallback);
        if(netOrAsset) {
            task.setSource(MultiTask.SOURCE_NET);
        } else {
            task.setSource(MultiTask.SOURCE_ASSET);
        }
        tasks.put(taskKey, task);
        CutAppExecutor.getExecutor().execute(new CutDownloadTask(context.getApplicationContext(), task, fileUrl, downloadPath, filePath, resultInMainThread));
    }

    public static class MultiTask {
        public static final int SOURCE_NET = 20;
        public static final int SOURCE_ASSET = 21;
        public static final int STATE_NOT_DOWNLOAD = 17;
        public static final int STATE_DOWNLOADED = 18;
        public static final int STATE_DOWNLOADING = 19;

        private String taskKey;
        /**
         * Changed by CutDownloadTask: to STATE_DOWNLOADING when the transfer begins, then to
         * STATE_DOWNLOADED or back to STATE_NOT_DOWNLOAD.
         */
        private int currentState = STATE_NOT_DOWNLOAD;
        /**
         * startTask and startZipTask always overwrite this default from their netOrAsset flag.
         */
        private int source = SOURCE_NET;

        private CutMultiTaskCallback callback;

        public MultiTask(String taskKey) {
            this.taskKey = taskKey;
        }

        public int getCurrentState() {
            return currentState;
        }

        public void setCurrentState(int currentState) {
            this.currentState = currentState;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public CutMultiTaskCallback getCallback() {
            return callback;
        }

        public void setCallback(CutMultiTaskCallback callback) {
            this.callback = callback;
        }

        public String getTaskKey() {
            return taskKey;
        }
    }
}
