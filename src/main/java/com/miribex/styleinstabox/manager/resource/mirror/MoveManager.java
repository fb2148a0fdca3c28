package com.miribex.styleinstabox.manager.resource.mirror;

import com.miribex.styleinstabox.manager.resource.TManager;
import com.miribex.styleinstabox.manager.resource.TRes;
import com.miribex.styleinstabox.manager.resource.shape.ImageRes;

import org.cyvirix.lib.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

/** The background pictures of the mirror move bar: the free_bg assets, as ImageRes entries. */
public class MoveManager implements TManager {
    private final List<ImageRes> resList = new ArrayList<>();

    public MoveManager() {
        for (String name : new String[]{"color", "gradient", "image"}) {
            ImageRes res = new ImageRes();
            res.setName(name);
            res.setIconFileName("free_bg/" + name + ".png");
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setImageFileName("free_bg/" + name + ".png");
            res.setImageType(WBRes.LocationType.ASSERT);
            resList.add(res);
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public TRes getRes(int position) {
        return resList.get(position);
    }
}
