package org.obvivex.systext.font;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The bundled fonts listed in the assets' text/fonts_local.json (the text editor's local list). */
public class FontManager {
    private final List<FontRes> fonts = new ArrayList<>();

    public FontManager(Context context) {
        try (InputStream in = context.getAssets().open("text/fonts_local.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONArray groups = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).getJSONArray("data");
            for (int g = 0; g < groups.size(); g++) {
                JSONArray items = groups.getJSONObject(g).getJSONArray("item");
                for (int i = 0; i < items.size(); i++) {
                    JSONObject f = items.getJSONObject(i);
                    fonts.add(new FontRes(f.getString("name"), f.getString("ttf_path")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return fonts.size();
    }

    public FontRes getRes(int i) {
        return fonts.get(i);
    }
}
