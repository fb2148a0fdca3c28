package com.bramerel.suit.square.widget.online_frame.view;

import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;

/** What the frame bar tells the editor: frame picked or none, its size/hue/opacity, downloads, close. */
public interface OnFrameOnlineListener {
    void onDownloadStart();

    void onDownloadEnd();

    void onDownloadFail();

    void onClose();

    void onFrameSizeChanged(int size);

    void onFrameNone();

    void onFrameHueChanged(int hue);

    void onFrameSelected(SquareOnlineGroupFrameRes res, int pos);

    void onFrameAlphaChanged(int alpha);
}
