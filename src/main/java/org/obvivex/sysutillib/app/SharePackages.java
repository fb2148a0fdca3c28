package org.obvivex.sysutillib.app;

/**
 * Package names of the apps the share screens send to.
 */
public class SharePackages {
    public static final String TWITTER = "com.twitter.android";
    public static final String PHOTO_APP = "com.instagram.android";
    public static final String SECOND_PHOTO_APP = "com.facebook.katana";
    public static final String WECHAT = "com.tencent.mm";
    public static final String QQ = "com.tencent.mobileqq";
    public static final String QZONE = "com.qzone";
    public static final String WEIBO = "com.sina.weibo";
}
