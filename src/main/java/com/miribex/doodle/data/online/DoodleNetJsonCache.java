package com.miribex.doodle.data.online;

import android.content.Context;
import android.text.TextUtils;

import com.bramerel.suit.effecter.utils.CutNetJsonCache2;
import com.bramerel.suit.effecter.utils.CutOkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * The effect module's JSON cache, fetching with a body that the caller has encrypted already: POST
 * form field "data"; method 0 stores the answer, 1 updates it; a failed request falls back to the
 * cached answer.
 */
public class DoodleNetJsonCache extends CutNetJsonCache2 {
    public interface NetCacheCallback {
        void jsonDown(String json);

        void dataError();
    }

    private NetCacheCallback mCallback;

    public DoodleNetJsonCache(Context context) {
        super(context);
    }

    public void setNetCacheCallback(NetCacheCallback callback) {
        mCallback = callback;
    }

    public void getJsonFromNet(Context context, final String url, String encryptedBody, final int method) {
        Map<String, String> form = new HashMap<>();
        form.put("data", encryptedBody);
        CutOkHttpUtils.postAsync(url, form, new CutOkHttpUtils.ResponseCallback() {
            @Override
            public void onResponse(String json) {
                if (TextUtils.isEmpty(json)) {
                    mCallback.dataError();
                    return;
                }
                if (method == 0) put(url, json);
                else update(url, json);
                mCallback.jsonDown(json);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                String json = get(url);
                if (TextUtils.isEmpty(json)) mCallback.dataError();
                else mCallback.jsonDown(json);
            }
        });
    }
}
