/*
 * Downloads one zip resource over HTTP on whatever thread calls run, writes it to downloadPath,
 * then on success extracts it into dataPath and removes the zip. doInBackground and onPostExecute
 * run in that order on the calling thread, while every listener callback is posted to the main
 * looper through the shared handler. The listener must be set before run for callbacks to reach
 * it; progress arrives as whole percentages.
 */
package com.miribex.doodle.data.download.multi;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipException;

import org.obvivex.sysutillib.zip.ZipUtil;

/**
 * 涂鸦功能模块下载在线资源进度条的实现
 */
public class DoodleResDownLoadTask implements Runnable {

    private int len = 0;

    /**
     * total and lenght are fields so the posted progress runnables can read them.
     */
    private long total = 0;
    private int lenght = 0;
    private String downloadUrl;
    private String downloadPath;//原zip路径
    private String dataPath;//解压到的data路径
    private AsyncDownloadFileListener aListener;
    /**
     * Bound to the main looper, so listener methods run on the UI thread even though the download
     * does not.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public DoodleResDownLoadTask(String downloadUrl, String downloadPath, String dataPath) {
        this.downloadUrl = downloadUrl;
        this.downloadPath = downloadPath;
        this.dataPath = dataPath;
    }

    protected boolean doInBackground() {
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL url = new URL(downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            // The 5000 ms limit applies to connecting.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            if (connection.getResponseCode() == 200) {
                // getContentLength returns -1 when the server sends no length; that case is
                // handled after the loop.
                lenght = connection.getContentLength();
                is = connection.getInputStream();
                fileOutputStream = new FileOutputStream(downloadPath);
                byte[] buffer = new byte[4096];

                while ((len = is.read(buffer)) != -1) {
                    total += len;
                    // Each chunk of up to 4096 bytes posts a progress update; with a length of
                    // 10000, the first full chunk reports 4096*100/10000 = 40.
                    handler.post(new Runnable() {
                        public void run() {
                            if (lenght > 0) {
                                onProgressUpdate((int) (total * 100 / lenght));
                            }
                        }
                    });

                    fileOutputStream.write(buffer, 0, len);
                }
                is.close();
                fileOutputStream.close();
                // With an unknown length the received byte count becomes the expected length, so
                // any non-empty download later counts as complete.
                if (lenght < 0) {
                    lenght = (int) total;
                }
            } else {
                // Non-200 responses go through the same catch as network errors, with the status
                // code as the message.
                throw new RuntimeException(
                        String.valueOf(connection.getResponseCode()));
            }
        } catch (final Exception e) {
            e.printStackTrace();
            // The fail callback is posted here, and run still calls onPostExecute afterwards, so
            // the listener also receives onPostExecuteUIThread.
            handler.post(new Runnable() {
                public void run() {
                    if (aListener != null) {
                        aListener.onImageDownLoadFailUIThread();
                    }
                }
            });

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Success needs a non-zero length that was fully received; a dropped connection leaves
        // total below lenght.
        return downloadPath != null && lenght != 0 && lenght == total;
    }

    /**
     * Deletes the zip only after a successful extract; an exception while extracting turns the
     * result to false and leaves the zip in place.
     */
    protected void onPostExecute(boolean success) {
        try {
            if (success) {//解压操作，并且清空zip包
                upZip(downloadPath, dataPath);
                deleteZip(downloadPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        final boolean result = success;
        handler.post(new Runnable() {
            public void run() {
                if (aListener != null) {
                    aListener.onPostExecuteUIThread(result);
                }
            }
        });
    }

    /**
     * 解压文件
     *
     * @throws ZipException
     * @throws IOException
     */
    public void upZip(String zipPath, String targetPath) throws ZipException,
            IOException {
        ZipUtil.unzip(zipPath, targetPath);
    }

    /**
     * 删除文件夹
     */
    public void deleteAllFiles(File root) {
        // Removes only the direct entries of root and then root itself; nothing happens when root
        // is not a directory.
        if (root.isDirectory()) {
            File files[] = root.listFiles();
            for (File f : files) {
                f.delete();
            }
            root.delete();
        }
    }

    /**
     * 删除zip文件
     */
    public void deleteZip(String zipPath) {
        File file = new File(zipPath);
        if (file.exists()) {
            file.delete();
        }
    }

    protected void onProgressUpdate(int num) {
        if (aListener != null) {
            aListener.onProgressUpdateUIThread(num);
        }
    }

    @Override
    public void run() {
        final boolean b = doInBackground();
        onPostExecute(b);
    }

    public void setAsyncDownloadFileListener(AsyncDownloadFileListener aListener) {
        this.aListener = aListener;
    }

    public interface AsyncDownloadFileListener {
        void onPostExecuteUIThread(boolean bResult);

        void onProgressUpdateUIThread(int pos);

        void onImageDownLoadFailUIThread();
    }
}
