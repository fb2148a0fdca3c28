package com.talbenix.sdk.internal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.talbenix.sdk.TalbenixError;
import com.talbenix.sdk.internal.adserver.AdServerAdEntity;
import com.talbenix.sdk.internal.adserver.PrefsStore;
import com.talbenix.sdk.internal.adserver.SuccessOffer;
import com.talbenix.sdk.internal.adserver.store.AdServerManager;
import com.talbenix.sdk.internal.adserver.tracking.ClickTracker;
import com.talbenix.sdk.internal.entity.DeviceInfo;
import com.talbenix.sdk.internal.task.ReferrerTask;
import com.talbenix.sdk.internal.utils.AppInfo;
import com.talbenix.sdk.internal.utils.Logger;
import com.talbenix.sdk.internal.utils.SdkUtils;
import com.talbenix.sdk.internal.utils.ThreadPools;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records installs and removals of other apps as events. An install that follows a click record is
 * reported with its offer and transaction ids.
 */
public class AppInstallReceiver extends BroadcastReceiver {
    private int referrerStatus;

    /**
     * 公共参数
     */
    private static JSONObject buildCommonParams(Context context) throws TalbenixError {
        JSONObject params = new JSONObject();
        try {
            params.put("aid", PrefsStore.getString(context, "android_id", ""));

            if (TextUtils.isEmpty(PrefsStore.getString(context, "android_id", ""))) {
                String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                params.put("aid", android_id);
                PrefsStore.putString(context, "android_id", android_id);
            }
            if (TextUtils.isEmpty(params.getString("aid"))) {
                throw TalbenixError.NO_ANDROIDID_ERROR;
            }
            params.put("gaid", PrefsStore.getString(context, "android_adid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Device fields are added only when a saved DeviceInfo exists. A failure here keeps
            // the fields already put.
            DeviceInfo deviceInfo = (DeviceInfo) SdkUtils.loadObject(context, "talbenix_device");
            if (deviceInfo != null) {
                params.put("imei", deviceInfo.getImei());
                params.put("os_version", deviceInfo.getOsVersionName());
            }
            params.put("sdk_version", "4.3.1.0.13");
            params.put("app_pkg", AppInfo.packageName);
            params.put("app_version", AppInfo.versionName);
            // Java Locale reports Indonesian with the legacy code "in", so it is sent as "id".
            String lang = Locale.getDefault().getLanguage();
            if ("in".equals(lang)) {
                lang = "id";
            }
            params.put("language", lang);
            params.put("country", Locale.getDefault().getCountry());
            params.put("network_type", "" + SdkUtils.getNetworkType(context));
            params.put("add_time", "" + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Returns null if any step throws an Exception.
     */
    private JSONObject buildEventParams(Context context, String pkg, int event, int natural, int version_code, int app_info_id, String o_id, String t_id) {
        JSONObject params = null;
        try {
            params = buildCommonParams(context);
            params.put("pkg_name", pkg);
            params.put("event", event);
            // event 0: install
            if (event == 0) {
                params.put("natural", natural);
                params.put("version", version_code);
            }
            // natural -1: install that follows a recorded ad click
            if (event == 0 && natural == -1) {
                params.put("app_info_id", app_info_id);
                params.put("offerId", o_id);
                params.put("transactionId", t_id);
                params.put("referrer_status", referrerStatus);
            }
            params.put("timestamp", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        }
        return params;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = null;
        try {
            if (intent == null) {
                return;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return;
            }
            try {
                pkg = intent.getDataString();
                if (TextUtils.isEmpty(pkg)) {
                    return;
                }
                // The data string has the form "package:<name>", so "package:com.example.app"
                // yields "com.example.app".
                int start = pkg.indexOf(":") + 1;
                if (pkg.length() < start) {
                    return;
                }
                String[] array = pkg.split(":");
                pkg = array[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(pkg)) {
                return;
            }
            // Installs and removals of the host app itself are ignored.
            if (pkg.equals(context.getPackageName())) {
                return;
            }

            // Reset for every broadcast so a value from an earlier broadcast on this instance is
            // not reported.
            referrerStatus = 0;
            int natural = 0;
            int version_code = 0;
            AdServerAdEntity adEntity = null;
            // Stays -1 for any action other than added or removed, and that event is still saved.
            int event = -1;
            String o_id = null, t_id = null;
            int app_info_id = 0;

            if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(intent.getAction())) {
                try {
                    // If the package cannot be found, version stays 0 and the install is still
                    // reported.
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
                    version_code = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }
                event = 0;

                try {
                    AdServerManager adServerManager = null;
                    try {
                        adServerManager = AdServerManager.getInstance();
                    } catch (Exception e) {
                        // no manager: handled as an install without a click record
                    }
                    if (adServerManager != null) {
                        adEntity = adServerManager.findEntity("package_name", pkg);
                        if (adEntity != null) {
                            // 有点击，通过点击判断自然安装，此处判断是否归因进行设定
                            referrerStatus = (TextUtils.isEmpty(adEntity.getReferrer_value()) ? -1 : 0);
                        }
                    }

                    // Only click status 1 marks the install as following a click (natural -1).
                    // Otherwise natural stays 0 and a ReferrerTask is started.
                    if (adEntity != null && adEntity.getClick_status() == 1) {
                        natural = -1;
                        try {
                            app_info_id = adEntity.getApp_info_id();
                            SuccessOffer entity = adEntity.getSuccessOffer();
                            if (entity != null) {
                                o_id = entity.offerId;
                            }
                            // The uuid is preferred as transaction id. The stored transaction id
                            // is used when the uuid is empty.
                            t_id = adEntity.getUuid();
                            if (TextUtils.isEmpty(t_id)) {
                                t_id = adEntity.getTransactionId();
                            }

                            new ClickTracker().track(adEntity);
                            // The app is launched only when ad_auto_open is exactly 0. A missing
                            // pref reads as -1.
                            if (PrefsStore.getInt(context, "ad_auto_open", -1) == 0) {
                                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
                                if (launchIntent == null)
                                    return;
                                // NEW_TASK is required because a receiver's context has no
                                // activity task to start into.
                                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                context.startActivity(launchIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // executeOnExecutor exists only from Honeycomb on, so older releases use
                        // execute().
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new ReferrerTask(context, pkg).executeOnExecutor(ThreadPools.getExecutor());
                        } else {
                            new ReferrerTask(context, pkg).execute();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure in the click lookup drops the install event entirely.
                    return;
                }
            } else // 删除
            {
                if (Intent.ACTION_PACKAGE_REMOVED.equalsIgnoreCase(intent.getAction())) {
                    event = 1;
                }
            }
            Logger.log("---------onReceiver----------" + AppInfo.versionName);

            JSONObject params = buildEventParams(context, pkg, event, natural, version_code, app_info_id, o_id, t_id);
            PrefsStore.saveEvent(context, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
