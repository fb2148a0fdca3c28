package com.miribex.levelad;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the waterfall of one placement: its ad ids in the order they are tried.
 */
public class LevelAdIdsBuild {
    private final List<IdsInfo> idlist = new ArrayList<>();

    public static LevelAdIdsBuild creatLevelAdisBuild(Context context, String placement) {
        LevelAdIdsBuild build = new LevelAdIdsBuild();
        JSONObject placements = LevelAdConfig.get(context).optJSONObject("placements");
        JSONArray ids = placements == null ? null : placements.optJSONArray(placement);
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject item = ids.optJSONObject(i);
            IdsInfo info = new IdsInfo();
            info.setId(item.optString("id"));
            info.setAdtype(item.optString("adtype"));
            build.idlist.add(info);
        }
        return build;
    }

    public List<IdsInfo> getIdlist() {
        return idlist;
    }

    public static class IdsInfo {
        private String id;
        private String adtype;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAdtype() {
            return adtype;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }
    }
}
