package org.obvivex.instafilter.callback;

import org.obvivex.instafilter.listener.OnFilterFinishedListener;

/** A finished-listener whose callers implement onFilterFinished. */
public abstract class FilterCallback implements OnFilterFinishedListener {

    public abstract void onFilterFinished();

    @Override
    public void onFinished() {
        onFilterFinished();
    }
}
