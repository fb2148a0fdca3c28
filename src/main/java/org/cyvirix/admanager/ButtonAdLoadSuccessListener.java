package org.cyvirix.admanager;

public interface ButtonAdLoadSuccessListener {
    void onSuccess();

    /** The load failed (the home screen then shows the next loaded ad of its chain). */
    default void onFail() {
    }
}
