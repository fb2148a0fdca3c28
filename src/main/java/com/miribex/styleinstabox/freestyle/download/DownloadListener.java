package com.miribex.styleinstabox.freestyle.download;

/** Hears how a download goes; called on the main thread. */
public interface DownloadListener {
    void onDownloadProgress(int progress, int max);

    void onDownloadSuccess();

    void onDownloadFailure();

    void onDownloadCancel();
}
