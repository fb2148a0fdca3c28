package com.bramerel.suit.collage.widget.frame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bramerel.suit.collage.executor.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.obvivex.sysresource.resource.WBRes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The frame groups: first the packaged group (assets collage/frame/NN/), then the groups of the
 * online list (setFrameListUrl). Observers hear when the list is (re)loaded.
 */
public class FrameResRepository extends Observable {
    public static final String DEFAULT_UNIQID = "local_frame";
    private static final String[] PIECES = {"t", "b", "l", "r", "l-t", "l-b", "r-t", "r-b"};
    private static FrameResRepository instance;
    private static String frameListUrl = "";
    private final List<CollageOnlineGroupFrameRes> list = new ArrayList<>();
    private boolean loaded;

    public static synchronized FrameResRepository getInstance(Context context) {
        if (instance == null) {
            instance = new FrameResRepository();
        }
        return instance;
    }

    public static void setFrameListUrl(String url) {
        frameListUrl = url;
    }

    public List<CollageOnlineGroupFrameRes> getFrameResList() {
        return list;
    }

    /** Frames have no lock: size, hue and alpha work on every frame. */
    public boolean isUnlocked() {
        return true;
    }

    public void loadFrameRes(Context context) {
        if (loaded) {
            setChanged();
            notifyObservers();
            return;
        }
        refresh(context);
    }

    /** Reads the packaged group and the online list again, off the UI thread. */
    public void refresh(Context context) {
        Context app = context.getApplicationContext();
        TaskExecutor.getExecutor().execute(() -> {
            List<CollageOnlineGroupFrameRes> groups = new ArrayList<>();
            groups.add(localGroup(app));
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(frameListUrl).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(10000);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    CollageOnlineFrameItemRes m = new CollageOnlineFrameItemRes();
                    m.setId(o.getInt("id"));
                    m.setName(o.getString("name"));
                    m.setThumbs(o.getString("uniqid"));
                    m.setIcon(o.getString("icon"));
                    m.setImage(o.getString("icon"));
                    m.setData_zip(o.getString("data_zip"));
                    m.setData_size(o.getInt("data_size"));
                    m.setData_number(o.getInt("data_number"));
                    CollageOnlineGroupFrameRes g = new CollageOnlineGroupFrameRes();
                    g.setUniqid(m.getThumbs());
                    g.setSort_num(i + 1);
                    g.setMaterial(m);
                    groups.add(g);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (this) {
                    list.clear();
                    list.addAll(groups);
                    loaded = groups.size() > 1;
                }
                setChanged();
                notifyObservers();
            });
        });
    }

    private static CollageOnlineGroupFrameRes localGroup(Context context) {
        List<CollageFrameBorderRes> frames = new ArrayList<>();
        try {
            String[] dirs = folders(context.getAssets().list("collage/frame"));
            for (int i = 0; dirs != null && i < dirs.length; i++) {
                String dir = "collage/frame/" + dirs[i] + "/";
                CollageFrameBorderRes res = new CollageFrameBorderRes();
                res.setContext(context);
                res.setName("local_" + dirs[i]);
                res.setLocationType(WBRes.LocationType.ASSERT);
                res.setIconFileName(dir + "l-t.png");
                res.setIconType(WBRes.LocationType.ASSERT);
                res.setTopPath(dir + "t.png");
                res.setBottomPath(dir + "b.png");
                res.setLeftPath(dir + "l.png");
                res.setRightPath(dir + "r.png");
                res.setLeftTopPath(dir + "l-t.png");
                res.setLeftBottomPath(dir + "l-b.png");
                res.setRightTopPath(dir + "r-t.png");
                res.setRightBottomPath(dir + "r-b.png");
                frames.add(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CollageOnlineFrameItemRes m = new CollageOnlineFrameItemRes();
        m.setName("Local");
        m.setThumbs(DEFAULT_UNIQID);
        m.setData_number(frames.size());
        CollageOnlineGroupFrameRes group = new CollageOnlineGroupFrameRes();
        group.setUniqid(DEFAULT_UNIQID);
        group.setMaterial(m);
        group.setFrameBorderResList(frames);
        return group;
    }

    /** The sub-folder names of an asset listing (some listings give "folder/file" entries). */
    private static String[] folders(String[] entries) {
        java.util.TreeSet<String> names = new java.util.TreeSet<>();
        for (int i = 0; entries != null && i < entries.length; i++) {
            names.add(entries[i].split("/")[0]);
        }
        return names.toArray(new String[0]);
    }
}
