package org.cyvirix.lib.packages;

/** The partner app the share screen recommends. */
public class AppPackages {

    public static String getLidowPackage() {
        return "com.miribex.lidow";
    }

    public static String getLidowStartPage() {
        return "com.miribex.lidow.activity.HomeActivity";
    }
}
