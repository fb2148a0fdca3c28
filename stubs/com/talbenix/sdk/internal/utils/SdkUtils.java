// Stand-in for the Talbenix ad-server SDK: com.talbenix.sdk.internal.utils.SdkUtils. No object is saved.
package com.talbenix.sdk.internal.utils;

import android.content.Context;

public class SdkUtils {
    public static Object loadObject(Context context, String name) {
        return null;
    }

    public static int getNetworkType(Context context) {
        return 0;
    }
}
