package com.miribex.libmirror.widget.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

/**
 * The mirror editor's filter list: every named filter type, the unfiltered one first. Each icon is
 * the preview picture run through the filter.
 */
public class FilterArtManager implements WBManager {
    private final List<GPUFilterRes> resList = new ArrayList<>();

    public FilterArtManager(Context context) {
        for (GPUFilterType type : GPUFilterType.values()) {
            if (type == GPUFilterType.BLEND_SCREEN || type == GPUFilterType.BLEND_MULTIPLY) {
                continue;
            }
            GPUFilterRes res = new GPUFilterRes();
            res.setContext(context);
            res.setName(type.name());
            res.setShowText(type == GPUFilterType.NOFILTER ? "Ori" : type.name());
            res.setIconFileName("filter/mm.jpg");
            res.setIconType(WBRes.LocationType.FILTERED);
            res.setFilterType(type);
            resList.add(res);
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
        for (GPUFilterRes res : resList) {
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
