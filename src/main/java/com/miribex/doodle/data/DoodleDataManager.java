/*
 * Loads brush group data from a bundled asset JSON file and from a remote endpoint, keeps a local
 * and an online list of PaintGroupRes, and tells Observable observers SUCCESS or ERROR. getData
 * parses the asset file first, then either parses a still-fresh cached response or posts an
 * encrypted request through DoodleNetJsonCache. Both paths go through parseJson, which builds
 * groups, then items, then sub pens from the JSON tree. Online failures clear the online list,
 * reload the local list when it is empty and notify ERROR. Callers must set the asset path, URL
 * and public key before getData, and read results through getters that return copied lists.
 */
package com.miribex.doodle.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.miribex.doodle.data.online.DoodleNetJsonCache;
import com.miribex.doodle.data.online.DoodleOnlineRsaUtils;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.g.VersionUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observers registered with addObserver get a ResponseStatus after each online load attempt; local
 * loading alone sends no notification.
 */
public class DoodleDataManager extends Observable {

    //线上数据列表
    public List<PaintGroupRes> mOnlinePainGroupList = new ArrayList<>();
    /**
     * Request URL, and also the key for every DoodleNetJsonCache lookup, expiry check and max-age
     * update.
     */
    String doodleNetUrl = null;
    /**
     * Passed to DoodleOnlineRsaUtils.encrypt for the request body, so it must be set before an
     * online load.
     */
    String publicKey = null;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile DoodleDataManager instance;
    /**
     * Set only from getApplicationContext in the constructor, so the manager does not keep an
     * Activity alive.
     */
    private Context mContext;
    //线下json路径
    private String mAssetsLocalJsonPath = null;
    //本地笔刷数据
    private List<PaintGroupRes> mLocalGroupList = new ArrayList<>();


    /**
     * Sent as the notifyObservers argument: SUCCESS after online groups parse, ERROR after any
     * online failure.
     */
    public enum ResponseStatus {
        SUCCESS,
        ERROR;
    }

    /**
     * Public besides being used by getInstance, so separate instances with their own lists and
     * settings can exist.
     */
    public DoodleDataManager(Context context) {
        mContext = context.getApplicationContext();
    }

    private List<PaintGroupRes> copyPaintGroupList(List<PaintGroupRes> PainGroupList) {
        List<PaintGroupRes> cpList = new ArrayList<>();
        // size() >= 0 holds for any list, so only a null input returns null; an empty input gives
        // an empty list.
        if (PainGroupList != null && PainGroupList.size() >= 0) {
            for (int i = 0; i < PainGroupList.size(); i++) {
                PaintGroupRes cp = new PaintGroupRes();
                // A group whose item list is null or empty is replaced by a new blank
                // PaintGroupRes, so its id and name are not carried over.
                if (PainGroupList.get(i).getPaintItemResList() != null && PainGroupList.get(i).getPaintItemResList().size() > 0) {
                    List<PaintItemRes> tp = new ArrayList<>();
                    // The list is new but the items are not: returned groups share PaintItemRes
                    // objects with the stored data, so changing an item affects every caller.
                    for (PaintItemRes p : PainGroupList.get(i).getPaintItemResList()) {
                        tp.add(p);
                    }
                    cp = copyPaintGroupRes(PainGroupList.get(i), tp);
                }
                cpList.add(cp);
            }
            return cpList;
        } else {
            return null;
        }
    }

    /**
     * Copies the group's scalar fields and attaches the given item list instead of the original
     * one.
     */
    private PaintGroupRes copyPaintGroupRes(PaintGroupRes paintGroupRes, List<PaintItemRes> paintItemResList) {
        PaintGroupRes cp = new PaintGroupRes();
        cp.setId(paintGroupRes.getId());
        cp.setName(paintGroupRes.getName());
        cp.setIcon(paintGroupRes.getIcon());
        cp.setSort_num(paintGroupRes.getSort_num());
        cp.setDesc(paintGroupRes.getDesc());
        // The ui type goes back through its string form because the setter takes a String.
        cp.setUi_type(paintGroupRes.getUi_type().toString());
        cp.setPaintItemResList(paintItemResList);
        return cp;

    }

