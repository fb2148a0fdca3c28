package com.evvemex.remove.view;

import android.net.Uri;

public interface RemoveViewListener {
    /** The shown result is confirmed; uri is the path of its PNG. */
    void onApply(Uri uri);

    /** The close button was pressed. */
    void onCancel();

    /** The view is ready for its picture (RemoveView.setImage). */
    void onReset();
}
