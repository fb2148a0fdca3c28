package com.miribex.styleinstabox.freestyle.free_bg;

import android.content.Context;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;
import org.obvivex.sysresource.resource.WBColorRes;
import org.obvivex.sysresource.resource.WBRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The background groups: colours, gradients, the pictures in the assets (free_bg/image), then the
 * online groups of the last list fetched from the server (kept in free_bg_list.json; each new
 * manager fetches it again in the background). An online group's pictures are read from
 * bg/UNIQID_data/ once its zip is downloaded.
 */
public class BgResManager {
    private static String bgListUrl;
    private final List<BgGroupRes.GroupRes> groups = new ArrayList<>();

    public static void setBgListUrl(String url) {
        bgListUrl = url;
    }

    public BgResManager(Context context) {
        int[] colors = {Color.WHITE, Color.BLACK, 0xfff6e5c2, 0xffe57373, 0xfff06292, 0xffba68c8, 0xff64b5f6,
                0xff4db6ac, 0xff81c784, 0xfffff176, 0xffffb74d, 0xffa1887f};
        BgGroupRes.GroupRes color = group(context, "color", "free_bg/color.png");
        for (int c : colors) {
            WBColorRes res = new WBColorRes();
            res.setName(String.format("#%08x", c));
            res.setColor(c);
            color.addRes(res);
        }
        BgGroupRes.GroupRes gradient = group(context, "gradient", "free_bg/gradient.png");
        int[][] pairs = {{0xffff9a9e, 0xfffad0c4}, {0xffa18cd1, 0xfffbc2eb}, {0xff84fab0, 0xff8fd3f4},
                {0xfff6d365, 0xfffda085}, {0xff30cfd0, 0xff330867}, {0xff43e97b, 0xff38f9d7}};
        for (int i = 0; i < pairs.length; i++) {
            BgGradientRes res = new BgGradientRes(pairs[i][0], pairs[i][1]);
            res.setName("gradient" + (i + 1));
            gradient.addRes(res);
        }
        BgGroupRes.GroupRes image = group(context, "image", "free_bg/image.png");
        try {
            String[] names = context.getAssets().list("free_bg/image");
            Arrays.sort(names);
            for (String name : names) {
                BgImageRes res = new BgImageRes();
                res.setContext(context);
                res.setName(name);
                res.setIconFileName("file:///android_asset/free_bg/image/" + name);
                res.setImageFileName("free_bg/image/" + name);
                res.setLocationType(WBRes.LocationType.ASSERT);
                image.addRes(res);
            }
        } catch (IOException ignored) {
            // no pictures in the assets
        }
        final File cache = new File(context.getFilesDir(), "free_bg_list.json");
        try {
            addOnline(context, new JSONArray(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8)));
        } catch (Exception ignored) {
            // no list fetched yet
        }
        final String url = bgListUrl;
        if (url != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File tmp = new File(cache.getPath() + ".part");
                    try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    } catch (IOException e) {
                        tmp.delete();
                        return;
                    }
                    tmp.renameTo(cache);
                }
            }).start();
        }
    }

    private BgGroupRes.GroupRes group(Context context, String key, String icon) {
        BgGroupRes.GroupRes g = new BgGroupRes.GroupRes(context);
        g.setName(key);
        g.setGroupKey(key);
        g.setUniqid(key);
        g.setIconFileName("file:///android_asset/" + icon);
        g.setType(BgGroupRes.GroupRes.GroupType.ASSERT);
        groups.add(g);
        return g;
    }

    /** Groups of {"uniqid", "icon", "zip", "items": [file names]}. */
    private void addOnline(Context context, JSONArray list) throws Exception {
        String dir = context.getExternalFilesDir(null).getAbsolutePath() + "/bg/";
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            String uniqid = o.getString("uniqid");
            BgGroupRes.GroupRes g = new BgGroupRes.GroupRes(context);
            g.setName(uniqid);
            g.setGroupKey(uniqid);
            g.setUniqid(uniqid);
            g.setIconFileName(o.getString("icon"));
            g.setType(BgGroupRes.GroupRes.GroupType.ONLINE);
            g.setDataPath(o.getString("zip"));
            g.setDownloadUrl(o.getString("zip"));
            JSONArray items = o.getJSONArray("items");
            for (int k = 0; k < items.length(); k++) {
                String name = items.getString(k);
                BgImageRes res = new BgImageRes();
                res.setContext(context);
                res.setName(uniqid + "/" + name);
                res.setIconFileName(o.getString("base") + name);
                res.setImageFileName(dir + uniqid + "_data/" + name);
                res.setCacheIconPath(dir + uniqid + "_data/" + name);
                res.setLocationType(new File(dir + uniqid + "_data/" + name).exists()
                        ? WBRes.LocationType.CACHE : WBRes.LocationType.ONLINE);
                g.addRes(res);
            }
            groups.add(g);
        }
    }

    public int getCount() {
        return groups.size();
    }

    public WBRes getRes(int index) {
        return groups.get(index);
    }
}
