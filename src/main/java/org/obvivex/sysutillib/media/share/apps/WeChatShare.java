package org.obvivex.sysutillib.media.share.apps;

import android.app.Activity;
import android.net.Uri;

import org.obvivex.sysutillib.app.SharePackages;

/**
 * Sends a picture to a WeChat chat or to its moments page.
 */
public class WeChatShare {

    public static void shareToChat(Activity activity, Uri uri, String text) {
        AppShare.shareToComponent(activity, SharePackages.WECHAT, "com.tencent.mm.ui.tools.ShareImgUI", text, uri);
    }

    public static void shareToMoments(Activity activity, Uri uri, String text) {
        AppShare.shareToComponent(activity, SharePackages.WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI", text, uri);
    }
}
