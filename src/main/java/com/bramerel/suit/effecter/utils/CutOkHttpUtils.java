package com.bramerel.suit.effecter.utils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Form POSTs on OkHttp. The answer arrives on OkHttp's worker thread: the body text of a 2xx
 * answer goes to onResponse; another status, an I/O error or a URL OkHttp can't use goes to
 * onFailure.
 */
public class CutOkHttpUtils {

    public interface ResponseCallback {
        void onResponse(String body);

        void onFailure(Request request, Exception e);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** With OkHttp's default timeouts (10 s each for connect, read and write). */
    public static void postAsync(String url, Map<String, String> form, ResponseCallback callback) {
        post(CLIENT, url, form, callback);
    }

    /** With connect, read and write timeouts of timeoutSeconds each. */
    public static void postAsync(String url, Map<String, String> form, int timeoutSeconds, ResponseCallback callback) {
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        post(client, url, form, callback);
    }

    private static void post(OkHttpClient client, String url, Map<String, String> form, final ResponseCallback callback) {
        final Request request;
        try {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> field : form.entrySet()) {
                body.add(field.getKey(), field.getValue());
            }
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (RuntimeException e) {
            // A missing or malformed URL: nothing can be sent.
            if (callback != null) {
                callback.onFailure(null, e);
            }
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call.request(), e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    text = body != null ? body.string() : "";
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onFailure(call.request(), e);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onResponse(text);
                }
            }
        });
    }
}
