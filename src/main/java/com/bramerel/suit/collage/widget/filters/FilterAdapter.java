package com.bramerel.suit.collage.widget.filters;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvivex.instafilter.filter.gpu.adjust.BrightnessFilter;
import org.obvivex.instafilter.filter.gpu.adjust.ContrastFilter;
import org.obvivex.instafilter.filter.gpu.adjust.RGBFilter;
import org.obvivex.instafilter.filter.gpu.adjust.SaturationFilter;
import org.obvivex.instafilter.filter.gpu.adjust.WhiteBalanceFilter;
import org.obvivex.instafilter.filter.gpu.effect.EffectFilter;
import org.obvivex.instafilter.filter.gpu.father.FilterGroup;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.normal.NormalFilter;
import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.manager.ResManager;

/** The collage's filter list; position 0 is the unfiltered picture. */
public class FilterAdapter implements ResManager {
    private final List<FilterRes> resList = new ArrayList<>();

    public FilterAdapter(Context context) {
        add(context, "Original", new NormalFilter());
        add(context, "Mono", new SaturationFilter(0f));
        add(context, "Sepia", new EffectFilter(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
        add(context, "Vivid", group(new SaturationFilter(1.5f), new ContrastFilter(1.2f)));
        add(context, "Warm", new WhiteBalanceFilter(6500f));
        add(context, "Cool", new WhiteBalanceFilter(3500f));
        add(context, "Fade", group(new ContrastFilter(0.75f), new BrightnessFilter(0.08f)));
        add(context, "Rose", new RGBFilter(1.12f, 0.95f, 1.02f));
    }

    private static GPUImageFilter group(GPUImageFilter... filters) {
        return new FilterGroup(new ArrayList<>(Arrays.asList(filters)));
    }

    private void add(Context context, String name, GPUImageFilter filter) {
        FilterRes res = new FilterRes();
        res.setContext(context);
        res.setName(name);
        res.setIconFileName("filter/mm.jpg");
        res.setFilter(filter);
        resList.add(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }
}
