/*
 * Downloads one URL into a local file on the thread that calls run, then reports to an optional
 * listener on the main thread. run calls doInBackground, which copies the HTTP body in 4 KB chunks
 * and posts a percentage after each chunk; afterwards run posts the success flag. A failure during
 * the transfer first posts the failure callback, and the flag still follows it.
 */
package org.obvivex.systext.data.download;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TypefaceResDownLoadTask implements Runnable {

    private Handler handler;
    private String downloadPath;
    private String downloadUrl;
    private int len = 0;
    private long total = 0;
    /**
     * Holds the Content-Length value; it stays 0 unless the status is 200, and is -1 when the
     * server sends no length.
     */
    private int lenght = 0;


    public TypefaceResDownLoadTask(String downloadUrl, String downloadPath) {
        this.handler = new Handler(Looper.getMainLooper());
        this.downloadUrl = downloadUrl;
        this.downloadPath = downloadPath;

    }

    protected boolean doInBackground() {
        boolean result = false;
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            if (connection.getResponseCode() == 200) {
                //根据响应获取文件大小
                lenght = connection.getContentLength();
                //获取到文件的输入流
                is = connection.getInputStream();
                fos = new FileOutputStream(downloadPath);
                byte[] b = new byte[1024 * 4];
                //每次读取到的数据长度
                while ((len = is.read(b)) != -1) {
                    total = total + len;
                    //获取当前下载量
                    handler.post(() -> {//这边切回主线程，进行刷新进度来
                        // Percent as an int: with lenght 10000 and total 4096 after one chunk,
                        // 409600 / 10000 = 40; total being a long keeps the product from
                        // overflowing.
                        onProgressUpdate((int) (total * 100 / lenght));
                    });
                    fos.write(b, 0, len);
                }
                is.close();
                fos.close();
            } else {
                // Any status other than 200 becomes an exception carrying the code, so it takes
                // the same failure path as I/O errors.
                throw new RuntimeException(connection.getResponseCode() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(() -> {//切回主线程，通知下载失败
                if (aListener != null) {
                    aListener.onImageDownLoadFailUIThread();
                }
            });
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Success needs a nonzero length equal to the bytes copied, so a body without
        // Content-Length or one cut short gives false; this check also runs after a caught
        // exception.
        if (downloadPath != null && lenght != 0 && lenght == total) {
            return true;
        }

        return result;
    }


    protected void onPostExecute(boolean result) {
        if (aListener != null) {
            aListener.onPostExecuteUIThread(result);
        }

    }


    protected void onProgressUpdate(int progress) {
        if (aListener != null) {
            aListener.onProgressUpdateUIThread(progress);
        }
    }


    public interface AsyncDownloadFileListener {
        void onPostExecuteUIThread(boolean result);

        void onProgressUpdateUIThread(int progress);

        void onImageDownLoadFailUIThread();
    }

    private AsyncDownloadFileListener aListener;

    public void setAsyncDownloadFileListener(AsyncDownloadFileListener aListener) {
        this.aListener = aListener;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        final boolean result = doInBackground();
        // Copied into a final local so the lambda can capture it; posted last, it runs on the main
        // thread after the progress posts queued before it.
        handler.post(() -> onPostExecute(result));
    }
}
