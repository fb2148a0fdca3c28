package org.obvivex.instafilter.listener;

/** Told when a filter pass has finished. */
public interface OnFilterFinishedListener {
    void onFinished();
}
