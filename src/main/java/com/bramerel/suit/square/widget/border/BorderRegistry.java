package com.bramerel.suit.square.widget.border;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.obvivex.sysresource.resource.WBRes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The server's border categories (list at the border list URL): read on a worker thread; observers
 * hear when they are in.
 */
public class BorderRegistry extends Observable {
    private static final BorderRegistry INSTANCE = new BorderRegistry();
    private static String borderListUrl;
    private final List<BorderItem> online = new ArrayList<>();

    public static BorderRegistry getInstance() {
        return INSTANCE;
    }

    public static void setBorderListUrl(String url) {
        borderListUrl = url;
    }

    public synchronized List<BorderItem> getOnlineCategories() {
        return new ArrayList<>(online);
    }

    public void loadData(Context context) {
        if (borderListUrl == null) return;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(borderListUrl).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                JSONArray arr = JSON.parseArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
                List<BorderItem> list = new ArrayList<>();
                for (int i = 0; i < arr.size(); i++) {
                    JSONObject c = arr.getJSONObject(i);
                    BorderItem cat = new BorderItem(c.getString("name"), c.getString("icon"));
                    JSONArray items = c.getJSONArray("items");
                    for (int j = 0; j < items.size(); j++) {
                        JSONObject o = items.getJSONObject(j);
                        FrameItem f = new FrameItem();
                        f.setContext(context.getApplicationContext());
                        f.isOnline = true;
                        f.uniqid = o.getString("uniqid");
                        f.fileName = f.uniqid;
                        f.uniqueKey = f.uniqid;
                        f.setName(f.uniqid);
                        f.downloadUrl = o.getString("zip");
                        f.iconUrl = o.getString("icon");
                        f.setLocationType(WBRes.LocationType.ONLINE);
                        cat.getFrames().add(f);
                    }
                    list.add(cat);
                }
                main.post(() -> {
                    synchronized (this) {
                        online.clear();
                        online.addAll(list);
                    }
                    setChanged();
                    notifyObservers();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "square-border-list").start();
    }
}
