package com.bramerel.suit.square.widget.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.garnobex.ai.beans.AIEffectBeanMaterial;

/** The AI effect the square editor's enhance tool runs: ai_type "enhance" at the enhance service (setEnhanceUrl). */
public class EnhanceMaterialProvider {
    private static String enhanceUrl = "";

    public static void setEnhanceUrl(String url) {
        enhanceUrl = url;
    }

    public static AIEffectBeanMaterial getMaterial() {
        String json = "{\"name\":\"Enhance\",\"group_name\":\"tools\",\"ai_type\":\"enhance\",\"ai_face_num\":0,\"ai_url\":[\"" + enhanceUrl + "\"]}";
        return JSON.parseObject(json, AIEffectBeanMaterial.class, Feature.SupportNonPublicField);
    }
}
