package org.cyvirix.lib.net.onlineImag;

import org.cyvirix.lib.onlinestore.download.FileDownloader;

/** Downloads an image url into a file; the file downloader under the names the home buttons use. */
public class OnlineImageDownloader {

    public interface DownloadListener {
        void onProgressUpdate(Integer... values);

        void onPostExecute(Object obj);

        void onImageDownLoadFaile();
    }

    private DownloadListener listener;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void download(String url, String path) {
        FileDownloader downloader = new FileDownloader();
        downloader.setListener(new FileDownloader.DownloadListener() {
            @Override
            public void onFail() {
                if (listener != null) {
                    listener.onImageDownLoadFaile();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (listener != null) {
                    listener.onPostExecute(obj);
                }
            }

            @Override
            public void onProgress(Integer... values) {
                if (listener != null) {
                    listener.onProgressUpdate(values);
                }
            }
        });
        downloader.download(url, path);
    }
}
