package com.bramerel.suit.effecter.resource;

import android.content.Context;

import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;

import java.io.File;
import java.io.Serializable;

/**
 * An effect material of the list (CutCutoutEffectLibData): its zip, thumbnail, flags and, for AI
 * effects, the AI style it applies. Its files live in "DIR + package/cuteffect/name_data/".
 */
public class CutRes implements Serializable {
    private CutEffectResType resType;
    private String resId;
    private String gname;
    private String uniqueId;
    private String resName;
    private String imgUrl;
    private String rawimg;
    private int icon_w;
    private int icon_h;
    private String zipUrl;
    private String min_version;
    private String max_version;
    private int is_hot;
    private int is_new;
    private int is_lock;
    private int is_rec;
    private int is_ai;
    private String desc;
    private AIItem ai;
    /**
     * The config type of the unzipped effect (paste, fore_back_filter, stuff_body).
     */
    private String type;

    /**
     * True when the effect's data folder is present, so no download is needed.
     */
    public boolean isContentExits(Context context) {
        File folder = new File(CutCutoutEffectLibData.DIR + context.getPackageName() + "/cuteffect/" + resName + "_data");
        return new File(folder, "config.json").exists();
    }

    public CutEffectResType getResType() {
        return resType;
    }

    public void setResType(CutEffectResType resType) {
        this.resType = resType;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getRawimg() {
        return rawimg;
    }

    public void setRawimg(String rawimg) {
        this.rawimg = rawimg;
    }

    public int getIcon_w() {
        return icon_w;
    }

    public void setIcon_w(int icon_w) {
        this.icon_w = icon_w;
    }

    public int getIcon_h() {
        return icon_h;
    }

    public void setIcon_h(int icon_h) {
        this.icon_h = icon_h;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getMin_version() {
        return min_version;
    }

    public void setMin_version(String min_version) {
        this.min_version = min_version;
    }

    public String getMax_version() {
        return max_version;
    }

    public void setMax_version(String max_version) {
        this.max_version = max_version;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public int getIs_ai() {
        return is_ai;
    }

    public void setIs_ai(int is_ai) {
        this.is_ai = is_ai;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public AIItem getAi() {
        return ai;
    }

    public void setAi(AIItem ai) {
        this.ai = ai;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
