/*
 * Static helpers and constants shared across the app. It holds save-directory names and ad
 * placement identifiers, and picks an output image size from the stored quality setting and the
 * device's memory class. It tests screen height in dp to gate ads and tablet layout, checks
 * connectivity, and builds a material-download URL from a randomly chosen host plus a language
 * code. Its only mutable state is the process-wide flag set by forceNotShowAd. Once that flag is
 * set, isShowAd returns false for the rest of the process, because nothing in this class clears
 * it.
 */
package com.miribex.styleinstabox.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.miribex.styleinstabox.Application.InstaBoxApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.cyvirix.lib.store.StoreUtil;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

/**
 * Config class
 */
public class SysConfig {
    public static final String app_name_instabox_save_dir = "InstaBox";
    public static final String app_name_squarePic_save_dir = "SquarePic";
    public static final String app_name_squarePix_save_dir = "SquarePix";

    /**
     * Ad placement identifiers. Mirror2Activity reads ADMOB_MEDIA_ID for its AdMob banner and
     * facebook_banner_mirror_id for its Facebook banner.
     */
    public static final String admob_id = "YOUR_ADMOB_AD_UNIT_ID";

    public static final String ADMOB_MEDIA_ID = "YOUR_ADMOB_MEDIA_AD_UNIT_ID";

    public static final String flurry_id = "YOUR_FLURRY_API_KEY";
    public static final String facebook_nativead_home_id = "YOUR_FACEBOOK_NATIVE_HOME_PLACEMENT_ID";
    public static final String facebook_nativead_chart_id = "YOUR_FACEBOOK_NATIVE_CHART_PLACEMENT_ID";
    public static final String facebook_bannerad_id = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";

    public static final String facebook_banner_collage_id = "YOUR_FACEBOOK_BANNER_COLLAGE_PLACEMENT_ID";
    public static final String facebook_banner_mirror_id = "YOUR_FACEBOOK_BANNER_MIRROR_PLACEMENT_ID";
    public static final String facebook_banner_size_id = "YOUR_FACEBOOK_BANNER_SIZE_PLACEMENT_ID";

    /**
     * according to the quality, return the size of image
     */
    public static int getImageQuality() {
        // Reads key "ImgQuality" from store group "Setting". A missing value counts as "high". Any
        // other unrecognised string matches no branch below and keeps the default of 960.
        String value = StoreUtil.get(InstaBoxApplication.getContext(), "Setting", "ImgQuality");
        if (value == null) {
            value = "high";
        }
        // Default result for every case a branch does not override. For example, "high" on a
        // device that is neither low- nor large-memory returns 960, and so does "middle" on a
        // large-memory device.
        int nQuality = 960;
        if ("high".equals(value)) {
            // The low-memory test runs before the large-memory test in each branch, so low memory
            // wins if both report true. For "high": low memory gives 720, large memory gives 1280,
            // anything else keeps 960.
            if (InstaBoxApplication.isLowMeoryDevice())
                nQuality = 720;
            else if (InstaBoxApplication.isLargeMemoryDevice())
                nQuality = 1280;
        } else if ("middle".equals(value)) {
            // For "middle": low memory gives 600, a normal device gives 800, and a large-memory
            // device keeps 960.
            if (InstaBoxApplication.isLowMeoryDevice())
                nQuality = 600;
            else if (!InstaBoxApplication.isLargeMemoryDevice())
                nQuality = 800;
        } else if ("lower".equals(value)) {
            // For "lower": low memory gives 480, large memory gives 800, and a normal device gives
            // 612.
            if (InstaBoxApplication.isLowMeoryDevice())
                nQuality = 480;
            else if (InstaBoxApplication.isLargeMemoryDevice())
                nQuality = 800;
            else
                nQuality = 612;
        }
        return nQuality;
    }

    /**
     * Ignores its argument and always returns true.
     */
    public static boolean isEnableRotation(Context activity) {
        return true;
    }

    /**
     * One-way switch: forceNotShowAd sets it and nothing here resets it, so it overrides the
     * screen-height test for the rest of the process.
     */
    private static boolean isNotShowAd = false;

