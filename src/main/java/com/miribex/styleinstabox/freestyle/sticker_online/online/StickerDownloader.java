package com.miribex.styleinstabox.freestyle.sticker_online.online;

import org.cyvirix.lib.onlinestore.download.FileDownloader;

/**
 * Downloads a sticker group's zip: download(url, path) names it, start(listener) fetches it on a
 * worker thread (FileDownloader); the listener hears the percent, then onPostExecute with the path
 * (null when it failed, as an AsyncTask that ran to its end).
 */
public class StickerDownloader {
    public interface DownloadListener {
        void onCancelled();

        void onProgressUpdate(Integer... values);

        void onPostExecute(Object result);
    }

    private String url;
    private String path;

    public void download(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public void start(final DownloadListener listener) {
        FileDownloader downloader = new FileDownloader();
        downloader.setListener(new FileDownloader.DownloadListener() {
            @Override
            public void onFail() {
                listener.onPostExecute(null);
            }

            @Override
            public void onSuccess(Object obj) {
                listener.onPostExecute(obj);
            }

            @Override
            public void onProgress(Integer... values) {
                listener.onProgressUpdate(values);
            }
        });
        downloader.download(url, path);
    }
}
