package com.garnobex.ai.beans;

import java.io.Serializable;

/**
 * One AI effect of the list the server gives (OnlineAIMaterialManager): its name and icon, the
 * style it asks the server for (ai_type) at one of the addresses ai_url, and the number of faces
 * it needs in the picture (0 for effects that work on any picture).
 */
public class AIEffectBeanMaterial implements Serializable {
    private String name;
    private String group_name;
    private String icon;
    private int icon_w;
    private int icon_h;
    private String ai_type;
    private String[] ai_url;
    private int ai_face_num;

    public String getName() {
        return name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getIcon() {
        return icon;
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

    public String[] getAi_url() {
        return ai_url;
    }

    public int getAi_face_num() {
        return ai_face_num;
    }
}
