package com.miribex.styleinstabox.resource.mirror;

import android.content.Context;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.List;

/** The bundled puzzles of one assets folder (puzzle/mirror: the mirror layouts t1..), by folder name. */
public class MirrorTemplateManager implements WBManager {
    protected final List<PuzzleRes> resList = new ArrayList<>();

    public MirrorTemplateManager(Context context) {
        this(context, "puzzle/mirror");
    }

    protected MirrorTemplateManager(Context context, String folder) {
        try {
            // A listing may give the files inside the folders ("t1/PuzzleInfo.xml"): the folder is the part before '/'.
            java.util.TreeSet<String> names = new java.util.TreeSet<>();
            for (String entry : context.getAssets().list(folder)) {
                names.add(entry.split("/")[0]);
            }
            for (String name : names) {
                PuzzleRes res = new PuzzleRes();
                res.setContext(context);
                res.setName(name);
                res.setImageType(WBRes.LocationType.ASSERT);
                res.setPuzzlePath(folder + "/" + name + "/");
                resList.add(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int position) {
        return resList.get(position);
    }

    @Override
    public WBRes getRes(String name) {
        for (PuzzleRes res : resList) {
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
