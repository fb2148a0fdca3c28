package org.obvivex.sysutillib.bitmap.output.save;

import android.net.Uri;

/**
 * Reports on the main thread how a save ended.
 */
public interface SaveCallback {
    void onSaveDone(Uri uri);

    void onSavingException(Exception e);
}
