package com.miribex.libadphotoselect.photoselect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The house ads' network side: fetches ad images into the cache folder (cacheDir/.squaremaker)
 * and posts show and click counts to the stat address.
 */
public class AdManager {
    private static final String STAT_URL = "http://recserver.example/photoad/stat";
    private static AdManager instance;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "PhotoAdManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    static String cacheName(String adId, String name) {
        return adId + "_" + name;
    }

    public String getStatUrl() {
        return STAT_URL;
    }

    /** Downloads url to the cache under the ad's name for its last path segment. */
    public void downloadImage(Context context, final String url, String adId, final ImageLoadCallback callback) {
        final File dir = new File(context.getCacheDir(), ".squaremaker");
        final File file = new File(dir, cacheName(adId, url.substring(url.lastIndexOf('/') + 1)));
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                File part = new File(dir, file.getName() + ".part");
                try {
                    dir.mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    ok = part.renameTo(file);
                } catch (Exception e) {
                    Log.w("PhotoAdManager", "image download failed: " + url, e);
                }
                part.delete();
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (success) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    public Map<String, String> buildStatParams(String packageName, String adId, int request, int show, int click, String place) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("pkg", packageName);
        params.put("ad_id", adId);
        params.put("request", String.valueOf(request));
        params.put("show", String.valueOf(show));
        params.put("click", String.valueOf(click));
        params.put("place", place);
        return params;
    }

    /** Posts the counts as a form in the background; a failure is only logged. */
    public static void postStat(final String url, final Map<String, String> params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.toString().getBytes("UTF-8"));
                        }
                        connection.getResponseCode();
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Log.w("PhotoAdManager", "stat post failed", e);
                }
            }
        });
    }
}
