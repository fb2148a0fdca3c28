package com.bramerel.suit.effecter.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * The AI style list's JSON cache: the same job as CutNetJsonCache2 (whose store and max-age
 * preferences it uses), for a caller that encrypts the request itself. getJsonFromNet posts the
 * given text as the form field "data"; the answer is stored under the URL and handed to jsonDown.
 * A failed request falls back to the stored answer, or reports dataError when there is none.
 */
public class CutAINetJsonCache {

    public interface NetCacheCallback {
        void dataError();

        void jsonDown(String json);
    }

    private final CutNetJsonCache2 store;
    private NetCacheCallback netCacheCallback;

    public CutAINetJsonCache(Context context) {
        store = new CutNetJsonCache2(context);
    }

    public void setNetCacheCallback(NetCacheCallback netCacheCallback) {
        this.netCacheCallback = netCacheCallback;
    }

    public boolean isExpires(Context context, String url) {
        return store.isExpires(context, url);
    }

    public boolean isMaxSet(Context context, String url) {
        return store.isMaxSet(context, url);
    }

    public void setNetApiMaxAge(Context context, String url, long maxAge) {
        CutNetJsonCache2.setNetApiMaxAge(context, url, maxAge);
    }

    public String get(String url) {
        return store.get(url);
    }

    /**
     * @param method 0 stores the answer as a new entry, 1 updates the stored entry
     */
    public void getJsonFromNet(Context context, final String url, String encryptedData, final int method) {
        Map<String, String> form = new HashMap<>();
        form.put("data", encryptedData);
        CutOkHttpUtils.postAsync(url, form, new CutOkHttpUtils.ResponseCallback() {
            @Override
            public void onResponse(String json) {
                if (TextUtils.isEmpty(json)) {
                    dataError();
                    return;
                }
                if (method == 0) {
                    store.put(url, json);
                } else if (method == 1) {
                    store.update(url, json);
                }
                if (netCacheCallback != null) {
                    netCacheCallback.jsonDown(json);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                String json = store.get(url);
                if (TextUtils.isEmpty(json)) {
                    dataError();
                } else if (netCacheCallback != null) {
                    netCacheCallback.jsonDown(json);
                }
            }
        });
    }

    private void dataError() {
        if (netCacheCallback != null) {
            netCacheCallback.dataError();
        }
    }
}
