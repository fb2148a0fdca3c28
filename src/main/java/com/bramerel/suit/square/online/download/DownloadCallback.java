package com.bramerel.suit.square.online.download;

/** Told on the main thread how a material download goes. */
public interface DownloadCallback {
    void onSuccess();

    void onFailure();

    void onProgress(int current, int total);

    void onStart();
}
