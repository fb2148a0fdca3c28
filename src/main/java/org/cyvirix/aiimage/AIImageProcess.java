/*
 * Sends a bitmap to a remote image-styling HTTP service and hands the styled result to a listener,
 * one job at a time, with every step run in order on a private handler thread. processImage queues
 * a PREPROCESS step. That step compresses the bitmap to a temporary JPEG and builds a key from the
 * file's MD5 plus the style type. It then tries, in order, a stored result in processed/, a
 * resumable request record in request/, and a fresh upload. After an upload the job polls the
 * status every three seconds until it is OK, fetches the bytes, stores them under the key and
 * decodes them for the listener. The volatile mProcessing flag gates every scheduling helper, so
 * clearing it, through cancelProcess or the notify methods, stops the chain. Per-job fields are
 * reset under the object lock by the caller-side methods and changed otherwise only on the handler
 * thread.
 */
package org.cyvirix.aiimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.ByteArrayOutputStream;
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
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AIImageProcess {
    private final boolean DEBUG = false;
    private final String TAG = "AI-Library";

    // No System.loadLibrary("aiimage"): libaiimage does not exist; the requests below are made in Java.

    private final int PREPROCESS = 0;
    /**
     * Values of Message.what for the handler below. Each must differ from the others, because
     * cancelProcess removes queued steps by code.
     */
    private final int REQUESTPROCESS = 1;
    private final int CHECKSTATUS = 2;
    private final int FETCHRESULT = 3;
    private final int CANCELPROCESS = 4;
    private final int CHECKSTATUSORNEW = 5;
    private final int REMOVEREUQESTCACHE = 6;
    private final int CLEARCACHE = 7;
    private final int CLEARPROCESSED = 8;

    private Context mContext;
    private String mCachePath;
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * True from the moment processImage accepts a job until a notify method or cancelProcess
     * clears it. Every step that schedules the next one returns early when it is false.
     */
    private volatile boolean mProcessing;

    /**
     * Key of the form "<32 hex digits>_<type>". It names both processed/<key>.jpg and
     * request/<key>.txt. An empty key turns off caching and removal.
     */
    private String mProcessingMD5;
    /**
     * Server id of the current job, or "" before the upload answers. cancelProcess sends a remote
     * cancel only when it is non-empty.
     */
    private volatile String mProcessingUUID = "";
    /**
     * Retries after network errors, shared by status polls, fetches and resumed checks in one job.
     * For example, two poll retries leave one fetch retry.
     */
    private int mRetry;
    private final int MAXRETRY = 3;

    /**
     * Delay between status polls, and before a retried fetch or resumed check.
     */
    private final long CHECKINTERVAL = 3000;
    /**
     * Measured from mProcessTime and tested only in checkStatus, so a slow fetch after the status
     * reaches OK is not cut off.
     */
    private final long PROCESSTIMEOUT = 35 * 1000;
    /**
     * Age limit for request records, in milliseconds. It is compared with the stored request date
     * on reuse and with the file's modification time in clearInvalidRequestCache.
     */
    private final long RESULTKEEPTIME = 3600 * 1000;

    private long mProcessTime;

    /**
     * Both callbacks run on the "AI" handler thread, not on the thread that called processImage.
     */
    public interface ImageProcessListener {
        void onImageProcessed(Bitmap bitmap);

        void onImageProcessFailed(AIImageError error);
    }

    private ImageProcessListener mImageProcessListener;

    /**
     * Keeps the application context so the object does not hold an activity. It creates both cache
     * subdirectories up front and starts the thread whose looper runs every step, so the steps
     * never overlap.
     */
    public AIImageProcess(Context context, ImageProcessListener listener) {
        mContext = context.getApplicationContext();
        mCachePath = getCachePath(context);
        File f = new File(mCachePath + "/request/");
        f.mkdirs();
        f = new File(mCachePath + "/processed/");
        f.mkdirs();

        mImageProcessListener = listener;

        mHandlerThread = new HandlerThread("AI");
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                String type;
                String file;
                RequestCache cache;
                File f;

                switch (msg.what) {
                    case PREPROCESS:
                        type = msg.getData().getString("type");
                        if (type == null || type.equals("")) {
                            notifyFailedAndClear(new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_UNSUPPORTED_TYPE));
                            return;
                        }

                        try {
                            // The img_ prefix and .jpg suffix match the files that
                            // clearCachedImages deletes from the app cache directory.
                            File tmp = File.createTempFile("img_", ".jpg");
                            try (FileOutputStream fos = new FileOutputStream(tmp)) {
                                ((Bitmap) msg.getData().getParcelable("bitmap")).compress(Bitmap.CompressFormat.JPEG, 75, fos);
                            }

                            // The hash covers the compressed JPEG file, not the pixels. A null
                            // hash, from an unreadable file, becomes an IOException and so
                            // reference code -103.
                            String md5 = getFileMD5(tmp);
                            if (md5 == null) {
                                throw new IOException();
                            }
                            mProcessingMD5 = md5 + "_" + type;

                            // A stored result ends the job at once, with no network use.
                            // notifySuccessAndClear then also queues removal of any request
                            // record.
                            Bitmap processed = checkCachedResult(mProcessingMD5);
                            if (processed != null) {
                                notifySuccessAndClear(processed);
                                return;
                            }

                            // A record younger than an hour lets the job resume the server
                            // request. The record's file path is replaced with this run's temp
                            // JPEG, because CHECKSTATUSORNEW uploads that file if it has to start
                            // over.
                            cache = checkValidRequestCache(mProcessingMD5);
                            if (cache == null) {
                                requestProcess(type, tmp.getAbsolutePath());
                            } else {
                                cache.setReqFile(tmp.getAbsolutePath());
                                checkStatusOrNew(cache, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                            // FileNotFoundException is a subclass of IOException, so it has to be
                            // tested first to keep its own -101 code. Other exceptions keep the
                            // error's default reference code.
                            if (e instanceof FileNotFoundException)
                                error.mRefCode = -101;
                            else if (e instanceof IOException)
                                error.mRefCode = -103;
                            notifyFailedAndClear(error);
                        }
                        break;
                    case REQUESTPROCESS:
                        try {
                            type = msg.getData().getString("type");
                            file = msg.getData().getString("imgPath");
                            // The reply is parsed as JSON whether it came from the server or from
                            // a local file-read failure.
                            String result = request_image_process_jni(mContext, type, file);
                            JSONObject obj = new JSONObject(result);
                            int r = obj.getInt("result");
                            // The first poll is only queued, and it runs after this step returns,
                            // so the request record is written before any later step can look for
                            // it or remove it.
                            if (r == 0) {
                                String id = obj.getString("id");
                                mProcessingUUID = id;
                                checkStatus(id);
                                saveRequestCache(id, type, file, mProcessingMD5);
                            } else {
                                // Upload failures are not retried, whatever their range.
                                notifyFailedAndClear(internalError2Public(r));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                            error.mRefCode = -102;
                            notifyFailedAndClear(error);
                        }
                        break;
                    case CHECKSTATUS:
                        try {
                            String result = request_image_status_jni((String) msg.obj);
                            JSONObject obj = new JSONObject(result);
                            int r = obj.getInt("result");
                            if (r == 0) {
                                String status = obj.getString("status");
                                // Any status other than OK, known or not, counts as still running.
                                // The poll repeats until checkStatus reports a timeout.
                                if (status.equals("OK")) {
                                    fetchResult((String) msg.obj, 0);
                                } else {
                                    checkStatus((String) msg.obj);
                                }
                            } else {
                                AIImageError error = internalError2Public(r);
                                // Only network-range errors (0–199) are retried, up to MAXRETRY
                                // times. HTTP, server and local errors fail the job at once.
                                if (error.mCode == AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR && mRetry < MAXRETRY) {
                                    ++mRetry;
                                    checkStatus((String) msg.obj);
                                } else
                                    notifyFailedAndClear(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                            error.mRefCode = -102;
                            notifyFailedAndClear(error);
                        }
                        break;
                    case FETCHRESULT:
                        ImageResult res = new ImageResult();
                        // res.error is filled in by the call. The bytes are used only when it is
                        // 0.
                        byte[] buf = request_image_processed_jni((String) msg.obj, res);

                        if (res.error == 0) {
                            // Bytes are written to the processed cache before decoding, so a later
                            // job with the same image and type skips the server.
                            cacheResult(buf, mProcessingMD5);
                            Bitmap processed = BitmapFactory.decodeByteArray(buf, 0, buf.length);
                            notifySuccessAndClear(processed);
                        } else {
                            AIImageError error = internalError2Public(res.error);
                            // A network error retries the fetch after CHECKINTERVAL from the
                            // shared retry budget. This path does not check the timeout.
                            if (error.mCode == AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR && mRetry < MAXRETRY) {
                                ++mRetry;
                                fetchResult((String) msg.obj, CHECKINTERVAL);
                            } else
                                notifyFailedAndClear(internalError2Public(res.error));
                        }

                        break;
                    case CHECKSTATUSORNEW:
                        try {
                            cache = (RequestCache) msg.obj;
                            // The resumed id is recorded first, so cancelProcess can cancel it
                            // even before the status answer arrives.
                            mProcessingUUID = cache.getReqId();
                            String result = request_image_status_jni(cache.getReqId());
                            JSONObject obj = new JSONObject(result);
                            int r = obj.getInt("result");
                            if (r == 0) {
                                String status = obj.getString("status");
                                if (status.equals("OK")) {
                                    fetchResult(cache.getReqId(), 0);
                                } else if (status.equals("STARTED") || status.equals("PENDING")) {
                                    checkStatus(cache.getReqId());
                                } else {
                                    requestProcess(cache.getReqType(), cache.getReqFile());
                                }
                            } else {
                                AIImageError error = internalError2Public(r);
                                // HTTP (200–999) and server (1000 and above) errors are taken to
                                // mean the stored id is no longer valid, so the job falls back to
                                // a fresh upload rather than failing.
                                if (error.mCode == AIImageError.AIImageErrorCode.AIIMAGE_HTTP_ERROR ||
                                        error.mCode == AIImageError.AIImageErrorCode.AIIMAGE_SERVER_ERROR) {
                                    requestProcess(cache.getReqType(), cache.getReqFile());
                                } else if (error.mCode == AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR && mRetry < MAXRETRY) {
                                    ++mRetry;
                                    checkStatusOrNew(cache, CHECKINTERVAL);
                                } else
                                    notifyFailedAndClear(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AIImageError error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                            error.mRefCode = -102;
                            notifyFailedAndClear(error);
                        }
                        break;
                    case CANCELPROCESS:
                        try {
                            // A best-effort remote cancel. The result is parsed but ignored, parse
                            // errors are swallowed and the listener gets no callback.
                            String result = request_image_cancel_jni((String) msg.obj);
                            JSONObject obj = new JSONObject(result);
                            obj.getInt("result");
                        } catch (JSONException e) {
                        }
                        break;
                    case REMOVEREUQESTCACHE:
                        // Deletes the record for one key. Because it runs on the handler thread,
                        // it comes after any record write queued earlier.
                        String md5 = (String) msg.obj;
                        f = new File(mCachePath + "/request/", md5 + ".txt");
                        if (f.exists()) {
                            f.delete();
                        }
                        break;
                    // Removes temporary upload JPEGs and request records at least an hour old.
                    // Stored results in processed/ are kept.
                    case CLEARCACHE:
                        clearCachedImages();
                        clearInvalidRequestCache();
                        break;
                    case CLEARPROCESSED:
                        // Deletes every stored result, whatever its age. Non-JPEG files and
                        // subdirectories are left alone.
                        File output = new File(mCachePath + "/processed/");
                        File[] files = output.listFiles();

                        // listFiles returns null when the directory is missing or cannot be read,
                        // so there is nothing to delete.
                        if (files == null)
                            return;

                        for (File out : files) {
                            if (out.isDirectory())
                                continue;
                            if (out.getName().endsWith(".jpg")) {
                                out.delete();
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Requests read the URL when they are sent, so a change also affects later steps of a job
     * already running.
     */
    public void updateBaseUrl(String baseUrl) {
        update_base_url_jni(baseUrl);
    }

    /**
     * Synchronized with cancelProcess and the reset blocks of the notify methods, so a busy check
     * cannot interleave with a reset. The bitmap is compressed later on the handler thread, so it
     * must stay unrecycled until then. Otherwise compress throws and the job reports a local
     * error.
     */
    public synchronized AIImageError.AIImageErrorCode processImage(Bitmap bitmap, String type) {
        if (mProcessing)
            return AIImageError.AIImageErrorCode.AIIMAGE_BUSY;
        if (bitmap == null || bitmap.isRecycled())
            return AIImageError.AIImageErrorCode.AIIMAGE_IMAGE_INVALID;

        mProcessing = true;
        mProcessTime = new Date().getTime();
        mRetry = 0;
        mProcessingUUID = "";
        mProcessingMD5 = "";

        Message msg = Message.obtain();
        msg.what = PREPROCESS;

        Bundle b = new Bundle();
        b.putString("type", type);
        b.putParcelable("bitmap", bitmap);
        msg.setData(b);

        // sendMessage returns false once the looper has quit, for example after releaseAndClean.
        if (true == mHandler.sendMessage(msg)) {
            return AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS;
        }
        return AIImageError.AIImageErrorCode.AIIMAGE_IMAGE_THREAD_FAIL;
    }

    /**
     * Clearing the flag first makes any step still running on the handler thread end silently. Its
     * scheduling helpers return early, and its notify call skips the listener.
     */
    public synchronized void cancelProcess() {
        if (true == mProcessing) {
            mProcessing = false;
            // Steps already queued for this run are dropped so they cannot run into a later run.
            mHandler.removeMessages(PREPROCESS);
            mHandler.removeMessages(REQUESTPROCESS);
            mHandler.removeMessages(CHECKSTATUS);
            mHandler.removeMessages(FETCHRESULT);
            mHandler.removeMessages(CHECKSTATUSORNEW);
            if (mProcessingUUID.length() > 0) {
                Message msg = Message.obtain();
                msg.what = CANCELPROCESS;
                msg.obj = mProcessingUUID;

                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Queued behind any earlier steps rather than run on the caller's thread.
     */
    public void clearProcessedImages() {
        Message msg = Message.obtain();
        msg.what = CLEARPROCESSED;
        mHandler.sendMessage(msg);
    }

    /**
     * quitSafely still runs messages that are already due, including the CLEARCACHE just queued,
     * but drops delayed polls and retries. The listener is not told about a job cut short this
     * way.
     */
    public void releaseAndClean() {
        clearCache();
        mProcessing = false;
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
        }
    }

    /**
     * An empty key, a missing file or a file that will not decode (decodeFile gives null) all
     * count as a miss, and the job goes on to the network.
     */
    private Bitmap checkCachedResult(String md5) {
        if (md5.length() == 0)
            return null;
        File tmp = new File(mCachePath + "/processed/", md5 + ".jpg");
        if (tmp.exists()) {
            return BitmapFactory.decodeFile(tmp.getAbsolutePath());
        }
        return null;
    }

    /**
     * A record is expired when its request date plus one hour is at or before now. For example,
     * one saved at time t is rejected at t + 3,600,000 ms. Expired records and any that fail to
     * read or cast are deleted, so the job uploads afresh.
     */
    private RequestCache checkValidRequestCache(String md5) {
        File f = new File(mCachePath + "/request/", md5 + ".txt");
        if (f.exists()) {
            try {
                String filePath = f.getAbsolutePath();
                RequestCache res;
                try (FileInputStream fis = new FileInputStream(filePath);
                     ObjectInputStream ois = new ObjectInputStream(fis)) {
                    res = (RequestCache) ois.readObject();
                }

                if (res != null && res.getReqDate().getTime() + RESULTKEEPTIME <= new Date().getTime()) {
                    f.delete();
                    return null;
                }

                return res;
            } catch (Exception e) {
                f.delete();
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Write failures are only logged. The job still decodes the bytes and reports success.
     */
    private void cacheResult(byte[] b, String md5) {
        if (md5.length() == 0)
            return;
        File tmp = new File(mCachePath + "/processed/", md5 + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(tmp);
            fos.write(b);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The only timeout check, made as each poll is scheduled. For example, with 34,000 ms elapsed
     * a poll is queued for about 37,000 ms, and the next scheduling fails with TIMEOUT.
     */
    private void checkStatus(String uuid) {
        if (!mProcessing)
            return;

        if (new Date().getTime() - mProcessTime > PROCESSTIMEOUT) {
            notifyFailedAndClear(new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_TIMEOUT));
            return;
        }

        Message msg = Message.obtain();
        msg.what = CHECKSTATUS;
        msg.obj = uuid;

        mHandler.sendMessageDelayed(msg, CHECKINTERVAL);
    }

    /**
     * A delay of zero or less posts the step immediately. A positive delay is used for network
     * retries.
     */
    private void checkStatusOrNew(RequestCache cache, long duration) {
        if (!mProcessing)
            return;

        Message msg = Message.obtain();
        msg.what = CHECKSTATUSORNEW;
        msg.obj = cache;

        if (duration <= 0) {
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendMessageDelayed(msg, duration);
        }
    }

    /**
     * Called with 0 once the status is OK and with CHECKINTERVAL for a network retry.
     */
    private void fetchResult(String uuid, long duration) {
        if (!mProcessing)
            return;

        Message msg = Message.obtain();
        msg.what = FETCHRESULT;
        msg.obj = uuid;

        if (duration <= 0) {
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendMessageDelayed(msg, duration);
        }
    }

    /**
     * The listener runs before mProcessing is cleared, so a processImage call made from inside the
     * callback returns BUSY. The request record is removed even after a cancel, because the result
     * is now stored under the same key.
     */
    private void notifySuccessAndClear(Bitmap bitmap) {
        if (mProcessing) {
            if (mImageProcessListener != null)
                mImageProcessListener.onImageProcessed(bitmap);
        }
        synchronized (this) {
            mProcessing = false;
            mProcessTime = 0;
            mRetry = 0;
            if (mProcessingMD5.length() > 0)
                removeRequestCache(mProcessingMD5);
        }
    }

    /**
     * Removing the request record means the next job with the same image and type uploads anew
     * instead of resuming a failed request.
     */
    private void notifyFailedAndClear(AIImageError error) {
        if (mProcessing) {
            if (mImageProcessListener != null)
                mImageProcessListener.onImageProcessFailed(error);
        }
        synchronized (this) {
            mProcessing = false;
            mProcessTime = 0;
            mRetry = 0;

            if (mProcessingMD5.length() > 0)
                removeRequestCache(mProcessingMD5);
        }
    }

    /**
     * Carries the type and file path in a Bundle. It is used both for first uploads and for fresh
     * uploads from a resumed job.
     */
    private void requestProcess(String type, String file) {
        if (!mProcessing)
            return;

        Message msg = Message.obtain();
        msg.what = REQUESTPROCESS;

        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("imgPath", file);
        msg.setData(b);

        mHandler.sendMessage(msg);
    }

    /**
     * Serializes the id, type and file path under request/<key>.txt so a later job can resume.
     * Write failures are only logged, and the job goes on without that option.
     */
    private void saveRequestCache(String reqId, String reqType, String file, String md5) {
        File f = new File(mCachePath + "/request/", md5 + ".txt");
        RequestCache cache = new RequestCache(reqId, reqType, file);
        try {
            FileOutputStream fos = new FileOutputStream(f.getAbsolutePath());
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(cache);
            oos.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletion is queued to the handler thread, so it happens after the current step returns.
     */
    private void removeRequestCache(String md5) {
        if (md5.length() == 0)
            return;

        Message msg = Message.obtain();
        msg.what = REMOVEREUQESTCACHE;
        msg.obj = md5;

        mHandler.sendMessage(msg);
    }

    /**
     * Looks only at files directly in the app cache directory named img_*.jpg, the temporary
     * uploads. Subdirectories such as processed/ and request/ are skipped even when mCachePath is
     * that same directory.
     */
    private void clearCachedImages() {
        File output = mContext.getCacheDir();
        File[] files = output.listFiles();

        if (files == null)
            return;

        for (File out : files) {
            if (out.isDirectory())
                continue;

            if (!out.getName().startsWith("img_"))
                continue;

            if (out.getName().endsWith(".jpg")) {
                out.delete();
            }
        }
    }

    /**
     * Age is taken from the file's modification time, not the date stored in the record. Any .txt
     * file at least an hour old is deleted.
     */
    private void clearInvalidRequestCache() {
        File output = new File(mCachePath + "/request/");
        File[] files = output.listFiles();

        if (files == null)
            return;

        for (File out : files) {
            if (out.isDirectory())
                continue;
            if (!out.getName().endsWith(".txt"))
                continue;

            Date date = new Date(out.lastModified());
            Date now = new Date();

            if (now.getTime() - date.getTime() >= RESULTKEEPTIME)
                out.delete();
        }
    }

    private void clearCache() {
        Message msg = Message.obtain();
        msg.what = CLEARCACHE;
        mHandler.sendMessage(msg);
    }

    /*
     * The AI style service, spoken to over HTTP through AIHttp (base = the URL given to
     * updateBaseUrl):
     *   POST <base>process        multipart: "type" = style, "image" = the JPEG -> {"result":0,"id":..}
     *   GET  <base>status/<id>    -> {"result":0,"status":"PENDING"|"STARTED"|"OK"}
     *   GET  <base>result/<id>    -> the styled image bytes, or a JSON {"result":code}
     *   POST <base>cancel/<id>    -> {"result":0}
     * The server reports its own failures as result codes of 1000 and above.
     */
    private volatile String mBaseUrl;

    /**
     * A file that cannot be read turns into a result code (-101 missing, -103 other I/O), so
     * REQUESTPROCESS handles it like a server answer. The multipart body holds the style field
     * first, then the JPEG part.
     */
    private String request_image_process_jni(Context context, String style, String file_path) {
        byte[] image;
        try {
            image = AIHttp.readFile(file_path);
        } catch (FileNotFoundException e) {
            return AIHttp.result(-101);
        } catch (IOException e) {
            return AIHttp.result(-103);
        }
        // A new random boundary for each upload. It opens each part, closes the body with a
        // trailing "--" and is repeated in the Content-Type header.
        String boundary = "aiimage" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Parts are separated by CRLF, with a blank line between each part's headers and its
        // content. The style text is UTF-8 encoded along with the headers.
        byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\n" + style
                + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"image.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        body.write(head, 0, head.length);
        body.write(image, 0, image.length);
        body.write(tail, 0, tail.length);
        return AIHttp.json(mBaseUrl, "POST", "process", "multipart/form-data; boundary=" + boundary, body.toByteArray());
    }

    private String request_image_status_jni(String request_id) {
        return AIHttp.json(mBaseUrl, "GET", "status/" + AIHttp.id(request_id), null, null);
    }

    /**
     * On success the bytes are the styled image, and res.error is left at 0.
     */
    private byte[] request_image_processed_jni(String request_id, ImageResult res) {
        return AIHttp.picture(mBaseUrl, "result/" + AIHttp.id(request_id), res);
    }

    private String request_image_cancel_jni(String request_id) {
        return AIHttp.json(mBaseUrl, "POST", "cancel/" + AIHttp.id(request_id), null, new byte[0]);
    }

    private void update_base_url_jni(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /**
     * Maps a raw code to a public error by range: 1000 and above is server, 200–999 is HTTP, below
     * 0 is local, and 0–199 is network. For example, 404 gives HTTP_ERROR, -102 gives LOCAL_ERROR
     * and 7 gives NETWORK_ERROR. The raw code is kept as mRefCode, and callers pass only nonzero
     * codes.
     */
    AIImageError internalError2Public(int e) {
        AIImageError error;
        if (e >= 1000)
            error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_SERVER_ERROR);
        else if (e >= 200)
            error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_HTTP_ERROR);
        else if (e < 0)
            error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
        else
            error = new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR);
        error.mRefCode = e;
        return error;
    }

    private String getCachePath(Context context) {
        String cachePath;
        // External cache is used when mounted or built in and available; otherwise the internal cache dir.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File dir = context.getExternalCacheDir();
            // getExternalCacheDir may return null even when the checks pass, so the internal cache
            // directory is the fallback. The path is fixed for the object's lifetime.
            cachePath = (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }

    /**
     * Writes two lowercase hex digits per byte, padding values below 16 with a zero. For example,
     * byte 10 gives "0a" and byte -1 gives "ff". Null or empty input gives null.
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
     * Reads the file in 1024-byte chunks into an MD5 digest. The 16-byte digest becomes 32 hex
     * characters. A non-file or any read error gives null.
     */
    private static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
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
}
