package org.cyvirix.lib.bitmap.output.save;

import android.net.Uri;

public interface SaveDoneListener {
    void onSaveDone(String filePath, Uri fileUri);

    void onSavingException(Exception e);
}
