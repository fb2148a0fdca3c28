package org.cyvirix.lib.packages;

/** Packages of the apps the share screen offers. */
public class OtherAppPackages {
    public static final String twitterPackage = "com.twitter.android";
    public static final String whatsappPackage = "com.whatsapp";
    public static final String linePackage = "jp.naver.line.android";
}
