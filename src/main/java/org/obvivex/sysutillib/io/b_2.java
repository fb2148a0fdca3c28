package org.obvivex.sysutillib.io;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * a = the picture Uri of a picker result; see IntentUriUtils.
 */
public class b_2 {

    public static Uri a(Context context, Intent data) {
        return IntentUriUtils.getUri(context, data);
    }
}
