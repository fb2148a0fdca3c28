package com.bramerel.suit.collage.widget.sticker_online;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bramerel.suit.collage.executor.TaskExecutor;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.obvivex.sysresource.resource.WBRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The collage's sticker groups: the packaged groups (assets collage/sticker/<group>/) and the
 * groups of the online list (setStickerListUrl), downloaded ones (columns 2) with their files.
 * Group changes and "show this group" requests go out through LiveData.
 */
public class StickerManager {
    public static class StickerUpdateEvent {
    }

    public static class StickerSelectEvent {
        public int position;
        public int count;

        StickerSelectEvent(int position) {
            this.position = position;
        }
    }

    private static StickerManager instance;
    private static String stickerListUrl = "";
    private final Context context;
    private final List<CollageStickerGroupRes> groups = new ArrayList<>();
    private final MutableLiveData<StickerUpdateEvent> updates = new MutableLiveData<>();
    private final MutableLiveData<StickerSelectEvent> selection = new MutableLiveData<>();
    private int downloadedGroupOrder = -1;

    private StickerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StickerManager getInstance(Context context) {
        if (instance == null) {
            instance = new StickerManager(context);
        }
        return instance;
    }

    public static void setStickerListUrl(String url) {
        stickerListUrl = url;
    }

    /** Reads the groups off the UI thread, then tells the group observers. */
    public void init(Context context) {
        TaskExecutor.getExecutor().execute(() -> {
            List<CollageStickerGroupRes> list = new ArrayList<>();
            try {
                String[] dirs = folders(this.context.getAssets().list("collage/sticker"));
                for (int i = 0; dirs != null && i < dirs.length; i++) {
                    CollageStickerGroupRes g = new CollageStickerGroupRes(this.context);
                    g.setUniqid("local_" + dirs[i]);
                    g.setName(dirs[i]);
                    g.setIconPath(dirs[i]);
                    g.setGroupType(CollageStickerGroupRes.GroupType.ASSERT);
                    g.setColumns(2);
                    String[] files = this.context.getAssets().list("collage/sticker/" + dirs[i]);
                    for (int k = 0; files != null && k < files.length; k++) {
                        g.addResource(createStickerRes(dirs[i], "collage/sticker/" + dirs[i] + "/" + files[k], k, WBRes.LocationType.ASSERT));
                    }
                    list.add(g);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(stickerListUrl).openConnection();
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
                    CollageStickerGroupRes g = new CollageStickerGroupRes(this.context);
                    g.setUniqid(o.getString("uniqid"));
                    g.setName(o.getString("name"));
                    g.setIconPath(o.getString("name"));
                    g.setCoverUrl(o.getString("banner"));
                    g.setBannerUrl(o.getString("banner"));
                    g.setPreview(o.getString("preview"));
                    g.setUrl(o.getString("data_zip"));
                    g.setVersion(o.getInt("data_number"));
                    g.setGroupType(CollageStickerGroupRes.GroupType.ONLINE);
                    File dir = new File(StickerStorage.getStickerPath(this.context), g.getUniqid());
                    File[] files = dir.listFiles();
                    if (files != null && files.length == g.getVersion()) {
                        Arrays.sort(files);
                        g.setColumns(2);
                        g.setGroupType(CollageStickerGroupRes.GroupType.SDCARD);
                        for (int k = 0; k < files.length; k++) {
                            g.addResource(createStickerRes(g.getUniqid(), files[k].getAbsolutePath(), k, WBRes.LocationType.CACHE));
                        }
                    }
                    list.add(g);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            synchronized (this) {
                groups.clear();
                groups.addAll(list);
            }
            updates.postValue(new StickerUpdateEvent());
        });
    }

    public void observeGroupUpdates(LifecycleOwner owner, Observer<StickerUpdateEvent> observer) {
        updates.observe(owner, observer);
    }

    public void observeSelection(LifecycleOwner owner, Observer<StickerSelectEvent> observer) {
        selection.observe(owner, observer);
    }

    public void removeGroupObserver(LifecycleOwner owner) {
        updates.removeObservers(owner);
    }

    public void removeSelectObserver(LifecycleOwner owner) {
        selection.removeObservers(owner);
    }

    /** Forgets the last "show this group" request. */
    public void release() {
        selection.postValue(null);
    }

    public synchronized List<CollageStickerGroupRes> getStickerGroups() {
        return new ArrayList<>(groups);
    }

    /** The groups, in the order the download screen's "group_order" counts. */
    public synchronized List<CollageStickerGroupRes> getGroupList() {
        return groups;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("collage_sticker", Context.MODE_PRIVATE);
    }

    public String getSortString() {
        return prefs().getString("sort", "");
    }

    public void setSortString(String sort) {
        prefs().edit().putString("sort", sort).apply();
    }

    public StickerRes createStickerRes(String groupName, String path, int index, WBRes.LocationType type) {
        StickerRes res = new StickerRes();
        res.setContext(context);
        res.setName(groupName + "_" + index);
        res.setLocationType(type);
        res.setImageFileName(path);
        res.setIconFileName(path);
        res.setIconType(type);
        return res;
    }

    public void setDownloadedGroupOrder(int order) {
        downloadedGroupOrder = order;
    }

    public void onGroupDownloaded(String name) {
        updates.postValue(new StickerUpdateEvent());
    }

    /** Asks the sticker bar to show the group just downloaded. */
    public void onGroupApplied(String name) {
        selection.postValue(new StickerSelectEvent(downloadedGroupOrder));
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
