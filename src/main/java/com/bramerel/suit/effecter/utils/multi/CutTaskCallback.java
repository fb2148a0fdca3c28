package com.bramerel.suit.effecter.utils.multi;

/**
 * What a download's owner hears: start, progress (bytes so far of the whole), done or failed. The
 * tag is the task key that CutMultipleTaskUtil.configCallback gives it.
 */
public abstract class CutTaskCallback {
    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public abstract void start();

    public abstract void progress(int current, int total);

    public abstract void down();

    public abstract void failed();
}
