package org.obvivex.sysutillib.io;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The picture Uri of a picker result: its data, else the first clip item, else EXTRA_STREAM.
 */
public class IntentUriUtils {

    public static Uri getUri(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        if (data.getData() != null) {
            return data.getData();
        }
        ClipData clip = data.getClipData();
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getUri() != null) {
            return clip.getItemAt(0).getUri();
        }
        Object stream = data.getExtras() == null ? null : data.getExtras().get(Intent.EXTRA_STREAM);
        return stream instanceof Uri ? (Uri) stream : null;
    }
}
