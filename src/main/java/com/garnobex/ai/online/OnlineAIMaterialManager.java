package com.garnobex.ai.online;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.bramerel.suit.effecter.utils.CutAINetJsonCache;
import com.garnobex.ai.beans.AIEffectBeanMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The AI effect list of the server at aiNetUrl: {"status":200,"data":[{"name":group,
 * "material":[AIEffectBeanMaterial...]}...]}. The answer is kept a day in the AI list cache of the
 * effects module (CutAINetJsonCache); getData serves it from there while it is fresh and tells the
 * observers when the list is there (or could not be had).
 */
public class OnlineAIMaterialManager extends Observable {
    private static OnlineAIMaterialManager instance;
    private final Context mContext;
    private String aiNetUrl;
    private final List<AIEffectBeanMaterial> resList = new ArrayList<>();

    private OnlineAIMaterialManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized OnlineAIMaterialManager getInstance(Context context) {
        if (instance == null) {
            instance = new OnlineAIMaterialManager(context);
        }
        return instance;
    }

    public void setAiNetUrl(String aiNetUrl) {
        this.aiNetUrl = aiNetUrl;
    }

    /** Every effect of every group, in the server's order, each knowing its group's name. */
    public synchronized List<AIEffectBeanMaterial> getResList() {
        return new ArrayList<>(resList);
    }

    public void getData() {
        final CutAINetJsonCache cache = new CutAINetJsonCache(mContext);
        if (TextUtils.isEmpty(aiNetUrl) || !cache.isExpires(mContext, aiNetUrl)) {
            parse(aiNetUrl == null ? null : cache.get(aiNetUrl));
            return;
        }
        cache.setNetCacheCallback(new CutAINetJsonCache.NetCacheCallback() {
            @Override
            public void dataError() {
                parse(null);
            }

            @Override
            public void jsonDown(String json) {
                cache.setNetApiMaxAge(mContext, aiNetUrl, 24 * 60 * 60 * 1000L);
                parse(json);
            }
        });
        JSONObject request = new JSONObject();
        request.put("package", mContext.getPackageName());
        cache.getJsonFromNet(mContext, aiNetUrl, request.toJSONString(), cache.isMaxSet(mContext, aiNetUrl) ? 1 : 0);
    }

    /** Keeps the list it had when the answer holds none. */
    private void parse(String json) {
        try {
            JSONObject all = JSON.parseObject(json);
            if (all != null && all.getIntValue("status") == 200) {
                List<AIEffectBeanMaterial> list = new ArrayList<>();
                JSONArray groups = all.getJSONArray("data");
                for (int g = 0; g < groups.size(); g++) {
                    JSONArray materials = groups.getJSONObject(g).getJSONArray("material");
                    for (int i = 0; i < materials.size(); i++) {
                        AIEffectBeanMaterial m = JSON.parseObject(materials.getString(i), AIEffectBeanMaterial.class, Feature.SupportNonPublicField);
                        m.setGroup_name(groups.getJSONObject(g).getString("name"));
                        list.add(m);
                    }
                }
                synchronized (this) {
                    resList.clear();
                    resList.addAll(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setChanged();
        notifyObservers();
    }
}
