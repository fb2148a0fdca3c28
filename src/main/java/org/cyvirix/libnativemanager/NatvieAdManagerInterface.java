package org.cyvirix.libnativemanager;

/**
 * A native ad source of the old home screen. The sources are views; a native layout shows the
 * first of its sources.
 */
public interface NatvieAdManagerInterface {

    /** Where the ad is shown. */
    enum ADState {
        HOMETOP, EXIT, BUTTON
    }
}
