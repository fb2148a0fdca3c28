package com.miribex.styleinstabox.freestyle.sticker_online;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager.GroupRes;

import org.json.JSONArray;
import org.json.JSONObject;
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
 * The freestyle sticker groups: those in the assets (free_sticker/GROUP), then the groups of the
 * server's list (kept in free_sticker_list.json, fetched again in the background when the
 * repository is made). A listed group is ONLINE until its zip is unpacked into
 * StickerFileUtils.getStickerDir/UNIQID, then SDCARD. Observers hear when the list changes and
 * which group was picked.
 */
public class StickerDataRepository {

    public static class StickerListChangedEvent {
    }

    public static class StickerSelectedEvent {
        public int position;
        public int handledCount;

        public StickerSelectedEvent(int position) {
            this.position = position;
        }
    }

    private static StickerDataRepository instance;
    private static String stickerListUrl;
    private final Context context;
    private final List<GroupRes> groups = new ArrayList<>();
    private final MutableLiveData<StickerListChangedEvent> listChanged = new MutableLiveData<>();
    private final MutableLiveData<StickerSelectedEvent> selected = new MutableLiveData<>();
    private String sortString = "";
    private int groupOrder;
    private String groupTitle;
    private String currentGroupName;

    public static void setStickerListUrl(String url) {
        stickerListUrl = url;
    }

    public static synchronized StickerDataRepository getInstance(Context context) {
        if (instance == null) {
            instance = new StickerDataRepository(context.getApplicationContext());
        }
        return instance;
    }

    private StickerDataRepository(Context context) {
        this.context = context;
        load();
        final String url = stickerListUrl;
        if (url != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File cache = listFile();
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
                    synchronized (StickerDataRepository.this) {
                        load();
                    }
                    listChanged.postValue(new StickerListChangedEvent());
                }
            }).start();
        }
    }

    private File listFile() {
        return new File(context.getFilesDir(), "free_sticker_list.json");
    }

    private void load() {
        groups.clear();
        try {
            String[] names = context.getAssets().list("free_sticker");
            Arrays.sort(names);
            // the group folders (some asset managers list the files inside them too)
            java.util.Set<String> folders = new java.util.LinkedHashSet<>();
            for (String name : names) {
                folders.add(name.split("/")[0]);
            }
            for (String name : folders) {
                GroupRes g = new GroupRes(context);
                g.setName(name);
                g.setUniqid(name);
                g.setIconPath(name);
                g.setType(GroupRes.GroupType.ASSERT);
                g.setState(2);
                String[] files = context.getAssets().list("free_sticker/" + name);
                Arrays.sort(files);
                for (String f : files) {
                    g.addItem(createRes(name + "/" + f, "free_sticker/" + name + "/" + f, 0, WBRes.LocationType.ASSERT));
                }
                groups.add(g);
            }
            JSONArray list = new JSONArray(new String(Files.readAllBytes(listFile().toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                GroupRes g = new GroupRes(context);
                g.setUniqid(o.getString("uniqid"));
                g.setName(o.getString("uniqid"));
                // the icon path is the group's title (the download screen shows it, the bars find the
                // applied group by it); the zip name is the cover picture (bar tab, banner, download screen)
                g.setIconPath(o.getString("uniqid"));
                g.setDownloadUrl(o.getString("zip"));
                g.setZipName(o.getString("icon"));
                g.setPosition(i + 1);
                g.setWidth(o.getJSONArray("items").length());
                fillFromDisk(g);
                groups.add(g);
            }
        } catch (Exception ignored) {
            // no assets or no list fetched yet
        }
    }

    /** Marks the group downloaded (SDCARD) with the stickers found in its folder, if it has one. */
    public void fillFromDisk(GroupRes g) {
        File dir = new File(StickerFileUtils.getStickerDir(context), g.getUniqid());
        String[] files = dir.list();
        g.getItems().clear();
        if (files == null || files.length == 0) {
            g.setType(GroupRes.GroupType.ONLINE);
            g.setState(0);
            return;
        }
        Arrays.sort(files);
        g.setType(GroupRes.GroupType.SDCARD);
        g.setState(2);
        for (String f : files) {
            g.addItem(createRes(g.getUniqid() + "/" + f, new File(dir, f).getPath(), 0, WBRes.LocationType.CACHE));
        }
    }

    public synchronized List<GroupRes> getGroups() {
        return new ArrayList<>(groups);
    }

    public WBRes createRes(String name, String path, int index, WBRes.LocationType type) {
        OnlineStickerRes res = new OnlineStickerRes();
        res.setContext(context);
        res.setName(name);
        res.setIconFileName(path);
        res.setIconType(type);
        res.setImageFileName(path);
        res.setLocationType(type);
        return res;
    }

    public void observeStickerListChanged(LifecycleOwner owner, Observer<StickerListChangedEvent> observer) {
        listChanged.observe(owner, observer);
    }

    public void observeStickerSelected(LifecycleOwner owner, Observer<StickerSelectedEvent> observer) {
        selected.observe(owner, observer);
    }

    public String getSortString() {
        return sortString;
    }

    public void setSortString(String s) {
        sortString = s;
    }

    public void setGroupOrder(int order) {
        groupOrder = order;
    }

    public void setGroupTitle(String title) {
        groupTitle = title;
    }

    /** Makes the group with this icon path (title) the one the sticker bars open. */
    public void setCurrentGroupName(String name) {
        currentGroupName = name;
        List<GroupRes> list = getGroups();
        for (int i = 0; i < list.size(); i++) {
            if (name != null && name.equals(list.get(i).getIconPath())) {
                selected.postValue(new StickerSelectedEvent(i));
            }
        }
    }
}
