package org.cyvirix.photoeditor.manager;

import android.content.Context;

import org.cyvirix.instafilter.res.FilterItem;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.ResManager;
import org.cyvirix.photoeditor.res.BlendFilterInfo;

import java.util.ArrayList;
import java.util.List;

/** The filter bar's filters: the named filters, each with its icon the photo run through it, then a light-leak blend. */
public class FilterResManager implements ResManager {
    private static final GPUFilterType[] TYPES = {GPUFilterType.NOFILTER, GPUFilterType.DAT_LANDIAO, GPUFilterType.ABAO,
            GPUFilterType.DAT_LOMO, GPUFilterType.DAT_HEIBAI, GPUFilterType.AMARO, GPUFilterType.HUDSON,
            GPUFilterType.BRANNAN, GPUFilterType.KELVIN, GPUFilterType.LOFI, GPUFilterType.Y1970};
    private final List<FilterItem> items = new ArrayList<>();

    public FilterResManager(Context context) {
        for (GPUFilterType type : TYPES) {
            FilterItem item = new FilterItem();
            item.setContext(context);
            item.setName(type.name());
            item.setFilterType(type);
            item.setIconType(WBRes.LocationType.FILTERED);
            items.add(item);
        }
        BlendFilterInfo leak = new BlendFilterInfo();
        leak.setContext(context);
        leak.setName("LEAK");
        leak.setFilterType(GPUFilterType.BLEND_SCREEN);
        leak.setImageFileName("editor/leak/1.png");
        leak.setImageType(WBRes.LocationType.ASSERT);
        leak.setIconFileName("editor/leak/1.png");
        leak.setIconType(WBRes.LocationType.ASSERT);
        items.add(leak);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WBRes getRes(int position) {
        return items.get(position);
    }
}
