package org.cyvirix.lib.onlinestore.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url into a file on a worker thread. The listener hears on the main thread the
 * progress in percent, then onSuccess with the file's path or onFail (the partial file is removed).
 */
public class FileDownloader {

    public interface DownloadListener {
        void onFail();

        void onSuccess(Object obj);

        void onProgress(Integer... values);
    }

    private DownloadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void download(final String url, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        int code = conn.getResponseCode();
                        conn.disconnect();
                        throw new java.io.IOException("HTTP " + code);
                    }
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    long total = conn.getContentLength();
                    long done = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                post(null, (int) (done * 100 / total));
                            }
                        }
                    } finally {
                        conn.disconnect();
                    }
                    post(path, -1);
                } catch (Exception e) {
                    file.delete();
                    post(null, -2);
                }
            }
        }).start();
    }

    /** percent >= 0 is progress, -1 success with result, -2 failure. */
    private void post(final Object result, final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (percent >= 0) {
                    listener.onProgress(percent);
                } else if (percent == -1) {
                    listener.onSuccess(result);
                } else {
                    listener.onFail();
                }
            }
        });
    }
}
