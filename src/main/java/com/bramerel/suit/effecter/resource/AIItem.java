/*
 * Holds an AI item's settings as a Serializable bean: plain fields, one getter and setter each,
 * and a toString that prints every field. AICutController reads ai_type and ai_url directly and
 * passes the whole item to AIProcess.setAIParam. A null or empty ai_type makes AICutController
 * skip the AI step and use the source bitmap as is. One ai_url entry is picked at random for each
 * run.
 */
package com.bramerel.suit.effecter.resource;

import java.io.Serializable;
import java.util.Arrays;

public class AIItem implements Serializable {
    private int app_id;
    private int ai_id;
    private String uniqid;
    private String name;
    private int is_lock;
    private int is_hot;
    private int is_new;
    private int is_rec;
    private int min_version;
    private int max_version;
    private String ai_icon;
    private int icon_w;
    private int icon_h;
    /**
     * AICutController passes this with the file URI to CutPasteUtils to name the cached image and
     * mask files, so it also decides which cached results are reused.
     */
    private String ai_type;
    /**
     * When null or empty, AICutController catches the resulting exception and starts the AI step
     * with a null URL.
     */
    private String[] ai_url;
    private int ai_request_area;
    private int ai_output_scale;
    private int ai_face_num;

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    /**
     * Declared after its accessors, but still serialized and printed by toString like the other
     * fields.
     */
    private String group_name;

    public int getApp_id() {
        return app_id;
    }

    public int getAi_id() {
        return ai_id;
    }

    public String getUniqid() {
        return uniqid;
    }

    public String getName() {
        return name;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public int getMin_version() {
        return min_version;
    }

    public int getMax_version() {
        return max_version;
    }

    public String getAi_icon() {
        return ai_icon;
    }

    public int getIcon_w() {
        return icon_w;
    }

    public int getIcon_h() {
        return icon_h;
    }

    public String getAi_type() {
        return ai_type;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this item.
     */
    public String[] getAi_url() {
        return ai_url;
    }

    public int getAi_request_area() {
        return ai_request_area;
    }

    public int getAi_output_scale() {
        return ai_output_scale;
    }

    public int getAi_face_num() {
        return ai_face_num;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public void setAi_id(int ai_id) {
        this.ai_id = ai_id;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public void setMin_version(int min_version) {
        this.min_version = min_version;
    }

    public void setMax_version(int max_version) {
        this.max_version = max_version;
    }

    public void setAi_icon(String ai_icon) {
        this.ai_icon = ai_icon;
    }

    public void setIcon_w(int icon_w) {
        this.icon_w = icon_w;
    }

    public void setIcon_h(int icon_h) {
        this.icon_h = icon_h;
    }

    public void setAi_type(String ai_type) {
        this.ai_type = ai_type;
    }

    /**
     * Keeps the caller's array reference, so later changes by the caller show up here.
     */
    public void setAi_url(String[] ai_url) {
        this.ai_url = ai_url;
    }

    public void setAi_request_area(int ai_request_area) {
        this.ai_request_area = ai_request_area;
    }

    public void setAi_output_scale(int ai_output_scale) {
        this.ai_output_scale = ai_output_scale;
    }

    public void setAi_face_num(int ai_face_num) {
        this.ai_face_num = ai_face_num;
    }

    @Override
    public String toString() {
        // Arrays.toString prints ai_url's elements, or null, instead of an array identity. String
        // fields are quoted, so a null name prints as name='null'.
        return "AIItem{" +
                "app_id=" + app_id +
                ", ai_id=" + ai_id +
                ", uniqid='" + uniqid + '\'' +
                ", name='" + name + '\'' +
                ", is_lock=" + is_lock +
                ", is_hot=" + is_hot +
                ", is_new=" + is_new +
                ", is_rec=" + is_rec +
                ", min_version=" + min_version +
                ", max_version=" + max_version +
                ", ai_icon='" + ai_icon + '\'' +
                ", icon_w=" + icon_w +
                ", icon_h=" + icon_h +
                ", ai_type='" + ai_type + '\'' +
                ", ai_url=" + Arrays.toString(ai_url) +
                ", ai_request_area=" + ai_request_area +
                ", ai_output_scale=" + ai_output_scale +
                ", ai_face_num=" + ai_face_num +
                ", group_name='" + group_name + '\'' +
                '}';
    }
}