    /**
     * return true if need to show A.D.
     * @param context
     * @return
     */
    public static boolean isShowAd(Context context) {
        if (isNotShowAd)
            return false;
        // Height is in dp, so the threshold does not depend on density. A height of exactly 480 dp
        // returns false and 481 dp returns true.
        int h = ScreenInfoUtil.screenHeightDp(context);
        return h > 480;
    }

    public static void forceNotShowAd() {
        isNotShowAd = true;
    }

    /**
     * @param context
     * @return true if the screen is tall enough to be treated as a pad
     */
    public static boolean isPadScreenMode(Context context) {
        // Uses the same dp height as isShowAd, so any screen treated as a pad (800 dp or more)
        // also passes the ad threshold.
        int h = ScreenInfoUtil.screenHeightDp(context);
        return h >= 800;
    }

    /**
     * Returns true when either the Wi-Fi or the mobile network is connected or connecting. A null
     * context, a missing connectivity service, or both network infos being null all yield false.
     */
    public static boolean checkNetwork(Context context) {
        if (context != null) {
            ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (con != null) {
                // Only these two transport types are consulted. A device connected only through
                // some other transport reports false.
                NetworkInfo wifiNetwork = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetwork = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                boolean isConnected = false;
                if (wifiNetwork != null) {
                    // OR-assignment lets either network on its own make the result true.
                    isConnected |= wifiNetwork.isConnectedOrConnecting();
                }
                if (mobileNetwork != null) {
                    isConnected |= mobileNetwork.isConnectedOrConnecting();
                }
                return isConnected;
            }
        }
        return false;
    }

    /**
     * Each call picks one of five hosts at random, then completes the trailing "language="
     * parameter with a digit and appends a fixed status parameter.
     */
    public static String getMaterialUrlBase() {

        String China_Cn_Url = "http://s1.materials.example/material_src/public/material_all?app_name=instabox&&fun_name=mirroreffects&&language=";
        String China_Cn_Url2 = "http://s2.materials.example/material_src/public/material_all?app_name=instabox&&fun_name=mirroreffects&&language=";
        String China_Cn_Url3 = "http://s3.materials.example/material_src/public/material_all?app_name=instabox&&fun_name=mirroreffects&&language=";
        String China_Cn_Url4 = "http://s4.materials.example/material_src/public/material_all?app_name=instabox&&fun_name=mirroreffects&&language=";
        String China_Cn_Url5 = "http://s5.materials.example/material_src/public/material_all?app_name=instabox&&fun_name=mirroreffects&&language=";

        List<String> urlBaseStringList = new ArrayList<String>();
        urlBaseStringList.add(China_Cn_Url);
        urlBaseStringList.add(China_Cn_Url2);
        urlBaseStringList.add(China_Cn_Url3);
        urlBaseStringList.add(China_Cn_Url4);
        urlBaseStringList.add(China_Cn_Url5);
        // A new Random is created per call. nextInt(size) returns 0 to size-1, which spreads
        // requests across the five hosts.
        Random r = new Random();
        int idx = r.nextInt(urlBaseStringList.size());
        if (idx >= urlBaseStringList.size()) {
            idx = 0;
        }
        String url = urlBaseStringList.get(idx);
        Locale l = Locale.getDefault();
        String language = l.getLanguage();
        // Locale country codes are upper case, such as "CN", so they are lowered before being
        // compared with "cn" and "tw".
        String country = l.getCountry().toLowerCase();
        // Chinese in China appends 1, Chinese in Taiwan appends 2, and every other locale appends
        // 0, including Chinese in other regions. For example, zh_CN ends the URL with
        // "language=1&&statue=2", while en_US ends it with "language=0&&statue=2".
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                url += "1&&statue=2";
            } else if ("tw".equals(country)) {
                url += "2&&statue=2";
            } else {
                url += "0&&statue=2";
            }
        } else {
            url += "0&&statue=2";
        }
        return url;
    }
}
