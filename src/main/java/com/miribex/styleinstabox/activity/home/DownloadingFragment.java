package com.miribex.styleinstabox.activity.home;

/** A home page that may cover itself with a download overlay, which back hides first. */
public interface DownloadingFragment {
    void hideDownloading();
}
