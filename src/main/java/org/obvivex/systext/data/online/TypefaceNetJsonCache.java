package org.obvivex.systext.data.online;

import android.content.Context;
import android.text.TextUtils;

import com.bramerel.suit.effecter.utils.CutNetJsonCache2;
import com.bramerel.suit.effecter.utils.CutOkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * The font list's answer from the server, kept on disk by URL (the effect module's JSON cache).
 * The request body comes encrypted from the caller and goes as the form field "data".
 */
public class TypefaceNetJsonCache extends CutNetJsonCache2 {
    public interface NetCacheCallback {
        void jsonDown(String json);

        void dataError();
    }

    private NetCacheCallback callback;

    public TypefaceNetJsonCache(Context context) {
        super(context);
    }

    public void setNetCacheCallback(NetCacheCallback callback) {
        this.callback = callback;
    }

    /**
     * Posts the body; method 0 stores the answer, 1 replaces the stored one. When the request
     * fails the stored answer is handed on, else dataError.
     */
    public void getJsonFromNet(Context context, final String url, String data, final int method) {
        Map<String, String> form = new HashMap<>();
        form.put("data", data);
        CutOkHttpUtils.postAsync(url, form, new CutOkHttpUtils.ResponseCallback() {
            @Override
            public void onResponse(String json) {
                if (TextUtils.isEmpty(json)) {
                    callback.dataError();
                    return;
                }
                if (method == 0) {
                    put(url, json);
                } else {
                    update(url, json);
                }
                callback.jsonDown(json);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                String json = get(url);
                if (TextUtils.isEmpty(json)) {
                    callback.dataError();
                } else {
                    callback.jsonDown(json);
                }
            }
        });
    }
}
