package com.miribex.styleinstabox.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;

import org.cyvirix.lib.util.PreferencesUtil;
import org.json.JSONException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The install referral reward: when the app was installed through a friend's referral (the code
 * under REFERRER_PREF_NAME/KEY), the reward server is asked once whether the reward is due.
 */
public class ReferrerHelper {
    public static final String REWARD_PREF_NAME = "referrer_reward";
    public static final String REWARD_PREF_KEY = "rewarded";
    public static final String REFERRER_PREF_NAME = "referrer_info";
    public static final String REFERRER_PREF_KEY = "referrer";

    private static ReferrerHelper instance;

    public interface Callback {
        void onResponse(String result) throws JSONException;

        void onFailure(Request request, Exception e);
    }

    public static synchronized ReferrerHelper getInstance() {
        if (instance == null) {
            instance = new ReferrerHelper();
        }
        return instance;
    }

    /** A referral code was stored at install. */
    public static boolean isReady(Context context) {
        return getInstance().getParams(context) != null;
    }

    /** The form the reward server takes; null without a referral code. */
    public Map<String, String> getParams(Context context) {
        String referrer = PreferencesUtil.get(context, REFERRER_PREF_NAME, REFERRER_PREF_KEY);
        if (referrer == null || referrer.isEmpty()) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("referrer", referrer);
        params.put("package_name", context.getPackageName());
        return params;
    }

    public static String getUrl() {
        return InstaBoxApplication.getContext().getString(R.string.server_url) + "referrer/reward";
    }

    /** Posts the form; the callback runs on the main thread. */
    public static void request(String url, Map<String, String> params, final Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        final Request request = new Request.Builder().url(url).post(form.build()).build();
        final Handler main = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                main.post(() -> {
                    try {
                        callback.onResponse(body);
                    } catch (JSONException e) {
                        callback.onFailure(request, e);
                    }
                });
            }
        });
    }
}
