package com.miribex.styleinstabox.manager.resource.shape.mg;

import com.miribex.styleinstabox.manager.resource.TManager;
import com.miribex.styleinstabox.manager.resource.TRes;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;

/** The tiled pattern backgrounds of the older background bars (assets bg/bg). */
public class ImageManager implements TManager {
    private static final String[] NAMES = {"2", "4", "5", "10", "11", "12", "13", "14", "16", "17"};

    @Override
    public int getCount() {
        return NAMES.length;
    }

    @Override
    public TRes getRes(int position) {
        TRes res = new TRes();
        res.setName("image" + NAMES[position]);
        res.setIconFileName("bg/bg/" + NAMES[position] + "_icon.png");
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName("bg/bg/" + NAMES[position] + "_icon.png");
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setScaleType(WBImageRes.FitType.TITLE);
        return res;
    }
}
