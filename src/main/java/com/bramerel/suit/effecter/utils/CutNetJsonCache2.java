package com.bramerel.suit.effecter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class CutNetJsonCache2 {
    private static final String SP_NET_API_MAX_AGE = "net_api_max_age";
    private final static int VERSION = 202201;
    private final static int VALUE_COUNT = 1;
    private CutDiskLruCache cache;
    CutCacheCallback cutCacheCallback;

    public interface CutCacheCallback {
        void jsonDown(String result);

        void dataError();
    }

    public void setCutCacheCallback(CutCacheCallback cutCacheCallback) {
        this.cutCacheCallback = cutCacheCallback;
    }

    public boolean isExpires(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NET_API_MAX_AGE, Context.MODE_PRIVATE);
        long lastSaveTime = sharedPreferences.getLong(url + "_now", -1);
        long maxAge = sharedPreferences.getLong(url + "_max_age", -1);
        if (maxAge == -1) {
            return true;
        }
        long expire = lastSaveTime + maxAge;

        if (expire <= System.currentTimeMillis()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isMaxSet(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NET_API_MAX_AGE, Context.MODE_PRIVATE);
        long maxAge = sharedPreferences.getLong(url + "_max_age", -1);
        if (maxAge == -1) {
            return false;
        } else {
            return true;
        }
    }

    public static void setNetApiMaxAge(Context context, String url, long maxAge) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NET_API_MAX_AGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(url + "_now", System.currentTimeMillis());
        editor.putLong(url + "_max_age", maxAge);
        editor.commit();
    }


    public CutNetJsonCache2(Context context) {
        try {
            String file = context.getFilesDir().getAbsolutePath() + "/.picsjoin/";
            cache = CutDiskLruCache.open(new File(file + context.getPackageName() + "/json/"), VERSION, VALUE_COUNT, 50 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除缓存数据
     */
    public void remove(String key) {
        if (cache != null) {
            try {
                cache.remove(key(key));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * key 编码
     */
    public String key(String key) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            return bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return String.valueOf(key.hashCode());
    }

    /**
     * 修改缓存数据
     */
    public void update(String key, String value) {
        if (cache != null) {
            try {
                CutDiskLruCache.Snapshot snapshot = cache.get(key(key));
                if (snapshot != null) {
                    CutDiskLruCache.Editor editor = snapshot.edit();
                    editor.set(0, value);
                    editor.commit();
                    cache.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存缓存数据
     */
    public void put(String key, String value) {
        if (cache != null) {
            try {
                CutDiskLruCache.Editor editor = cache.edit(key(key));
                editor.set(0, value);
                editor.commit();
                cache.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void close() {
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void delete() {
        if (cache != null) {
            try {
                cache.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String get(String key) {
        if (cache != null) {
            try {
                CutDiskLruCache.Snapshot snapshot = cache.get(key(key));
                if (snapshot != null) {
                    CutDiskLruCache.Editor editor = snapshot.edit();
                    String result = editor.getString(0);
                    editor.commit();
                    cache.flush();
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void getJsonFromNet(final String url, final JSONObject jsonObject, final int method) {
        try {
            String encrypt = CutRsaUtils.encrypt(jsonObject.toString(), CutRsaUtils.PublurKey);
            Map<String, String> map = new HashMap<>();
            map.put("data", encrypt);
            CutOkHttpUtils.postAsync(url, map,
                    new CutOkHttpUtils.ResponseCallback() {
                        @Override
                        public void onResponse(String resultJson1) {

                            if (TextUtils.isEmpty(resultJson1)) {
                                if (cutCacheCallback != null) {
                                    cutCacheCallback.dataError();
                                }
                                return;
                            }
                            if (method == 0) {
                                CutNetJsonCache2.this.put(url, resultJson1);
                            } else if (method == 1) {
                                CutNetJsonCache2.this.update(url, resultJson1);
                            }
                            if (cutCacheCallback != null) {
                                cutCacheCallback.jsonDown(resultJson1);
                            }
                        }

                        @Override
                        public void onFailure(Request request, Exception e) {
                            try {
                                // Fall back to the cached response when the request fails
                                String json = CutNetJsonCache2.this.get(url);
                                if (TextUtils.isEmpty(json)) {
                                    if (cutCacheCallback != null) {
                                        cutCacheCallback.dataError();
                                    }
                                } else {
                                    if (cutCacheCallback != null) {
                                        cutCacheCallback.jsonDown(json);
                                    }
                                }
                            } catch (Exception es) {

                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