    /**
     * Builds and encrypts the request body, then hands it to the cache, whose callback later
     * reports the result.
     */
    private void getFromNet(final DoodleNetJsonCache jsonCache) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Body fields: statue fixed at 2, the app package name, its version name, and the
            // current time in whole seconds.
            jsonObject.put("statue", 2);
            jsonObject.put("package", mContext.getPackageName());
            jsonObject.put("version", VersionUtil.getVersionName(mContext));
            jsonObject.put("ts", System.currentTimeMillis() / 1000);
            String encryptPost = DoodleOnlineRsaUtils.encrypt(jsonObject.toString(), publicKey);
            if (jsonCache.isMaxSet(mContext, doodleNetUrl)) {
                jsonCache.getJsonFromNet(mContext, doodleNetUrl, encryptPost, 1);
            } else {
                jsonCache.getJsonFromNet(mContext, doodleNetUrl, encryptPost, 0);
            }
        } catch (Exception e) {
            // Any failure building or encrypting the request is treated like a download error: the
            // online list is cleared and ERROR is sent.
            handleOnlineError();
            e.printStackTrace();
        }

    }

    /**
     * Double-checked locking: the outer check skips the lock once an instance exists, and the
     * inner check stops two threads that both saw null from creating two. The context from the
     * first call is kept; later arguments are ignored.
     */
    public static DoodleDataManager getInstance(Context mContext) {
        if (instance == null) {
            synchronized (DoodleDataManager.class) {
                if (instance == null) {
                    instance = new DoodleDataManager(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * Joins the asset's lines without separators, which JSON parsing tolerates. On IOException,
     * such as a missing file, it prints the trace and returns what was read so far, often an empty
     * string, which parseJson then rejects.
     */
    public static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Shared failure path for the online load, called from request building, the cache's dataError
     * callback and failed parses.
     */
    private void handleOnlineError() {
        synchronized (mOnlinePainGroupList) {
            mOnlinePainGroupList.clear();
        }
        // Reloads the bundled groups only when none are held, so observers getting ERROR can still
        // fall back to local data.
        if (mLocalGroupList == null || mLocalGroupList.size() <= 0) {
            initLocalGroups();
        }
        notifyData(ResponseStatus.ERROR);
    }

    /**
     * Returns null for null or empty input. Example: "#FF0000", "#00FF00", "ab" loses its quotes
     * and spaces, becomes #FF0000,#00FF00,ab, splits into three, and "ab" fails the length check,
     * giving two DoodleColor entries.
     */
    private List<DoodleColor> initDoodleColors(String colorString) {
        if (colorString == null || colorString.isEmpty()) return null;
        colorString = colorString.replaceAll("\"", "");
        colorString = colorString.replaceAll(" ", "");
        String[] colorArray = colorString.split(",");
        List<DoodleColor> doodleColors = new ArrayList<>();
        for (String color : colorArray) {
            if (isValidColorString(color)) {
                DoodleColor doodleColor = new DoodleColor(Color.parseColor(color));
                doodleColors.add(doodleColor);
            }
        }
        return doodleColors;
    }


    /**
     * Clears the online list, then either parses a fresh cached response or requests a new one;
     * both outcomes end in notifyData.
     */
    private void initOnLineGroups() {
        synchronized (mOnlinePainGroupList) {
            mOnlinePainGroupList.clear();
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final DoodleNetJsonCache jsonCache = new DoodleNetJsonCache(mContext);
                jsonCache.setNetCacheCallback(new DoodleNetJsonCache.NetCacheCallback() {
                    @Override
                    public void dataError() {
                        handleOnlineError();
                    }

                    @Override
                    public void jsonDown(String json) {
                        // true marks online data, so parseJson drops the first five characters of
                        // data and Base64-decodes the rest before parsing.
                        boolean result = parseJson(json, true);
                        if (result) {
                            notifyData(ResponseStatus.SUCCESS);
                            // The max age is set only after a successful parse: 1000*60*60*24 is
                            // 86,400,000, one day in milliseconds.
                            jsonCache.setNetApiMaxAge(mContext, doodleNetUrl, 1000 * 60 * 60 * 24);
                        } else {
                            handleOnlineError();
                        }
                    }
                });
                // A cached response still within its max age is parsed directly, with no request
                // sent.
                if (jsonCache.isExpires(mContext, doodleNetUrl)) {
                    getFromNet(jsonCache);       //设置缓存，获得数据
                } else {
                    String json = jsonCache.get(doodleNetUrl);
                    boolean result = parseJson(json, true);
                    if (result) {
                        notifyData(ResponseStatus.SUCCESS);
                    } else {
                        handleOnlineError();
                    }
                }
            }
        };
        // run() is called directly, so the cache check, any request and parsing start on the
        // caller's thread; no new thread is created here.
        runnable.run();
    }

    /**
     * Required fields are read with getInt and getString, so a missing or mistyped one throws
     * JSONException and parseJson fails as a whole.
     */
    private PaintGroupRes initOnlineGroupRes(JSONObject jPaintGroupRes, boolean isOnline) throws JSONException {
        PaintGroupRes paintGroupRes = new PaintGroupRes();
        paintGroupRes.setId(jPaintGroupRes.getInt("id"));
        paintGroupRes.setName(jPaintGroupRes.getString("name"));
        paintGroupRes.setIcon(jPaintGroupRes.getString("icon"));
        paintGroupRes.setSort_num(jPaintGroupRes.getInt("sort_num"));
        paintGroupRes.setDesc(jPaintGroupRes.getString("desc"));
        paintGroupRes.setUi_type(jPaintGroupRes.getString("ui_type"));
        JSONArray jArr = (JSONArray) jPaintGroupRes.get("item_conf");
        // An empty item_conf array, or one whose items are all rejected, yields null, and
        // parseJson skips that group.
        if (jArr == null || jArr.length() <= 0) return null;
        List<PaintItemRes> paintItems = new ArrayList<>();
        for (int j = 0; j < jArr.length(); j++) {
            JSONObject jItems = (JSONObject) jArr.get(j);
            if (jItems == null) continue;
            PaintItemRes paintItemRes = initOnlinePaintItem(jItems, isOnline);
            if (paintItemRes != null) paintItems.add(paintItemRes);
        }
        if (paintItems.isEmpty() || paintItems.size() <= 0) return null;
        paintGroupRes.setPaintItemResList(paintItems);
        return paintGroupRes;
    }

    /**
     * Builds one brush item from its metadata and its material object; returns null when no sub
     * pen can be built, so the group drops it.
     */
    private PaintItemRes initOnlinePaintItem(JSONObject jItem, boolean isOnline) throws JSONException {
        PaintItemRes paintItemRes = new PaintItemRes();
        paintItemRes.setId(jItem.getInt("m_id"));
        paintItemRes.setGroup_id(jItem.getInt("g_id"));
        paintItemRes.setUniqid(jItem.getString("uniqid"));
        paintItemRes.setIs_rec(jItem.getInt("is_rec"));
        paintItemRes.setIs_hot(jItem.getInt("is_hot"));
        paintItemRes.setIs_new(jItem.getInt("is_new"));
        paintItemRes.setIs_lock(jItem.getInt("is_lock"));
        paintItemRes.setSort_num(jItem.getInt("sort_num"));
        paintItemRes.setMin_version(jItem.getInt("min_version"));
        paintItemRes.setMax_version(jItem.getInt("max_version"));
        paintItemRes.setUpdate_time(jItem.getLong("update_time"));
        JSONObject materialObject = (JSONObject) jItem.get("material");
        paintItemRes.setName(materialObject.getString("name"));
        paintItemRes.setSub_pen_num(materialObject.getInt("sub_pen_number"));
        List<PaintItemRes.SubPen> penList = new ArrayList<>();
        JSONArray subPens = (JSONArray) materialObject.get("sub_pens");
        if (subPens == null || subPens.length() <= 0) return null;
        for (int k = 0; k < subPens.length(); k++) {
            JSONObject jsonPen = (JSONObject) subPens.get(k);
            // paintItemRes.new SubPen() binds each sub pen to this item instance; the item's
            // uniqid is read again from jItem inside.
            PaintItemRes.SubPen subPen = initOnlineSub_Pen(jItem, materialObject, jsonPen, paintItemRes.new SubPen(), isOnline);
            if (subPen != null) penList.add(subPen);
        }
        if (penList.isEmpty() || penList.size() <= 0) return null;
        paintItemRes.setPenList(penList);
        return paintItemRes;
    }

    /**
     * Fills the given sub pen from the material, which is shared by all sub pens of the item, and
     * from the sub pen's own doodle_color block. Returns null only when no context is held.
     */
    private PaintItemRes.SubPen initOnlineSub_Pen(JSONObject paintItem, JSONObject material, JSONObject sub_pen, PaintItemRes.SubPen subPen, boolean isOnline) throws JSONException {
        if (mContext == null) return null;
        subPen.setPen(material.getString("doodle_pen"));
        subPen.setShape(material.getString("doodle_shape"));
        subPen.setIcon(material.getString("icon"));
        subPen.setSort_num(sub_pen.getInt("sort_num"));
        subPen.setSubPenUniqid(sub_pen.getString("uniqid"));
        subPen.setPaintItemUniqid(paintItem.getString("uniqid"));
        subPen.setPattern_orientation(sub_pen.getString("pattern_orientation"));
        subPen.setMinSize(material.getInt("min"));
        subPen.setMaxSize(material.getInt("max"));
        subPen.setDefaultSize(material.getInt("default"));
        subPen.setSelectedSize(-1);
        JSONObject doodle_color = (JSONObject) sub_pen.get("doodle_color");
        if (doodle_color == null) throw new JSONException("no doodle_color");
        // Online sub pens take their icon from the network, and their resources from the local
        // cache once isSubPenResExist finds them on disk; local data uses assets for both.
        if (isOnline) {
            subPen.setIconType(WBRes.LocationType.ONLINE);
            if (mContext != null && subPen.isSubPenResExist(mContext))
                subPen.setResType(WBRes.LocationType.CACHE);
            else subPen.setResType(WBRes.LocationType.ONLINE);
        } else {
            subPen.setIconType(WBRes.LocationType.ASSERT);
            subPen.setResType(WBRes.LocationType.ASSERT);
        }

        subPen.setDefultColorIndex(doodle_color.getInt("default_color_index"));
        // Color-level sizes override material sizes only when their default is above zero.
        // Example: material 5/50/20 with color default 0 keeps min 5, max 50, default 20; color
        // min 10, max 60, default 30 gives 10/60/30.
        if (doodle_color.getInt("default") > 0) {
            subPen.setMinSize(doodle_color.getInt("min"));
            subPen.setMaxSize(doodle_color.getInt("max"));
            subPen.setDefaultSize(doodle_color.getInt("default"));
        }
        // Any color_type other than COLORS, SINGLE_BITMAP or MULTI_BITMAPS leaves the color list
        // unset.
        if ("COLORS".equals(doodle_color.getString("color_type"))) {
            subPen.setColorList(initDoodleColors(doodle_color.getString("color_string")));
        } else if ("SINGLE_BITMAP".equals(doodle_color.getString("color_type")))
        {
            // The one-entry list holds a DoodleColor over a null bitmap; a bitmap path is set only
            // when the sub pen's files already exist.
            subPen.setColorList(initTilingColorList(mContext));
            subPen.setData_zip(doodle_color.getString("data_zip"));
            subPen.setData_size(doodle_color.getInt("data_size"));
            subPen.setZip_item_num(doodle_color.getInt("data_number"));
            if (subPen.isSubPenResExist(mContext))
                subPen.setBitmapPath(FileUtils.getSubPenResPath(mContext, subPen));
        } else if ("MULTI_BITMAPS".equals(doodle_color.getString("color_type")))
        {
            subPen.setColorList(initPatternColorList(mContext, null));
            subPen.setData_zip(doodle_color.getString("data_zip"));
            subPen.setData_size(doodle_color.getInt("data_size"));
            subPen.setZip_item_num(doodle_color.getInt("data_number"));
            // The folder is built as <external files dir>/doodle/<item uniqid>/<sub pen uniqid>,
            // and only once the files exist.
            if (subPen.isSubPenResExist(mContext))
                subPen.setBitmapsPath(mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "doodle" + File.separator + subPen.getPaintItemUniqid() + File.separator + subPen.getSubPenUniqid());
        }
        return subPen;
    }

    /**
     * Sets id, group, name, sub pen count and pen list on the given item and returns that same
     * object.
     */
    private PaintItemRes initPaintRes(PaintItemRes paintItemRes, int id, int group_id, String name, int sub_pen_num,
                                      List<PaintItemRes.SubPen> penList) {
        paintItemRes.setId(id);
        paintItemRes.setGroup_id(group_id);
        paintItemRes.setName(name);
        paintItemRes.setSub_pen_num(sub_pen_num);
        paintItemRes.setPenList(penList);
        return paintItemRes;
    }

    /**
     * Returns a one-entry list whose DoodleColor wraps an empty Bitmap array, or null without a
     * context.
     */
    private List<DoodleColor> initPatternColorList(Context context, String pattern_orintation) {
        if (context == null) return null;
        List<DoodleColor> doodleColors = new ArrayList<>();
        Bitmap[] patterns = new Bitmap[0];
        DoodleColor doodleColor = new DoodleColor(patterns);
        doodleColors.add(doodleColor);
        return doodleColors;
    }

    /**
     * Precondition: curColorIndex must be below the color list size. Example: three colors with
     * index 3 throws "params error", and so does a null or empty list.
     */
    private PaintItemRes.SubPen initSubPenRes(PaintItemRes paintItemRes, String pen, String shape,
                                              List<DoodleColor> colorList, int curColorIndex, String icon, WBRes.LocationType iconType,
                                              String data_zip, int data_size, int zip_item_num, String bitmapPath, String bitmapPaths) {
        if (colorList == null || colorList.size() < 1 || colorList.size() <= curColorIndex)
            throw new RuntimeException("params error");
        PaintItemRes.SubPen subPen = paintItemRes.new SubPen();
        subPen.setPen(pen);
        subPen.setShape(shape);
        subPen.setColorList(colorList);
        subPen.setCurColorIndex(curColorIndex);
        subPen.setIcon(icon);
        subPen.setIconType(iconType);
        subPen.setData_zip(data_zip);
        subPen.setData_size(data_size);
        subPen.setZip_item_num(zip_item_num);
        subPen.setBitmapPath(bitmapPath);
        subPen.setBitmapsPath(bitmapPaths);
        return subPen;
    }

    /**
     * Returns a one-entry list whose DoodleColor wraps a null bitmap, or null without a context.
     */
    private List<DoodleColor> initTilingColorList(Context context) {
        if (context == null) return null;
        List<DoodleColor> doodleColors = new ArrayList<>();
        Bitmap tiling = null;
        DoodleColor doodleColor = new DoodleColor(tiling);
        doodleColors.add(doodleColor);
        return doodleColors;
    }

    /**
     * setChanged must come first, because Observable.notifyObservers does nothing unless the
     * object is marked changed.
     */
    private void notifyData(DoodleDataManager.ResponseStatus responseStatus) {
        setChanged();
        notifyObservers(responseStatus);
    }


    /**
     * Returns true only when a list was stored; every parse error is caught, printed and reported
     * as false.
     */
    private boolean parseJson(String json, boolean isOnline) {
        if (json == null || TextUtils.isEmpty(json)) return false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.getString("data");
            int status = jsonObject.getInt("status");
            // Any status other than 200 rejects the response before the data field is used.
            if (status != 200) return false;
            // At least six characters are required so that something remains after the
            // five-character trim; a 10-character value keeps its last 5 characters for decoding.
            if (data == null || TextUtils.isEmpty(data) || data.length() < 6) return false;
            if (isOnline) {
                String sub = data.substring(5);//去掉前5位干扰字符
                sub = new String(Base64.decode(sub.getBytes(), Base64.DEFAULT));
                data = sub;
            }

            JSONArray jsonArray = new JSONArray(data);
            // An empty top-level array fails for both sources.
            if (jsonArray.length() <= 0) return false;
            List<PaintGroupRes> paintGroups = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jPaintGroupRes = (JSONObject) jsonArray.get(i);
                PaintGroupRes paintGroupRes = initOnlineGroupRes(jPaintGroupRes, isOnline);
                if (paintGroupRes != null) {
                    paintGroups.add(paintGroupRes);
                }

            }
            // Online data must yield at least one group, while local data with every group
            // rejected is still stored, as an empty list, and reported as success.
            if (isOnline) {
                if (paintGroups.isEmpty() || paintGroups.size() <= 0) return false;
                synchronized (mOnlinePainGroupList) {
                    // The field is given the new list object rather than having the old one
                    // refilled, so lists returned earlier by getters are unaffected.
                    mOnlinePainGroupList = paintGroups;
                }
            } else {
                synchronized (mLocalGroupList) {
                    mLocalGroupList = paintGroups;
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getAssetsLocalJsonPath() {
        return mAssetsLocalJsonPath;
    }

    /**
     * Local groups load first, so they are in place if the online step fails and handleOnlineError
     * checks them.
     */
    public void getData() {
        initLocalGroups();
        initOnLineGroups();
    }


    public String getDoodleNetUrl() {
        return doodleNetUrl;
    }

    /**
     * Returns a copy made under the lock, so callers can change the returned list without touching
     * stored data.
     */
    public List<PaintGroupRes> getLocalGroupData() {
        synchronized (mLocalGroupList) {
            return copyPaintGroupList(mLocalGroupList);
        }
    }

    public List<PaintGroupRes> getOnlineGroupData() {
        synchronized (mOnlinePainGroupList) {
            return copyPaintGroupList(mOnlinePainGroupList);
        }
    }

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Exceptions are caught and printed, so a missing or bad asset leaves the local list empty
     * without throwing.
     */
    protected void initLocalGroups() {
        try {
            synchronized (mLocalGroupList) {
                mLocalGroupList.clear();
            }
            // false means the asset JSON is parsed as-is, without the five-character trim or
            // Base64 decoding.
            parseJson(getJson(getAssetsLocalJsonPath(), mContext), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strings shorter than three characters are rejected before parsing; anything Color.parseColor
     * refuses returns false.
     */
    public boolean isValidColorString(String colorString) {
        if (colorString == null || colorString.length() < 3) return false;
        try {
            Color.parseColor(colorString);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Refetches or re-reads the online data only; the local list is kept unless the online load
     * fails and finds it empty.
     */
    public void reloadOnlineData() {
        initOnLineGroups();
    }


    /**
     * Asset file name that initLocalGroups reads; it must be set before getData.
     */
    public void setAssetsLocalJsonPath(String assetsLocalJsonPath) {
        this.mAssetsLocalJsonPath = assetsLocalJsonPath;
    }

    public void setDoodleNetUrl(String doodleNetUrl) {
        this.doodleNetUrl = doodleNetUrl;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }


}
