package com.bramerel.suit.square.widget.sticker_online;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bramerel.suit.square.widget.sticker_online.online.StickerDownloadTask;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.obvivex.sysresource.resource.WBRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The square editor's sticker groups: those packaged in assets (square/sticker/<group>/) and
 * those of the online list (setStickerListUrl); an online group whose files are in the sticker
 * folder (StickerPathUtil, one folder per uniqid) is shown from there (position 2), else its page
 * offers the download (position 0). An online group keeps its banner in zipUrl, its zip address
 * in fileName, its sticker count in fileSize and its name in path, as the download screen reads them,
 * and level 1 (the library shows banners of such groups).
 * Group changes and "show this group" requests go out through LiveData.
 */
public class StickerManager {
    public static class GroupEvent {
    }

    public static class SelectionEvent {
        public int position;
        public int count;

        SelectionEvent(int position) {
            this.position = position;
        }
    }

    private static StickerManager instance;
    private static String stickerListUrl = "";
    private Context context;
    private final List<SquareStickerGroupRes> groups = new ArrayList<>();
    private final MutableLiveData<GroupEvent> updates = new MutableLiveData<>();
    private final MutableLiveData<SelectionEvent> selection = new MutableLiveData<>();

    private StickerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StickerManager getInstance(Context context) {
        if (instance == null) instance = new StickerManager(context);
        return instance;
    }

    public static void setStickerListUrl(String url) {
        stickerListUrl = url;
    }

    /** Reads the groups (for the given context's app) on a worker thread, then tells the group observers. */
    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        new Thread(() -> {
            List<SquareStickerGroupRes> list = new ArrayList<>();
            try {
                java.util.TreeSet<String> dirs = new java.util.TreeSet<>();
                for (String d : context.getAssets().list("square/sticker")) dirs.add(d.split("/")[0]);
                for (String d : dirs) {
                    SquareStickerGroupRes g = group(d, d);
                    g.setGroupType(SquareStickerGroupRes.GroupType.ASSERT);
                    g.setPosition(2);
                    String[] files = context.getAssets().list("square/sticker/" + d);
                    Arrays.sort(files);
                    for (String f : files) {
                        f = f.substring(f.lastIndexOf('/') + 1);
                        g.addItem(item(d + "_" + f, "square/sticker/" + d + "/" + f, WBRes.LocationType.ASSERT));
                    }
                    list.add(g);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = new URL(stickerListUrl).openStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    SquareStickerGroupRes g = group(o.getString("uniqid"), o.getString("name"));
                    g.setFileName(o.getString("data_zip"));
                    g.setZipUrl(o.getString("banner"));
                    g.setBannerUrl(o.getString("banner"));
                    g.setFileSize(o.getInt("data_number"));
                    g.setLevel(1);
                    loadFiles(g);
                    list.add(g);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            synchronized (this) {
                groups.clear();
                groups.addAll(list);
            }
            updates.postValue(new GroupEvent());
        }, "square-stickers").start();
    }

    private SquareStickerGroupRes group(String uniqid, String name) {
        SquareStickerGroupRes g = new SquareStickerGroupRes(context);
        g.setUniqid(uniqid);
        g.setName(name);
        g.setPath(name);
        return g;
    }

    public WBRes createItem(String group, String path, int index, WBRes.LocationType type) {
        return item(group + "_" + index, path, type);
    }

    private OnlineStickerRes item(String name, String path, WBRes.LocationType type) {
        OnlineStickerRes res = new OnlineStickerRes();
        res.setContext(context);
        res.setName(name);
        res.setLocationType(type);
        res.setImageFileName(path);
        res.setIconFileName(path);
        res.setIconType(type);
        return res;
    }

    private File dir(SquareStickerGroupRes g) {
        return new File(StickerPathUtil.getStickerDir(context), g.getUniqid());
    }

    /** Marks the group SDCARD with its files when all of them are in its folder, else ONLINE. */
    private void loadFiles(SquareStickerGroupRes g) {
        File[] files = dir(g).listFiles();
        g.getItems().clear();
        if (files != null && files.length == g.getFileSize() && files.length > 0) {
            Arrays.sort(files);
            for (File f : files) g.addItem(item(g.getUniqid() + "_" + f.getName(), f.getAbsolutePath(), WBRes.LocationType.CACHE));
            g.setGroupType(SquareStickerGroupRes.GroupType.SDCARD);
            g.setPosition(2);
        } else {
            g.setGroupType(SquareStickerGroupRes.GroupType.ONLINE);
            g.setPosition(0);
        }
    }

    /** Fetches and unzips an online group into its folder (worker thread); true when its stickers are there. */
    public boolean download(SquareStickerGroupRes g) {
        new File(StickerPathUtil.getStickerDir(context)).mkdirs();
        String zip = dir(g).getAbsolutePath() + ".zip";
        StickerDownloadTask task = new StickerDownloadTask(g.getFileName(), zip, dir(g).getAbsolutePath());
        task.setDownloadListener(new StickerDownloadTask.DownloadListener() {
            public void onProgressUpdate(int progress) {
            }

            public void onUnzipFinished(boolean succeed) {
            }

            public void deleteZip() {
                new File(zip).delete();
            }
        });
        task.run();
        synchronized (this) {
            loadFiles(g);
        }
        boolean ok = g.getGroupType() == SquareStickerGroupRes.GroupType.SDCARD;
        if (ok) {
            updates.postValue(new GroupEvent());
            selection.postValue(new SelectionEvent(getGroups().indexOf(g)));
        }
        return ok;
    }

    public void observeStickers(LifecycleOwner owner, Observer<GroupEvent> observer) {
        updates.observe(owner, observer);
    }

    public void observeSelection(LifecycleOwner owner, Observer<SelectionEvent> observer) {
        selection.observe(owner, observer);
    }

    public void removeStickerObserver(LifecycleOwner owner) {
        updates.removeObservers(owner);
    }

    public void removeSelectionObserver(LifecycleOwner owner) {
        selection.removeObservers(owner);
    }

    /** Forgets the last "show this group" request. */
    public void release() {
        selection.postValue(null);
    }

    /** The live group list, in the order the download screen's "group_order" counts. */
    public synchronized List<SquareStickerGroupRes> getGroupList() {
        return groups;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("square_sticker", Context.MODE_PRIVATE);
    }

    /** The uniqids of the downloaded groups, newest first, as ";id;id;". */
    public String getSortString() {
        return prefs().getString("sort", "");
    }

    public void setSortString(String sort) {
        prefs().edit().putString("sort", sort).apply();
    }

    /** A group's stickers changed (the download screen filled it): the bar rebuilds. */
    public void updateGroup(int order) {
        updates.postValue(new GroupEvent());
    }

    public void markDownloaded(String name) {
        prefs().edit().putBoolean("downloaded_" + name, true).apply();
    }

    /** Asks the sticker bar to show the named group. */
    public void markApplied(String name) {
        List<SquareStickerGroupRes> list = getGroups();
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(list.get(i).getPath())) selection.postValue(new SelectionEvent(i));
        }
    }

    public synchronized List<SquareStickerGroupRes> getGroups() {
        return new ArrayList<>(groups);
    }
}
