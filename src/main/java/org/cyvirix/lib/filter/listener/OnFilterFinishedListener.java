package org.cyvirix.lib.filter.listener;

/** Told when a filter pass has finished. */
public interface OnFilterFinishedListener {
    void postFinished();
}
