package com.bramerel.suit.collage.widget.frame.view;

import com.bramerel.suit.collage.widget.frame.CollageOnlineGroupFrameRes;

/** What the frame panel reports to the collage screen. */
public interface OnFrameOnlineListener {
    void onDownloadStart();

    void onDownloadFinished();

    void onDownloadFailed();

    /** The panel's done button. */
    void onFrameDismiss();

    void onFramesLoaded();

    void setFrameSize(int size);

    void setFrameAlpha(int alpha);

    void setFrameHue(int hue);

    /** The panel's "none" button. */
    void resetFrame();

    void onFrameSelected(CollageOnlineGroupFrameRes group, int index);
}
