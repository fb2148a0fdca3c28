// Stand-in for the Talbenix ad-server SDK: com.talbenix.sdk.internal.utils.AppInfo.
package com.talbenix.sdk.internal.utils;

public class AppInfo {
    public static String packageName = "";
    public static String versionName = "";
}
