package com.garnobex.ai.utis;

import android.view.View;

/** A click listener that drops clicks coming sooner than the interval (ms) after the last one it took. */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private final long interval;
    private long lastClick;

    public NoDoubleClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClick >= interval) {
            lastClick = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
