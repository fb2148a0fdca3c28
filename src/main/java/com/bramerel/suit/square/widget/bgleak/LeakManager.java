package com.bramerel.suit.square.widget.bgleak;

import android.content.Context;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The effect-overlay pictures: every picture under the assets folder square/light, in name order. */
public class LeakManager {
    private static LeakManager instance;
    private final Context context;
    private final List<WBImageRes> resList = new ArrayList<>();

    private LeakManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LeakManager getInstance(Context context) {
        if (instance == null) instance = new LeakManager(context);
        return instance;
    }

    public void loadRes() {
        resList.clear();
        resList.addAll(load(context, "square/light", WBImageRes::new));
    }

    public List<WBImageRes> getResList() {
        return resList;
    }

    public WBImageRes getRes(int position) {
        return resList.get(position);
    }

    /** One resource per picture file of the assets folder, named after the file. */
    public static <T extends WBImageRes> List<T> load(Context context, String folder, java.util.function.Supplier<T> make) {
        List<T> list = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(folder);
            Arrays.sort(names);
            for (String name : names) {
                T res = make.get();
                res.setContext(context);
                res.setName(name.replaceFirst("\\.[^.]*$", ""));
                res.setImageFileName(folder + "/" + name);
                res.setIconFileName(folder + "/" + name);
                res.setLocationType(WBRes.LocationType.ASSERT);
                list.add(res);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}
