/*
 * Loads a catalogue of font entries from two sources, a JSON file bundled in the app's assets and
 * an online endpoint reached through TypefaceNetJsonCache, and reports the online outcome to
 * observers through java.util.Observable. getData loads the local list and then the online one;
 * both paths pass their JSON through parseJson, which flattens groups into their items and appends
 * them to the local or the online list. The online path parses the cached JSON while it has not
 * expired and otherwise sends an encrypted request, with the callback parsing the reply. Call
 * setAssetsLocalJsonPath, setPublicKey and setTypefaceNetUrl before getData, because the loads
 * read those fields. A failed online load clears the online list, reloads the local list if it is
 * empty and notifies ERROR.
 */
package org.obvivex.systext.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.obvivex.systext.data.bean.TextItemRes;
import org.obvivex.systext.data.bean.TextRes;
import org.obvivex.systext.data.online.TypefaceNetJsonCache;
import org.obvivex.systext.data.online.TypefaceRsaUtils;
import org.json.JSONObject;

/**
 * Sub text data manager
 * <p>
 * Load local and online data.
 */
public class TypefaceDataManager extends Observable {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static TypefaceDataManager instance;

    /**
     * Serves both as the request URL and as the key for the cache's stored JSON and expiry
     * settings.
     */
    String typefaceNetUrl = null;// 在线
    /**
     * Passed to TypefaceRsaUtils.encrypt when the online request is built; it stays null until
     * setPublicKey is called.
     */
    String publicKey = null;
    private String mAssetsLocalJsonPath = null;// 本地
    /**
     * Callers receive this same list object, so its contents are refilled in place by clear
     * followed by addAll rather than by swapping in a new list.
     */
    public final List<TextItemRes> mOnlineTextFontList = new ArrayList<>();// 在线
    public final List<TextItemRes> mLocalTextFontList = new ArrayList<>();// 本地
    private final Context mContext;

    /**
     * Keeps only the application context, so the long-lived shared instance does not hold on to
     * the context the caller passed in.
     */
    public TypefaceDataManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Builds a fixed JSON request body holding the app's package name, encrypts it with publicKey
     * and asks the cache to fetch. The last argument is 1 when the cache reports isMaxSet for the
     * URL and 0 otherwise. Any exception, including one from encryption, is routed to
     * handleOnlineError.
     */
    private void getFromNet(final TypefaceNetJsonCache cache) {
        try {
            // 要加密的字符串
            JSONObject oBject = new JSONObject();
            oBject.put("statue", 2);
            oBject.put("package", mContext.getPackageName());
            oBject.put("version", "1");
            oBject.put("l_id", 1);
            String encoded_string = oBject.toString();
            // 加密字符串
            encoded_string = TypefaceRsaUtils.encrypt(encoded_string, publicKey);
            if (cache.isMaxSet(mContext, typefaceNetUrl)) {
                cache.getJsonFromNet(mContext, typefaceNetUrl, encoded_string, 1);
            } else {
                cache.getJsonFromNet(mContext, typefaceNetUrl, encoded_string, 0);
            }
        } catch (Exception e) {
            handleOnlineError();
            e.printStackTrace();
        }
    }

