package com.miribex.styleinstabox.manager.resource.shape.mg;

import com.miribex.styleinstabox.manager.resource.TManager;
import com.miribex.styleinstabox.manager.resource.TRes;

import java.util.ArrayList;
import java.util.List;

/** Plain background colours as TRes entries, each named by its colour ("#RRGGBB"). */
public class ColorManager implements TManager {
    private static final String[] COLORS = {"#FFFFFF", "#000000", "#F44336", "#FF9800", "#FFEB3B",
            "#4CAF50", "#2196F3", "#9C27B0", "#E91E63", "#795548"};
    private final List<TRes> resList = new ArrayList<>();

    public ColorManager() {
        for (String color : COLORS) {
            TRes res = new TRes();
            res.setName(color);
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
