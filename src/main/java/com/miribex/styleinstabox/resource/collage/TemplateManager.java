package com.miribex.styleinstabox.resource.collage;

import android.content.Context;
import android.graphics.Rect;

import com.miribex.styleinstabox.manager.resource.TPhotoComposeInfo;

import org.cyvirix.lib.collagelib.resource.LibTemplateRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The collage templates for a number of photos: the app's template files under
 * assets/collage/template/COUNT/N.json ({"items":[{"x","y","width","height"}...]} in units of
 * 1000), named COUNT_N.
 */
public class TemplateManager implements WBManager {
    protected final List<TPhotoComposeInfo> resList = new ArrayList<>();

    public TemplateManager(Context context, int imageCount) {
        String dir = "collage/template/" + imageCount;
        try {
            String[] files = context.getAssets().list(dir);
            for (int i = 1; files != null && i <= files.length; i++) {
                TPhotoComposeInfo res = new TPhotoComposeInfo();
                res.setContext(context);
                res.setName(imageCount + "_" + i);
                JSONArray items = new JSONObject(read(context.getAssets().open(dir + "/" + i + ".json"))).getJSONArray("items");
                for (int k = 0; k < items.length(); k++) {
                    JSONObject o = items.getJSONObject(k);
                    int x = o.getInt("x"), y = o.getInt("y");
                    res.addPhotoFrame(new Rect(x, y, x + o.getInt("width"), y + o.getInt("height")), null);
                }
                resList.add(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public LibTemplateRes getRes(int position) {
        return resList.get(position);
    }

    @Override
    public WBRes getRes(String name) {
        for (TPhotoComposeInfo res : resList) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }
}
