package org.cyvirix.lib.reqdata;

import android.app.Activity;
import android.content.Context;

import org.cyvirix.lib.io.FileHelper;
import org.cyvirix.lib.recommend.RecommendInfo;
import org.cyvirix.lib.sysutillib.PreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches the app recommendation list from the recommend server, at most once in two hours, and
 * keeps the answer in files/rec/(app name).tdata.
 */
public class RecData_Dynamic {

    static String url = "http://s1.recserver.example/recommend_src/public/index";
    static final long INTERVAL = 2 * 60 * 60 * 1000L;

    public static void loadRecData(final String appName, Activity activity) {
        final Context context = activity.getApplicationContext();
        String last = PreferencesUtil.get(context, "rec_data", "last_time_" + appName);
        long now = System.currentTimeMillis();
        if (last != null && now - Long.parseLong(last) < INTERVAL) {
            return;
        }
        PreferencesUtil.save(context, "rec_data", "last_time_" + appName, String.valueOf(now));
        final RecommendInfo info = new RecommendInfo(activity, appName);
        info.setStatue(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = request(info);
                if (data != null) {
                    new FileHelper(context).writeText(file(context, appName).getPath(), data);
                }
            }
        }).start();
    }

    static File file(Context context, String appName) {
        return new File(new File(context.getFilesDir(), "rec"), appName + ".tdata");
    }

    static String request(RecommendInfo info) {
        try {
            String body = "app_name=" + URLEncoder.encode(info.getAppName(), "UTF-8")
                    + "&statue=" + info.getStatue()
                    + "&language=" + URLEncoder.encode(info.getLanguage(), "UTF-8")
                    + "&country_code=" + URLEncoder.encode(info.getCountryCode(), "UTF-8")
                    + "&platform=0"
                    + "&phone_model=" + URLEncoder.encode(String.valueOf(info.getPhoneModel()), "UTF-8")
                    + "&sdk_version=" + info.getSdkVersion()
                    + "&sys_version=" + URLEncoder.encode(String.valueOf(info.getSysVersion()), "UTF-8")
                    + "&package_name=" + URLEncoder.encode(info.getPackageName(), "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
