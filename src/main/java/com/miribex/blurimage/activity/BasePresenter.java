package com.miribex.blurimage.activity;

/**
 * A screen's logic, apart from its activity: it talks to the screen through view, which is set
 * while the activity lives.
 */
public class BasePresenter<V> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
