/*
 * Loads groups of AI items from a remote JSON endpoint, with a cache, and tells Observers when a
 * load ends. getInstance keeps one shared manager. Callers set aiNetUrl and publicKey, then call
 * getData, which uses cached JSON unless CutAINetJsonCache reports it expired, or reLoadData,
 * which requests the network. Either path feeds text to parseJson, which fills groupList, then
 * notifies observers; readers call getGroupList or getResList from their update callback.
 */
package com.bramerel.suit.effecter.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.resource.AIItemGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.obvivex.sysutillib.g.VersionUtil;
import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineAIIconManager extends Observable {
    private String aiNetUrl = null;
    private String publicKey = null;
    private String cutoutUrl = null;
    /**
     * Set true on every parse attempt and on a network error; no code here sets it back to false.
     */
    private boolean isUseGson = false;
    private static OnlineAIIconManager dataWrapper;
    /**
     * Written by parseJson and read by getGroupList and getResList; it is package-private, so
     * classes in this package can reach it directly.
     */
    List<AIItemGroup> groupList = new ArrayList<AIItemGroup>();
    private Context mContext;

    /**
     * Keeps only the application context, so holding the singleton does not retain an Activity.
     */
    public OnlineAIIconManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Double-checked creation: only the first caller's context is used, and later contexts are
     * ignored.
     */
    public static OnlineAIIconManager getInstance(Context context) {
        if (dataWrapper == null) {
            synchronized (OnlineAIIconManager.class) {
                if (dataWrapper == null) {
                    dataWrapper = new OnlineAIIconManager(context);
                }
            }
        }
        return dataWrapper;
    }

    /**
     * Builds the request body with statue 2, the package name and the version name, passes it
     * through CutRsaUtils.encrypt with publicKey, and asks the cache to fetch aiNetUrl with it.
     * Returns true once the request is handed off; any exception yields false, so callers fall
     * back to loadLocalRes.
     */
    private boolean getJSONFromNet(final Context context, CutAINetJsonCache jsonCache) {
        JSONObject json = new JSONObject();
        try {
            json.put("statue", 2);
            json.put("package", mContext.getPackageName());
            json.put("version", VersionUtil.getVersionName(
                    mContext));
            String decrypt = CutRsaUtils.encrypt(json.toString(), publicKey);
            // The last argument is 1 when jsonCache.isMaxSet returns true for aiNetUrl and 0
            // otherwise.
            if (jsonCache.isMaxSet(context, aiNetUrl)) {
                jsonCache.getJsonFromNet(context, aiNetUrl, decrypt, 1);
            } else {
                jsonCache.getJsonFromNet(context, aiNetUrl, decrypt, 0);
            }
            return true;
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * setChanged is required first, because Observable.notifyObservers does nothing unless the
     * changed flag is set.
     */
    private void notifyData() {
        setChanged();
        notifyObservers();
    }

    private void parseJson(String result, Context context) {
        isUseGson = true;
        // An empty or null result loads local resources and returns, leaving groupList as it was.
        if (TextUtils.isEmpty(result)) {
            loadLocalRes();
            return;
        }
        try {
            JSONObject all_json = new JSONObject(result);
            int statue = all_json.getInt("status");
            // Any status other than 200 leaves groupList unchanged and falls through to
            // loadLocalRes.
            if (statue == 200) {
                final String json = all_json.getString("data");
                // A data string of five characters or fewer returns here without calling
                // loadLocalRes.
                if (TextUtils.isEmpty(json) || json.length() < 6) {
                    return;
                }
                // Drops the first five characters and Base64-decodes the rest with default flags;
                // for a 9-character data string, only the last 4 characters are decoded.
                String decode = new String(Base64.decode(json.substring(5).getBytes(), 0));

                JSONArray set = new JSONArray(decode);
                // groupList is cleared only when the decoded array has entries, so an empty array
                // keeps the existing groups; getData clears them beforehand, but reLoadData does
                // not.
                if (set != null && set.length() > 0) {
                    groupList.clear();
                    for (int i = 0; i < set.length(); i++) {
                        // Each element must be a JSON object; anything else throws
                        // ClassCastException, which the catch below logs, and the groups added so
                        // far are kept.
                        JSONObject get = (JSONObject) set.get(i);
                        if (get != null && get.length() > 0) {
                            // fastjson maps the element's JSON text onto AIItemGroup; empty
                            // objects are skipped.
                            AIItemGroup aiItemGroupEntity = JSON.parseObject(get.toString(), AIItemGroup.class);
                            groupList.add(aiItemGroupEntity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both after success and after a caught exception, so the local hook runs in
        // either case.
        loadLocalRes();
    }

    /**
     * Empty hook called after each parse or failed request; a subclass can override it.
     */
    protected void loadLocalRes() {
    }

    public String getAiNetUrl() {
        return aiNetUrl;
    }

    public String getCutoutUrl() {
        return cutoutUrl;
    }

    /**
     * Clears groupList before loading. The anonymous Runnable is invoked with run() directly, so
     * all of this executes on the caller's thread.
     */
    public void getData() {
        groupList.clear();
        new Runnable() {
            @Override
            public void run() {

                final CutAINetJsonCache cache = new CutAINetJsonCache(mContext);
                cache.setNetCacheCallback(new CutAINetJsonCache.NetCacheCallback() {
                    @Override
                    public void dataError() {
                        isUseGson = true;
                        notifyData();
                    }

                    @Override
                    public void jsonDown(String str) {
                        // Each successful download sets the URL's max age to 24*60*60*1000 =
                        // 86,400,000 ms, one day, before parsing.
                        cache.setNetApiMaxAge(mContext, aiNetUrl, 24 * 60 * 60 * 1000L);
                        parseJson(str, mContext);
                        notifyData();
                    }
                });


                // When getJSONFromNet returns true, the callbacks above handle the notification.
                if (cache.isExpires(mContext, aiNetUrl)) {
                    if (!getJSONFromNet(mContext, cache)) {
                        loadLocalRes();
                        notifyData();
                    }
                } else {
                    // If the entry has not expired, the cached text for aiNetUrl is parsed
                    // directly; if it is null or empty, parseJson falls back to loadLocalRes.
                    String comment = cache.get(aiNetUrl);
                    parseJson(comment, mContext);
                    notifyData();
                }
            }
        }.run();

    }

    /**
     * Returns a new list, so callers cannot change the manager's list, though the AIItemGroup
     * objects are shared.
     */
    public List<AIItemGroup> getGroupList() {
        return new ArrayList<AIItemGroup>(groupList);
    }

    public boolean getIsUseGson() {
        return isUseGson;
    }

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Flattens all groups into one list of items, skipping groups with no material and null items;
     * with no groups it returns an empty list.
     */
    public List<AIItem> getResList() {
        List<AIItem> resList = new ArrayList<>();
        try {
            if (groupList == null || groupList.size() <= 0) {
                return resList;
            }

            for (int i = 0; i < groupList.size(); i++) {
                List<AIItem> list = groupList.get(i).getMaterial();
                String name = groupList.get(i).getName();
                if (list == null || list.size() <= 0) {
                    continue;
                }

                for (int j = 0; j < list.size(); j++) {
                    AIItem entity = list.get(j);
                    if (entity == null) {
                        continue;
                    }

                    // Writes the group's name into each item object itself, so the items held
                    // inside groupList change too.
                    entity.setGroup_name(name);
                    resList.add(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return resList;
    }

    /**
     * Always goes to the network and skips the expiry check. If getJSONFromNet returns false, local
     * resources are loaded and observers are notified.
     */
    public void reLoadData(final Context context) {

        new Runnable() {
            @Override
            public void run() {
                // With no aiNetUrl set, this returns without notifying observers.
                if (TextUtils.isEmpty(aiNetUrl)) {
                    return;
                }

                // Uses the passed context for the cache and max age, while getJSONFromNet still
                // builds the request body from the stored application context.
                final CutAINetJsonCache cache = new CutAINetJsonCache(context);
                cache.setNetCacheCallback(new CutAINetJsonCache.NetCacheCallback() {
                    @Override
                    public void dataError() {
                        isUseGson = true;
                        setChanged();
                        notifyObservers();
                    }

                    @Override
                    public void jsonDown(String str) {
                        cache.setNetApiMaxAge(context, aiNetUrl, 24 * 60 * 60 * 1000L);
                        parseJson(str, context);
                        setChanged();
                        notifyObservers();
                    }
                });

                // getJSONFromNet catches its own exceptions; this catch covers loadLocalRes and
                // observers that throw during notification.
                try {
                    if (!getJSONFromNet(context, cache)) {
                        loadLocalRes();
                        setChanged();
                        notifyObservers();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.run();
    }

    /**
     * Read at load time as both the request URL and the cache key, so it must be set before
     * getData or reLoadData.
     */
    public void setAiNetUrl(String aiNetUrl) {
        this.aiNetUrl = aiNetUrl;
    }

    public void setCutoutUrl(String cutoutUrl) {
        this.cutoutUrl = cutoutUrl;
    }

    /**
     * Key passed to CutRsaUtils.encrypt when each request is built.
     */
    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
