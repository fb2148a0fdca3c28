package com.bramerel.suit.square.widget.online_frame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bramerel.suit.square.R;

import org.obvivex.sysresource.resource.WBRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The frame bar's groups: the bundled group (assets frame/n01..n03) first, then the server's frame
 * groups (list at the frame list URL). Observers hear when the list is (re)loaded. A server group's
 * frames are downloaded as one zip into <external files>/frame/<uniqid>/NN/.
 */
public class OnlineFrameManager extends Observable {
    public static String defaultUniqid = "local";
    private static OnlineFrameManager instance;
    private static String frameListUrl;
    private final Context context;
    private final List<SquareOnlineGroupFrameRes> groups = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface DownloadListener {
        void onDone(boolean ok);
    }

    private OnlineFrameManager(Context context) {
        this.context = context.getApplicationContext();
        groups.add(localGroup());
    }

    public static synchronized OnlineFrameManager getInstance(Context context) {
        if (instance == null) instance = new OnlineFrameManager(context);
        return instance;
    }

    public static void setFrameListUrl(String url) {
        frameListUrl = url;
    }

    public List<SquareOnlineGroupFrameRes> getGroups() {
        return new ArrayList<>(groups);
    }

    private SquareOnlineGroupFrameRes localGroup() {
        SquareOnlineGroupFrameRes g = new SquareOnlineGroupFrameRes();
        g.setUniqid(defaultUniqid);
        SquareOnlineFrameItemRes m = new SquareOnlineFrameItemRes();
        m.setName(context.getString(R.string.square_frame_local));
        g.setMaterial(m);
        List<SquareFrameRes> list = new ArrayList<>();
        for (String n : new String[]{"n01", "n02", "n03"}) {
            SquareFrameRes r = new SquareFrameRes();
            r.setContext(context);
            r.setName(n);
            r.setLocationType(WBRes.LocationType.ASSERT);
            String p = "frame/" + n + "/";
            r.setLeftPath(p + "l.png");
            r.setRightPath(p + "r.png");
            r.setTopPath(p + "t.png");
            r.setBottomPath(p + "b.png");
            r.setLeftTopPath(p + "l-t.png");
            r.setRightTopPath(p + "r-t.png");
            r.setLeftBottomPath(p + "l-b.png");
            r.setRightBottomPath(p + "r-b.png");
            list.add(r);
        }
        g.setFrameBorderResList(list);
        return g;
    }

    /** Reads the server's list on a worker thread; the groups are then replaced and observers told. */
    public void load() {
        if (frameListUrl == null) return;
        new Thread(() -> {
            try {
                JSONArray arr = JSON.parseArray(new String(fetch(frameListUrl), StandardCharsets.UTF_8));
                List<SquareOnlineGroupFrameRes> online = new ArrayList<>();
                for (int i = 0; i < arr.size(); i++) {
                    JSONObject o = arr.getJSONObject(i);
                    SquareOnlineGroupFrameRes g = new SquareOnlineGroupFrameRes();
                    g.setUniqid(o.getString("uniqid"));
                    g.setSort_num(o.getIntValue("sort_num"));
                    g.setIs_new(o.getIntValue("is_new"));
                    g.setMaterial(o.getObject("material", SquareOnlineFrameItemRes.class));
                    online.add(g);
                }
                main.post(() -> {
                    SquareOnlineGroupFrameRes local = groups.get(0);
                    groups.clear();
                    groups.add(local);
                    groups.addAll(online);
                    setChanged();
                    notifyObservers();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "square-frame-list").start();
    }

    /** Downloads and unpacks a server group's frames; the listener hears the outcome on the main thread. */
    public void download(SquareOnlineGroupFrameRes group, DownloadListener listener) {
        new Thread(() -> {
            boolean ok = false;
            try {
                File dir = new File(context.getExternalFilesDir(null), "frame" + File.separator + group.getUniqid());
                try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(fetch(group.getData_zip())))) {
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        File f = new File(dir, e.getName());
                        if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) continue;
                        if (e.isDirectory()) { f.mkdirs(); continue; }
                        f.getParentFile().mkdirs();
                        try (FileOutputStream out = new FileOutputStream(f)) {
                            byte[] buf = new byte[8192];
                            for (int n; (n = zip.read(buf)) > 0; ) out.write(buf, 0, n);
                        }
                    }
                }
                ok = group.isResExist(context, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final boolean done = ok;
            main.post(() -> listener.onDone(done));
        }, "square-frame-zip").start();
    }

    /** Told when the adjust button is tapped before a frame is on the picture. */
    public void onAdjustLocked(Context context) {
        Toast.makeText(context, R.string.square_frame_pick_first, Toast.LENGTH_SHORT).show();
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(20000);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            c.disconnect();
        }
    }
}
