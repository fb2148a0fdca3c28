/*
 * Runs inpainting and face-mesh jobs against a remote HTTP service on one background HandlerThread
 * and reports each outcome to a ToolProcessListener. A public start method refuses to run while a
 * job is busy, records the job's settings in shared fields and posts a first message. The handler
 * then uploads the picture or reuses a cached upload id, submits the job, polls its status once a
 * second until it reports OK or the timeout passes, and fetches the result. Each step posts the
 * next, and each posting helper first checks mProcessing, so cancelProcess or a finished job stops
 * the chain. Upload ids and face-mesh results are cached on disk under the MD5 of the JPEG sent,
 * and the notify methods end every job by resetting the shared state.
 */
package org.obvivex.aitool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;

import org.cyvirix.aiimage.AIHttp;
import org.cyvirix.aiimage.ImageResult;
import org.cyvirix.aiimage.RequestCache;
import org.json.JSONException;
import org.json.JSONObject;

import com.miribex.styleinstabox.R;

/**
 * One instance runs at most one job at a time, with mProcessing as the busy flag, and all listener
 * callbacks are made from the AITool worker thread, because every notify call happens inside
 * handleMessage or a helper it calls.
 */
public class AIToolProcess {

    // No System.loadLibrary("aitool"): libaitool does not exist; the requests below are made in Java.

    private final boolean DEBUG = false;
    private final String TAG = "AI-Library";
    /**
     * Message codes for mHandler. The FIRST steps prepare the image and then post their matching
     * plain step, while 95 to 99 are the polling, cancel and housekeeping steps.
     */
    private final int INPAINTFIRST = 0;
    private final int INPAINT = 1;
    private final int FACEMESHFIRST = 2;
    private final int FACEMESH = 3;
    private final int CHECKSTATUS = 95;
    private final int FETCHRESULT = 96;
    private final int CANCELPROCESS = 97;
    private final int CLEARCACHE = 98;
    private final int CLEARPROCESSED = 99;

    private Context mContext = null;
    /**
     * Volatile because the start methods and cancelProcess set it on the caller's thread while the
     * worker reads it. It is true from a start method until a notify method or cancelProcess
     * clears it.
     */
    private volatile boolean mProcessing;
    /**
     * Start time of the job in milliseconds, used by checkStatus for the timeout.
     */
    private long mProcessTime;
    /**
     * Server id of the job being polled. CHECKSTATUS and FETCHRESULT drop any message whose obj
     * differs from it, and cancelProcess empties it.
     */
    private volatile String mProcessingUUID = "";
    private String mProcessingType;
    /**
     * Hex MD5 of the JPEG written by saveTmpFile, used as the prefix of cache keys such as
     * "<md5>_upload" and "<md5>_facemesh". Each start method resets it to "".
     */
    private String mProcessingMD5;
    /**
     * Chooses the FETCHRESULT branch: true reads image bytes and decodes them to a Bitmap, false
     * reads a JSON "data" string.
     */
    private Boolean mIsImageResult = Boolean.FALSE;
    private Boolean mIsCacheResult = Boolean.FALSE;
    /**
     * Network-error retries for the current job, shared by status polls and result fetches and
     * reset by every notify method.
     */
    private int mRetry;
    private final int MAXRETRY = 3;
    /**
     * Milliseconds between status polls, and the delay before a result fetch is retried.
     */
    private final long CHECKINTERVAL = 1000;
    /**
     * A job fails with AITOOL_TIMEOUT once a status poll is due more than 35000 ms after the start
     * method ran.
     */
    private final long PROCESSTIMEOUT = (long)35 * 1000;
    /**
     * One hour in milliseconds: upload ids saved earlier than this are deleted instead of reused.
     */
    private final long RESULTKEEPTIME = (long)60 * 60 * 1000;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private String mCachePath;
    private ToolProcessListener mToolProcessListener;