    /**
     * Uses double-checked locking, and the context matters only on the very first call; later
     * calls return the existing instance and ignore their argument.
     */
    public static TypefaceDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TypefaceDataManager.class) {
                if (instance == null) {
                    instance = new TypefaceDataManager(context);
                }
            }
        }
        return instance;
    }

    public static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // Lines are joined without newline separators, which does not matter to a JSON parser.
            // On an IOException the method returns whatever was read so far, possibly "", and
            // parseJson rejects an empty string.
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Makes sure observers receiving ERROR still find usable local data, reloading the local list
     * first if it is empty.
     */
    private void handleOnlineError() {
        synchronized (mOnlineTextFontList) {
            mOnlineTextFontList.clear();
        }
        if (mLocalTextFontList == null || mLocalTextFontList.size() <= 0) {
            initLocalData();
        }
        notifyData(ResponseStatus.ERROR);
    }

    /**
     * Clearing first matters because parseJson appends, so a reload would otherwise duplicate the
     * entries.
     */
    private void initOnlineData() {
        synchronized (mOnlineTextFontList) {
            mOnlineTextFontList.clear();
        }
        final TypefaceNetJsonCache cache = new TypefaceNetJsonCache(mContext);
        cache.setNetCacheCallback(new TypefaceNetJsonCache.NetCacheCallback() {

            @Override
            public void jsonDown(String json) {
                // On success the cache max age is set to 24 * 60 * 60 * 1000 = 86,400,000 ms, one
                // day, counted from this download.
                if (parseJson(json, true)) {
                    notifyData(ResponseStatus.SUCCESS);
                    cache.setNetApiMaxAge(mContext, typefaceNetUrl, 24 * 60 * 60
                            * 1000L);
                } else {
                    handleOnlineError();
                }
            }

            @Override
            public void dataError() {
                handleOnlineError();
            }
        });
        // While the cached copy is still fresh, no request is made and the stored JSON is parsed
        // directly, notifying synchronously from within this call.
        if (cache.isExpires(mContext, typefaceNetUrl)) {
            getFromNet(cache);
        } else {
            String json = cache.get(typefaceNetUrl);
            if (parseJson(json, true)) {
                notifyData(ResponseStatus.SUCCESS);
            } else {
                handleOnlineError();
            }
        }
    }

    /**
     * setChanged is required, because Observable.notifyObservers does nothing unless the changed
     * flag is set; the status becomes the argument observers receive.
     */
    private void notifyData(ResponseStatus status) {
        setChanged();
        notifyObservers(status);
    }

    /**
     * Expects an object whose "status" is 200 and whose "data" string has at least 6 characters. A
     * missing key makes getString or getInt throw, which is caught and yields false. When decrypt
     * is true (the online path), the first 5 characters are dropped and the rest is
     * Base64-decoded; for a 10-character data string, only the last 5 characters are decoded. When
     * it is false (the asset path), "data" must already be a plain JSON array.
     */
    private boolean parseJson(String json, boolean decrypt) {
        if (json == null || TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject allData = new JSONObject(json);
            String encrypt_data = allData.getString("data");
            int statue_code = allData.getInt("status");
            if (statue_code != 200) {
                return false;
            }
            if (encrypt_data == null || TextUtils.isEmpty(encrypt_data) || encrypt_data.length() < 6) {
                return false;
            }
            String json_data = encrypt_data;
            if (decrypt) {
                json_data = encrypt_data.substring(5);
                // Base64 解码
                byte[] decrypt_byte = Base64.decode(json_data.getBytes(), Base64.DEFAULT);
                json_data = new String(decrypt_byte);
            }
            Gson gson = new Gson();
            // The payload must be a JSON array of groups; each group's item array supplies the
            // font entries.
            List<TextRes> list = gson.fromJson(json_data, new TypeToken<List<TextRes>>() {}.getType());
            if (list == null || list.isEmpty()) {
                return false;
            }
            List<TextItemRes> tempFontList = new ArrayList<>();
            // Groups whose item list is null or empty, and null items within a group, are skipped.
            for (TextRes textRes : list) {
                if (textRes.getItem() != null && !textRes.getItem().isEmpty()) {
                    for (TextItemRes textItemRes : textRes.getItem()) {
                        if (textItemRes != null) {
                            tempFontList.add(textItemRes);
                        }
                    }
                }
            }
            // When nothing survives the filtering, the target list is left untouched and false is
            // returned.
            if (tempFontList.isEmpty()) {
                return false;
            }
            if (decrypt) {
                synchronized (mOnlineTextFontList) {
                    mOnlineTextFontList.addAll(tempFontList);
                }
            } else {
                synchronized (mLocalTextFontList) {
                    mLocalTextFontList.addAll(tempFontList);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Local data is loaded first, so that online callbacks, including the synchronous one on a
     * fresh cache, see the local list already filled.
     */
    public void getData() {
        initLocalData();
        initOnlineData();
    }

    /**
     * Returns the live list itself, not a copy, and the lock covers only the return, so callers
     * iterating it while a load may run must synchronize on the list themselves.
     */
    public List<TextItemRes> getLocalGroupData() {
        synchronized (mLocalTextFontList) {
            return mLocalTextFontList;
        }
    }

    public List<TextItemRes> getOnlineGroupData() {
        synchronized (mOnlineTextFontList) {
            return mOnlineTextFontList;
        }
    }

    /**
     * The result of parseJson is ignored, so a missing or malformed asset simply leaves the local
     * list empty.
     */
    protected void initLocalData() {
        try {
            synchronized (mLocalTextFontList) {
                mLocalTextFontList.clear();
            }
            String jsonStr = getJson(getAssetsLocalJsonPath(), mContext);
            parseJson(jsonStr, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAssetsLocalJsonPath() {
        return mAssetsLocalJsonPath;
    }

    /**
     * Refreshes only the online list and leaves the local entries as they are.
     */
    public void reloadOnlineData() {
        initOnlineData();
    }

    public void setAssetsLocalJsonPath(String assetsJsonPath) {
        mAssetsLocalJsonPath = assetsJsonPath;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setTypefaceNetUrl(String typefaceNetUrl) {
        this.typefaceNetUrl = typefaceNetUrl;
    }

    /**
     * Sent to observers as the notification argument.
     */
    public enum ResponseStatus {
        SUCCESS, ERROR
    }
}
