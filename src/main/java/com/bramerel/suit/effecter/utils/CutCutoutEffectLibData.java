package com.bramerel.suit.effecter.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.resource.CutEffectResType;
import com.bramerel.suit.effecter.resource.CutGroupRes;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.utils.multi.CutAppExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.obvivex.sysutillib.g.VersionUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CutCutoutEffectLibData extends Observable {

    private static CutCutoutEffectLibData dataWrapper;
    public static String DIR;

    public static CutCutoutEffectLibData getInstance() {
        if (dataWrapper == null) {
            synchronized (CutCutoutEffectLibData.class) {
                if (dataWrapper == null) {
                    dataWrapper = new CutCutoutEffectLibData();
                }
            }
        }
        return dataWrapper;
    }


    private String effectAiUrl = null;
    private String publicKey = null;

    public void setEffectAiUrl(String effectAiUrl) {
        this.effectAiUrl = effectAiUrl;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getEffectAiUrl() {
        return effectAiUrl;
    }


    private List<CutRes> effects = new ArrayList<>();
    private List<CutGroupRes> groupList = new ArrayList<>();

    private List<CutRes> effects1 = new ArrayList<>();
    private List<CutGroupRes> groupList1 = new ArrayList<>();

    public List<CutRes> getEffects() {
        effects1.clear();
        effects1.addAll(effects);
        return effects1;
    }

    public List<CutGroupRes> getGroupEffects() {
        groupList1.clear();
        groupList1.addAll(groupList);
        return groupList1;
    }


    public CutCutoutEffectLibData() {
        setChanged();
    }


    private MutableLiveData<List<CutGroupRes>> liveData = new MutableLiveData<>();

    public LiveData<List<CutGroupRes>> getLiveData() {
        return liveData;
    }


    private Handler handler = new Handler();


    private String getString(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.isNull(key) == false) {
            return jsonObject.getString(key);
        } else {
            return "";
        }
    }

    public int getInt(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.isNull(key) == false) {
            return jsonObject.getInt(key);
        } else {
            return -1;
        }
    }

    private void parseJson(String result, Context context) {

        try {
            if (result == null) {
                CutNetJsonCache2.setNetApiMaxAge(context, effectAiUrl, 0);
                return;
            }
            JSONObject resultObj = new JSONObject(result);
            int status = resultObj.getInt("status");
            if (status == 200) {
                String resultData = resultObj.getString("data");
                if (TextUtils.isEmpty(resultData) || resultData.length() < 6) {
                    return;
                }
                resultData = resultData.substring(5);

                byte[] data = Base64.decode(resultData.getBytes(), Base64.DEFAULT);
                String json = new String(data);
                JSONArray array = new JSONArray(json);
                if (array != null && array.length() > 0) {
                    effects.clear();
                    groupList.clear();
                    for (int k = 0; k < array.length(); k++) {
                        JSONObject jsonObject = (JSONObject) array.get(k);

                        CutGroupRes groupRes = new CutGroupRes();
                        List<CutRes> materialList = new ArrayList<>();
                        int gid = getInt(jsonObject, "id");
                        groupRes.setId(gid);
                        String name = getString(jsonObject, "name");
                        groupRes.setName(name);
                        String icon = getString(jsonObject, "icon");
                        groupRes.setIcon(icon);
                        int sortNum = getInt(jsonObject, "sort_num");
                        groupRes.setSort_num(sortNum);
                        if (jsonObject.has("material") == false) {
                            continue;
                        }
                        JSONArray material = (JSONArray) jsonObject.get("material");
                        if (material != null && material.length() > 0) {
                            for (int n = 0; n < material.length(); n++) {
                                JSONObject item = (JSONObject) material.get(n);
                                CutRes res = new CutRes();
                                res.setResType(CutEffectResType.ONLINE);
                                String mid = getString(item, "id");
                                res.setResId(mid);
                                res.setGname(groupRes.getName());
                                String uniqid = getString(item, "uniqid");
                                res.setUniqueId(uniqid);
                                String mname = getString(item, "name");
                                res.setResName(mname);
                                String image = getString(item, "image");
                                res.setImgUrl(image);
                                String rawimg = getString(item, "rawimg");
                                res.setRawimg(rawimg);

                                // Icon size comes either as "w_h" or as separate icon_w / icon_h fields
                                try {
                                    if (!item.isNull("image_w_h")) {
                                        String image_w_h = getString(item, "image_w_h");
                                        try {
                                            String[] wh = image_w_h.split("_");
                                            if (wh.length == 2) {
                                                try {
                                                    if (wh[0].matches("^\\d+$") && wh[1].matches("^\\d+$")) {
                                                        int w = Integer.parseInt(wh[0]);
                                                        int h = Integer.parseInt(wh[1]);
                                                        res.setIcon_w(w);
                                                        res.setIcon_h(h);
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    } else {
                                        try {
                                            res.setIcon_w(getInt(item, "icon_w"));
                                            res.setIcon_h(getInt(item, "icon_h"));
                                        } catch (Exception e) {

                                        }
                                    }
                                } catch (Exception e) {

                                }
                                String zipUrl = getString(item, "data_zip");
                                res.setZipUrl(zipUrl);
                                String min_version = getString(item, "min_version");
                                res.setMin_version(min_version);
                                String max_version = getString(item, "max_version");
                                res.setMax_version(max_version);
                                int is_hot = getInt(item, "is_hot");
                                res.setIs_hot(is_hot);
                                int is_new = getInt(item, "is_new");
                                res.setIs_new(is_new);
                                int is_lock = getInt(item, "is_lock");
                                res.setIs_lock(is_lock);
                                int is_rec = getInt(item, "is_rec");
                                res.setIs_rec(is_rec);
                                String desc = getString(item, "desc");
                                res.setDesc(desc);

                                int is_ai = getInt(item, "is_ai");
                                res.setIs_ai(is_ai);
                                try {
                                    if (res.getIs_ai() > 0) {
                                        String ai = getString(item, "ai");
                                        AIItem aiItem = JSON.parseObject(ai, AIItem.class);
                                        if (aiItem != null) {
                                            res.setAi(aiItem);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                materialList.add(res);
                                if (k > 0) {
                                    effects.add(res);
                                }
                            }
                        }
                        groupRes.setMaterial(materialList);
                        groupList.add(groupRes);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            liveData.setValue(groupList);
                        }
                    });
                    setChanged();
                    notifyObservers();
                }
            } else {
                CutNetJsonCache2.setNetApiMaxAge(context, effectAiUrl, 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CutNetJsonCache2.setNetApiMaxAge(context, effectAiUrl, 0);
            groupList.clear();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    liveData.setValue(groupList);
                }
            });
            setChanged();
            notifyObservers();
        }
    }


    protected void deleteDirectory(File directory) {
        if (!directory.exists()) {
            return;
        }
        if (directory.isFile()) {
            directory.delete();
            return;
        }
        File[] files = directory.listFiles();
        int count = files.length;
        for (int i = 0; i < count; i++) {
            deleteDirectory(files[i]);
        }
        directory.delete();
    }

    protected void deleteUselessFile(String dir) {
        File direc = new File(dir);
        if (direc.isDirectory()) {
            File[] files = direc.listFiles();
            if (files == null) {
                direc.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
    }

    public void getData(final Context context) {
        CutAppExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                CutNetJsonCache2 cutNetJsonCache = new CutNetJsonCache2(context);

                cutNetJsonCache.setCutCacheCallback(new CutNetJsonCache2.CutCacheCallback() {
                    @Override
                    public void jsonDown(String result) {
                        //存数据
                        CutNetJsonCache2.setNetApiMaxAge(context, effectAiUrl, 24 * 60 * 60 * 1000);
                        parseJson(result, context);
                    }

                    @Override
                    public void dataError() {
                        //清空数据
                        groupList.clear();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                //清空数据
                                liveData.setValue(groupList);
                            }
                        });
                        setChanged();
                        notifyObservers();
                    }
                });
                if (cutNetJsonCache.isExpires(context, effectAiUrl) == true) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("statue", 2);
                        jsonObject.put("package", context.getPackageName());
                        jsonObject.put("ts", System.currentTimeMillis() / 1000);
                        jsonObject.put("version", VersionUtil.getVersionName(context));
                        jsonObject.put("lock", 1);
                        if (cutNetJsonCache.isMaxSet(context, effectAiUrl) == true) {
                            cutNetJsonCache.getJsonFromNet(effectAiUrl, jsonObject, 1);//更新已缓存的数据
                        } else {
                            cutNetJsonCache.getJsonFromNet(effectAiUrl, jsonObject, 0);//第一次加载，新增数据
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        effects.clear();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                liveData.setValue(groupList);
                            }
                        });
                    }
                } else {
                    parseJson(cutNetJsonCache.get(effectAiUrl), context);
                }
            }
        });
    }


    public int getEffectPosByRes(CutRes res) {
        if (res == null) {
            return -1;
        }
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).getUniqueId().equals(res.getUniqueId())) {
                return i;
            }
        }
        return -1;
    }

    public int getEffectGroupByRes(CutRes res) {
        if (res == null) {
            return -1;
        }
        try {
            for (int i = 1; i < groupList.size(); i++) {
                if (res.getGname().equals(groupList.get(i).getName())) {
                    return i - 1;
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

}