    /**
     * Creates the request and processed cache directories and starts the worker thread, which runs
     * until releaseAndClean quits it.
     */
    public AIToolProcess(Context context, ToolProcessListener listener) {
        // Keeping only the application context stops this object from holding on to an Activity.
        mContext = context.getApplicationContext();
        mCachePath = getCachePath(context);
        new File(mCachePath + "/request/").mkdirs();
        new File(mCachePath + "/processed/").mkdirs();
        mToolProcessListener = listener;
        mHandlerThread = new HandlerThread("AITool");
        mHandlerThread.start();
        // Bound to the worker looper, so the network and file work below runs off the caller's
        // thread and the steps run one at a time in posting order.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case INPAINTFIRST:
                        try {
                            String uuid = msg.getData().getString("uuid");
                            String mskPath;
                            // A null uuid means a new picture from inPaintFirst. inPaintNext sends
                            // an id from an earlier job instead, so the upload is skipped.
                            if (uuid == null) {
                                //upload image
                                Bitmap bitmap = msg.getData().getParcelable("bitmap");
                                String filePath = saveTmpFile(bitmap);
                                uuid = requestUpload(filePath);
                                // requestUpload has already reported its failure through
                                // notifyFailedAndClear before returning null, so the step just
                                // stops.
                                if (uuid == null) break;
                            }
                            Bitmap bitmapMsk = msg.getData().getParcelable("mask");
                            // The mask is written as a lossless PNG. The msk_ prefix and .png
                            // suffix are the pattern clearCachedImages deletes.
                            File maskFile = File.createTempFile("msk_", ".png");
                            try (FileOutputStream mskOut = new FileOutputStream(maskFile)) {
                                bitmapMsk.compress(Bitmap.CompressFormat.PNG, 100, mskOut);
                            }
                            mskPath = maskFile.getAbsolutePath();
                            requestInPaint(uuid, mskPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AIToolError ae = new AIToolError(AIToolError.AIToolErrorCode.AITOOL_LOCAL_ERROR);
                            if (e instanceof FileNotFoundException) {
                                ae.mRefCode = -101;
                            } else if (e instanceof IOException) {
                                ae.mRefCode = -103;
                            }
                            notifyFailedAndClear(ae);
                        }
                        break;
                    case INPAINT:
                        try {
                            String uuid = msg.getData().getString("uuid");
                            String mskPath = msg.getData().getString("mskPath");
                            // On success the JSON reply carries result 0 and the server job id
                            // under "id".
                            String result = request_image_inpaint_jni(mContext, uuid, mskPath);
                            JSONObject jo = new JSONObject(result);
                            int ecode = jo.getInt("result");
                            if (ecode == 0) {
                                String processId = jo.getString("id");
                                // The id is stored before checkStatus, so the CHECKSTATUS messages
                                // that follow pass the match test.
                                mProcessingUUID = processId;
                                checkStatus(processId);
                            } else {
                                // 1012 means the server does not know the id, so the cached upload
                                // is dropped and the next request for the same picture uploads it
                                // again.
                                if (ecode == 1012) {
                                    removeRequestCache(mProcessingMD5 + "_upload");
                                }
                                notifyFailedAndClear(internalError2Public(ecode));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AIToolError ae = new AIToolError(AIToolError.AIToolErrorCode.AITOOL_LOCAL_ERROR);
                            ae.mRefCode = -102;
                            notifyFailedAndClear(ae);
                        }
                        break;
                    // Works like INPAINT but sends no mask, so the POST carries an empty body.
                    case FACEMESH:
                        try {
                            String uuid = msg.getData().getString("uuid");
                            String result = request_image_facemesh_jni(mContext, uuid);
                            JSONObject jo = new JSONObject(result);
                            int ecode = jo.getInt("result");
                            if (ecode == 0) {
                                String processId = jo.getString("id");
                                mProcessingUUID = processId;
                                checkStatus(processId);
                            } else {
                                if (ecode == 1012) {
                                    removeRequestCache(mProcessingMD5 + "_upload");
                                }
                                notifyFailedAndClear(internalError2Public(ecode));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AIToolError ae = new AIToolError(AIToolError.AIToolErrorCode.AITOOL_LOCAL_ERROR);
                            ae.mRefCode = -102;
                            notifyFailedAndClear(ae);
                        }
                        break;
                    case FACEMESHFIRST:
                        try {
                            Bitmap bitmap = msg.getData().getParcelable("bitmap");
                            // saveTmpFile sets mProcessingMD5, which both the cache lookup below
                            // and requestUpload need.
                            String filePath = saveTmpFile(bitmap);
                            // reuse a previously cached face mesh for the same image
                            String cached = checkCachedResult(mProcessingMD5 + "_facemesh");
                            if (cached != null) {
                                // A cache hit ends the job with no network call at all.
                                notifySuccessAndClear(cached);
                                break;
                            }
                            String uuid = requestUpload(filePath);
                            if (uuid == null) break;
                            requestFaceMesh(uuid);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AIToolError ae = new AIToolError(AIToolError.AIToolErrorCode.AITOOL_LOCAL_ERROR);
                            if (e instanceof FileNotFoundException) {
                                ae.mRefCode = -101;
                            } else if (e instanceof IOException) {
                                ae.mRefCode = -103;
                            }
                            notifyFailedAndClear(ae);
                        }
                        break;
                    case CHECKSTATUS:
                        // A step left over from a cancelled job no longer matches the current id.
                        if (!mProcessingUUID.equals(msg.obj)) break;
                        try {
                            // Any status other than "OK", such as PENDING or STARTED, polls again
                            // after CHECKINTERVAL. The timeout check in checkStatus ends that
                            // loop.
                            String result = request_image_status_jni((String)msg.obj);
                            JSONObject jo = new JSONObject(result);
                            int ecode = jo.getInt("result");
                            if (ecode == 0) {
                                String status = jo.getString("status");
                                if (status.equals("OK")) {
                                    // A zero delay fetches the result at once.
                                    fetchResult((String)msg.obj, 0);
                                } else {
                                    checkStatus((String)msg.obj);
                                }
                            } else {
                                AIToolError ae = internalError2Public(ecode);
                                // Error codes from 0 to 199 map to network errors and are retried.
                                // With MAXRETRY at 3, the fourth network error in the same job
                                // fails it. Every other class fails at once.
                                if (ae.mCode == AIToolError.AIToolErrorCode.AITOOL_NETWORK_ERROR && mRetry < MAXRETRY) {
                                    mRetry += 1;
                                    checkStatus((String)msg.obj);
                                } else {
                                    // Only the server's unknown-id code drops the cached upload.
                                    // Other server errors keep it for the next attempt.
                                    if (ae.mCode == AIToolError.AIToolErrorCode.AITOOL_SERVER_ERROR &&
                                            ae.mRefCode == 1012) {
                                        removeRequestCache(mProcessingMD5 + "_upload");
                                    }
                                    notifyFailedAndClear(ae);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AIToolError ae = new AIToolError(AIToolError.AIToolErrorCode.AITOOL_LOCAL_ERROR);
                            ae.mRefCode = -102;
                            notifyFailedAndClear(ae);
                        }
                        break;
                    case FETCHRESULT:
                        // Drops a fetch left over from a cancelled or replaced job.
                        if (!mProcessingUUID.equals(msg.obj)) break;
                        if (mIsImageResult) {
                            ImageResult iRet = new ImageResult();
                            // AIHttp.picture reports its outcome in iRet.error, where 0 means
                            // retData holds the encoded image.
                            byte[] retData = request_image_processed_jni((String)msg.obj, iRet);
                            if (iRet.error == 0) {
                                if (mIsCacheResult) {
                                    cacheImageResult(retData, mProcessingMD5 + "_" + mProcessingType);
                                }
                                InpaintResult iResult = new InpaintResult();
                                iResult.uuid = (String)msg.obj;
                                iResult.output = BitmapFactory.decodeByteArray(retData, 0, retData.length);
                                notifyImageSuccessAndClear(iResult);
                            } else {
                                AIToolError ae = internalError2Public(iRet.error);
                                if (ae.mCode == AIToolError.AIToolErrorCode.AITOOL_NETWORK_ERROR && mRetry < MAXRETRY) {
                                    mRetry += 1;
                                    // Only the fetch is retried. The status is not polled again.
                                    fetchResult((String)msg.obj, CHECKINTERVAL);
                                } else {
                                    notifyFailedAndClear(internalError2Public(iRet.error));
                                }
                            }
                        } else {
                            try {
                                // The face-mesh result is the "data" string of the JSON reply,
                                // which is cached under "<md5>_facemesh" and passed to onSuccess.
                                String result = request_image_result_jni((String)msg.obj);
                                JSONObject jo = new JSONObject(result);
                                int ecode = jo.getInt("result");
                                if (ecode == 0) {
                                    String data = jo.getString("data");
                                    if (mIsCacheResult) {
                                        cacheResult(data, mProcessingMD5 + "_" + mProcessingType);
                                    }
                                    notifySuccessAndClear(data);
                                } else {
                                    AIToolError ae = internalError2Public(ecode);
                                    if (ae.mCode == AIToolError.AIToolErrorCode.AITOOL_NETWORK_ERROR && mRetry < MAXRETRY) {
                                        mRetry += 1;
                                        fetchResult((String)msg.obj, CHECKINTERVAL);
                                    } else {
                                        notifyFailedAndClear(ae);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AIToolError ae = new AIToolError(AIToolError.AIToolErrorCode.AITOOL_LOCAL_ERROR);
                                ae.mRefCode = -102;
                                notifyFailedAndClear(ae);
                            }
                        }
                        break;
                    case CANCELPROCESS:
                        try {
                            // cancelProcess has already ended the job locally, so the server's
                            // reply changes nothing here and a parse failure is dropped.
                            String result = request_image_cancel_jni((String)msg.obj);
                            JSONObject jo = new JSONObject(result);
                            jo.getInt("result");
                        } catch (JSONException e) {
                        }
                        break;
                    case CLEARCACHE:
                        // Deletes the temporary picture and mask files, then request cache entries
                        // older than RESULTKEEPTIME.
                        clearCachedImages();
                        clearInvalidRequestCache();
                        break;
                    case CLEARPROCESSED:
                        // Deletes every cached result, whatever its age, leaving subdirectories
                        // and other file types alone.
                        File rdir = new File(mCachePath + "/processed/");
                        File[] rfiles = rdir.listFiles();
                        if (rfiles == null) break;
                        for (File file : rfiles) {
                            if (file.isDirectory()) continue;
                            if (file.getName().endsWith(".jpg") || file.getName().endsWith(".txt")) {
                                file.delete();
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * The mProcessing check stops the chain when cancelProcess ran while the upload was in
     * progress.
     */
    private void requestInPaint(String uuid, String mskPath) {
        if (!mProcessing) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = INPAINT;
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("mskPath", mskPath);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private void requestFaceMesh(String uuid) {
        if (!mProcessing) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = FACEMESH;
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * The timeout is measured from the start method, so upload time counts toward the 35 s.
     */
    private void checkStatus(String uuid) {
        if (!mProcessing) {
            return;
        }
        // For example, a job started at time t whose poll is due at t+36000 gives 36000 > 35000,
        // so it fails instead of posting another poll.
        if (new Date().getTime() - mProcessTime > PROCESSTIMEOUT) {
            notifyFailedAndClear(new AIToolError(AIToolError.AIToolErrorCode.AITOOL_TIMEOUT));
            return;
        }
        Message msg = Message.obtain();
        msg.what = CHECKSTATUS;
        msg.obj = uuid;
        mHandler.sendMessageDelayed(msg, CHECKINTERVAL);
    }

    /**
     * A delay of 0 or less posts the fetch straight away. A positive delay is used for retries.
     */
    private void fetchResult(String uuid, long delay) {
        if (!mProcessing) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = FETCHRESULT;
        msg.obj = uuid;
        if (delay <= 0) {
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    private void clearCache() {
        // Posted to the worker, so the deletion runs off the caller's thread and after any step
        // already queued.
        Message msg = Message.obtain();
        msg.what = CLEARCACHE;
        mHandler.sendMessage(msg);
    }

    /**
     * Deletes img_*.jpg and msk_*.png files at the top level of the app cache directory, the name
     * pattern saveTmpFile and the mask step use.
     */
    private void clearCachedImages() {
        File dir = mContext.getCacheDir();
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) continue;
            if (file.getName().startsWith("img_") && file.getName().endsWith(".jpg")) {
                file.delete();
            } else if (file.getName().startsWith("msk_")  && file.getName().endsWith(".png")) {
                file.delete();
            }
        }
    }

    /**
     * Age is taken from each file's last-modified time. For example, an entry written 3,600,000 ms
     * ago or earlier is deleted.
     */
    private void clearInvalidRequestCache() {
        File dir = new File(mCachePath + "/request/");
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory() || !file.getName().endsWith(".txt")) continue;
            Date temp = new Date(file.lastModified());
            if (new Date().getTime() - temp.getTime() >= RESULTKEEPTIME) {
                file.delete();
            }
        }
    }

    /**
     * Masks each byte to 0..255 and pads it to two hex digits, so -1 gives "ff" and 10 gives "0a".
     * A 16-byte MD5 digest becomes 32 characters. It returns null for null or empty input.
     */
    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Reads the file in 1024-byte chunks. It returns null when the path is not a regular file or
     * any step throws, and saveTmpFile turns that null into an IOException.
     */
    private static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest.digest());
    }

    /**
     * Uses the external cache directory when external storage is mounted or built in and available,
     * otherwise the internal one.
     */
    private String getCachePath(Context context) {
        String cachePath;
        // getExternalCacheDir can return null, in which case the internal cache directory is used
        // instead.
        if (Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            File dir = context.getExternalCacheDir();
            cachePath = (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }

    /**
     * Writes a serialized RequestCache to "<key>.txt", where the key already ends in "_upload". A
     * failed write is only printed, so the next job uploads again.
     */
    private void saveRequestCache(String uuid, String type, String fileName, String md5) {
        File file = new File(mCachePath + "/request/", md5 + ".txt");

        RequestCache requestCache = new RequestCache(uuid, type, fileName);
        FileOutputStream fileOut;
        try {
            fileOut = new FileOutputStream(file.getAbsolutePath());
            ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
            objectOut.writeObject(requestCache);
            objectOut.close();
            fileOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private RequestCache checkValidRequestCache(String md5) {
        File file = new File(mCachePath + "/request/", md5 + ".txt");
        if (file.exists()) {
            try (FileInputStream fileIn = new FileInputStream(file.getAbsolutePath());
                 ObjectInputStream objectIn = new ObjectInputStream(fileIn)) {
                RequestCache requestCache = (RequestCache) objectIn.readObject();
                // An entry saved RESULTKEEPTIME or more ago is deleted and treated as absent. Any
                // read or class error also deletes the file, so a damaged entry cannot block later
                // uploads.
                if (requestCache != null && requestCache.getReqDate().getTime() + RESULTKEEPTIME <= new Date().getTime()) {
                    file.delete();
                    return null;
                }
                return requestCache;
            } catch (Exception e) {
                file.delete();
                e.printStackTrace();
            }
        }

        return null;
    }

    private void removeRequestCache(String md5) {
        File file = new File(mCachePath + "/request/", md5 + ".txt");
        if (file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores result bytes as "<key>.jpg" in the processed directory. Errors are only printed.
     */
    private void cacheImageResult(byte[] data, String md5) {
        if (md5.length() == 0) {
            return;
        }
        File file = new File(mCachePath + "/processed/", md5 + ".jpg");

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a text result as UTF-8 in "<key>.txt", the file checkCachedResult reads back.
     */
    private void cacheResult(String data, String md5) {
        if (md5.length() == 0) {
            return;
        }
        File file = new File(mCachePath + "/processed/", md5 + ".txt");

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            fos.write(data.getBytes(StandardCharsets.UTF_8));
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a cached processed picture, and returns null when the key is empty or the file is
     * absent.
     */
    private Bitmap checkCachedImageResult(String md5) {
        if (md5.length() == 0) {
            return null;
        }
        File file = new File(mCachePath + "/processed/", md5 + ".jpg");
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return null;
    }

    /**
     * Returns the cached text for a key, or null when the key is empty, the file is absent or
     * reading throws.
     */
    private String checkCachedResult(String md5) {
        if (md5.length() == 0) {
            return null;
        }
        File file = new File(mCachePath + "/processed/", md5 + ".txt");
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                int len = fis.available();
                byte[] data = new byte[len];
                fis.read(data);
                fis.close();
                return new String(data, StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reuses an upload id younger than an hour for the same MD5, or uploads the file and saves the
     * new id. On a server error it reports the failure itself and returns null, and a
     * JSONException propagates to the caller's catch.
     */
    private String requestUpload(String filePath) throws Exception {
        String uuid = null;
        RequestCache requestCache = checkValidRequestCache(mProcessingMD5 + "_upload");
        if (requestCache != null) {
            uuid = requestCache.getReqId();
        } else {
            String result = request_image_upload_jni(mContext, filePath);
            JSONObject jo = new JSONObject(result);
            int ecode = jo.getInt("result");
            if (ecode == 0) {
                uuid = jo.getString("uuid");
                saveRequestCache(uuid, "upload", filePath, mProcessingMD5 + "_upload");
            } else {
                AIToolError ae = internalError2Public(ecode);
                notifyFailedAndClear(ae);
            }
        }
        return uuid;
    }

    /**
     * JPEG at quality 75. The MD5 is taken from the compressed file, so it changes whenever the
     * encoded bytes do. As a side effect it sets mProcessingMD5 for the cache keys.
     */
    private String saveTmpFile(Bitmap bitmap) throws Exception {
        File tmpFile = File.createTempFile("img_", ".jpg");
        try (FileOutputStream tmpOut = new FileOutputStream(tmpFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, tmpOut);
        }
        String md5 = getFileMD5(tmpFile);
        if (md5 == null) {
            throw new IOException();
        }
        mProcessingMD5 = md5;
        return tmpFile.getAbsolutePath();
    }

    private void notifyFailedAndClear(AIToolError error) {
        // The listener is called only while the job is still marked busy, so a job already ended
        // by cancelProcess reports nothing. The state is reset either way.
        if (mProcessing && mToolProcessListener != null) {
            mToolProcessListener.onFailed(error);
        }
        mProcessing = false;
        mProcessTime = 0;
        mRetry = 0;
    }

    private void notifySuccessAndClear(String result) {
        if (mProcessing && mToolProcessListener != null) {
            mToolProcessListener.onSuccess(result);
        }
        mProcessing = false;
        mProcessTime = 0;
        mRetry = 0;
    }

    private void notifyImageSuccessAndClear(BaseResult result) {
        if (mProcessing && mToolProcessListener != null) {
            mToolProcessListener.onImageSuccess(result);
        }
        mProcessing = false;
        mProcessTime = 0;
        mRetry = 0;
    }

    /**
     * Classifies a nonzero code by range: 1000 and above is a server error, 200 to 999 is HTTP,
     * below 0 is local, and 0 to 199 is network. For example, 1012 becomes a server error with ref
     * 1012, 404 becomes an HTTP error, and -1 becomes a local error.
     */
    AIToolError internalError2Public(int internalError) {
        AIToolError.AIToolErrorCode code;
        if (internalError >= 1000) {
            code = AIToolError.AIToolErrorCode.AITOOL_SERVER_ERROR;
        } else if (internalError >= 200) {
            code = AIToolError.AIToolErrorCode.AITOOL_HTTP_ERROR;
        } else if (internalError < 0) {
            code = AIToolError.AIToolErrorCode.AITOOL_LOCAL_ERROR;
        } else {
            code = AIToolError.AIToolErrorCode.AITOOL_NETWORK_ERROR;
        }
        AIToolError aie = new AIToolError(code);
        aie.mRefCode = internalError;

        return aie;
    }

    /**
     * Returns at once. The job's outcome arrives later through the listener on the worker thread.
     */
    public AIToolError.AIToolErrorCode inPaintFirst(Bitmap image, Bitmap mask) {
        if (mProcessing) {
            return AIToolError.AIToolErrorCode.AITOOL_BUSY;
        }
        if (image == null || image.isRecycled() || mask == null || mask.isRecycled()) {
            return AIToolError.AIToolErrorCode.AITOOL_IMAGE_INVALID;
        }
        mProcessing = true;
        mProcessTime = new Date().getTime();
        mRetry = 0;
        // Cleared so cache keys from the previous job cannot be reused, and set again by
        // saveTmpFile.
        mProcessingMD5 = "";
        mProcessingType = "inpaint";
        mIsImageResult = true;
        mIsCacheResult = false;

        Message msg = Message.obtain();
        msg.what = INPAINTFIRST;
        Bundle bundle = new Bundle();
        bundle.putParcelable("bitmap", image);
        bundle.putParcelable("mask", mask);
        msg.setData(bundle);
        // sendMessage returns false once the worker looper is quitting, for example after
        // releaseAndClean.
        boolean ret = mHandler.sendMessage(msg);
        if (ret) {
            return AIToolError.AIToolErrorCode.AITOOL_SUCCESS;
        } else {
            return AIToolError.AIToolErrorCode.AITOOL_IMAGE_THREAD_FAIL;
        }
    }

    /**
     * Posts the same first step as inPaintFirst but with a uuid and no picture, so the handler
     * skips the upload and sends only the mask.
     */
    public AIToolError.AIToolErrorCode inPaintNext(String uuid, Bitmap mask) {
        if (mProcessing) {
            return AIToolError.AIToolErrorCode.AITOOL_BUSY;
        }
        if (uuid == null || uuid.length() == 0) {
            return AIToolError.AIToolErrorCode.AITOOL_PARAM_INVALID;
        }
        if (mask == null || mask.isRecycled()) {
            return AIToolError.AIToolErrorCode.AITOOL_IMAGE_INVALID;
        }
        mProcessing = true;
        mProcessTime = new Date().getTime();
        mRetry = 0;
        mProcessingMD5 = "";
        mProcessingType = "inpaint";
        mIsImageResult = true;
        mIsCacheResult = false;

        Message msg = Message.obtain();
        msg.what = INPAINTFIRST;
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putParcelable("mask", mask);
        msg.setData(bundle);
        boolean ret = mHandler.sendMessage(msg);
        if (ret) {
            return AIToolError.AIToolErrorCode.AITOOL_SUCCESS;
        } else {
            return AIToolError.AIToolErrorCode.AITOOL_IMAGE_THREAD_FAIL;
        }
    }

    /**
     * Caches its result, so a later call with an image that encodes to the same JPEG is answered
     * from disk.
     */
    public AIToolError.AIToolErrorCode faceMesh(Bitmap image) {
        if (mProcessing) {
            return AIToolError.AIToolErrorCode.AITOOL_BUSY;
        }
        if (image == null || image.isRecycled()) {
            return AIToolError.AIToolErrorCode.AITOOL_IMAGE_INVALID;
        }
        mProcessing = true;
        mProcessTime = new Date().getTime();
        mRetry = 0;
        mProcessingMD5 = "";
        mProcessingType = "facemesh";
        mIsImageResult = false;
        mIsCacheResult = true;

        Message msg = Message.obtain();
        msg.what = FACEMESHFIRST;
        Bundle bundle = new Bundle();
        bundle.putParcelable("bitmap", image);
        msg.setData(bundle);
        boolean ret = mHandler.sendMessage(msg);
        if (ret) {
            return AIToolError.AIToolErrorCode.AITOOL_SUCCESS;
        } else {
            return AIToolError.AIToolErrorCode.AITOOL_IMAGE_THREAD_FAIL;
        }
    }

    public void cancelProcess() {
        // The busy flag is cleared first, so any step still in flight posts nothing further and
        // notifies nobody. The server is told to cancel only once a job id is known, and emptying
        // the id makes queued polls and fetches drop.
        if (mProcessing) {
            mProcessing = false;
            if (mProcessingUUID.length() > 0) {
                Message msg = Message.obtain();
                msg.what = CANCELPROCESS;
                msg.obj = mProcessingUUID;
                mHandler.sendMessage(msg);
            }
            mProcessingUUID = "";
        }
    }

    public void clearProcessedImages() {
        // Runs on the worker after anything already queued.
        Message msg = Message.obtain();
        msg.what = CLEARPROCESSED;
        mHandler.sendMessage(msg);
    }

    public void releaseAndClean() {
        // The clear message is queued before quitSafely, which still handles messages already due,
        // so the cleanup runs before the thread ends.
        clearCache();
        mProcessing = false;
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
        }
    }

    public void updateBaseUrl(String baseUrl) {
        update_base_url_jni(baseUrl);
    }

    /*
     * The inpaint service, spoken to over HTTP through AIHttp (base = the URL given to
     * updateBaseUrl, else the app's setting server_url + "inpaint/"):
     *   POST <base>upload          body: the JPEG             -> {"result":0,"uuid":..}
     *   POST <base>inpaint/<uuid>  body: the mask PNG          -> {"result":0,"id":..}
     *   POST <base>facemesh/<uuid>                             -> {"result":0,"id":..}
     *   GET  <base>status/<id>     -> {"result":0,"status":"PENDING"|"STARTED"|"OK"}
     *   GET  <base>result/<id>     -> the image bytes (inpaint), {"result":0,"data":..} (face mesh),
     *                                 or a JSON {"result":code}
     *   POST <base>cancel/<id>     -> {"result":0}
     * An id of a finished inpaint names its picture, so it may stand for an upload's uuid. The
     * server reports its failures as result codes of 1000 and above (1012: unknown id).
     */
    private volatile String mBaseUrl;

    private String base() {
        // A URL set through updateBaseUrl wins. Otherwise the app's server_url resource with
        // "inpaint/" appended is used.
        return mBaseUrl != null ? mBaseUrl : mContext.getString(R.string.server_url) + "inpaint/";
    }

    private String request_image_upload_jni(Context context, String imgPath) {
        return AIHttp.postFile(base(), "upload", imgPath, "image/jpeg");
    }

    private String request_image_inpaint_jni(Context context, String imgUUID, String mskPath) {
        // The mask PNG is the request body, and the image id goes into the path through AIHttp.id.
        return AIHttp.postFile(base(), "inpaint/" + AIHttp.id(imgUUID), mskPath, "image/png");
    }

    private String request_image_facemesh_jni(Context context, String imgUUID) {
        // A POST with an empty body, since the service needs only the id in the path.
        return AIHttp.json(base(), "POST", "facemesh/" + AIHttp.id(imgUUID), null, new byte[0]);
    }

    private String request_image_status_jni(String processID) {
        return AIHttp.json(base(), "GET", "status/" + AIHttp.id(processID), null, null);
    }

    private byte[] request_image_processed_jni(String processID, ImageResult iRet) {
        // Fetches the raw picture bytes and fills iRet with the outcome.
        return AIHttp.picture(base(), "result/" + AIHttp.id(processID), iRet);
    }

    private String request_image_result_jni(String processID) {
        // The same result path as the picture fetch, read as JSON for face-mesh jobs.
        return AIHttp.json(base(), "GET", "result/" + AIHttp.id(processID), null, null);
    }

    private String request_image_cancel_jni(String processID) {
        return AIHttp.json(base(), "POST", "cancel/" + AIHttp.id(processID), null, new byte[0]);
    }

    private void update_base_url_jni(String baseUrl) {
        // Read by base() on every later request, including polls of a job already running.
        mBaseUrl = baseUrl;
    }

    /**
     * Every callback runs on the AITool worker thread. onImageSuccess receives inpaint pictures,
     * onSuccess receives face-mesh strings, and onFailed receives every error.
     */
    public interface ToolProcessListener {
        void onImageSuccess(BaseResult result);
        void onSuccess(String result);
        void onFailed(AIToolError error);
    }

}
